package game.engine.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps a set of objects in the order they were added, with quick lookups for the subtypes that
 * have a type mapping installed.
 *
 * @param <T> Managed object type
 */
public class ObjectManager<T> {
    /**
     * Base type of every managed object
     */
    private final Class<T> type;
    /**
     * All objects in the order they were added
     */
    private final List<T> objects;
    /**
     * Objects of each mapped type, in the order they were added
     */
    private final Map<Class<?>, List<T>> typeMappings;
    /**
     * Listeners told of every add and remove
     */
    private final List<ObjectListener<T>> listeners;

    /**
     * Create new empty object manager
     *
     * @param type Base type of the managed objects
     */
    public ObjectManager(Class<T> type) {
        this.type = type;
        objects = new ArrayList<>();
        typeMappings = new LinkedHashMap<>();
        listeners = new ArrayList<>();
    }

    /**
     * Keep a separate list of the objects of the given type. Installing a type again has no
     * effect.
     *
     * @param mappedType Subtype to look up quickly
     */
    public void installTypeMapping(Class<? extends T> mappedType) {
        if (typeMappings.containsKey(mappedType))
            return;
        List<T> list = new ArrayList<>();
        for (T object : objects) {
            if (mappedType.isInstance(object))
                list.add(object);
        }
        typeMappings.put(mappedType, list);
    }

    /**
     * Add a listener for adds and removes
     *
     * @param listener Listener
     */
    public void addListener(ObjectListener<T> listener) {
        listeners.add(listener);
    }

    /**
     * Add an object, then tell every listener at once. Listeners may add further objects.
     *
     * @param object Object to add
     */
    public void add(T object) {
        objects.add(type.cast(object));
        for (Map.Entry<Class<?>, List<T>> mapping : typeMappings.entrySet()) {
            if (mapping.getKey().isInstance(object))
                mapping.getValue().add(object);
        }
        for (ObjectListener<T> listener : listeners) {
            listener.onAdd(object);
        }
    }

    /**
     * Remove an object and tell every listener. An object that is not present is ignored.
     *
     * @param object Object to remove
     */
    public void remove(T object) {
        if (!objects.remove(object))
            return;
        for (List<T> list : typeMappings.values()) {
            list.remove(object);
        }
        for (ObjectListener<T> listener : listeners) {
            listener.onRemove(object);
        }
    }

    /**
     * Get all objects
     *
     * @return New list of all objects, free for the caller to change
     */
    public List<T> get() {
        return new ArrayList<>(objects);
    }

    /**
     * Get all objects of the given type
     *
     * @param <U>        Requested type
     * @param mappedType Requested type
     * @return New list of the objects of that type, free for the caller to change
     */
    public <U extends T> List<U> get(Class<U> mappedType) {
        List<U> ret = new ArrayList<>();
        for (T object : typeMappings.getOrDefault(mappedType, objects)) {
            if (mappedType.isInstance(object))
                ret.add(mappedType.cast(object));
        }
        return ret;
    }

    /**
     * Get the first object of the given type
     *
     * @param <U>        Requested type
     * @param mappedType Requested type
     * @return First object of that type, null if there is none
     */
    public <U extends T> U getOne(Class<U> mappedType) {
        for (T object : typeMappings.getOrDefault(mappedType, objects)) {
            if (mappedType.isInstance(object))
                return mappedType.cast(object);
        }
        return null;
    }

    /**
     * Get the number of objects
     *
     * @return Object count
     */
    public int size() {
        return objects.size();
    }
}
