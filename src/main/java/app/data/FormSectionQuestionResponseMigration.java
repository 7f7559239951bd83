/*
 * Defines the ff_form_section_question_response table and moves its rows between the database and
 * FfFormSectionQuestionResponse objects. onCreate, and onUpgrade from any version below 5, run the
 * same CREATE statement, whose foreign keys tie each response to a form, a form section, a user
 * and a section question. insertResponse writes a new row, and updateResponse rewrites an existing
 * row matched by pk_id. fromCursor turns the current row of a query back into a model. Writes go
 * through DatabaseHelper's shared writable database.
 */
package app.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;


import app.database.DatabaseHelper;

import app.database.SchemaTable;

import app.freeform.model.FfFormSectionQuestionResponse;

import app.util.SqlStrings;




public final class FormSectionQuestionResponseMigration implements SchemaTable {

    /**
     * Null until getInstance() first runs; after that it holds the object that call created, and
     * every later call returns it.
     */
    public static FormSectionQuestionResponseMigration instance = null;

    /**
     * Reads the row the cursor currently points at, so the caller must have moved it onto a row
     * first. Columns are looked up by name, so the query may select them in any order. The values
     * go to the constructor in a fixed order: the ids, response, comment, status, both timestamps,
     * is_dirty, then created_by and updated_by. is_dirty is read as an int through
     * SqlStrings.getInt; every other column is read as a string.
     */
    public static FfFormSectionQuestionResponse fromCursor(Cursor cursor) {
        return new FfFormSectionQuestionResponse(cursor.getString(cursor.getColumnIndex("pk_id")),
                cursor.getString(cursor.getColumnIndex("form_section_pk_id")),
                cursor.getString(cursor.getColumnIndex("form_pk_id")),
                cursor.getString(cursor.getColumnIndex("form_section_question_pk_id")),
                cursor.getString(cursor.getColumnIndex("user_id")),
                cursor.getString(cursor.getColumnIndex("annotation_pk_id")),
                cursor.getString(cursor.getColumnIndex("issue_pk_id")),
                cursor.getString(cursor.getColumnIndex("response")), cursor.getString(cursor.getColumnIndex("comment")),
                cursor.getString(cursor.getColumnIndex("status")),
                cursor.getString(cursor.getColumnIndex("create_date_time")),
                cursor.getString(cursor.getColumnIndex("update_date_time")), SqlStrings.getInt(cursor, "is_dirty"),
                cursor.getString(cursor.getColumnIndex("created_by")),
                cursor.getString(cursor.getColumnIndex("updated_by")));
    }

    public static FormSectionQuestionResponseMigration getInstance() {
        if (instance == null) {
            instance = new FormSectionQuestionResponseMigration();
        }
        return instance;
    }

    public static final FormSectionQuestionResponseMigration pkInstance = new FormSectionQuestionResponseMigration();
    public static final FormSectionQuestionResponseMigration formInstance = new FormSectionQuestionResponseMigration();
    public static final FormSectionQuestionResponseMigration sectionInstance = new FormSectionQuestionResponseMigration();
    /**
     * Names all fifteen columns in CREATE statement order, which is not the order in which
     * fromCursor passes them to the model.
     */
    public static final String[] columnNames = new String[]{"pk_id", "form_section_pk_id", "form_pk_id" , "form_section_question_pk_id", "user_id"
            , "annotation_pk_id", "issue_pk_id", "response", "comment", "created_by", "updated_by", "status", "create_date_time", "update_date_time", "is_dirty"};
    public static final FormSectionQuestionResponseMigration defaultInstance = new FormSectionQuestionResponseMigration();


    @Override
    public void onUpgrade(
                          SQLiteDatabase database,
                          int previousVersion,
                          int currentVersion
    ) {
        // Example: a database at version 4 gets the table on upgrade, while one already at 5 or
        // above does not. IF NOT EXISTS turns the statement into a no-op when the table already
        // exists.
        if (previousVersion < 5) {
            // create response table.
            database.execSQL("create table IF NOT EXISTS `ff_form_section_question_response`(" +
                    "`pk_id` VARCHAR(100) NOT NULL PRIMARY KEY, `form_section_pk_id` VARCHAR(100) DEFAULT NULL," +
                    " `form_pk_id` VARCHAR(100) DEFAULT NULL," +
                    " `form_section_question_pk_id` VARCHAR(100) DEFAULT NULL, `user_id` VARCHAR(200) DEFAULT NULL," +
                    " `annotation_pk_id` VARCHAR(200) DEFAULT NULL, `issue_pk_id` VARCHAR(200) DEFAULT NULL," +
                    " `response` TEXT, `comment` TEXT, `created_by` VARCHAR(100) DEFAULT NULL, `updated_by` VARCHAR(100) DEFAULT NULL, " +
                    "`status` TEXT CHECK(`status` IN('active','inactive','deleted')), `create_date_time`" +
                    " DATETIME NOT NULL, `update_date_time` DATETIME NOT NULL, `is_dirty` TINYINT(1)," +
                    " CONSTRAINT `fk_response_form` FOREIGN KEY (`form_pk_id`) REFERENCES `ff_form` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION," +
                    "CONSTRAINT `fk_response_formsection` FOREIGN KEY (`form_section_pk_id`) REFERENCES `ff_form_section` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION," +
                    "CONSTRAINT `fk_user_response` FOREIGN KEY (`user_id`) REFERENCES `user` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION," +
                    "CONSTRAINT `fk_response_formquestion` FOREIGN KEY (`form_section_question_pk_id`)" +
                    " REFERENCES `ff_form_section_question` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION);");
        }
    }

