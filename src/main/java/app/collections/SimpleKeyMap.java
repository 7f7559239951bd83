package app.collections;

import androidx.collection.SimpleArrayMap;

/**
 * Array-backed key/value store without the java.util.Map views.
 */
public class SimpleKeyMap extends SimpleArrayMap {
    public SimpleKeyMap() {
        super();
    }
}
