/*
 * Rules that decide whether a room may be placed at a grid position. The constants and the
 * and/or/not combinators build compound rules from simpler ones; the combinators evaluate their
 * parts on each query.
 */
package game.util;

import game.entities.Room;

public abstract class PlacementRestriction {
	public abstract boolean allowed(Room room, int x, int y);
	
	public static final PlacementRestriction ANY = new PlacementRestriction() {
		@Override
		public boolean allowed(Room room, int x, int y) {
			return true;
		}
	};

	public static final PlacementRestriction NONE = new PlacementRestriction() {
		@Override
		public boolean allowed(Room room, int x, int y) {
			return false;
		}
	};
	
	/**
	 * With no arguments the loop never runs, so everything is allowed; otherwise it stops at the
	 * first refusal.
	 */
	public static PlacementRestriction and(final PlacementRestriction... restrictions) {
		return new PlacementRestriction() {
			@Override
			public boolean allowed(Room room, int x, int y) {
				for (PlacementRestriction restriction : restrictions) {
					if(!restriction.allowed(room, x, y))
						return false;
				}
				return true;
			}
		};
	}
	
	/**
	 * With no arguments everything is refused; otherwise it returns at the first restriction that
	 * allows.
	 */
	public static PlacementRestriction or(final PlacementRestriction... restrictions) {
		return new PlacementRestriction() {
			@Override
			public boolean allowed(Room room, int x, int y) {
				for (PlacementRestriction restriction : restrictions) {
					if(restriction.allowed(room, x, y))
						return true;
				}
				return false;
			}
		};
	}

	public static PlacementRestriction not(final PlacementRestriction restriction) {
		return new PlacementRestriction() {
			@Override
			public boolean allowed(Room room, int x, int y) {
				return !restriction.allowed(room, x, y);
			}
		};
	}
}
