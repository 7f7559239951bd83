/*
 * Defines the ff_template_section_question table and reads the active questions of one template
 * section. onCreate and onUpgrade run the same IF NOT EXISTS statement, the latter only for
 * databases below schema version 5. getQuestions builds a SELECT filtered by template, section and
 * status 'active' and sorted by sequence. It runs the query on the database from DatabaseHelper
 * and turns each row into an FfTemplateSectionQuestion, reading integer columns through
 * SqlStrings.getNullableInt.
 */
package app.db.forms;

import app.util.SqlStrings;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;


import java.util.ArrayList;
import java.util.List;

import app.freeform.model.FfTemplateSectionQuestion;


import app.database.DatabaseHelper;
import app.database.SchemaTable;

public final class TemplateSectionQuestionTable implements SchemaTable {

    public static TemplateSectionQuestionTable instance = null;
    /**
     * INSTANCE is built when the class loads.
     */
    public static final TemplateSectionQuestionTable INSTANCE = new TemplateSectionQuestionTable();

    @Override
    public void onCreate(SQLiteDatabase db) {
        // question_type_id defaults to 1 and refers to ff_question_type. create_date_time and
        // update_date_time are NOT NULL with no default, so an insert without them fails. status
        // allows only 'active', 'inactive' and 'deleted'.
        String createQuery = "create table IF NOT EXISTS" +
                " `ff_template_section_question`" +
                "(`pk_id` VARCHAR(100) NOT NULL PRIMARY KEY," +
                " `template_pk_id` VARCHAR(100) NOT NULL," +
                " `template_section_pk_id` VARCHAR(100) NOT NULL," +
                " `title` TEXT DEFAULT NULL," +
                " `description` TEXT," +
                " `question_type_id` INTEGER DEFAULT 1," +
                " `choices` TEXT," +
                " `default_choice` TEXT DEFAULT NULL," +
                " `is_allow_comments` TINYINT(4) DEFAULT 0," +
                " `is_allow_location` TINYINT(4) DEFAULT 0," +
                " `is_required` TINYINT(4) DEFAULT 0," +
                " `is_allow_photos` TINYINT(4) DEFAULT 0," +
                " `is_allow_issue` TINYINT(4) DEFAULT 0," +
                " `sequence` TINYINT(4) DEFAULT 0," +
                " `status` TEXT CHECK(`status` IN('active','inactive','deleted'))," +
                " `updated_by` VARCHAR(100) DEFAULT NULL," +
                " `created_by` VARCHAR(100) DEFAULT NULL," +
                " `is_dirty` TINYINT(1)," +
                " `create_date_time` DATETIME NOT NULL," +
                " `update_date_time` DATETIME NOT NULL," +
                " CONSTRAINT `fk_question_type` FOREIGN KEY (`question_type_id`) REFERENCES `ff_question_type` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION" +
                ",CONSTRAINT `fk_question_template` FOREIGN KEY (`template_pk_id`) REFERENCES `ff_template` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION" +
                ",CONSTRAINT `fk_question_templatesection` FOREIGN KEY (`template_section_pk_id`) REFERENCES `ff_template_section` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION)";

        db.execSQL(createQuery);
    }

