package issues.navigation;

/**
 * An object kept in the in-memory data cache, keyed by its data category. An implementation
 * overrides one of the two accessors; the other returns the same category.
 */
public interface CachedItem {

    default DataType getType() {
        return getMediaDataType();
    }

    default DataType getMediaDataType() {
        return getType();
    }
}
