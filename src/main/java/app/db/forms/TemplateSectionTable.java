/*
 * Defines the ff_template_section table and reads the active sections of a template. onCreate and
 * onUpgrade run the same IF NOT EXISTS statement, the latter only when the old schema version is
 * below 5. getSections selects the rows with the given template_pk_id and status 'active', sorted
 * by sequence, from the DatabaseHelper database. It reads each column, passes both timestamps
 * through AppUtils.formatDate and builds one FfTemplateSection per row.
 */
package app.db.forms;

import app.util.SqlStrings;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;


import java.util.ArrayList;
import java.util.List;

import app.freeform.model.FfTemplateSection;


import app.database.DatabaseHelper;
import app.database.SchemaTable;
import app.util.AppUtils;

public final class TemplateSectionTable implements SchemaTable {

    public static TemplateSectionTable instance = null;
    public static final TemplateSectionTable INSTANCE = new TemplateSectionTable();

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The timestamps are required and have no default, status allows only 'active', 'inactive'
        // and 'deleted', and template_pk_id refers to ff_template.
        String createQuery = "create table IF NOT EXISTS" +
                " `ff_template_section`" +
                "(`pk_id` VARCHAR(100) NOT NULL PRIMARY KEY," +
                " `template_pk_id` VARCHAR(100) NOT NULL," +
                " `updated_by` VARCHAR(100) DEFAULT NULL," +
                " `created_by` VARCHAR(100) DEFAULT NULL," +
                " `title` VARCHAR(200) DEFAULT NULL," +
                " `description` TEXT," +
                " `sequence` TINYINT(4) DEFAULT 0," +
                " `status` TEXT CHECK(`status` IN('active','inactive','deleted'))," +
                " `is_dirty` TINYINT(1)," +
                " `create_date_time` DATETIME NOT NULL," +
                " `update_date_time` DATETIME NOT NULL," +
                "  CONSTRAINT `fk_section_template` FOREIGN KEY (`template_pk_id`) REFERENCES `ff_template` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION)";
        db.execSQL(createQuery);
    }

    /**
     * Returns a raw ArrayList of FfTemplateSection in ascending sequence order, which is empty
     * when the template has no active sections.
     */
    public ArrayList getSections(String templatePkId) {
        ArrayList<FfTemplateSection> sectionList = new ArrayList<>();
        // quotes in the value are doubled so it stays inside the SQL literal
        StringBuilder sectionQueryBuilder = new StringBuilder();
        sectionQueryBuilder.append("SELECT * from ");
        sectionQueryBuilder.append("ff_template_section");
        sectionQueryBuilder.append(" WHERE ");
        sectionQueryBuilder.append("template_pk_id");
        sectionQueryBuilder.append(" ='");
        sectionQueryBuilder.append(String.valueOf(templatePkId).replace("'", "''"));
        sectionQueryBuilder.append("'");
        sectionQueryBuilder.append(" and ");
        sectionQueryBuilder.append("status");
        sectionQueryBuilder.append(" ='active'");
        sectionQueryBuilder.append(" order by ");
        sectionQueryBuilder.append("sequence");
        sectionQueryBuilder.append(" asc");
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        Cursor sectionCursor = db.rawQuery(sectionQueryBuilder.toString(), null);
        // moveToNext starts before the first row, so each row is read once and an empty result
        // skips the loop.
        while (sectionCursor.moveToNext()) {

            String pkId = sectionCursor.getString(sectionCursor.getColumnIndex("pk_id"));
            String templatePkIdSection = sectionCursor.getString(sectionCursor.getColumnIndex("template_pk_id"));
            String title = sectionCursor.getString(sectionCursor.getColumnIndex("title"));
            String description = sectionCursor.getString(sectionCursor.getColumnIndex("description"));
            String createdBy = sectionCursor.getString(sectionCursor.getColumnIndex("created_by"));
            String updatedBy = sectionCursor.getString(sectionCursor.getColumnIndex("updated_by"));
            Integer sequence = SqlStrings.getNullableInt(sectionCursor, "sequence");
            String status = sectionCursor.getString(sectionCursor.getColumnIndex("status"));
            Integer isDirty = SqlStrings.getNullableInt(sectionCursor, "is_dirty");
            // Unlike the question rows, both timestamps pass through AppUtils.formatDate before
            // they reach the model.
            String createDateTime = AppUtils.formatDate(sectionCursor.getString(sectionCursor.getColumnIndex("create_date_time")));
            String updateDateTime = AppUtils.formatDate(sectionCursor.getString(sectionCursor.getColumnIndex("update_date_time")));
            // The argument order starts with sequence and isDirty rather than the column order of
            // the table, so keep it matched to the constructor's parameters.
            FfTemplateSection section = new FfTemplateSection(sequence, isDirty, pkId, templatePkIdSection, title, description, createdBy, updatedBy, status, createDateTime, updateDateTime);
            sectionList.add(section);
        }
        // The cursor is closed after the last row has been read.
        sectionCursor.close();
        return sectionList;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        int currentSchemaVersion = 5;

        // oldVersion 4 creates the table if it is absent and oldVersion 5 skips it. Changing the
        // columns here without also changing onCreate makes new and upgraded databases differ.
        if (oldVersion < currentSchemaVersion) {
            String createQuery = "create table IF NOT EXISTS" +
                    " `ff_template_section`" +
                    "(`pk_id` VARCHAR(100) NOT NULL PRIMARY KEY," +
                    " `template_pk_id` VARCHAR(100) NOT NULL," +
                    " `updated_by` VARCHAR(100) DEFAULT NULL," +
                    " `created_by` VARCHAR(100) DEFAULT NULL," +
                    " `title` VARCHAR(200) DEFAULT NULL," +
                    " `description` TEXT," +
                    " `sequence` TINYINT(4) DEFAULT 0," +
                    " `status` TEXT CHECK(`status` IN('active','inactive','deleted'))," +
                    " `is_dirty` TINYINT(1)," +
                    " `create_date_time` DATETIME NOT NULL," +
                    " `update_date_time` DATETIME NOT NULL," +
                    "  CONSTRAINT `fk_section_template` FOREIGN KEY (`template_pk_id`) REFERENCES `ff_template` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION)";
            db.execSQL(createQuery);
        }
    }
}
