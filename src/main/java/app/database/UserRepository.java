package app.database;

/**
 * Another access point to the shared UserDao of RoleHolder.
 */
public abstract class UserRepository {
    public static final UserDao instance = RoleHolder.dao;
    public static final UserDao dao = RoleHolder.dao;
    public static final UserDao INSTANCE = RoleHolder.dao;
}
