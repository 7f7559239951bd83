/*
 * Creates the project_group_user table, which links users to project groups with a primary flag,
 * audit fields, a status word list and a dirty flag. onCreate builds it for new databases, and
 * onUpgrade issues the same statement when upgrading from version 5 or earlier, so both paths end
 * with identical columns and foreign keys.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseAccess;

public final class ProjectGroupUserTable extends DatabaseAccess implements SchemaTable {
    /**
     * Shared slot; nothing in this class assigns it.
     */
    public static ProjectGroupUserTable instance;

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs for any old version up to 5 inclusive; IF NOT EXISTS makes it a no-op when the
        // table already exists, so an upgrade never alters existing rows or columns.
        if (oldVersion <= 5) {
            // Must stay identical to the onCreate statement, or upgraded and freshly created
            // databases would differ.
            db.execSQL("create table IF NOT EXISTS `project_group_user`(" +
                    "`pk_id` VARCHAR(200) NOT NULL PRIMARY KEY, " +
                    "`project_pk_id` VARCHAR(200) NOT NULL, " +
                    "`project_group_pk_id` VARCHAR(200) NOT NULL, " +
                    "`user_pk_id` VARCHAR(200) NOT NULL, " +
                    "`is_primary` TINYINT(1)  DEFAULT 0, " +
                    "`created_by` VARCHAR(200) NOT NULL, " +
                    "`updated_by` VARCHAR(200) NOT NULL, " +
                    "`create_date_time` DATETIME NOT NULL, " +
                    "`update_date_time` DATETIME NOT NULL, " +
                    "`status` TEXT CHECK(`status` IN('active','inactive','deleted')), " +
                    "`is_dirty` TINYINT(1)  DEFAULT 0, " +
                    " CONSTRAINT `fk_project_group_user` " +
                    "FOREIGN KEY (`project_group_pk_id`) " +
                    "REFERENCES `project_group` (`pk_id`) " +
                    "ON DELETE NO ACTION " +
                    "ON UPDATE NO ACTION, " +
                    " CONSTRAINT `fk_user_project_group` " +
                    "FOREIGN KEY (`user_pk_id`) " +
                    "REFERENCES `user` (`pk_id`) " +
                    "ON DELETE NO ACTION " +
                    "ON UPDATE NO ACTION)");
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // is_primary and is_dirty default to 0, and status is limited to active, inactive or
        // deleted; the foreign keys point at project_group and user without cascading deletes or
        // updates.
        db.execSQL("create table IF NOT EXISTS `project_group_user`(" +
                "`pk_id` VARCHAR(200) NOT NULL PRIMARY KEY, " +
                "`project_pk_id` VARCHAR(200) NOT NULL, " +
                "`project_group_pk_id` VARCHAR(200) NOT NULL, " +
                "`user_pk_id` VARCHAR(200) NOT NULL, " +
                "`is_primary` TINYINT(1)  DEFAULT 0, " +
                "`created_by` VARCHAR(200) NOT NULL, " +
                "`updated_by` VARCHAR(200) NOT NULL, " +
                "`create_date_time` DATETIME NOT NULL, " +
                "`update_date_time` DATETIME NOT NULL, " +
                "`status` TEXT CHECK(`status` IN('active','inactive','deleted')), " +
                "`is_dirty` TINYINT(1)  DEFAULT 0, " +
                " CONSTRAINT `fk_project_group_user` " +
                "FOREIGN KEY (`project_group_pk_id`) " +
                "REFERENCES `project_group` (`pk_id`) " +
                "ON DELETE NO ACTION " +
                "ON UPDATE NO ACTION, " +
                " CONSTRAINT `fk_user_project_group` " +
                "FOREIGN KEY (`user_pk_id`) " +
                "REFERENCES `user` (`pk_id`) " +
                "ON DELETE NO ACTION " +
                "ON UPDATE NO ACTION)");
    }
}
