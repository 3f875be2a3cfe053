/*
 * Callback that is handed the entity whenever the selection changes.
 */
package game.util;

import game.entities.Entity;

public interface EntitySelectionHandler {
	public void onSelectionChanged(Entity selection);
}
