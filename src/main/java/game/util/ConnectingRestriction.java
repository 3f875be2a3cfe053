/*
 * Accepts a room position only when the room sits flush against a fixed rectangle, sharing an edge
 * on one axis while overlapping it on the other, so rooms end up connected to that area.
 */
package game.util;

import game.entities.Room;

public class ConnectingRestriction extends PlacementRestriction {
	private int rectX;
	private int rectY;
	private int rectW;
	private int rectH;

	public ConnectingRestriction(int x, int y, int w, int h) {
		rectX = x;
		rectY = y;
		rectW = w;
		rectH = h;
	}

	public boolean allowed(Room room, int x, int y) {
		int w = room.getWidth();
		int h = room.getHeight();

		boolean cx = connects(x, x + w, rectX, rectX + rectW);
		boolean cy = connects(y, y + h, rectY, rectY + rectH);
		boolean ix = intersects(x, x + w, rectX, rectX + rectW);
		boolean iy = intersects(y, y + h, rectY, rectY + rectH);

		
		// Example: rect x 0..4, y 0..4; a 3x2 room at (4,1) gives cx true and iy true, so it is
		// allowed; at (4,4) it touches only a corner, so it is refused.
		return (cx && iy) || (cy && ix);
	}

	private boolean connects(int aStart, int aEnd, int bStart, int bEnd) {
		return aStart == bEnd || aEnd == bStart;
	}
	private boolean intersects(int aStart, int aEnd, int bStart, int bEnd) {
		if(aEnd <= bStart)
			return false;
		if(aStart >= bEnd)
			return false;
		return true;
	}
}
