package app.collections;

import java.util.Map;

/**
 * The map a MapCollections adapter works on.
 */
public interface CollectionMap extends Map {
}
