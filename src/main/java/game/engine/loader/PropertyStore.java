package game.engine.loader;

/**
 * Entity properties kept as text and parsed when read. Keys are case-insensitive, and lists are
 * written with commas between the values.
 */
public class PropertyStore extends AssetStore<String> {
    /**
     * Read an integer property
     *
     * @param key Property name
     * @return Parsed value; a missing value throws NullPointerException
     */
    public int getInt(String key) {
        return Integer.parseInt(get(key).trim());
    }

    /**
     * Read an integer property or a default
     *
     * @param key Property name
     * @param def Value used when the property is absent
     * @return Parsed value or default
     */
    public int getInt(String key, int def) {
        return contains(key) ? getInt(key) : def;
    }

    /**
     * Read a decimal property
     *
     * @param key Property name
     * @return Parsed value; a missing value throws NullPointerException
     */
    public float getFloat(String key) {
        return Float.parseFloat(get(key).trim());
    }

    /**
     * Read a decimal property or a default
     *
     * @param key Property name
     * @param def Value used when the property is absent
     * @return Parsed value or default
     */
    public float getFloat(String key, float def) {
        return contains(key) ? getFloat(key) : def;
    }

    /**
     * Read a list of integers. Positions the list does not reach take the default at the same
     * position.
     *
     * @param key      Property name
     * @param defaults Values used where the list has none
     * @return Parsed values, at least as many as there are defaults
     */
    public int[] getIntArray(String key, int... defaults) {
        String[] values = contains(key) ? getArray(key) : new String[0];
        int[] ret = new int[Math.max(values.length, defaults.length)];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = i < values.length ? Integer.parseInt(values[i]) : defaults[i];
        }
        return ret;
    }

    /**
     * Read a list of strings
     *
     * @param key Property name
     * @return Trimmed values, null if the property is absent
     */
    public String[] getArray(String key) {
        String value = get(key);
        if (value == null)
            return null;
        String[] ret = value.split(",");
        for (int i = 0; i < ret.length; i++) {
            ret[i] = ret[i].trim();
        }
        return ret;
    }
}
