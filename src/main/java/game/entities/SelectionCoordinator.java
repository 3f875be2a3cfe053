/*
 * Holds the current selection and tells each registered handler, in the order they were added,
 * whenever it is set. This happens even when the same entity is set again. The field is updated
 * before the handlers run, so getSelection already returns the new entity while they are notified.
 * Each update clears a selection whose entity has been destroyed, so handlers let it go.
 */
package game.entities;

import game.engine.loader.EntityDescriptor;
import game.util.EntitySelectionHandler;
import game.world.VillainGameWorld;

import java.util.ArrayList;

import org.newdawn.slick.GameContainer;

public class SelectionCoordinator extends Entity {
	ArrayList<EntitySelectionHandler> handlers = new ArrayList<EntitySelectionHandler>();
	private Entity selected;

	public SelectionCoordinator(EntityDescriptor descriptor) {
		super(descriptor);
	}
	
	public void addHandler(EntitySelectionHandler handler) {
		handlers.add(handler);
	}
	
	public void removeHandler(EntitySelectionHandler handler) {
		handlers.remove(handler);
	}
	
	public void setSelection(Entity entity) {
		this.selected = entity;
		for (EntitySelectionHandler handler : handlers) {
			handler.onSelectionChanged(entity);
		}
	}
	
	public void deselect() {
		setSelection(null);
	}
	
	@Override
	public void update(int dt, VillainGameWorld world, GameContainer container) {
		super.update(dt, world, container);
		if (selected != null && selected.isDestroyed()) {
			deselect();
		}
	}
	
	public Entity getSelection() {
		return this.selected;
	}
}
