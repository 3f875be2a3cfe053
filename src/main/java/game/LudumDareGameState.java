/*
 * Names the three states; each state's getID returns its ordinal.
 */
package game;

public enum LudumDareGameState
{
	game, gameOver, victory
}
