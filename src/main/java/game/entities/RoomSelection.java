/*
 * Floats an upgrade button and a buy-mob button just above the right end of whichever room is
 * selected. In init it registers with the SelectionCoordinator, whose onSelectionChanged sets or
 * clears the tracked room; a selection that isn't a Room clears it. Left clicks on a visible
 * button reach onClicked, which checks the room's limits and deducts cash before upgrading the
 * room or adding a mob. A right click that reaches the pane while a room is shown deselects
 * through the coordinator. With no room, update and render do nothing and getBounds returns null.
 */
package game.entities;

import game.engine.BoundingBox;
import game.engine.input.MouseClickEvent;
import game.engine.input.MouseEvent;
import game.engine.loader.EntityDescriptor;
import game.ui.UIComponent;
import game.util.EntitySelectionHandler;
import game.world.VillainGameWorld;

import org.newdawn.slick.Animation;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Vector2f;

public class RoomSelection extends UserInterfacePane implements EntitySelectionHandler {
	/**
	 * Icon button. While hidden it skips rendering, input and updates altogether.
	 */
	private class Button extends UIComponent {
		private static final float BUTTON_SCALE = 1.0f;
		private Animation icon;
		private boolean hidden;

		public Button(Animation icon) {
			// The size is the icon's size times BUTTON_SCALE, so hit testing matches the scaled
			// drawing.
			super(0, 0, icon.getWidth() * BUTTON_SCALE, icon.getHeight() * BUTTON_SCALE);
			this.icon = icon;
		}

		@Override
		public void render(Graphics g, VillainGameWorld world, GameContainer container) {
			if (hidden) return;
			super.render(g, world, container);
			g.scale(BUTTON_SCALE, BUTTON_SCALE);
			g.drawAnimation(icon, 0, 0);
		}
		
		@Override
		public void handleMouseEvent(VillainGameWorld world, MouseEvent event) {
			if (hidden) return;
			super.handleMouseEvent(world, event);
			if (event.contained()) {
				// Only an unconsumed left click inside the button triggers the action, and the
				// click is then consumed.
				if (!event.consumed() && event.type() == MouseEvent.Type.click && ((MouseClickEvent)event).leftClick()) {
					RoomSelection.this.onClicked(world, this);
					event.consume();
				}
			}
		}
		
		@Override
		public void update(int dt, VillainGameWorld world, GameContainer container) {
			if (hidden) return;
			super.update(dt, world, container);
		}

		public boolean isHidden() {
			return hidden;
		}

		public void setHidden(boolean hidden) {
			this.hidden = hidden;
		}
	}

	private Button upgradeButton, mobButton;
	private Room room = null;
	/**
	 * Set in init; destroy uses it to unregister, so destroy relies on init having run first.
	 */
	private SelectionCoordinator coordinator;

	public RoomSelection(EntityDescriptor descriptor) {
		super(descriptor);
		
		upgradeButton = new Button(animations.get("upgradebutton"));
		mobButton = new Button(animations.get("mobbutton"));
		getRootPane().addComponent(upgradeButton);
		getRootPane().addComponent(mobButton);
		
		Vector2f up = new Vector2f(0, 0);
		upgradeButton.setPos(up);
		// Puts the mob button directly to the right of the upgrade button.
		Vector2f mp = new Vector2f(upgradeButton.getSize().x, 0);
		mobButton.setPos(mp);
	}
	
	@Override
	public void init(VillainGameWorld world) {
		super.init(world);
		coordinator = world.getEntities().getOne(SelectionCoordinator.class);
		coordinator.addHandler(this);
	}
	
	@Override
	public void destroy(VillainGameWorld world) {
		super.destroy(world);
		coordinator.removeHandler(this);
	}
	
	@Override
	public void update(int dt, VillainGameWorld world, GameContainer container) {
		if (room != null) {
			// The pane and its buttons only update while a room is selected.
			super.update(dt, world, container);
			// Copies the room's position, then moves up one button height and right by the room
			// width minus both button widths. For a room at (100, 200), 64 wide, with 16x16
			// buttons, this gives (132, 184): the buttons sit above the room, aligned to its right
			// edge.
			Vector2f pos = new Vector2f(room.getPos());
			pos.y -= upgradeButton.getSize().y;
			pos.x += room.getBounds().getWidth() - upgradeButton.getSize().x - mobButton.getSize().x;
			setPos(pos);
			
			// Hides the upgrade button once the room reaches its maximum level; below, the mob
			// button hides once the room is full of mobs.
			boolean shouldHideUpgrade = room.getUpgradeLevel() >= room.getMaxLevel();
			if (shouldHideUpgrade != upgradeButton.isHidden()) {
				upgradeButton.setHidden(shouldHideUpgrade);
			}
			
			boolean shouldHideBuyMob = room.getNbrMobs() >= room.getMaxMobs();
			if (shouldHideBuyMob != mobButton.isHidden()) {
				mobButton.setHidden(shouldHideBuyMob);
			}
		}
	}
	
	public Room getRoom() {
		return this.room;
	}
	
	/**
	 * The limits are checked again here because the hidden flags only change in update.
	 */
	public void onClicked(VillainGameWorld world, Button button) {
		if (room == null) return;
		if (button == upgradeButton) {
			if (room.getUpgradeLevel() < room.getMaxLevel()) {
				if (world.getBoss().deductCash(room.getUpgradePrice())) {
					room.upgrade();
				}
			}
		} else if (button == mobButton) {
			if (room.getNbrMobs() < room.getMaxMobs()) {
				if (world.getBoss().deductCash(room.getNextMobPrice())) {
					room.addMob();
				}
			}
		} else {
			// Any button other than these two is rejected with an exception.
			throw new RuntimeException("Unknown button.");
		}
	}

	@Override
	public void render(Graphics g, VillainGameWorld world, GameContainer container) {
		if (room != null) super.render(g, world, container);
	}
	
	@Override
	public void handleMouseEvent(VillainGameWorld world, MouseEvent event) {
		super.handleMouseEvent(world, event);
		// The cast is reached only for click events, which this code treats as MouseClickEvent.
		if (room != null && !event.consumed() && event.type() == MouseEvent.Type.click && ((MouseClickEvent)event).rightClick()) {
			coordinator.deselect();
			event.consume();
		}
	}
	
	@Override
	public void onSelectionChanged(Entity entity) {
		// instanceof is false for null, so a deselect takes the else branch. The sound plays only
		// when a different room becomes selected.
		if (entity instanceof Room) {
			if (entity != null && entity != room) {
				entity.playAudio("default", 0.5f);
			}
			room = (Room)entity;
		} else {
			room = null;
		}
	}
	
	@Override
	public BoundingBox getBounds() {
		// Null bounds while no room is shown.
		return this.room == null ? null : super.getBounds();
	}
}
