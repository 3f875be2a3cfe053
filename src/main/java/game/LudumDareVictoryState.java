/*
 * Shows the win screen, mirroring the lose state: the captured last frame sits under a
 * half-transparent black layer, with the win image centred at double size. Input is ignored for
 * 2500 ms after each entry, then Enter, Space or a left click starts another round.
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

public class LudumDareVictoryState extends BasicGameState
{
	private Image victory;
	/**
	 * Milliseconds left before input is accepted; it is reset in enter, so each visit waits again.
	 */
	private int waitTime;

	@Override
	public void init(GameContainer container, StateBasedGame game) throws SlickException
	{
		victory = ImageUtil.load("/assets/graphics/Win_screen.png");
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
		
		g.scale(2F, 2F);

		float w = container.getWidth() / 2F;
		float h = container.getHeight() / 2F;
		// Centring runs in the halved coordinates of the doubled scale: a 600-high window gives h
		// 300, and a 50-high image is drawn at y 125.
		g.drawImage(victory, (w - victory.getWidth()) / 2, (h - victory.getHeight()) / 2);
	}

	@Override
	public void update(GameContainer container, StateBasedGame game, int dt) throws SlickException
	{
		if (waitTime > 0)
			waitTime -= dt;
		
		// Once waitTime is zero or below, a press on any later frame leaves the state.
		if (waitTime <= 0 && (container.getInput().isKeyPressed(Input.KEY_ENTER) || container.getInput().isKeyPressed(Input.KEY_SPACE) || container.getInput().isMousePressed(Input.MOUSE_LEFT_BUTTON)))
			game.enterState(LudumDareGameState.game.ordinal(), new FadeOutTransition(Color.black, 500), new FadeInTransition(Color.black, 500));
	}

	@Override
	public int getID()
	{
		return LudumDareGameState.victory.ordinal();
	}

	@Override
	public void enter(GameContainer container, StateBasedGame game) throws SlickException
	{
		super.enter(container, game);
		waitTime = 2500;
	}
}
