/*
 * Reads and writes rows of the ff_form SQLite table, and creates that table. Each query method
 * gets the writable database through getDatabase, runs a query with bound parameters, copies
 * columns out of the cursor and closes it. getFormInfo joins ff_form with project, report, user
 * and the relation table to build a ReportForm for one user and one form. insertForm and
 * updateForm map FfForm fields onto columns. onCreate and onUpgrade, required by SchemaTable,
 * issue the same CREATE TABLE IF NOT EXISTS statement. Instances hold no state of their own, so
 * getInstance's object and each static constant behave alike.
 */
package app.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;


import com.dalnolia.android.data.Item;

import app.database.DatabaseHelper;
import app.database.SchemaTable;
import app.model.ReportForm;
import app.freeform.model.FfForm;

import java.util.ArrayList;

public final class FormDao implements SchemaTable {

    /**
     * Starts null and is set on the first getInstance call; it is a separate object from the
     * numbered constants.
     */
    public static FormDao instance;

    /**
     * Each constant is its own object, but with no instance fields any of them works the same as
     * getInstance().
     */
    public static final FormDao FIRST_INSTANCE = new FormDao();
    public static final FormDao SECOND_INSTANCE = new FormDao();
    public static final FormDao THIRD_INSTANCE = new FormDao();
    public static final FormDao FOURTH_INSTANCE = new FormDao();
    public static final FormDao FIFTH_INSTANCE = new FormDao();
    public static final FormDao SIXTH_INSTANCE = new FormDao();
    public static final FormDao SEVENTH_INSTANCE = new FormDao();
    public static final FormDao EIGHTH_INSTANCE = new FormDao();
    public static final FormDao NINTH_INSTANCE = new FormDao();
    public static final FormDao TENTH_INSTANCE = new FormDao();
    public static final FormDao ELEVENTH_INSTANCE = new FormDao();
    public static final FormDao TWELFTH_INSTANCE = new FormDao();
    public static final FormDao THIRTEENTH_INSTANCE = new FormDao();
    public static final FormDao FOURTEENTH_INSTANCE = new FormDao();
    public static final FormDao FIFTEENTH_INSTANCE = new FormDao();

    public FormDao() {
    }


    /**
     * Creates the shared object on first use and returns that same object on every later call.
     */
    public static FormDao getInstance() {

        if (FormDao.instance == null) {
            instance = new FormDao();
        }
        return FormDao.instance;
    }

    /**
     * Asks DatabaseHelper for the writable database on every call; this class keeps no handle of
     * its own.
     */
    public SQLiteDatabase getDatabase() {

        return DatabaseHelper.getInstance().getWritableDatabase();
    }

    /**
     * Lists all 23 columns in the order onCreate declares them. getActiveItems declares a local
     * array with the same name that hides this one.
     */
    public static final String[] columns = new String[]{
            "pk_id", "template_pk_id", "project_pk_id", "report_pk_id", "name", "assigned_to", "assigned_by", "submitted_by", "created_by", "updated_by", "signed_by", "unsubmitted_by", "status", "due_date", "signature_required", "is_signed", "is_submitted", "sign_date_time", "submit_date_time", "unsubmit_date_time", "create_date_time", "update_date_time", "is_dirty"};

    public static final FormDao SIXTEENTH_INSTANCE = new FormDao();



