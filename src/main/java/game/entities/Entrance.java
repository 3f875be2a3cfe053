/*
 * Drives hero spawning for one entrance: after trigger() it waits initialdelay seconds, then every
 * spawninterval seconds asks the HeroSpawner for the next hero, teleports that hero here, logs a
 * line and plays the "spawn" sound, until the spawned count equals the total. init creates the
 * display, a boss teleported here, and the spawner, and adds them to the world's entities. update
 * uses the display and spawner, so it needs init to have run first. Each update also places the
 * display centred above the entrance and feeds it progress and a countdown.
 */
package game.entities;

import game.engine.BoundingBox;
import game.engine.loader.EntityDescriptor;
import game.world.VillainGameWorld;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.geom.Vector2f;

public class Entrance extends Traversable {

	private float spawnInterval;
	private float spawnCountdown;
	private float delay;
	private boolean triggered;
	private HeroSpawner heroSpawner;
	private EntranceDisplay display;
	private float initialDelay;

	public Entrance(EntityDescriptor descriptor) {
		super(descriptor);
		spawnInterval = descriptor.properties.getFloat("spawninterval", 20.0f);
		delay = descriptor.properties.getFloat("initialdelay", 30.0f);
		// initialDelay keeps the full delay as the timer's total while delay counts down.
		initialDelay = descriptor.properties.getFloat("initialdelay", 30.0f);
		// Starting at zero makes the first hero spawn on the same frame the delay runs out.
		spawnCountdown = 0.0f;
		triggered = false;
	}

	/**
	 * Triggers the entrance into spawning heroes.
	 */
	public void trigger() {
		this.triggered = true;
		
	}

	@Override
	public void update(int dt, VillainGameWorld world, GameContainer container) {
		super.update(dt, world, container);

		Vector2f position = getPos();
		BoundingBox ownBounds = getBounds();
		BoundingBox displayBounds = display.getBounds();

		// Centres the display over the entrance; e.g. centre x 100 and display width 40 give x 80,
		// with the display's bottom at the entrance's top.
		float x = ownBounds.getCenterX(position) - displayBounds.getWidth()
				/ 2.0f;
		float y = ownBounds.getMinY(position) - displayBounds.getHeight();
		display.setPos(x, y);
		display.setProgress(heroSpawner.getSpawnedCount(),
				heroSpawner.getTotalCount());

		// The timer shows 0 of 0 when idle or done, the remaining delay while waiting, and
		// otherwise the seconds until the next spawn.
		if (!triggered || finished()) {
			display.setTimer(0.0f, 0.0f);
		} else if (delay > 0.0f) {
			display.setTimer(delay, initialDelay);
		} else {
			display.setTimer(spawnCountdown, spawnInterval);
		}

		if (!(!triggered || finished())) {
			// dt is in milliseconds; a 16 ms frame subtracts 0.016 s.
			delay -= dt / 1000.0f;
			if (delay <= 0.0f) {
				spawnCountdown -= dt / 1000.0f;
				if (spawnCountdown <= 0.0f) {
					// Adding keeps any overshoot; e.g. a countdown of -0.01 with interval 20
					// becomes 19.99.
					spawnCountdown += spawnInterval;
					Hero hero = heroSpawner.spawnNextHero(world);
					if(world.getRandom().nextBoolean()){
						world.println("%s walked though the gates.", hero.getName());
					} else {
						world.println("%s has entered your dungeon.", hero.getName());
					}
					hero.teleport(this);
					playAudio("spawn", 0.5f);
				}
			}
		}

	}

	public boolean finished() {
		return heroSpawner.getSpawnedCount() == heroSpawner.getTotalCount();
	}

	@Override
	public void init(VillainGameWorld world) {
		super.init(world);
		display = world.getLoader().create("entrancedisplay");
		world.getEntities().add(display);
		Boss boss;
		world.getEntities().add(boss = world.getLoader().create("boss"));
		boss.teleport(this);
		world.getEntities().add(
				heroSpawner = world.getLoader().create(
						"herospawner"));
	}
	
	@Override
	public void destroy(VillainGameWorld world) {
		super.destroy(world);
		// Only the display is removed here; the boss and spawner added in init stay.
		world.getEntities().remove(display);
	}

}
