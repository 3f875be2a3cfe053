/*
 * Wraps a UIContainer root in an entity. The root is sized from the entity's bounds, or 0 by 0
 * when there are none, and the position comes from the descriptor's x and y, each defaulting to 0.
 * Updates, rendering and mouse events all pass on to the root after the entity's own handling.
 */
package game.entities;

import game.engine.BoundingBox;
import game.engine.input.MouseEvent;
import game.engine.loader.EntityDescriptor;
import game.ui.UIContainer;
import game.world.VillainGameWorld;

import org.newdawn.slick.Font;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Rectangle;
import org.newdawn.slick.geom.Vector2f;

/**
 * The UserInterfacePane can be a top-level UI window that will manage
 * a UIContainer root, from which it reads user input and renders.
 */
public class UserInterfacePane extends Entity {
	private UIContainer root;

	public UserInterfacePane(EntityDescriptor descriptor) {
		super(descriptor);
		setPos(descriptor.properties.getFloat("x", 0), descriptor.properties.getFloat("y", 0));
		BoundingBox b = getBounds();
		float w = b == null ? 0 : b.getWidth();
		float h = b == null ? 0 : b.getHeight();
		root = new UIContainer(0, 0, w, h);
		root.setFont(fonts.get("default"));
		customRendering = true;
	}
	
	public UIContainer getRootPane() {
		return this.root;
	}
	
	public Font getDefaultFont() {
		return fonts.get("default");
	}
	
	@Override
	public void update(int dt, VillainGameWorld world, GameContainer container) {
		super.update(dt, world, container);
		root.update(dt, world, container);
	}
	
	@Override
	public void render(Graphics g, VillainGameWorld world, GameContainer container) {
		super.render(g, world, container);
		Vector2f cp = root.getPos();
		Vector2f cs = root.getSize();
		// Push and pop keep the translation to the root's position from reaching later drawing.
		// When the root asks for clipping, the old clip is saved and restored around it.
		g.pushTransform();
		g.translate(cp.x, cp.y);
		boolean clip = root.clip();
		Rectangle oldClip = null;
		if (clip) {
			oldClip = g.getWorldClip();
			g.setWorldClip(0, 0, cs.x, cs.y);
		}
		root.render(g, world, container);
		if (clip) {
			g.setWorldClip(oldClip);
		}
		g.popTransform();
	}
	
	@Override
	public void handleMouseEvent(VillainGameWorld world, MouseEvent event) {
		super.handleMouseEvent(world, event);
		// Localizes the event to the root's rectangle at scale 1.0, so the root receives
		// coordinates relative to itself.
		root.handleMouseEvent(world, event.localized(root.getPos().x, root.getPos().y, root.getSize().x, root.getSize().y, 1.0f));
	}
}
