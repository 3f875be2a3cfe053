package game.entities;

import game.engine.loader.EntityDescriptor;

/**
 * A character that moves through traversables and notifies them as it enters and exits.
 */
public class Traverser extends Character {
	protected Traversable current;

	public Traverser(EntityDescriptor descriptor) {
		super(descriptor);
	}

	/**
	 * Each callback forwards itself to the traversable, so overrides should call super to keep the
	 * traversable notified.
	 */
	public void onStartEntering(Traversable traversable) {
		traversable.onStartEntering(this);
	}
	
	public void onFinishedEntering(Traversable traversable) {
		traversable.onFinishedEntering(this);
	}
	
	public void onStartExiting(Traversable traversable) {
		traversable.onStartExiting(this);
	}
	
	public void onFinishedExiting(Traversable traversable) {
		traversable.onFinishedExiting(this);
	}
}
