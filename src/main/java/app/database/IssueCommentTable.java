/*
 * Defines the SQLite schema of the issue_comment table, where each comment row belongs to one
 * issue and one user, and lists its column names for queries. onCreate builds the table and
 * onUpgrade leaves it unchanged. The static instance field holds a shared table object once it is
 * assigned.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseAccess;

public final class IssueCommentTable extends DatabaseAccess
implements SchemaTable {

    public IssueCommentTable() {
	}

    /**
     * Column names in the same order as the CREATE statement.
     */
    public static final String[] columns = {
        "pk_id",
        "comment",
        "date_time",
        "issue_pk_id",
        "commenter_pk_id",
        "comment_size",
        "create_date_time",
        "update_date_time",
        "status",
        "is_dirty"
    };

    @Override
    public void onCreate(SQLiteDatabase db) {

        // status accepts only the four listed values or NULL. The foreign keys are checked only
        // while SQLite foreign-key enforcement is on for the connection.
        String query = "create table IF NOT EXISTS `issue_comment`(" +
                "`pk_id` VARCHAR(100) NOT NULL PRIMARY KEY, " +
                "`comment` VARCHAR(300) NULL, " +
                "`date_time` TEXT NULL," +
                " `issue_pk_id` VARCHAR(100) NOT NULL, " +
                "`commenter_pk_id` VARCHAR(100) NOT NULL, " +
                "`comment_size` DOUBLE NULL, " +
                "`create_date_time` TEXT NULL, " +
                "`update_date_time` TEXT NULL, " +
                "`status` TEXT CHECK(`status` IN('active','inactive','pending','deleted'))," +
                " `is_dirty` TINYINT(1), " +
                "CONSTRAINT `fk_issue_comment_issue1` FOREIGN KEY (`issue_pk_id`) REFERENCES  `issue` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION, " +
                "CONSTRAINT `fk_issue_comment_user1` FOREIGN KEY (`commenter_pk_id`) REFERENCES `user` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION" +
                ");";
        db.execSQL(query);
    }

    /**
     * Empty, so a version change leaves this table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static IssueCommentTable instance;
}
