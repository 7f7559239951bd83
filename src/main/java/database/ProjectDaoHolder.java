package database;

import app.database.ConstantsHolder;
import app.database.LocalDataAccessor;

/** Access point to project look-ups (name, owner). */
public abstract class ProjectDaoHolder {
    public static final LocalDataAccessor instance = ConstantsHolder.helper;
}
