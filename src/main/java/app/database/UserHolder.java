/*
 * One shared LocalDataAccessor, also reachable as commentDao.
 */
package app.database;

public abstract class UserHolder {

    public static final LocalDataAccessor dao = new LocalDataAccessor();
    public static final LocalDataAccessor commentDao = dao;
}
