package database;

import app.database.RoleHolder;
import app.database.UserDao;

/** Access point to the users (logged-in user, look-up by id). */
public abstract class UserDaoHolder {
    public static final UserDao instance = RoleHolder.dao;
}
