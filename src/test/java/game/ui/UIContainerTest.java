/*
 * Checks how mouse events travel through UI containers. Each child receives the event localized
 * into its own coordinates, with contained saying whether the point lies inside that child.
 * Children receive it in the order they were added, and the walk stops at the first child that
 * consumes it. A ScrollPane consumes wheel events that fall within it and shifts later clicks by
 * its scroll offset, which is clamped to the content's height.
 */
package game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import game.engine.input.MouseClickEvent;
import game.engine.input.MouseEvent;
import game.engine.input.MouseScrollEvent;
import game.world.VillainGameWorld;

import org.junit.Test;

public class UIContainerTest {
	/** Records the last event it was handed, and consumes it if asked to. */
	private static class Recorder extends UIComponent {
		/**
		 * Each event overwrites last, so a null after a reset means this recorder was skipped.
		 */
		MouseEvent last;
		boolean consume;

		Recorder(float x, float y, float w, float h) {
			super(x, y, w, h);
		}

		@Override
		public void handleMouseEvent(VillainGameWorld world, MouseEvent event) {
			last = event;
			// Consumes only events whose point lies inside this recorder.
			if (consume && event.contained())
				event.consume();
		}
	}

	@Test
	public void eventsAreLocalizedToEachChildAndStopAtTheFirstThatConsumes() {
		UIContainer root = new UIContainer(0, 0, 100, 100);
		Recorder a = new Recorder(10, 20, 30, 30), b = new Recorder(0, 0, 100, 100);
		root.addComponent(a);
		root.addComponent(b);

		// Screen 100,100 at scale 2 is 50,50 in the root, 40,30 in a: outside it.
		MouseEvent screen = new MouseClickEvent(100, 100, MouseEvent.LEFT_BUTTON);
		root.handleMouseEvent(null, screen.localized(0, 0, 100, 100, 2));
		assertEquals(40, a.last.x, 0f);
		assertEquals(30, a.last.y, 0f);
		assertFalse(a.last.contained());
		// b covers the whole root, so the same point counts as inside b.
		assertTrue(b.last.contained());

		a.consume = true;
		b.last = null;
		// Screen 80,100 is 40,50 in the root and 30,30 in a, which is exactly a's far corner.
		MouseEvent inside = new MouseClickEvent(80, 100, MouseEvent.LEFT_BUTTON);
		root.handleMouseEvent(null, inside.localized(0, 0, 100, 100, 2));
		assertTrue(a.last.contained());
		assertNull("the later child never sees a consumed event", b.last);
		assertTrue("consuming the copy consumes the original", inside.consumed());

		// 40,50 less 10,20 gives 30,30, the corner of a 30 by 30 box.
		MouseEvent edge = new MouseClickEvent(40, 50, MouseEvent.LEFT_BUTTON).localized(10, 20, 30, 30, 1);
		assertTrue("edges count as inside", edge.contained());
		// Localized again into a 10 by 10 box at the origin, 30,30 lies outside it.
		MouseEvent outside = edge.localized(0, 0, 10, 10, 1);
		assertFalse(outside.contained());
		assertFalse("outside a parent stays outside", outside.localized(-100, -100, 1000, 1000, 1).contained());
	}

	@Test
	public void aScrollPaneTakesTheWheelWithinItsContentAndShiftsClicksByItsScroll() {
		ScrollPane pane = new ScrollPane(0, 0, 50, 40, 1);
		Recorder content = new Recorder(0, 0, 50, 100);
		pane.getContainer().addComponent(content);
		pane.update(0, null, null);

		MouseScrollEvent down = new MouseScrollEvent(10, 10, -25);
		pane.handleMouseEvent(null, down);
		assertTrue(down.consumed());
		assertNull("the wheel goes no further", content.last);
		pane.handleMouseEvent(null, new MouseClickEvent(10, 10, MouseEvent.LEFT_BUTTON));
		// A wheel of -25 scrolls down by 25, so a click at y 10 reaches the content at 35.
		assertEquals(35, content.last.y, 0f);

		pane.handleMouseEvent(null, new MouseScrollEvent(10, 10, -500));
		pane.handleMouseEvent(null, new MouseClickEvent(10, 10, MouseEvent.LEFT_BUTTON));
		// -500 is clamped to the content height 100 minus the pane height 40, an offset of 60, so
		// y 10 maps to 70.
		assertEquals("no further than the content's end", 70, content.last.y, 0f);
		pane.handleMouseEvent(null, new MouseScrollEvent(10, 10, 500));
		pane.handleMouseEvent(null, new MouseClickEvent(10, 10, MouseEvent.LEFT_BUTTON));
		// +500 clamps back to an offset of 0.
		assertEquals(10, content.last.y, 0f);

		// Localized to the pane, y 60 lies below its 40-pixel height, so the wheel is not taken
		// and the offset stays at 0.
		pane.handleMouseEvent(null, new MouseScrollEvent(10, 60, -25).localized(0, 0, 50, 40, 1));
		pane.handleMouseEvent(null, new MouseClickEvent(10, 10, MouseEvent.LEFT_BUTTON));
		assertEquals("a wheel outside the pane", 10, content.last.y, 0f);

		pane.setAuto(true);
		pane.update(0, null, null);
		pane.handleMouseEvent(null, new MouseClickEvent(10, 0, MouseEvent.LEFT_BUTTON));
		// With auto on, an update moves the offset to the end, 60, so a click at y 0 maps to 60.
		assertEquals("auto follows the end", 60, content.last.y, 0f);
	}
}