    /**
     * Always returns a non-null ReportForm. When no row matches, or the query throws, the caller
     * gets a freshly constructed ReportForm with no fields copied in. Only the first matching row
     * is read.
     */
    public ReportForm getFormInfo(String userPkId, String formPkId) {
        // The inner comma joins need a matching user, project and report row, so a form with a
        // missing project drops out entirely. The relation row must be active and in group 'form',
        // and the form itself must be active. Aliases such as fid and rname are what the
        // getColumnIndex calls below look up, so renaming one means changing its lookup too.
        String selectQuery = "SELECT ff_form.name as fname,ff_form.pk_id as fid, ff_form.assigned_to as at,ff_form.assigned_by as assign_by,ff_rel_project_report_template_form_user.template_pk_id as tid, ff_form.signature_required,ff_form.is_signed,ff_form.signed_by,ff_form.sign_date_time,ff_form.submitted_by,ff_form.submit_date_time,user.name uname, user.last_name lastname, project.pk_id as pid, project.name as pname,report.pk_id as rid,report.name as rname,ff_form.due_date as due_date, ff_rel_project_report_template_form_user.role_pk_id role  FROM user, project,report ,ff_rel_project_report_template_form_user,ff_form WHERE ff_rel_project_report_template_form_user.status = 'active' AND  ff_rel_project_report_template_form_user.user_pk_id = ? AND ff_rel_project_report_template_form_user.form_pk_id = ? AND ff_rel_project_report_template_form_user.form_pk_id = ff_form.pk_id AND ff_rel_project_report_template_form_user.`group` = 'form' AND ff_form.project_pk_id = project.pk_id AND ff_rel_project_report_template_form_user.user_pk_id = user.pk_id AND ff_form.report_pk_id = report.pk_id and ff_form.status = 'active' ";
        ReportForm data = new ReportForm();
        Cursor reportCursor = null;
        try {
            SQLiteDatabase db = this.getDatabase();
            // String.valueOf turns a null id into the text "null", so a null argument only matches
            // a row whose key is literally that text.
            reportCursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userPkId), String.valueOf(formPkId)});
            // On a fresh cursor, moveToNext lands on the first row and returns false when the
            // result is empty.
            if (reportCursor.moveToNext() && reportCursor.getCount() > 0) {
                String id = reportCursor.getString(reportCursor
                        .getColumnIndex("fid"));
                data.id = id;
                data.formName = reportCursor.getString(reportCursor
                        .getColumnIndex("fname"));

                // The same type code is set for every form read here.
                data.setType(9);

                // Several ReportForm fields carry other meanings here: description holds the
                // project name, title the report name, status the assigned_to value, owner the
                // assigned_by value, and enabled and locked the signature_required and is_signed
                // flags, each compared with 1.
                data.projectId = reportCursor.getString(reportCursor
                        .getColumnIndex("pid"));
                data.description = reportCursor.getString(reportCursor
                        .getColumnIndex("pname"));

                data.reportId = reportCursor.getString(reportCursor
                        .getColumnIndex("rid"));
                data.title = reportCursor.getString(reportCursor
                        .getColumnIndex("rname"));

                data.templateId = reportCursor.getString(reportCursor

                        .getColumnIndex("tid"));
                data.status = reportCursor.getString(reportCursor
                        .getColumnIndex("at"));
                data.owner = reportCursor.getString(reportCursor
                        .getColumnIndex("assign_by"));
                data.setDate(reportCursor.getString(reportCursor
                        .getColumnIndex("due_date")));

                data.enabled = reportCursor.getInt(reportCursor
                        .getColumnIndex("signature_required")) == 1;
                data.locked = reportCursor.getInt(reportCursor
                        .getColumnIndex("is_signed")) == 1;
                // location, reference, signature and comment carry the signer, the sign time, the
                // submitter and the submit time respectively.
                data.location = reportCursor.getString(reportCursor
                        .getColumnIndex("signed_by"));
                data.reference = reportCursor.getString(reportCursor
                        .getColumnIndex("sign_date_time"));
                data.signature = reportCursor.getString(reportCursor
                        .getColumnIndex("submitted_by"));
                data.comment = reportCursor.getString(reportCursor
                        .getColumnIndex("submit_date_time"));
                reportCursor.getInt(reportCursor
                        .getColumnIndex("role"));
                // A stored assigned_to equal to the text "null" in any case, for example "NULL",
                // becomes a Java null. An empty string is left as it is.
                if (!TextUtils.isEmpty(data.status)) {
                    if (data.status.equalsIgnoreCase("null")) {
                        data.status = null;
                    }
                }
                return data;

            }
        } catch (Exception e) {
            // The exception is only printed, so a failed query looks the same to callers as a form
            // that was not found.
            e.printStackTrace();
        } finally {
            // Runs on both return paths, so the cursor is closed whether a row was found, none
            // was, or the query threw.
            if (reportCursor != null) {
                reportCursor.close();
            }

        }
        return data;
    }

    /**
     * Collects the distinct values of the column named by key across the project's active forms,
     * each wrapped in an Item. For example, key "assigned_to" with three active forms assigned to
     * "u1" and one to "u2" gives two Items.
     */
    public ArrayList getActiveItems(String key, String projectPkId) {
        String[] columns = new String[]{key};
        SQLiteDatabase db = this.getDatabase();
        ArrayList items = new ArrayList();
        // The first argument true makes the query DISTINCT, which is why duplicate values collapse
        // to one Item.
        Cursor cursor = db.query(true, "ff_form", columns, "status = ? AND project_pk_id=?", new String[]{"active", projectPkId}, (String) null, (String) null, (String) null, (String) null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getCount() > 0) {

                do {
                    String cursorString = cursor.getString(cursor.getColumnIndex(key));
                    // Inside a do-while, continue jumps to the while condition, so the cursor
                    // still advances past a null or empty value.
                    if (cursorString == null || cursorString.equals(""))
                        continue;
                    Item entity = new Item(cursorString);
                    items.add(entity);

                } while (cursor.moveToNext());
            }
            cursor.close();

        }

        return items;
    }


    /**
     * Returns the form's assigned_to value, or null when no row has that pk_id or the column is
     * NULL.
     */
    public String getAssignedTo(String formPkId) {
        String assignedBy = null;
        SQLiteDatabase db = this.getDatabase();
        String selectQuery = "SELECT assigned_to FROM ff_form WHERE pk_id=?";
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(formPkId)});

        if (c.moveToFirst() && c.getCount() > 0) {
            assignedBy = c.getString(c.getColumnIndex("assigned_to"));
        }

        c.close();
        return assignedBy;
    }

    /**
     * Columns not put here, such as signed_by, is_submitted and the sign, submit and unsubmit
     * times, take their schema defaults. template_pk_id, create_date_time and update_date_time are
     * NOT NULL, so an entity with any of them null is not stored. On such a constraint failure, or
     * a duplicate pk_id, SQLiteDatabase.insert returns -1 instead of throwing, and any existing
     * row stays as it was.
     */
    public void insertForm(FfForm entity) {
        ContentValues values = new ContentValues();
        values.put("pk_id", entity.pkId);
        values.put("template_pk_id", entity.templatePkId);
        values.put("project_pk_id", entity.projectPkId);
        values.put("report_pk_id", entity.reportPkId);
        values.put("name", entity.name);
        values.put("assigned_by", entity.assignedBy);
        values.put("assigned_to", entity.assignedTo);
        values.put("submitted_by", entity.submittedBy);
        values.put("created_by", entity.createdBy);
        values.put("updated_by", entity.updatedBy);
        values.put("status", entity.status);
        values.put("due_date", entity.dueDate);
        values.put("signature_required", entity.signatureRequired);
        values.put("is_signed", entity.isSigned);
        values.put("create_date_time", entity.createDateTime);
        values.put("update_date_time", entity.updateDateTime);
        values.put("is_dirty", entity.isDirty);

        SQLiteDatabase db = this.getDatabase();
        db.insert("ff_form", null, values);

    }

    /**
     * Same value as isDirty: 0 when the row is absent.
     */
    public int getDirtyFlag(String formPkId) {
        return isDirty(formPkId);
    }

    /** The form as getFormInfo reads it for the user. */
    public ReportForm getForm(String userPkId, String formPkId) {
        return getFormInfo(userPkId, formPkId);
    }

    /**
     * Returns the stored is_dirty flag. It returns 0 both when no row has this pk_id and when the
     * column is NULL, since getInt reads NULL as 0.
     */
    public int isDirty(String formPkId) {
        SQLiteDatabase db = this.getDatabase();
        int isDirty = 0;
        String selectQuery = "SELECT is_dirty FROM ff_form WHERE pk_id = ?";

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(formPkId)});

        // Right after a successful moveToFirst, isAfterLast is false, so this test comes down to
        // whether a row exists.
        if (c.moveToFirst() && !c.isAfterLast()) {
            isDirty = c.getInt(c.getColumnIndex("is_dirty"));
        }

        c.close();
        return isDirty;
    }

    /**
     * Overwrites the row matching entity.pkId. created_by, create_date_time and signature_required
     * are not in the values, so they keep their stored contents. When no row has that pk_id,
     * nothing changes and no row is inserted.
     */
    public void updateForm(FfForm entity) {
        SQLiteDatabase db = this.getDatabase();
        ContentValues values = new ContentValues();
        String pkId = entity.pkId;
        values.put("pk_id", pkId);
        values.put("template_pk_id", entity.templatePkId);
        values.put("project_pk_id", entity.projectPkId);
        values.put("report_pk_id", entity.reportPkId);
        values.put("name", entity.name);
        values.put("assigned_by", entity.assignedBy);
        values.put("assigned_to", entity.assignedTo);
        values.put("submitted_by", entity.submittedBy);
        values.put("updated_by", entity.updatedBy);
        values.put("due_date", entity.dueDate);
        values.put("is_signed", entity.isSigned);
        values.put("update_date_time", entity.updateDateTime);
        values.put("status", entity.status);
        values.put("is_dirty", entity.isDirty);

        db.update("ff_form", values, "pk_id =? ", new String[]{pkId});
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // The CHECK clause rejects any status other than 'active', 'inactive' or 'deleted'. The
        // foreign keys to project, report and ff_template are enforced by SQLite only when
        // foreign-key support is turned on for the connection.
        database.execSQL("create table IF NOT EXISTS `ff_form`(`pk_id` VARCHAR(100) NOT NULL PRIMARY KEY, `template_pk_id` VARCHAR(100) NOT NULL, `project_pk_id` VARCHAR(100) DEFAULT NULL, `report_pk_id` VARCHAR(100) DEFAULT NULL, `name` VARCHAR(200) DEFAULT NULL, `assigned_to` VARCHAR(100) DEFAULT NULL, `assigned_by` VARCHAR(100) DEFAULT NULL, `submitted_by` VARCHAR(100) DEFAULT NULL, `created_by` VARCHAR(100) DEFAULT NULL, `updated_by` VARCHAR(100) DEFAULT NULL, `signed_by` VARCHAR(100) DEFAULT NULL, `unsubmitted_by` VARCHAR(100) DEFAULT NULL, `status` TEXT CHECK(`status` IN('active','inactive','deleted')), `due_date` DATETIME DEFAULT NULL, `signature_required` TINYINT(4) DEFAULT 0, `is_signed` TINYINT(4) DEFAULT 0, `is_submitted` TINYINT(4) DEFAULT 0, `sign_date_time` DATETIME DEFAULT NULL, `submit_date_time` DATETIME DEFAULT NULL, `unsubmit_date_time` DATETIME DEFAULT NULL, `create_date_time` DATETIME NOT NULL, `update_date_time` DATETIME NOT NULL, `is_dirty` TINYINT(1), CONSTRAINT `fk_form_project` FOREIGN KEY (`project_pk_id`) REFERENCES `project` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION,CONSTRAINT `fk_form_report` FOREIGN KEY (`report_pk_id`) REFERENCES `report` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION,CONSTRAINT `fk_form_template` FOREIGN KEY (`template_pk_id`) REFERENCES `ff_template` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Upgrading from any version below 5 creates the table if it is absent. Because of IF NOT
        // EXISTS, an existing ff_form keeps its current columns, and from version 5 onward nothing
        // runs.
        if (oldVersion < 5) {
            database.execSQL("create table IF NOT EXISTS `ff_form`(`pk_id` VARCHAR(100) NOT NULL PRIMARY KEY, `template_pk_id` VARCHAR(100) NOT NULL, `project_pk_id` VARCHAR(100) DEFAULT NULL, `report_pk_id` VARCHAR(100) DEFAULT NULL, `name` VARCHAR(200) DEFAULT NULL, `assigned_to` VARCHAR(100) DEFAULT NULL, `assigned_by` VARCHAR(100) DEFAULT NULL, `submitted_by` VARCHAR(100) DEFAULT NULL, `created_by` VARCHAR(100) DEFAULT NULL, `updated_by` VARCHAR(100) DEFAULT NULL, `signed_by` VARCHAR(100) DEFAULT NULL, `unsubmitted_by` VARCHAR(100) DEFAULT NULL, `status` TEXT CHECK(`status` IN('active','inactive','deleted')), `due_date` DATETIME DEFAULT NULL, `signature_required` TINYINT(4) DEFAULT 0, `is_signed` TINYINT(4) DEFAULT 0, `is_submitted` TINYINT(4) DEFAULT 0, `sign_date_time` DATETIME DEFAULT NULL, `submit_date_time` DATETIME DEFAULT NULL, `unsubmit_date_time` DATETIME DEFAULT NULL, `create_date_time` DATETIME NOT NULL, `update_date_time` DATETIME NOT NULL, `is_dirty` TINYINT(1), CONSTRAINT `fk_form_project` FOREIGN KEY (`project_pk_id`) REFERENCES `project` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION,CONSTRAINT `fk_form_report` FOREIGN KEY (`report_pk_id`) REFERENCES `report` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION,CONSTRAINT `fk_form_template` FOREIGN KEY (`template_pk_id`) REFERENCES `ff_template` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION);");
        }
    }
}
