package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.newdawn.slick.SlickException;

/** The game's states as the container runs them: gameplay, game over, victory, and the restart. */
public class LudumDareGameTest extends GameTestBase {
	private static final int GAMEPLAY = LudumDareGameState.game.ordinal();

	private LudumDareGame run;

	private void update(int frames) throws SlickException {
		for (int i = 0; i < frames; i++)
			run.update(container, FRAME);
	}

	private void tap() throws SlickException {
		container.in.leftPressed = true;
		update(1);
		container.in.leftPressed = false;
	}

	private void start() throws SlickException {
		run = newGame();
		run.init(container);
		update(1);
	}

	/**
	 * The end screen shows its image of the given colour at the centre, ignores clicks for 2.5 s,
	 * then a click starts a fresh game.
	 */
	private void assertEndScreenRestartsAfterItsWait(int state, int r, int g, int b) throws SlickException {
		graphics.clear();
		run.render(container, graphics);
		graphics.resetTransform();
		assertTrue("the end image", rendered(350, 250, 100, 100, r, g, b) > 0);
		update(60);
		tap();
		update(60);
		assertEquals(state, run.getCurrentStateID());
		update(150);
		tap();
		update(70);
		assertEquals(GAMEPLAY, run.getCurrentStateID());
	}

	@Test
	public void whenTheBossDiesTheLoseScreenShowsAndRestartsTheGame() throws SlickException {
		start();
		// One room and no more: the heroes kill the boss within ten of them.
		container.in.move(656, 74);
		update(1);
		container.in.click(0);
		update(1);
		container.in.move(256, 160);
		update(1);
		container.in.click(0);
		for (int i = 0; i < 20000 && run.getCurrentStateID() == GAMEPLAY; i++)
			update(1);
		int gameOver = LudumDareGameState.gameOver.ordinal();
		assertEquals(gameOver, run.getCurrentStateID());
		update(40);
		assertEndScreenRestartsAfterItsWait(gameOver, 180, 30, 30);
	}

	@Test
	public void theVictoryScreenRestartsTheGameAfterItsWait() throws SlickException {
		start();
		int victory = LudumDareGameState.victory.ordinal();
		run.enterState(victory);
		update(2);
		assertEquals(victory, run.getCurrentStateID());
		assertEndScreenRestartsAfterItsWait(victory, 40, 180, 60);
	}
}
