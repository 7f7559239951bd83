/*
 * Creates the issue_tags table, in which each row links one text tag to an issue through
 * issue_pk_id, so an issue can carry any number of tags.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseAccess;

public final class IssueTagsTable extends DatabaseAccess implements SchemaTable {
    /**
     * The column names in the same order as the create statement.
     */
    public static final String[] ISSUE_TAGS_COLUMNS = {"pk_id", "issue_pk_id", "tag", "create_date_time", "update_date_time", "status", "is_dirty"};

    //pk_id,issue_pk_id,tag,create_date_time,update_date_time,status,is_dirty


    public static IssueTagsTable instance;


    @Override
    public final void onCreate(SQLiteDatabase db) {
        // The SQL is printed from this string but executed from a second, identical literal, so a
        // schema change must be made in both. status may be NULL, since SQLite lets a NULL pass a
        // CHECK.
        String sql = "create table IF NOT EXISTS `issue_tags`(`pk_id` VARCHAR(100) NOT NULL PRIMARY KEY, `issue_pk_id` VARCHAR(100) NOT NULL, `tag` TEXT NOT NULL, `create_date_time`  TEXT NULL, `update_date_time`  TEXT NULL, `status` TEXT CHECK(`status` IN('active','inactive','deleted')), `is_dirty` TINYINT(1), CONSTRAINT `fk_issue_tags_issue1` FOREIGN KEY (`issue_pk_id`) REFERENCES `issue`(`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION);";
        System.out.println(sql);
        db.execSQL("create table IF NOT EXISTS `issue_tags`(`pk_id` VARCHAR(100) NOT NULL PRIMARY KEY, `issue_pk_id` VARCHAR(100) NOT NULL, `tag` TEXT NOT NULL, `create_date_time`  TEXT NULL, `update_date_time`  TEXT NULL, `status` TEXT CHECK(`status` IN('active','inactive','deleted')), `is_dirty` TINYINT(1), CONSTRAINT `fk_issue_tags_issue1` FOREIGN KEY (`issue_pk_id`) REFERENCES `issue`(`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION);");
    }

    /**
     * Makes no schema change at any version step, so upgrades leave issue_tags exactly as created.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
