/*
 * Base for entities with a width and height taken from their descriptor, linked into a chain
 * through previous and next references. The entry and exit points are the middle of the edge
 * shared with the previous or next neighbour, or the entity's own centre when that neighbour is
 * null. Debug drawing traces entry, middle and exit with a yellow line. The four hooks do nothing
 * here; Traverser calls them as it moves through.
 */
package game.entities;

import game.engine.BoundingBox;
import game.engine.loader.EntityDescriptor;
import game.world.VillainGameWorld;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Vector2f;

public abstract class Traversable extends Entity {
	private int width, height;
	private Traversable previousTraversable;
	private Traversable nextTraversable;

	public Traversable(EntityDescriptor descriptor) {
		super(descriptor);
		this.width = descriptor.properties.getInt("width");
		this.height = descriptor.properties.getInt("height");
		previousTraversable = null;
		nextTraversable = null;
	}
	
	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
	
	public Traversable getPreviousTraversable() {
		return previousTraversable;
	}

	public void setPreviousTraversable(Traversable previousTraversable) {
		this.previousTraversable = previousTraversable;
	}

	public Traversable getNextTraversable() {
		return nextTraversable;
	}

	public void setNextTraversable(Traversable nextTraversable) {
		this.nextTraversable = nextTraversable;
	}
	
	public Vector2f getEntryPoint() {
		if (previousTraversable == null) {
			return getMidPoint();
		} else {
			return findConnectingMidPoint(this, previousTraversable);
		}
	}

	/**
	 * Finds the edge of a that touches b and returns the middle of their overlap along that edge.
	 * For a spanning x 10..20, y 0..10 and b spanning x 0..10, y 4..14: a's minX equals b's maxX
	 * at 10, so the result is (10, (max(0, 4) + min(10, 14)) / 2) = (10, 7). The test uses exact
	 * float equality, and boxes that share no edge throw.
	 */
	private static Vector2f findConnectingMidPoint(Traversable a, Traversable b) {
		BoundingBox ba = a.getBounds();
		BoundingBox bb = b.getBounds();
		Vector2f pa = a.getPos();
		Vector2f pb = b.getPos();
		Vector2f ret = new Vector2f();
		if (ba.getMinX(pa) == bb.getMaxX(pb)) {
			ret.x = ba.getMinX(pa);
			ret.y = Math.max(ba.getMinY(pa), bb.getMinY(pb)) + Math.min(ba.getMaxY(pa), bb.getMaxY(pb));
			ret.y /= 2;
		} else if (ba.getMaxX(pa) == bb.getMinX(pb)) {
			ret.x = ba.getMaxX(pa);
			ret.y = Math.max(ba.getMinY(pa), bb.getMinY(pb)) + Math.min(ba.getMaxY(pa), bb.getMaxY(pb));
			ret.y /= 2;
		} else if (ba.getMinY(pa) == bb.getMaxY(pb)) {
			ret.y = ba.getMinY(pa);
			ret.x = Math.max(ba.getMinX(pa), bb.getMinX(pb)) + Math.min(ba.getMaxX(pa), bb.getMaxX(pb));
			ret.x /= 2;
		} else if (ba.getMaxY(pa) == bb.getMinY(pb)) {
			ret.y = ba.getMaxY(pa);
			ret.x = Math.max(ba.getMinX(pa), bb.getMinX(pb)) + Math.min(ba.getMaxX(pa), bb.getMaxX(pb));
			ret.x /= 2;
		} else {
			throw new RuntimeException("Weird. The rooms aren't connecting properly.");
		}
		return ret;
	}
	
	/**
	 * Centre of the bounds at the current position, used when a neighbour is missing and as the
	 * middle debug point.
	 */
	public Vector2f getMidPoint() {
		BoundingBox bb = getBounds();
		Vector2f pos = getPos();
		return new Vector2f(bb.getCenterX(pos), bb.getCenterY(pos));
	}
	
	public Vector2f getExitPoint() {
		if (nextTraversable == null) {
			return getMidPoint();
		} else {
			return findConnectingMidPoint(this, nextTraversable);
		}
	}
	
	@Override
	public void debug(Graphics g, VillainGameWorld world, GameContainer container) {
		super.debug(g, world, container);
		// Entry, middle and exit, in that order; consecutive pairs are joined by lines, and each
		// point gets a small dot.
		Vector2f[] vs = { getEntryPoint(), getMidPoint(), getExitPoint() };
		g.setColor(Color.yellow);
		for (int i = 0; i < vs.length - 1; i++) {
			Vector2f a = vs[i];
			Vector2f b = vs[i+1];
			g.drawLine(a.x, a.y, b.x, b.y);
		}
		for (Vector2f v : vs) {
			g.fillOval(v.x - 1, v.y - 1, 2, 2);
		}
	}
	
	public void onStartEntering(Traverser traverser) {}
	public void onFinishedEntering(Traverser traverser) {}
	public void onStartExiting(Traverser traverser) {}
	public void onFinishedExiting(Traverser traverser) {}
}
