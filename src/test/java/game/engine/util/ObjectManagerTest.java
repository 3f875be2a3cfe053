/*
 * Checks ObjectManager, which keeps every object in one list and also keeps per-type lists for
 * types passed to installTypeMapping. Listeners hear onAdd as soon as an object goes in, even when
 * a listener adds another object from inside onAdd. They hear onRemove only when the removed
 * object was present. The lists returned by get are not changed by later adds and removes, so a
 * caller can change the manager while looping over one.
 */
package game.engine.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ObjectManagerTest {
    private final ObjectManager<Object> objects = new ObjectManager<>(Object.class);
    private final List<String> log = new ArrayList<>();

    private void listen() {
        objects.addListener(new ObjectListener<Object>() {
            @Override
            public void onAdd(Object object) {
                log.add("add " + object);
                // Like an entity's init: adds another and looks up one added before it.
                if (object.equals("parent")) {
                    assertSame("parent", objects.getOne(String.class));
                    objects.add(7);
                }
            }

            @Override
            public void onRemove(Object object) {
                log.add("remove " + object);
            }
        });
    }

    @Test
    public void listenersHearEachAddAtOnceAndEachRemoveOfAPresentObject() {
        objects.installTypeMapping(String.class);
        listen();
        objects.add("parent");
        assertEquals(Arrays.asList("add parent", "add 7"), log);
        assertEquals(2, objects.size());

        // The second remove of 7 and the remove of a string that was never added produce no
        // onRemove.
        objects.remove(7);
        objects.remove(7);
        objects.remove("absent");
        assertEquals(Arrays.asList("add parent", "add 7", "remove 7"), log);
        assertNull(objects.getOne(Integer.class));
    }

    @Test
    public void looksUpMappedAndUnmappedTypes() {
        objects.add("a");
        objects.add(1);
        // The String mapping is installed after "a" was added and still finds it, and installing
        // the mapping twice lists nothing twice.
        objects.installTypeMapping(String.class);
        objects.installTypeMapping(String.class);
        objects.add("b");

        assertEquals(Arrays.asList("a", "b"), objects.get(String.class));
        assertEquals(Arrays.asList(1), objects.get(Integer.class));
        // Number has no mapping, yet getOne finds the Integer, so a lookup matches subtypes.
        assertEquals(1, objects.getOne(Number.class));
        assertNull(objects.getOne(Double.class));

        objects.remove("a");
        assertEquals(Arrays.asList("b"), objects.get(String.class));
    }

    @Test
    public void listsStayUsableWhileObjectsAreAddedAndRemoved() {
        objects.installTypeMapping(String.class);
        objects.add("a");
        objects.add("b");
        List<Object> all = objects.get();
        List<String> strings = objects.get(String.class);
        all.sort(null);
        // Removing and adding inside this loop neither breaks the loop nor changes the lists held
        // in strings and all.
        for (String s : strings) {
            objects.remove(s);
            objects.add(s + s);
        }
        assertEquals(Arrays.asList("a", "b"), all);
        assertEquals(Arrays.asList("aa", "bb"), objects.get());
    }
}
