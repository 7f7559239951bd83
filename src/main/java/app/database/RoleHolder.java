package app.database;

/**
 * Holds one shared UserDao, built once when this class loads.
 */
public abstract class RoleHolder {

    public static final UserDao dao = new UserDao();
    /** The same shared UserDao under the other names callers use. */
    public static final UserDao userDao = dao;
    public static final UserDao instance = dao;
    public static final UserDao INSTANCE = dao;

    public static UserDao getDao() {
        return dao;
    }

    public static UserDao getInstance() {
        return dao;
    }
}