    /**
     * Returns a raw ArrayList whose elements are FfTemplateSectionQuestion. When no row matches,
     * the list is empty rather than null.
     */
    public ArrayList getQuestions(String templatePkId, String sectionPkId){
        ArrayList<FfTemplateSectionQuestion> questionList = new ArrayList<>();

        // quotes in the values are doubled so they stay inside the SQL literals
        StringBuilder selectQueryBuilder = new StringBuilder();
        selectQueryBuilder.append("SELECT * FROM ");
        selectQueryBuilder.append("ff_template_section_question");
        selectQueryBuilder.append(" WHERE ");
        selectQueryBuilder.append("template_pk_id");
        selectQueryBuilder.append("='");
        // String.valueOf turns a null id into the text null, which matches no real template.
        selectQueryBuilder.append(String.valueOf(templatePkId).replace("'", "''"));
        selectQueryBuilder.append("'");
        selectQueryBuilder.append(" AND ");
        selectQueryBuilder.append("template_section_pk_id");
        selectQueryBuilder.append("='");
        selectQueryBuilder.append(String.valueOf(sectionPkId).replace("'", "''"));
        selectQueryBuilder.append("'");
        selectQueryBuilder.append(" AND ");
        selectQueryBuilder.append("status");
        selectQueryBuilder.append("='active'");
        // Questions come back in ascending sequence. SQL leaves the order of rows with equal
        // sequence unspecified.
        selectQueryBuilder.append(" ORDER BY sequence asc");

        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        // The ids are already written into the SQL text, so no selection arguments are bound.
        Cursor questionCursor = db.rawQuery(selectQueryBuilder.toString(), null);
        // The cursor starts before the first row, so moveToNext visits each row once and the loop
        // body never runs on an empty result.
        while (questionCursor.moveToNext()) {
            // The constructor is positional, so the order of these arguments must match its
            // parameter order. Reordering them silently puts values into the wrong fields. The
            // dates are passed as stored, with no formatting.
            FfTemplateSectionQuestion question = new FfTemplateSectionQuestion(
                    questionCursor.getString(questionCursor.getColumnIndex("pk_id")),
                    questionCursor.getString(questionCursor.getColumnIndex("template_pk_id")),
                    questionCursor.getString(questionCursor.getColumnIndex("template_section_pk_id")),
                    questionCursor.getString(questionCursor.getColumnIndex("title")),
                    questionCursor.getString(questionCursor.getColumnIndex("description")),
                    SqlStrings.getNullableInt(questionCursor, "question_type_id"),
                    questionCursor.getString(questionCursor.getColumnIndex("choices")),
                    questionCursor.getString(questionCursor.getColumnIndex("default_choice")),
                    SqlStrings.getNullableInt(questionCursor, "is_allow_comments"),
                    SqlStrings.getNullableInt(questionCursor,"is_allow_location"),
                    SqlStrings.getNullableInt(questionCursor,"is_required"),
                    SqlStrings.getNullableInt(questionCursor,"is_allow_photos"),
                    SqlStrings.getNullableInt(questionCursor,"is_allow_issue"),
                    SqlStrings.getNullableInt(questionCursor,"sequence"),
                    questionCursor.getString(questionCursor.getColumnIndex("status")),
                    questionCursor.getString(questionCursor.getColumnIndex("updated_by")),
                    questionCursor.getString(questionCursor.getColumnIndex("created_by")),
                    SqlStrings.getNullableInt(questionCursor,"is_dirty"),
                    questionCursor.getString(questionCursor.getColumnIndex("create_date_time")),
                    questionCursor.getString(questionCursor.getColumnIndex("update_date_time"))
            );

            questionList.add(question);
        }
        // The cursor is closed only after the loop ends.
        questionCursor.close();

        return  questionList;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        int currentSchemaVersion = 5;

        // Runs for oldVersion 1 to 4, and IF NOT EXISTS leaves an existing table unchanged, so
        // this must stay in step with onCreate.
        if (oldVersion < currentSchemaVersion) {
            String createQuery = "create table IF NOT EXISTS" +
                    " `ff_template_section_question`" +
                    "(`pk_id` VARCHAR(100) NOT NULL PRIMARY KEY," +
                    " `template_pk_id` VARCHAR(100) NOT NULL," +
                    " `template_section_pk_id` VARCHAR(100) NOT NULL," +
                    " `title` TEXT DEFAULT NULL," +
                    " `description` TEXT," +
                    " `question_type_id` INTEGER DEFAULT 1," +
                    " `choices` TEXT," +
                    " `default_choice` TEXT DEFAULT NULL," +
                    " `is_allow_comments` TINYINT(4) DEFAULT 0," +
                    " `is_allow_location` TINYINT(4) DEFAULT 0," +
                    " `is_required` TINYINT(4) DEFAULT 0," +
                    " `is_allow_photos` TINYINT(4) DEFAULT 0," +
                    " `is_allow_issue` TINYINT(4) DEFAULT 0," +
                    " `sequence` TINYINT(4) DEFAULT 0," +
                    " `status` TEXT CHECK(`status` IN('active','inactive','deleted'))," +
                    " `updated_by` VARCHAR(100) DEFAULT NULL," +
                    " `created_by` VARCHAR(100) DEFAULT NULL," +
                    " `is_dirty` TINYINT(1)," +
                    " `create_date_time` DATETIME NOT NULL," +
                    " `update_date_time` DATETIME NOT NULL," +
                    " CONSTRAINT `fk_question_type` FOREIGN KEY (`question_type_id`) REFERENCES `ff_question_type` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION" +
                    ",CONSTRAINT `fk_question_template` FOREIGN KEY (`template_pk_id`) REFERENCES `ff_template` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION" +
                    ",CONSTRAINT `fk_question_templatesection` FOREIGN KEY (`template_section_pk_id`) REFERENCES `ff_template_section` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION)";
            db.execSQL(createQuery);
        }
    }
}
