/*
 * Creates the ff_question_type lookup table, with an auto-incremented non-negative id, a required
 * type name and an is_dirty flag that defaults to 0. onUpgrade runs the same IF NOT EXISTS
 * statement for databases older than schema version 5, so an existing table stays unchanged.
 */
package app.db.forms;

import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseAccess;

import app.database.SchemaTable;

public final class QuestionTypeTable extends DatabaseAccess implements SchemaTable {
    public static QuestionTypeTable instance = null;

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id | question_type | update_date_time
        String createQuery = "create table IF NOT EXISTS `ff_question_type`(`pk_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL CHECK(`pk_id`>=0)," +
                " `question_type` VARCHAR(200) NOT NULL, " +
                "`update_date_time` DATETIME DEFAULT NULL," +
                " `is_dirty` TINYINT(1) DEFAULT 0);";
        db.execSQL(createQuery);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        int currentSchemaVersion = 5;

        // For example, oldVersion 3 runs the CREATE and oldVersion 5 skips it, so keep both
        // statements identical.
        if (oldVersion < currentSchemaVersion) {
            // id | question_type | update_date_time
            String createQuery = "create table IF NOT EXISTS `ff_question_type`(`pk_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL CHECK(`pk_id`>=0)," +
                    " `question_type` VARCHAR(200) NOT NULL, " +
                    "`update_date_time` DATETIME DEFAULT NULL," +
                    " `is_dirty` TINYINT(1) DEFAULT 0);";
            db.execSQL(createQuery);
        }
    }
}
