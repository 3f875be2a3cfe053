/*
 * Accepts a room position only when the room's area overlaps a fixed rectangle on both axes at
 * once.
 */
package game.util;

import game.entities.Room;

public class IntersectingRestriction extends PlacementRestriction {
	private int rectX;
	private int rectY;
	private int rectW;
	private int rectH;

	public IntersectingRestriction(int x, int y, int w, int h) {
		rectX = x;
		rectY = y;
		rectW = w;
		rectH = h;
	}

	public boolean allowed(Room room, int x, int y) {
		int w = room.getWidth();
		int h = room.getHeight();

		boolean ix = intersects(x, x + w, rectX, rectX + rectW);
		boolean iy = intersects(y, y + h, rectY, rectY + rectH);

		return ix && iy;
	}

	/**
	 * Spans are half-open, so [0,4) and [4,7) share only an endpoint and do not count as
	 * intersecting.
	 */
	private boolean intersects(int aStart, int aEnd, int bStart, int bEnd) {
		if(aEnd <= bStart)
			return false;
		if(aStart >= bEnd)
			return false;
		return true;
	}
}
