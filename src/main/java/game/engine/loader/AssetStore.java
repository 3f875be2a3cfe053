package game.engine.loader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Collection of assets of the same type all identified by different strings
 *
 * @param <T> Loaded asset type
 */
public class AssetStore<T> implements Iterable<AssetEntry<T>> {
    /**
     * Map of assets
     */
    private HashMap<String, T> store;

    /**
     * Create new empty asset store
     */
    protected AssetStore() {
        // Protected, as is add(): only subclasses or the loader package can create and fill
        // stores.
        store = new HashMap<>();
    }

    /**
     * Add asset to the store
     *
     * @param id    Asset identifier
     * @param asset Loaded asset
     */
    protected void add(String id, T asset) {
        // Ids are case-insensitive because every lookup lowercases too; "Hero" and "hero" collide.
        id = id.toLowerCase();
        // Duplicates throw rather than overwrite the earlier asset.
        if (store.containsKey(id))
            throw new LoaderException("Asset with id " + id + " is already present in asset store.");
        store.put(id, asset);
    }

    /**
     * Get asset with the given name
     *
     * @param id Asset identifier
     * @return Loaded asset, null if such an asset does not exist in the store
     */
    public T get(String id) {
        // Returns null both for an absent id and for an asset stored as null.
        return store.get(id.toLowerCase());
    }

    /**
     * Get the asset with the given name or default value if it cannot be found or does not exist
     *
     * @param id  Asset identifier
     * @param def Default asset
     * @return Asset with the given identifier or default
     */
    public T get(String id, T def) {
        id = id.toLowerCase();
        // Checks containsKey, so an asset stored as null is returned instead of def.
        if (store.containsKey(id)) return store.get(id);
        return def;
    }

    /**
     * Check if the storage contains an asset with the given identifier
     *
     * @param id Asset identifier
     * @return True if the asset exists in the store, false otherwise
     */
    public boolean contains(String id) {
        return store.containsKey(id.toLowerCase());
    }

    @Override
    public Iterator<AssetEntry<T>> iterator() {
        return new Iterator<AssetEntry<T>>() {
            Iterator<Map.Entry<String, T>> it = store.entrySet().iterator();

            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public AssetEntry<T> next() {
                Map.Entry<String, T> entry = it.next();
                // Ids come out lowercased; order follows the HashMap and is unspecified.
                return new AssetEntry<>(entry.getKey(), entry.getValue());
            }

            @Override
            public void remove() {
                // Stores are add-only, so removal through the iterator is refused.
                throw new UnsupportedOperationException("Removing assets during runtime is not supported.");
            }
        };
    }

    /**
     * Check if the asset store contains no items
     *
     * @return True if empty, false otherwise
     */
    public boolean isEmpty() {
        return store.isEmpty();
    }
}
