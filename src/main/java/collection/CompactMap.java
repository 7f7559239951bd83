package collection;

import androidx.collection.ArrayMap;

/**
 * Array-backed map for a few entries, lighter than a HashMap.
 */
public class CompactMap extends ArrayMap {
    public CompactMap() {
        super();
    }
}
