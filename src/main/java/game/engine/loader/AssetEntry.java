package game.engine.loader;

/**
 * One asset of an asset store together with its identifier
 *
 * @param <T> Asset type
 */
public class AssetEntry<T> {
    /**
     * Asset identifier
     */
    public final String id;
    /**
     * Loaded asset
     */
    public final T asset;

    /**
     * Create new entry
     *
     * @param id    Asset identifier
     * @param asset Loaded asset
     */
    public AssetEntry(String id, T asset) {
        this.id = id;
        this.asset = asset;
    }
}
