package database;

import app.database.ConstantsHolder;
import app.database.LocalDataAccessor;

/**
 * Shared access to project rows (sync state, owner, names).
 */
public final class ProjectAccessor {
    public static final LocalDataAccessor instance = ConstantsHolder.helper;

    private ProjectAccessor() {
    }
}
