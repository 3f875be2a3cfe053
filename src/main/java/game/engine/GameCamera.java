/*
 * Tracks a zoom scale and a screen position, and keeps a box the size of the screen measured in
 * world units. Each change of scale or screen size rebuilds that box. Update moves the position to
 * a followed entity, and screenToWorld uses the scale and the box to map pointer coordinates.
 */
package game.engine;

import game.entities.Entity;
import game.world.VillainGameWorld;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Vector2f;

public class GameCamera
{
	private float scale = 1.0f;

	private Entity stalked;

	private BoundingBox screenBounds;
	private Vector2f screenSize;
	private Vector2f screenPos = new Vector2f(0, 0);

	public GameCamera()
	{
		this.screenSize = new Vector2f(0, 0);
	}

	public void setScale(float scale)
	{
		this.scale = scale;
		updateBounds();
	}

	public float getScale()
	{
		return scale;
	}

	public void init(int screenWidth, int screenHeight)
	{
		screenPos = new Vector2f(0, 0);
		screenSize.set(screenWidth, screenHeight);
		updateBounds();
	}

	public void update(VillainGameWorld world, int dt)
	{
		if (stalked != null)
		{
			Vector2f pos = stalked.getPos();
			setScale(scale);
			screenPos.set(pos.x, pos.y);
			updateBounds();
		}
	}

	private void updateBounds()
	{
		// Dividing by scale turns pixels into world units: an 800x600 screen at scale 2 gives a
		// 400x300 box.
		screenBounds = new BoundingBox(0, 0, screenSize.x / scale, screenSize.y / scale);
	}

	public BoundingBox getScreenBounds()
	{
		if (screenBounds == null)
			return new BoundingBox(0, 0, 0, 0);

		return screenBounds;
	}

	public Vector2f getScreenPos()
	{
		return screenPos;
	}

	public void applyTransform(Graphics g, GameContainer container)
	{
		g.scale(scale, scale);
	}

	public void applyInverseTransform(Graphics g, GameContainer container)
	{
		g.scale(1f/scale, 1f/scale);
	}

	public Vector2f screenToWorld(float x, float y)
	{
		float sx = getScreenBounds().getMinX(getScreenPos());
		float sy = getScreenBounds().getMinY(getScreenPos());
		return new Vector2f(sx + x / scale, sy + y / scale);
	}
}
