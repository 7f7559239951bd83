/*
 * Its constructor accepts a database handle but neither stores nor uses it.
 */
package app.form.sync;

import android.database.sqlite.SQLiteDatabase;

public final class FormTableHelper {
    public FormTableHelper(SQLiteDatabase database) {
    }
}
