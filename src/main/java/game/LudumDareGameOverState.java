/*
 * Shows the lose screen: the last gameplay frame, darkened by a half-transparent black layer, with
 * the lose image centred on top. Entering the state starts a 2500 ms delay. Once it runs out,
 * Enter, Space or a left click fades back into a new round of gameplay.
 */
package game;

import game.engine.util.ImageUtil;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;
import org.newdawn.slick.state.transition.FadeInTransition;
import org.newdawn.slick.state.transition.FadeOutTransition;

public class LudumDareGameOverState extends BasicGameState
{
	private Image gameOver;
	private int waitTime;

	@Override
	public void init(GameContainer container, StateBasedGame game) throws SlickException
	{
		gameOver = ImageUtil.load("/assets/graphics/Lose_screen.png");
		waitTime = 0;
	}

	@Override
	public void render(GameContainer container, StateBasedGame game, Graphics g) throws SlickException
	{
		Image endScreen = ((LudumDareGame) game).getEndScreen();
		g.drawImage(endScreen, 0, 0);
		//semi-transparent mask!
		g.setColor(new Color(0f, 0f, 0f, 0.5f));
		g.fillRect(0, 0, container.getWidth(), container.getHeight());
		
		// After doubling the scale, drawing coordinates are halved, so centring uses half the
		// container size: with an 800-wide window w is 400, and a 100-wide image lands at x 150,
		// which is 300 to 500 on screen.
		g.scale(2F, 2F);

		float w = container.getWidth() / 2F;
		float h = container.getHeight() / 2F;
		g.drawImage(gameOver, (w - gameOver.getWidth()) / 2, (h - gameOver.getHeight()) / 2);
	}

	@Override
	public void update(GameContainer container, StateBasedGame game, int dt) throws SlickException
	{
		// With a dt of 16 ms the delay lasts 157 updates.
		if (waitTime > 0)
			waitTime -= dt;
		
		if (waitTime <= 0 && (container.getInput().isKeyPressed(Input.KEY_ENTER) || container.getInput().isKeyPressed(Input.KEY_SPACE) || container.getInput().isMousePressed(Input.MOUSE_LEFT_BUTTON)))
			game.enterState(LudumDareGameState.game.ordinal(), new FadeOutTransition(Color.black, 500), new FadeInTransition(Color.black, 500));
	}

	@Override
	public int getID()
	{
		return LudumDareGameState.gameOver.ordinal();
	}

	@Override
	public void enter(GameContainer container, StateBasedGame game) throws SlickException
	{
		super.enter(container, game);
		waitTime = 2500;
	}
}
