package app.form.sync;

import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseHelper;

/**
 * Repository of FormViewModel (DependencyFactory kind 24): the form tables live in the app
 * database, which it opens on first use.
 */
public final class FormSyncHelper {

    public SQLiteDatabase getDatabase() {
        return DatabaseHelper.getInstance().getDatabase();
    }
}
