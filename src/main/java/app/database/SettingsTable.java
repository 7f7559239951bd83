/*
 * Creates the settings name/value table with a seeded last_sync_time entry and, on upgrade to
 * version 6, caps that entry.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseAccess;

public final class SettingsTable extends DatabaseAccess
implements SchemaTable {

    @Override
    public void onCreate(SQLiteDatabase db) {

        String query = "create table IF NOT EXISTS `settings`(" +
                "`pk_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`name` TEXT UNIQUE, " +
                "`value` TEXT, " +
                "`is_dirty` TINYINT(1)" +
                ");";

        db.execSQL(query);

        // name is UNIQUE, so this seed fails if the row already exists.
        db.execSQL("insert into settings values( null, 'last_sync_time', '1970-01-01 00:00:00', '0')");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if (newVersion == 6) {

            try {
                // Only values later than the fixed time are lowered to it. A failure is printed
                // and swallowed so the upgrade carries on.
                db.execSQL("UPDATE settings set value = '2020-11-24 00:00:00' " +
                        "where name = 'last_sync_time' and datetime(value) > datetime('2020-11-24 00:00:00')");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static SettingsTable instance;
}
