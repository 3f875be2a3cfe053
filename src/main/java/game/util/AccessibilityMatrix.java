package game.util;

/**
 * Marks which tiles of a width by height grid are accessible. Every tile starts inaccessible.
 */
public class AccessibilityMatrix {
	private boolean[][] tiles;

	public AccessibilityMatrix(int width, int height) {
		tiles = new boolean[width][height];
	}

	public void set(int i, int j, boolean accessible) {
		tiles[i][j] = accessible;
	}

	public boolean get(int i, int j) {
		return tiles[i][j];
	}
}
