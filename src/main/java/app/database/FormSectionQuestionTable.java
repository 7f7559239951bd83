/*
 * Keeps the ff_form_section_question table: it creates the table when the schema is created or
 * upgraded, and inserts one FfFormSectionQuestion per call. Each question field is copied straight
 * into ContentValues under its column name. The row then goes in through the writable connection
 * of DatabaseHelper's shared instance. The single instance is made lazily under a lock, and no
 * connection is kept between calls.
 */
package app.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.freeform.model.FfFormSectionQuestion;

/**
 * Writes the questions of a form's sections (ff_form_section_question rows).
 */
public final class FormSectionQuestionTable implements SchemaTable {
    private static FormSectionQuestionTable instance;

    /** The ff_form_section_question columns, in table order. */
    public static final String[] COLUMNS = {"pk_id", "form_pk_id", "form_section_pk_id", "title", "description",
            "question_type_id", "choices", "default_choice", "is_allow_comments", "is_allow_location", "is_required",
            "is_allow_photos", "is_allow_issue", "sequence", "status", "created_by", "updated_by", "is_dirty",
            "create_date_time", "update_date_time"};

    /**
     * IF NOT EXISTS lets onUpgrade run this on a database that already has the table. A status
     * outside active, inactive and deleted fails the CHECK, while NULL passes it. SQLite checks
     * the foreign key to ff_form_section only while foreign key enforcement is on for the
     * connection, so a question may otherwise point at a section that does not exist.
     */
    private static final String CREATE_TABLE = "create table IF NOT EXISTS `ff_form_section_question`("
            + "`pk_id` VARCHAR(100) NOT NULL PRIMARY KEY, "
            + "`form_pk_id` VARCHAR(100) NOT NULL, "
            + "`form_section_pk_id` VARCHAR(100) NOT NULL, "
            + "`title` TEXT, "
            + "`description` TEXT, "
            + "`question_type_id` BIGINT(20) DEFAULT 1, "
            + "`choices` TEXT, "
            + "`default_choice` TEXT, "
            + "`is_allow_comments` TINYINT(1) DEFAULT 0, "
            + "`is_allow_location` TINYINT(1) DEFAULT 0, "
            + "`is_required` TINYINT(1) DEFAULT 0, "
            + "`is_allow_photos` TINYINT(1) DEFAULT 0, "
            + "`is_allow_issue` TINYINT(1) DEFAULT 0, "
            + "`sequence` INTEGER DEFAULT 0, "
            + "`status` TEXT CHECK(`status` IN('active','inactive','deleted')), "
            + "`created_by` VARCHAR(100) DEFAULT NULL, "
            + "`updated_by` VARCHAR(100) DEFAULT NULL, "
            + "`is_dirty` TINYINT(1), "
            + "`create_date_time` DATETIME NOT NULL, "
            + "`update_date_time` DATETIME NOT NULL, "
            + "CONSTRAINT `fk_question_form_section` FOREIGN KEY (`form_section_pk_id`) REFERENCES `ff_form_section` (`pk_id`)"
            + " ON DELETE NO ACTION ON UPDATE NO ACTION)";

    private FormSectionQuestionTable() {
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    /** A database from before form questions existed gets the table; an existing one is kept. */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Synchronized so callers arriving together on first use still share one instance.
     */
    public static synchronized FormSectionQuestionTable getInstance() {
        if (instance == null) {
            instance = new FormSectionQuestionTable();
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        return DatabaseHelper.getInstance().getWritableDatabase();
    }

    /**
     * Unlike FfEventDao, every column is written as given, with no check against the table's real
     * columns, so a table lacking one of these columns makes the insert fail.
     */
    public void insertQuestion(FfFormSectionQuestion question) {
        ContentValues values = new ContentValues();
        values.put("pk_id", question.pkId);
        values.put("form_pk_id", question.formPkId);
        values.put("form_section_pk_id", question.formSectionPkId);
        values.put("title", question.title);
        values.put("description", question.description);
        values.put("question_type_id", question.questionTypeId);
        values.put("choices", question.choices);
        values.put("default_choice", question.defaultChoice);
        values.put("is_allow_comments", question.isAllowComments);
        values.put("is_allow_location", question.isAllowLocation);
        values.put("is_required", question.isRequired);
        values.put("is_allow_photos", question.isAllowPhotos);
        values.put("is_allow_issue", question.isAllowIssue);
        // The table's sequence column takes the question's order field; the same number sets the
        // question's place within its section.
        values.put("sequence", question.order);
        values.put("status", question.status);
        values.put("updated_by", question.updatedBy);
        values.put("created_by", question.createdBy);
        values.put("is_dirty", question.isDirty);
        values.put("create_date_time", question.createDateTime);
        values.put("update_date_time", question.updateDateTime);
        // insert does not replace. A row whose pk_id already exists, or one that fails a NOT NULL
        // or CHECK constraint, is not written, and insert returns -1 instead of throwing.
        getDatabase().insert("ff_form_section_question", null, values);
    }
}
