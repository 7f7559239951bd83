/*
 * Defines the ff_form_section table and writes rows into it. onCreate builds the table on a fresh
 * database, and onUpgrade builds it when moving up from a version below 5. Both run the same
 * statement, so a schema change must be made in both places. insertFormSection maps each model
 * field to its column and inserts the row through the shared DatabaseHelper's writable database.
 */
package app.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;


import app.database.DatabaseHelper;

import app.database.SchemaTable;

import app.freeform.model.FfFormSection;




public final class FormSectionMigration
        implements SchemaTable {

    /**
     * Filled lazily by getInstance() on its first call; the other static instances below are
     * separate objects.
     */
    public static FormSectionMigration instance = null;

    public static FormSectionMigration getInstance() {
        if (instance == null) {
            instance = new FormSectionMigration();
        }
        return instance;
    }

    public static final FormSectionMigration pkInstance = new FormSectionMigration();
    public static final FormSectionMigration formInstance = new FormSectionMigration();
    public static final FormSectionMigration sectionInstance = new FormSectionMigration();
    /**
     * Lists the table's eleven columns in the same order as the CREATE statement declares them.
     */
    public static final String[] columnNames = new String[]{"pk_id", "form_pk_id", "title", "description"
                , "sequence", "status", "created_by", "updated_by", "is_dirty", "create_date_time", "update_date_time"};
    public static final FormSectionMigration defaultInstance = new FormSectionMigration();


    @Override
    public void onUpgrade(
                          SQLiteDatabase database,
                          int previousVersion,
                          int currentVersion
    ) {
        // Example: upgrading from version 3 creates the table, while upgrading from 5 or later
        // skips it. IF NOT EXISTS keeps a run against an existing table from failing.
        if (previousVersion < 5) {
            // create form section table.
            database.execSQL("create table IF NOT EXISTS `ff_form_section`(`pk_id` VARCHAR(100) NOT NULL PRIMARY KEY, `form_pk_id` VARCHAR(100) NOT NULL, `title` VARCHAR(200) DEFAULT NULL, `description` TEXT" +
                    ", sequence TINYINT(4) DEFAULT 0, `status` TEXT CHECK(`status` IN('active','inactive','deleted')), `created_by` VARCHAR(100) DEFAULT NULL, `updated_by` VARCHAR(100) DEFAULT NULL, `is_dirty` TINYINT(1)" +
                    ", `create_date_time` DATETIME NOT NULL, `update_date_time` DATETIME NOT NULL" +
                    ",  CONSTRAINT `fk_section_form` FOREIGN KEY (`form_pk_id`) REFERENCES `ff_form` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION)");
        }
    }

    /**
     * Rows need a non-null form_pk_id and both timestamps. Status must be active, inactive,
     * deleted or null, since a CHECK passes on NULL.
     */
    @Override
    public void onCreate(
                         SQLiteDatabase database
    ) {
        // create form section table.
        database.execSQL("create table IF NOT EXISTS `ff_form_section`(`pk_id` VARCHAR(100) NOT NULL PRIMARY KEY, `form_pk_id` VARCHAR(100) NOT NULL, `title` VARCHAR(200) DEFAULT NULL, `description` TEXT" +
                ", sequence TINYINT(4) DEFAULT 0, `status` TEXT CHECK(`status` IN('active','inactive','deleted')), `created_by` VARCHAR(100) DEFAULT NULL, `updated_by` VARCHAR(100) DEFAULT NULL, `is_dirty` TINYINT(1)" +
                ", `create_date_time` DATETIME NOT NULL, `update_date_time` DATETIME NOT NULL" +
                ",  CONSTRAINT `fk_section_form` FOREIGN KEY (`form_pk_id`) REFERENCES `ff_form` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION)");
    }

    /**
     * Each model field goes to the column of the same meaning; order is stored as sequence.
     */
    public void insertFormSection(FfFormSection FfFormSection) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("pk_id", FfFormSection.pkId);
        contentValues.put("form_pk_id", FfFormSection.formPkId);
        contentValues.put("title", FfFormSection.title);
        contentValues.put("description", FfFormSection.description);
        contentValues.put("sequence", FfFormSection.order);
        contentValues.put("status", FfFormSection.status);
        contentValues.put("is_dirty", FfFormSection.isDirty);
        contentValues.put("created_by", FfFormSection.createdBy);
        contentValues.put("updated_by", FfFormSection.updatedBy);
        contentValues.put("create_date_time", FfFormSection.createDateTime);
        contentValues.put("update_date_time", FfFormSection.updateDateTime);
        // When a constraint fails, for example on a repeated pk_id or a status such as 'draft',
        // SQLiteDatabase.insert returns -1 instead of throwing, and that row id is not passed back
        // to the caller.
        DatabaseHelper.getInstance().getWritableDatabase().insert("ff_form_section", null, contentValues);
    }


}
