package app.media;

import java.util.LinkedHashMap;
import java.util.Map;

import app.model.UserSettings;
import issues.navigation.CachedItem;
import issues.navigation.DataType;

/**
 * In-memory cache of loaded objects (users, settings, media, media contents, reports), keyed by
 * data category and id. When more than maxEntries objects are held, the least recently used is
 * dropped.
 */
public class DataCache {
    private final int maxEntries;
    private final LinkedHashMap<String, Object> entries;

    public DataCache(int maxEntries) {
        this.maxEntries = maxEntries;
        this.entries = new LinkedHashMap<String, Object>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, Object> eldest) {
                return size() > DataCache.this.maxEntries;
            }
        };
    }

    private static String key(DataType type, String id) {
        return type.name() + ":" + id;
    }

    /** Category of a cached object. */
    public static DataType typeOf(Object value) {
        if (value instanceof CachedItem) {
            return ((CachedItem) value).getType();
        }
        if (value instanceof UserSettings) {
            return DataType.UserSettingsData;
        }
        throw new IllegalArgumentException("not a cacheable object: " + value);
    }

    /** Stores value under its category and id (a null value is ignored). */
    public synchronized void a(Object value, String id) {
        if (value == null || id == null) {
            return;
        }
        entries.put(key(typeOf(value), id), value);
    }

    /** The cached object of that category and id, or null. */
    public synchronized Object b(DataType type, String id) {
        return id == null ? null : entries.get(key(type, id));
    }

    /** Drops the cached object of that category and id. */
    public synchronized void c(DataType type, String id) {
        if (id != null) {
            entries.remove(key(type, id));
        }
    }
}
