package game.util;

/**
 * A tile position on the world grid.
 */
public class Position {
	public int x, y;

	public Position(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
