/*
 * Runs a round of play. Each enter builds a fresh VillainGameWorld from the entity loader made
 * once in init, so every visit starts a new round. Update hands control to the victory or
 * game-over state when the world reports either outcome.
 */
package game;

import game.engine.loader.EntityLoader;
import game.world.VillainGameWorld;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;
import org.newdawn.slick.state.transition.FadeInTransition;
import org.newdawn.slick.state.transition.FadeOutTransition;

public class LudumDareGameplayState extends BasicGameState
{
	private VillainGameWorld world;
	private EntityLoader loader;

	@Override
	public void init(GameContainer container, StateBasedGame game) throws SlickException
	{
		// Created once, since init runs once while enter runs for every round.
		loader = new EntityLoader("/assets/xml");
	}

	@Override
	public void render(GameContainer container, StateBasedGame game, Graphics g) throws SlickException
	{
		// The world only exists after enter, so render and update rely on Slick calling enter
		// first.
		world.render(g, container);
	}

	@Override
	public void update(GameContainer container, StateBasedGame game, int dt) throws SlickException
	{
		world.update(dt, container);
		if (world.isVictorious())
			game.enterState(LudumDareGameState.victory.ordinal(), new FadeOutTransition(Color.black, 500), new FadeInTransition(Color.black, 500));
		if(world.isGameOver())
			game.enterState(LudumDareGameState.gameOver.ordinal(), new FadeOutTransition(Color.black, 500), new FadeInTransition(Color.black, 500));
	}

	@Override
	public int getID()
	{
		return LudumDareGameState.game.ordinal();
	}

	@Override
	public void leave(GameContainer container, StateBasedGame game) throws SlickException
	{
		super.leave(container, game);
		
		//save a screenshot
		Image endScreen = new Image(container.getWidth(), container.getHeight());
		// The frame is drawn again through the image's own graphics and flushed so it is complete
		// before the game takes it and frees the previous one.
		Graphics g = endScreen.getGraphics();
		render(container, game, g);
		g.flush();
		((LudumDareGame)game).setEndScreen(endScreen);
	}

	@Override
	public void enter(GameContainer container, StateBasedGame game) throws SlickException
	{
		super.enter(container, game);

		world = new VillainGameWorld(loader);
		world.init(container);
	}
}
