package game.engine.util;

/**
 * Receives notice of objects added to and removed from an object manager
 *
 * @param <T> Managed object type
 */
public interface ObjectListener<T> {
    /**
     * Called once the object has been added
     *
     * @param object Added object
     */
    public void onAdd(T object);

    /**
     * Called once the object has been removed
     *
     * @param object Removed object
     */
    public void onRemove(T object);
}
