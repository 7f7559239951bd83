/*
 * Wraps compat menu items against a held context and caches each wrapper. Also declares abstract
 * hooks that a subclass implements over its own backing map, and static helpers that build set
 * equality, retain-all and toArray behaviour on top of those hooks.
 */
package app.menu;

import android.content.Context;
import android.view.MenuItem;

import app.collections.CollectionMap;
import app.collections.HashArrayMap;
import app.collections.SimpleKeyMap;
import app.menucompat.CompatMenuItem;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class MapCollections {
    public Object wrappedObject;
    public Object menuItemWrappers;
    public SimpleKeyMap subMenuWrappers;

    // Wraps compat menu items once and reuses the cached wrapper afterwards.
    public final MenuItem menuItemWrapper(MenuItem menuItem) {
        // Items that are not CompatMenuItem are returned unchanged. Compat items get one wrapper
        // per item, created on first request and reused from the cache afterwards.
        MenuItem wrapper;
        if (menuItem instanceof CompatMenuItem) {
            CompatMenuItem compatItem = (CompatMenuItem) menuItem;
            if (menuItemWrappers == null) {
                menuItemWrappers = new HashArrayMap();
            }
            wrapper = (MenuItem) ((HashArrayMap) menuItemWrappers).getOrDefault(menuItem, null);
            if (wrapper == null) {
                // The cast needs wrappedObject to be a Context or null, which is what the Context
                // constructor stores.
                wrapper = new DefaultHolder((Context) wrappedObject, compatItem);
                ((HashArrayMap) menuItemWrappers).put(compatItem, wrapper);
                return wrapper;
            }
            return wrapper;
        }
        return menuItem;
    }

    public abstract void colClear();

    public abstract Object colGetEntry(int index, int offset);

    public abstract CollectionMap colGetMap();

    public abstract int colGetSize();

    public abstract int colIndexOfKey(Object key);

    public abstract int colIndexOfValue(Object value);

    public abstract void colPut(Object key, Object value);

    public abstract void colRemoveAt(int index);

    public abstract Object colSetValue(int index, Object value);

    /**
     * Two sets are equal when they have the same size and one contains all of the other. Null or
     * wrongly typed elements that make containsAll throw yield false instead.
     */
    public static boolean equalsSetHelper(Set set, Object object) {
        if (set == object) {
            return true;
        }
        if (object instanceof Set) {
            Set set2 = (Set) object;
            try {
                return set.size() == set2.size() && set.containsAll(set2);
            } catch (NullPointerException | ClassCastException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Removes every key not found in the collection through the key iterator. It reports true only
     * if at least one key was removed, detected by the size change.
     */
    public static boolean retainAllHelper(Map map, Collection collection) {
        int size = map.size();
        Iterator keySetIterator = map.keySet().iterator();
        while (keySetIterator.hasNext()) {
            if (!collection.contains(keySetIterator.next())) {
                keySetIterator.remove();
            }
        }
        return size != map.size();
    }

    public MapCollections() {
    }

    public MapCollections(Context context) {
        this.wrappedObject = context;
    }

    /**
     * Fills the array in the Collection.toArray way. An array that is too small is replaced by a
     * new one of the same component type. Example: size 3 with an array of length 5 fills indices
     * 0 to 2, sets index 3 to null and leaves index 4 as it was.
     */
    public final Object[] toArrayHelper(int offset, Object[] array) {
        int length = colGetSize();
        if (array.length < length) {
            array = (Object[]) Array.newInstance(array.getClass().getComponentType(), length);
        }
        for (int entryIndex = 0; entryIndex < length; entryIndex++) {
            array[entryIndex] = colGetEntry(entryIndex, offset);
        }
        if (array.length > length) {
            array[length] = null;
            return array;
        }
        return array;
    }
}
