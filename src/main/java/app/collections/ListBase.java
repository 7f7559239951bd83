package app.collections;

import java.util.Collection;

/**
 * Base of the collection helper statics.
 */
public abstract class ListBase {

    /** The collection's size when known, otherwise defaultSize. */
    public static int collectionSizeOrDefault(Iterable iterable, int defaultSize) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : defaultSize;
    }
}
