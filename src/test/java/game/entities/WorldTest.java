/*
 * Checks World's placement restriction and the entry and exit points of the chain of traversables,
 * using the world built by GameTestBase. A room may go only where it shares part of an edge with
 * the last room placed, overlaps or touches no earlier room, and keeps off the wall tiles. A
 * traversable's exit point, which is also the next one's entry point, is the middle of the edge
 * segment the two share.
 */
package game.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import game.GameTestBase;

import org.junit.Before;
import org.junit.Test;
import org.newdawn.slick.geom.Vector2f;

/** The grid's placement rules and the chain's entry and exit points, on the real world data. */
public class WorldTest extends GameTestBase {
	private World grid;
	private Room lava;

	@Before
	public void setUp() {
		newWorld();
		grid = world.getWorld();
		// The room is created but never placed; it is only passed to the restriction.
		lava = grid.createRoom("lava");
	}

	private boolean allowed(Room room, int x, int y) {
		return grid.getPlacementRestriction().allowed(room, x, y);
	}

	@Test
	public void aRoomMustConnectToTheLastOverlapNoneTouchNoEarlierOneAndKeepOutOfTheWalls() {
		// The entrance covers tiles 7-8 by 2-3; rows 0-3 and column 0 are wall.
		assertTrue(allowed(lava, 7, 4));
		// At 6,4 the lava room spans columns 6 and 7, so it shares only column 7 of the entrance's
		// bottom edge. At 5,4 it would meet the entrance at a corner only.
		assertTrue("an edge shared in part", allowed(lava, 6, 4));
		assertFalse("a corner only", allowed(lava, 5, 4));
		assertFalse("in the top wall", allowed(lava, 9, 2));
		assertFalse("not connected", allowed(lava, 7, 8));

		place("lava", 7, 4);
		place("spike", 7, 6);
		place("electricity", 9, 7);
		Room haunted = grid.createRoom("haunted");
		// 11,7 is allowed beside the electricity room, the last one placed.
		assertTrue(allowed(lava, 11, 7));
		assertFalse("overlapping earlier rooms", allowed(haunted, 8, 5));
		assertFalse("touching earlier rooms", allowed(lava, 9, 5));

		// setUp builds a new world, so this layout starts again from the bare entrance. The
		// haunted room created on the earlier grid is checked against the new one.
		setUp();
		place("lava", 7, 4);
		place("spike", 5, 4);
		place("electricity", 3, 4);
		assertTrue(allowed(haunted, 1, 6));
		assertFalse("in the left wall", allowed(haunted, 0, 4));
	}

	@Test
	public void travellersEnterAndLeaveAtTheMiddleOfTheSharedEdges() {
		Entrance entrance = world.getEntities().getOne(Entrance.class);
		assertEquals(new Vector2f(128, 48), entrance.getEntryPoint());
		// With no next room, the exit point falls back to the entry point.
		assertEquals("no next room", new Vector2f(128, 48), entrance.getExitPoint());
		Room first = place("lava", 7, 4);
		assertEquals(new Vector2f(128, 64), entrance.getExitPoint());
		assertEquals(new Vector2f(128, 64), first.getEntryPoint());
		assertEquals(new Vector2f(128, 80), first.getExitPoint());
		Room second = place("saw", 8, 6);
		// Lava covers tiles 7-8 by 4-5 and saw starts at 8,6. At 16 pixels a tile, they share x
		// 128 to 144 along y 96, whose middle is x 136.
		assertEquals("the shared part of the edge", new Vector2f(136, 96), first.getExitPoint());
		Room third = place("spike", 10, 7);
		assertEquals(new Vector2f(160, 128), second.getExitPoint());
		assertEquals(new Vector2f(160, 128), third.getEntryPoint());

		// Pointing third back at first, which shares no edge with it, makes getExitPoint throw a
		// RuntimeException that mentions connecting.
		third.setNextTraversable(first);
		try {
			third.getExitPoint();
			fail("rooms that share no edge");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("connecting"));
		}
	}
}
