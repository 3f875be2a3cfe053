/*
 * Checks the loader that GameTestBase sets up. Each create call returns a new Room, names match
 * without regard to case, rooms of one name share one bounds object, and an unknown name throws a
 * LoaderException whose message includes that name.
 */
package game.engine.loader;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import game.GameTestBase;
import game.entities.Room;

import org.junit.Test;

public class EntityLoaderTest extends GameTestBase {
    @Test
    public void entitiesOfOneNameShareTheirDescriptorAndAnUnknownNameIsRefused() {
        Room a = loader.create("lava");
        Room b = loader.create("LAVA");
        assertNotSame(a, b);
        // The bounds are the same instance, so anything that changes them affects every lava room.
        assertSame(a.getBounds(), b.getBounds());
        assertTrue(a.getBounds().getWidth() == 32 && a.getPrice() == 50);
        try {
            loader.create("dragon");
            fail("created an entity the file does not name");
        } catch (LoaderException e) {
            assertTrue(e.getMessage().contains("dragon"));
        }
    }
}
