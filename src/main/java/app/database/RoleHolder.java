package app.database;

/**
 * Holds one shared UserDao, built once when this class loads.
 */
public abstract class RoleHolder {

    public static final UserDao dao = new UserDao();
}
