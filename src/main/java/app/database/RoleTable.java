/*
 * Creates the role table, seeds it with nine fixed roles that each pair a name with a short code,
 * and rebuilds it when upgrading to version 6.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseAccess;

public final class RoleTable extends DatabaseAccess
implements SchemaTable {

    @Override
    public void onCreate(SQLiteDatabase db) {

        // pk_id is assigned by AUTOINCREMENT, so the seeded roles take increasing ids in insert
        // order.
        String query = "create table IF NOT EXISTS `role`(" +
                "`pk_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL CHECK(`pk_id`>=0), " +
                "`name` VARCHAR(200) NOT NULL, " +
                "`short_name` VARCHAR(50) NOT NULL, " +
                "`is_dirty` TINYINT(1)  DEFAULT 0" +
                ")";

        db.execSQL(query);

        // No column is unique, so nothing stops these inserts from repeating, and onCreate must
        // run only when the role table is absent. The '0' is stored as integer 0 because TINYINT
        // gives the column integer affinity.
        db.execSQL("insert into role (`name`, `short_name`, `is_dirty`)" +
                       "values('project-owner', 'po', '0');");
        db.execSQL("insert into role (`name`, `short_name`, `is_dirty`)" +
                       "values('project-co-admin', 'pc', '0');");
        db.execSQL("insert into role (`name`, `short_name`, `is_dirty`)" +
                       "values('viewer', 'v', '0');");
        db.execSQL("insert into role (`name`, `short_name`, `is_dirty`)" +
                       "values('report-user', 'ru', '0');");
        db.execSQL("insert into role (`name`, `short_name`, `is_dirty`)" +
                       "values('assigned-to', 'at', '0');");
        db.execSQL("insert into role (`name`, `short_name`, `is_dirty`)" +
                       "values('report-creator', 'rc', '0');");
        db.execSQL("insert into role (`name`, `short_name`, `is_dirty`)" +
                       "values('by-user-self', 'bs', '0');");
        db.execSQL("insert into role (`name`, `short_name`, `is_dirty`)" +
                       "values('issue-identifier', 'ii', '0');");
        db.execSQL("insert into role (`name`, `short_name`, `is_dirty`)" +
                       "values('form-creator-report-user-identifier', 'fcru', '0');");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Only a target version of 6 triggers the rebuild. Dropping first lets onCreate create the
        // table again and restore the nine seeded roles, discarding any other rows.
        if (newVersion == 6) {

            db.execSQL("DROP TABLE IF EXISTS role");
            onCreate(db);
        }
    }

    public static RoleTable instance;
}
