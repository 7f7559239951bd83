/*
 * Contract for table classes: create a table, then migrate across versions.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;

public interface SchemaTable {
    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    void onCreate(SQLiteDatabase db);
}
