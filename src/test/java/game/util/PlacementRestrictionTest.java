/*
 * Checks the PlacementRestriction combinators. and allows a spot only if every part allows it, or
 * allows it if any part does, and not inverts a single part. and and or ask their parts in order
 * and stop at the first answer that decides the result.
 */
package game.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game.entities.Room;

import org.junit.Test;

public class PlacementRestrictionTest {
	/** Allows x below a limit and counts its calls. */
	private static class Below extends PlacementRestriction {
		final int limit;
		int calls;

		Below(int limit) {
			this.limit = limit;
		}

		@Override
		public boolean allowed(Room room, int x, int y) {
			calls++;
			return x < limit;
		}
	}

	@Test
	public void andOrAndNotCombineAndStopAtTheFirstAnswer() {
		Below two = new Below(2), five = new Below(5);
		PlacementRestriction both = PlacementRestriction.and(two, five);
		assertTrue(both.allowed(null, 1, 0));
		assertFalse(both.allowed(null, 3, 0));
		// x 1 passed both parts, while at x 3 two refused first, so five was asked only once.
		assertTrue("and stops at the first refusal", five.calls == 1);

		PlacementRestriction either = PlacementRestriction.or(two, five);
		assertTrue(either.allowed(null, 3, 0));
		assertFalse(either.allowed(null, 7, 0));
		assertTrue(either.allowed(null, 0, 0));
		// five was asked at x 3 and x 7 but not at x 0, which two had already allowed, so its
		// count went from 1 to 3.
		assertTrue("or stops at the first acceptance", five.calls == 3);

		assertFalse(PlacementRestriction.not(five).allowed(null, 1, 0));
		assertTrue(PlacementRestriction.not(five).allowed(null, 5, 0));
		// With no parts, and allows everything and or allows nothing.
		assertTrue(PlacementRestriction.and().allowed(null, 0, 0));
		assertFalse(PlacementRestriction.or().allowed(null, 0, 0));
	}
}