    /**
     * Same statement as onUpgrade; keep the two identical so fresh and upgraded databases end up
     * with the same columns and constraints. pk_id and both timestamps must be non-null, and a
     * non-null status must be active, inactive or deleted.
     */
    @Override
    public void onCreate(
                         SQLiteDatabase database
    ) {
        // create response table.
        database.execSQL("create table IF NOT EXISTS `ff_form_section_question_response`(" +
                "`pk_id` VARCHAR(100) NOT NULL PRIMARY KEY, `form_section_pk_id` VARCHAR(100) DEFAULT NULL," +
                " `form_pk_id` VARCHAR(100) DEFAULT NULL," +
                " `form_section_question_pk_id` VARCHAR(100) DEFAULT NULL, `user_id` VARCHAR(200) DEFAULT NULL," +
                " `annotation_pk_id` VARCHAR(200) DEFAULT NULL, `issue_pk_id` VARCHAR(200) DEFAULT NULL," +
                " `response` TEXT, `comment` TEXT, `created_by` VARCHAR(100) DEFAULT NULL, `updated_by` VARCHAR(100) DEFAULT NULL, " +
                "`status` TEXT CHECK(`status` IN('active','inactive','deleted')), `create_date_time`" +
                " DATETIME NOT NULL, `update_date_time` DATETIME NOT NULL, `is_dirty` TINYINT(1)," +
                " CONSTRAINT `fk_response_form` FOREIGN KEY (`form_pk_id`) REFERENCES `ff_form` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION," +
                "CONSTRAINT `fk_response_formsection` FOREIGN KEY (`form_section_pk_id`) REFERENCES `ff_form_section` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION," +
                "CONSTRAINT `fk_user_response` FOREIGN KEY (`user_id`) REFERENCES `user` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION," +
                "CONSTRAINT `fk_response_formquestion` FOREIGN KEY (`form_section_question_pk_id`)" +
                " REFERENCES `ff_form_section_question` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION);");
    }

    /**
     * Writes all fifteen columns from the model, including created_by and create_date_time, which
     * updateResponse leaves untouched afterwards.
     */
    public void insertResponse(FfFormSectionQuestionResponse ffFormSectionQuestionResponse) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("pk_id", ffFormSectionQuestionResponse.pkId);
        contentValues.put("form_section_pk_id", ffFormSectionQuestionResponse.formSectionPkId);
        contentValues.put("form_pk_id", ffFormSectionQuestionResponse.formPkId);
        contentValues.put("form_section_question_pk_id", ffFormSectionQuestionResponse.formSectionQuestionPkId);
        contentValues.put("user_id", ffFormSectionQuestionResponse.userId);
        contentValues.put("annotation_pk_id", ffFormSectionQuestionResponse.annotationPkId);
        contentValues.put("issue_pk_id", ffFormSectionQuestionResponse.issuePkId);
        contentValues.put("response", ffFormSectionQuestionResponse.response);
        contentValues.put("comment", ffFormSectionQuestionResponse.comment);
        contentValues.put("created_by", ffFormSectionQuestionResponse.createdBy);
        contentValues.put("updated_by", ffFormSectionQuestionResponse.updatedBy);
        contentValues.put("status", ffFormSectionQuestionResponse.status);
        contentValues.put("is_dirty", ffFormSectionQuestionResponse.isDirty);
        contentValues.put("create_date_time", ffFormSectionQuestionResponse.createDateTime);
        contentValues.put("update_date_time", ffFormSectionQuestionResponse.updateDateTime);
        // A constraint failure, such as a repeated pk_id, a null timestamp or an unknown status,
        // makes SQLiteDatabase.insert return -1 rather than throw, and this method returns nothing
        // either way.
        DatabaseHelper.getInstance().getWritableDatabase().insert("ff_form_section_question_response", null, contentValues);
    }

    /**
     * Overwrites every column of the row whose pk_id matches the model, except created_by and
     * create_date_time, which keep the values written at insert time. If no row has that pk_id,
     * nothing is changed and no row is added.
     */
    public void updateResponse(FfFormSectionQuestionResponse ffFormSectionQuestionResponse) {
        ContentValues contentValues = new ContentValues();
        String pkId = ffFormSectionQuestionResponse.pkId;
        // pk_id is written back with the same value it is matched on, so the key itself never
        // changes here.
        contentValues.put("pk_id", pkId);
        contentValues.put("form_section_pk_id", ffFormSectionQuestionResponse.formSectionPkId);
        contentValues.put("form_pk_id", ffFormSectionQuestionResponse.formPkId);
        contentValues.put("form_section_question_pk_id", ffFormSectionQuestionResponse.formSectionQuestionPkId);
        contentValues.put("user_id", ffFormSectionQuestionResponse.userId);
        contentValues.put("annotation_pk_id", ffFormSectionQuestionResponse.annotationPkId);
        contentValues.put("issue_pk_id", ffFormSectionQuestionResponse.issuePkId);
        contentValues.put("response", ffFormSectionQuestionResponse.response);
        contentValues.put("comment", ffFormSectionQuestionResponse.comment);
        contentValues.put("updated_by", ffFormSectionQuestionResponse.updatedBy);
        contentValues.put("status", ffFormSectionQuestionResponse.status);
        contentValues.put("is_dirty", ffFormSectionQuestionResponse.isDirty);
        // A null update time or an unlisted status breaks the column constraints, so the row is
        // not changed.
        contentValues.put("update_date_time", ffFormSectionQuestionResponse.updateDateTime);
        // The pkId array binds to the ? placeholder, so the id is never spliced into the SQL text.
        DatabaseHelper.getInstance().getWritableDatabase().update("ff_form_section_question_response", contentValues, "pk_id =? ", new String[]{pkId});
    }


}
