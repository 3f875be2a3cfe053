/*
 * Draws, over its default animation, the remaining whole seconds of a timer and a "spawned/total"
 * count, using the "default" font. Entrance sets both values every frame through setTimer and
 * setProgress. The text coordinates are relative to the entity's position, as set by the
 * translation preRender applies.
 */
package game.entities;

import game.engine.loader.EntityDescriptor;
import game.world.VillainGameWorld;

import org.newdawn.slick.Color;
import org.newdawn.slick.Font;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;

public class EntranceDisplay extends Entity {

	private float time;
	private float maxTime;
	private int total;
	private int spawned;
	private float xoffset;

	public EntranceDisplay(EntityDescriptor descriptor) {
		super(descriptor);
		time = 0.0f;
		maxTime = 0.0f;
		total = 0;
		spawned = 0;
		xoffset = descriptor.properties.getFloat("xoffset", 0.0f);
	}

	/**
	 * Draws the remaining timer seconds and the spawn progress
	 * as text on top of the display.
	 * 
	 * @param g
	 * @param world
	 * @param container
	 */
	@Override
	public void render(Graphics g, VillainGameWorld world,
			GameContainer container) {
		super.render(g, world, container);
		Font font = fonts.get("default");

		// The cast truncates, so 19.7 seconds shows as "19".
		final String timeStr = String.format("%d", (int) time);
		final String progressStr = String
				.format("%d/%d", spawned, total);
		final float h = getBounds().getHeight();
		final float w = getBounds().getWidth();
		final float hTime = font.getHeight(timeStr);
		final float hProg = font.getHeight(progressStr);
		final float wProg = font.getWidth(progressStr);
		// The height left after both lines of text is split into three equal gaps; e.g. h 60 with
		// both text heights 12 gives freeSpace 36, so the time is drawn at y 12 and the progress
		// at y 24 + 12 = 36.
		final float freeSpace = h - hTime - hProg;

		g.setFont(font);
		g.setColor(Color.white);
		g.drawString(timeStr, xoffset, freeSpace / 3.0f);
		// The progress text is centred horizontally within the bounds' width.
		g.drawString(progressStr, (w - wProg) / 2.0f, 2.0f * freeSpace / 3.0f
				+ hTime);
	}

	public void setTimer(float time, float total) {
		this.time = time;
		this.maxTime = total;

	}

	public void setProgress(int spawned, int total) {
		this.spawned = spawned;
		this.total = total;
	}
}
