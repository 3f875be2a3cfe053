/*
 * Shows a room that is being bought as a cursor that follows the mouse. The cursor snaps to the
 * world grid, is clamped inside the world, and is tinted green when the placement restriction
 * allows the spot and the boss can afford the price, or red otherwise. A left click on a legal
 * spot inside the world deducts the price and places the room. A right click, a legal click or a
 * click outside the world removes the cursor from the entities. While the cursor exists, init and
 * destroy set the world's accessability to the room and then back to null.
 */
package game.entities;

import game.engine.BoundingBox;
import game.engine.input.MouseClickEvent;
import game.engine.input.MouseEvent;
import game.engine.loader.EntityDescriptor;
import game.util.PlacementRestriction;
import game.util.Position;
import game.world.VillainGameWorld;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Vector2f;

public class RoomCursor extends Entity {
	/**
	 * Tint for the preview: a translucent fill colour and an opaque outline colour.
	 */
	private enum PlacementState {
		legal(new Color(0, 1, 0, 0.3f), new Color(0, 1, 0, 1f)),
		illegal(new Color(1, 0, 0, 0.3f), new Color(1, 0, 0, 1f));

		public final Color bg;
		public final Color line;

		PlacementState(Color bg, Color line) {
			this.bg = bg;
			this.line = line;
		}
	}

	/**
	 * Null means nothing to place: update does nothing, handleMouseEvent returns early, and
	 * getBounds falls back to the entity's own bounds.
	 */
	public Room room = null;
	private PlacementRestriction restriction;
	private PlacementState placementState;

	public RoomCursor(EntityDescriptor descriptor) {
		super(descriptor);
		this.customRendering = true;
		// Starts as illegal, so a click handled before the first update is refused instead of
		// placing the room.
		this.placementState = PlacementState.illegal;
		this.restriction = PlacementRestriction.ANY;
	}

	public void setRoom(Room room) {
		this.room = room;
	}
	
	public void setPlacementRestriction(PlacementRestriction restriction) {
		this.restriction = restriction;
	}

	@Override
	public void update(int dt, VillainGameWorld gameWorld, GameContainer container) {
		if (room != null) {
			World world = gameWorld.getWorld();
			// Get room's position from the mouse
			int mouseX = container.getInput().getMouseX();
			int mouseY = container.getInput().getMouseY();
			Vector2f mouseWorld = gameWorld.getCamera().screenToWorld(mouseX, mouseY);
			// Shifts the mouse point back by half the room size, so the mouse sits at the room's
			// centre rather than its top-left corner.
			mouseWorld.x -= room.getBounds().getWidth() / 2;
			mouseWorld.y -= room.getBounds().getHeight() / 2;
			Position p = world.toPosRounded(mouseWorld);
			// Clamps the tile so the whole room stays inside the world. With a world width of 20
			// and a room width of 4, p.x 18 becomes min(16, 18) = 16, and p.x -2 becomes max(0,
			// -2) = 0.
			int tx = Math.max(0, Math.min(world.getWidth() - room.getWidth(), p.x));
			int ty = Math.max(0, Math.min(world.getHeight() - room.getHeight(), p.y));
			setPos(world.toWorld(new Position(tx, ty)));

			// Determine placement state
			if (restriction.allowed(room, tx, ty) && gameWorld.getBoss().hasCash(room.getPrice())) {
				placementState = PlacementState.legal;
			} else {
				placementState = PlacementState.illegal;
			}
		}
	}

	@Override
	public void render(Graphics g, VillainGameWorld world, GameContainer container) {
		// Draws the room preview, then covers the room's bounds with the state's fill colour and
		// outlines them with its line colour.
		room.render(g, world, container);
		g.setColor(placementState.bg);
		BoundingBox bb = room.getBounds();
		g.fillRect(0, 0, bb.getWidth(), bb.getHeight());
		g.setColor(placementState.line);
		g.drawRect(0, 0, bb.getWidth(), bb.getHeight());
	}
	
	@Override
	public BoundingBox getBounds() {
		// The bounds follow the held room, so the size of the tint and the world coordinates of
		// clicks match the room.
		return this.room == null ? super.getBounds() : this.room.getBounds();
	}
	
	@Override
	public void init(VillainGameWorld world) {
		super.init(world);
		// Passes the room held at init time, so setRoom must be called before the cursor is
		// initialised for the world to see that room.
		world.getWorld().setAccessability(room);
	}

	@Override
	public void destroy(VillainGameWorld world) {
		super.destroy(world);
		world.getWorld().setAccessability(null);
	}

	@Override
	public void handleMouseEvent(VillainGameWorld gameWorld, MouseEvent event) {
		super.handleMouseEvent(gameWorld, event);
		// Reacts only to unconsumed clicks while a room is held.
		if (room == null || event.consumed() || event.type() != MouseEvent.Type.click) {
			return;
		}

		World world = gameWorld.getWorld();
		MouseClickEvent click = (MouseClickEvent)event;
		// A right click cancels the purchase and consumes the click.
		if (click.rightClick()) {
			room = null;
			gameWorld.getEntities().remove(this);
			click.consume();
		} else if (click.leftClick()) {
			BoundingBox bb = getBounds();
			Vector2f v = getPos();
			// Adds the bounds' minimum at the cursor's position to the cursor-local click, which
			// gives a world coordinate.
			float wx = click.x + bb.getMinX(v);
			float wy = click.y + bb.getMinY(v);
			Vector2f mw = new Vector2f(wx, wy);
			// A click outside the world cancels the purchase without consuming the click, so other
			// handlers still receive it.
			if (world.getBounds().contains(world.getPos(), mw)) {
				if (placementState == PlacementState.legal) {
					// If deductCash returns false, no room is placed, but the cursor is still
					// removed below.
					if (gameWorld.getBoss().deductCash(room.getPrice())) {
						// Repeats the centring and clamping from update on the click point, so the
						// room lands on the tile that was previewed.
						mw.x -= room.getBounds().getWidth() / 2;
						mw.y -= room.getBounds().getHeight() / 2;
						Position p = world.toPosRounded(mw);
						int tx = Math.max(0, Math.min(world.getWidth() - room.getWidth(), p.x));
						int ty = Math.max(0, Math.min(world.getHeight() - room.getHeight(), p.y));
						world.placeRoom(gameWorld, room, new Position(tx, ty));
						this.playAudio("buy", 0.5f);
					}
					room = null;
					gameWorld.getEntities().remove(this);
					click.consume();
				} else {
					// An illegal spot swallows the click and keeps the cursor, so the player can
					// try another spot.
					click.consume();
				}
			} else {
				room = null;
				gameWorld.getEntities().remove(this);
			}
		}
	}
}
