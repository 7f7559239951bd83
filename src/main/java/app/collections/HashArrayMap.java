package app.collections;

import androidx.collection.ArrayMap;

/**
 * Memory-light map (array-backed, binary search on hashes) used for small caches.
 */
public class HashArrayMap extends ArrayMap {
    public HashArrayMap() {
        super();
    }
}
