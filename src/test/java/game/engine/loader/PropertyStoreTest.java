/*
 * Checks PropertyStore's lookups. Keys match without regard to case, and values are trimmed before
 * they are parsed. A missing key gives null or the supplied default, and comma lists are split and
 * trimmed into string or int arrays.
 */
package game.engine.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PropertyStoreTest {
    private final PropertyStore properties = new PropertyStore();

    @Test
    public void keysIgnoreCaseAndMissingKeysTakeTheDefault() {
        // The padded value still parses as 12, so the number is read without its surrounding
        // spaces.
        properties.add("Width", " 12 ");
        properties.add("speed", "2.5");
        assertTrue(properties.contains("WIDTH"));
        assertEquals(12, properties.getInt("width"));
        assertEquals(12, properties.getInt("width", 3));
        assertEquals(3, properties.getInt("height", 3));
        assertEquals(2.5f, properties.getFloat("Speed"), 0f);
        assertEquals(16f, properties.getFloat("movespeed", 16f), 0f);
        assertNull(properties.get("hint1"));
        assertEquals("x", properties.get("hint1", "x"));
        assertFalse(properties.contains("hint1"));
    }

    @Test
    public void listsAreSplitOnCommasAndShortListsAreFilledFromTheDefaults() {
        properties.add("roomtypes", "lava, spike ,saw");
        properties.add("price", "50, 60");
        assertArrayEquals(new String[] { "lava", "spike", "saw" }, properties.getArray("roomtypes"));
        assertNull(properties.getArray("other"));
        // The stored list holds only two items, so only the third slot comes from the defaults,
        // giving 50, 60, 0. A key that is absent returns the defaults exactly as given.
        assertArrayEquals(new int[] { 50, 60, 0 }, properties.getIntArray("price", 0, 0, 0));
        assertArrayEquals(new int[] { 1, 2 }, properties.getIntArray("missing", 1, 2));
    }
}
