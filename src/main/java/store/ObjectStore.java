package store;

import app.media.DataCache;

/**
 * The process-wide cache of loaded users and user settings, keyed by data category and id.
 */
public final class ObjectStore {
    private static DataCache instance;

    private ObjectStore() {
    }

    public static synchronized DataCache getInstance() {
        if (instance == null) {
            instance = new DataCache(50);
        }
        return instance;
    }
}
