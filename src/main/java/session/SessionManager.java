package session;

import android.util.Log;

import app.database.RoleHolder;

import com.dalnolia.android.data.UserData;

import java.util.Locale;

/**
 * The signed-in session. The shared instance (getInstance) knows the current user id and reads and
 * writes the signed-in user in the user table; an instance made with a tag is a small logger that
 * writes to logcat under that tag.
 */
public final class SessionManager {
    private static SessionManager instance;

    /** Login (email) of the signed-in user; set on sign-in, or taken from the stored user. */
    public String userId;
    /** Logcat tag of a logger instance. */
    public final String tag;

    private SessionManager() {
        this.tag = "SessionManager";
    }

    public SessionManager(String tag, int unused) {
        this.tag = tag;
    }

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /**
     * The signed-in user as stored (the user row marked logged in), or null when no one is signed
     * in. When the session has no user id yet, it takes the user's login (email).
     */
    public UserData getCurrentUser() {
        UserData user = RoleHolder.dao.getLoggedInUser();
        if (user != null && (userId == null || userId.isEmpty())) {
            userId = user.email;
        }
        return user;
    }

    public UserData getUser() {
        return getCurrentUser();
    }

    public UserData getAccount() {
        return getCurrentUser();
    }

    public UserData getUserData() {
        return getCurrentUser();
    }

    /** Writes the user row (insert or update). */
    public void saveUserData(UserData user) {
        RoleHolder.dao.saveUser(user);
    }

    public void updateUser(UserData user) {
        RoleHolder.dao.saveUser(user);
    }

    public void debug(String format, Object... args) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, String.format(Locale.US, format, args));
        }
    }

    public static void logFormatted(String tag, String format, Object[] args) {
        Log.e(tag, String.format(Locale.US, format, args));
    }
}
