/*
 * Stores and queries rows that link a user, with a role, to a project and optionally to a report,
 * issue, template or form, in the ff_rel_project_report_template_form_user table. onCreate and
 * onUpgrade run the same CREATE TABLE IF NOT EXISTS statement, so a database below schema version
 * 5 gains the table and an existing one is left untouched. insertRelation writes one model object
 * through the inherited insert. The two delete methods never remove rows: they set status to
 * 'deleted', stamp update_date_time with the UTC time from NTPTimeUpdater and set is_dirty to 1.
 * countFormsInTemplate counts a user's active form rows within one template, and getInstance hands
 * out one shared object.
 */
package app.db.forms;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import app.freeform.model.FfRelProjectReportTemplateFormUser;

import app.database.DatabaseAccess;

import app.database.SchemaTable;

public final class ProjectReportTemplateFormUserTable extends DatabaseAccess implements SchemaTable {

    public static ProjectReportTemplateFormUserTable projectReportTemplateFormUserTable = null;

    /**
     * Creates the shared object on the first call and returns that same object on every later
     * call; because the field is public and not final, assigning it elsewhere changes what later
     * calls return.
     */
    public static ProjectReportTemplateFormUserTable getInstance() {
        if (projectReportTemplateFormUserTable == null) {
            projectReportTemplateFormUserTable = new ProjectReportTemplateFormUserTable();
        }
        return projectReportTemplateFormUserTable;
    }


    /**
     * Column names follow the order of the CREATE TABLE statement. `group` keeps its backticks
     * because GROUP is an SQL keyword and would not parse as a bare column name.
     */
    public static final String[] columns = {
            "pk_id",
            "project_pk_id",
            "report_pk_id",
            "issue_pk_id",
            "template_pk_id",
            "form_pk_id",
            "user_pk_id",
            "role_pk_id",
            "`group`",
            "assigned_by_id",
            "by_self_assigned_to",
            "create_date_time",
            "update_date_time",
            "status",
            "is_dirty",
    };

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only project_pk_id, user_pk_id and role_pk_id are required, and role_pk_id must be 0 or
        // more. group and status accept only the listed words, so any other value fails the CHECK.
        // The UNIQUE key leaves out issue_pk_id and role_pk_id. SQLite treats NULLs in a UNIQUE
        // key as distinct, so two rows with the same project and user and a NULL report do not
        // clash. SQLite checks the foreign keys only when foreign key enforcement is on for the
        // connection.
        String createQuery = "create table IF NOT EXISTS" +
                " `ff_rel_project_report_template_form_user`" +
                "(`pk_id` VARCHAR(100) NOT NULL PRIMARY KEY," +
                " `project_pk_id` VARCHAR(100) NOT NULL," +
                " `report_pk_id` VARCHAR(100)," +
                " `issue_pk_id` VARCHAR(100)," +
                " `template_pk_id` VARCHAR(100)," +
                " `form_pk_id` VARCHAR(100)," +
                " `user_pk_id` VARCHAR(100) NOT NULL," +
                " `role_pk_id` BIGINT(20) NOT NULL CHECK(`role_pk_id`>=0)," +
                " `group` TEXT CHECK(`group` IN('template','form','project','report','issue'))," +
                " `assigned_by_id` VARCHAR(100) DEFAULT NULL," +
                " `by_self_assigned_to` TEXT DEFAULT NULL," +
                " `create_date_time` DATETIME DEFAULT NULL," +
                " `update_date_time` DATETIME DEFAULT NULL," +
                " `status` TEXT CHECK(`status` IN('active','inactive','left','deleted'))," +
                " `is_dirty` TINYINT(1),"
                + "  UNIQUE "
                + " (`project_pk_id"
                + "`,`report_pk_id"
                + "`,`template_pk_id"
                + "`,`form_pk_id"
                + "`,`user_pk_id"
                + "`)"
                + ",CONSTRAINT `fk_rel_project_report_template_form_user_issue` FOREIGN KEY (`issue_pk_id`) REFERENCES `issue` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION"
                + ", CONSTRAINT `fk_rel_project_report_template_form_user_project` FOREIGN KEY (`project_pk_id`) REFERENCES `project` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION"
                + ", CONSTRAINT `fk_rel_project_report_template_form_user_report` FOREIGN KEY (`report_pk_id`) REFERENCES `report` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION"
                + ", CONSTRAINT `fk_rel_project_report_template_form_user_template` FOREIGN KEY (`template_pk_id`) REFERENCES `ff_template` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION"
                + ", CONSTRAINT `fk_rel_project_report_template_form_user_form` FOREIGN KEY (`form_pk_id`) REFERENCES `ff_form` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION"
                + ", CONSTRAINT `fk_rel_project_report_template_form_user_role` FOREIGN KEY (`role_pk_id`) REFERENCES `role` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION"
                + ", CONSTRAINT `fk_rel_project_report_template_form_user_user` FOREIGN KEY (`user_pk_id`) REFERENCES `user` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION)";
        db.execSQL(createQuery);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Worked case: a database upgraded from version 4 runs the CREATE below, while one already
        // at version 5 skips it.
        int currentSchemaVersion = 5;

        if (oldVersion < currentSchemaVersion) {
            // This statement must match the one in onCreate, because IF NOT EXISTS leaves an older
            // table as it is and adds no missing columns.
            String createQuery = "create table IF NOT EXISTS" +
                    " `ff_rel_project_report_template_form_user`" +
                    "(`pk_id` VARCHAR(100) NOT NULL PRIMARY KEY," +
                    " `project_pk_id` VARCHAR(100) NOT NULL," +
                    " `report_pk_id` VARCHAR(100)," +
                    " `issue_pk_id` VARCHAR(100)," +
                    " `template_pk_id` VARCHAR(100)," +
                    " `form_pk_id` VARCHAR(100)," +
                    " `user_pk_id` VARCHAR(100) NOT NULL," +
                    " `role_pk_id` BIGINT(20) NOT NULL CHECK(`role_pk_id`>=0)," +
                    " `group` TEXT CHECK(`group` IN('template','form','project','report','issue'))," +
                    " `assigned_by_id` VARCHAR(100) DEFAULT NULL," +
                    " `by_self_assigned_to` TEXT DEFAULT NULL," +
                    " `create_date_time` DATETIME DEFAULT NULL," +
                    " `update_date_time` DATETIME DEFAULT NULL," +
                    " `status` TEXT CHECK(`status` IN('active','inactive','left','deleted'))," +
                    " `is_dirty` TINYINT(1)," +
                    "  UNIQUE  (`project_pk_id" +
                    "`,`report_pk_id" +
                    "`,`template_pk_id" +
                    "`,`form_pk_id" +
                    "`,`user_pk_id`)" +
                    ",CONSTRAINT `fk_rel_project_report_template_form_user_issue` FOREIGN KEY (`issue_pk_id`) REFERENCES `issue` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION" +
                    ", CONSTRAINT `fk_rel_project_report_template_form_user_project` FOREIGN KEY (`project_pk_id`) REFERENCES `project` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION" +
                    ", CONSTRAINT `fk_rel_project_report_template_form_user_report` FOREIGN KEY (`report_pk_id`) REFERENCES `report` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION" +
                    ", CONSTRAINT `fk_rel_project_report_template_form_user_template` FOREIGN KEY (`template_pk_id`) REFERENCES `ff_template` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION" +
                    ", CONSTRAINT `fk_rel_project_report_template_form_user_form` FOREIGN KEY (`form_pk_id`) REFERENCES `ff_form` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION" +
                    ", CONSTRAINT `fk_rel_project_report_template_form_user_role` FOREIGN KEY (`role_pk_id`) REFERENCES `role` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION" +
                    ", CONSTRAINT `fk_rel_project_report_template_form_user_user` FOREIGN KEY (`user_pk_id`) REFERENCES `user` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION)";
            db.execSQL(createQuery);
        }
    }

    public void insertRelation(FfRelProjectReportTemplateFormUser ffRelProjectReportTemplateFormUser) {
        ContentValues values = new ContentValues();
        values.put("pk_id", ffRelProjectReportTemplateFormUser.pkId);
        values.put("project_pk_id", ffRelProjectReportTemplateFormUser.projectPkId);
        values.put("report_pk_id", ffRelProjectReportTemplateFormUser.reportPkId);
        values.put("issue_pk_id", ffRelProjectReportTemplateFormUser.issuePkId);
        values.put("template_pk_id", ffRelProjectReportTemplateFormUser.templatePkId);
        values.put("form_pk_id", ffRelProjectReportTemplateFormUser.formPkId);
        values.put("user_pk_id", ffRelProjectReportTemplateFormUser.userPkId);
        // The role id is stored as an Integer, which fits the BIGINT column and must be 0 or more
        // to pass the CHECK.
        values.put("role_pk_id", Integer.valueOf(ffRelProjectReportTemplateFormUser.rolePkId));
        // The key keeps its backticks so that the generated INSERT quotes the keyword column name.
        values.put("`group`", ffRelProjectReportTemplateFormUser.group);
        values.put("assigned_by_id", ffRelProjectReportTemplateFormUser.assignedById);
        values.put("create_date_time", ffRelProjectReportTemplateFormUser.createDateTime);
        values.put("update_date_time", ffRelProjectReportTemplateFormUser.updateDateTime);
        values.put("by_self_assigned_to", ffRelProjectReportTemplateFormUser.bySelfAssignedTo);
        values.put("status", ffRelProjectReportTemplateFormUser.status);
        values.put("is_dirty", ffRelProjectReportTemplateFormUser.isDirty);

        // A pk_id that already exists, or a repeat of the five UNIQUE columns, violates a
        // constraint. What happens then is decided by the inherited insert.
        insert("ff_rel_project_report_template_form_user", values);
    }

    /**
     * Marks every row of the project as deleted, for all users and all groups. The status <>
     * 'deleted' filter leaves rows that are already deleted as they are, so their update_date_time
     * and is_dirty are not stamped a second time.
     */
    public void deleteByProject(String projectId) {
        // quotes in the value are doubled so it stays inside the SQL literal
        String query = "UPDATE ff_rel_project_report_template_form_user"
                + " SET status = 'deleted', "
                + "update_date_time = '" + NTPTimeUpdater.getInstance().getUTCDateTime() + "', "
                + "is_dirty = 1"
                + " WHERE project_pk_id = '" + String.valueOf(projectId).replace("'", "''") + "'"
                + " and status <> 'deleted'";

        execute(query);
    }

    /**
     * keyType becomes part of the column name, and any backticks in it are doubled. For example,
     * keyType "form", key "F1" and userId "U1" give WHERE `form_pk_id` = 'F1' and user_pk_id =
     * 'U1'. A keyType that does not name a column here makes the statement fail. A null argument
     * turns into the text 'null' through String.valueOf, so it never matches a NULL column.
     */
    public void deleteByKey(String key, String keyType, String userId) {
        // quotes in the values are doubled so they stay inside the SQL literals
        String query = "UPDATE ff_rel_project_report_template_form_user"
                + " SET status = 'deleted', "
                + "update_date_time = '" + NTPTimeUpdater.getInstance().getUTCDateTime() + "', "
                + "is_dirty = 1"
                + " WHERE `" + String.valueOf(keyType).replace("`", "``") + "_pk_id`" + " = '" + String.valueOf(key).replace("'", "''") + "'"
                + " and user_pk_id = '" + String.valueOf(userId).replace("'", "''") + "'"
                + " and status <> 'deleted'";

        execute(query);
    }


    /**
     * Counts only active rows in group 'form' for the given project, user and template.
     * count(form_pk_id) skips rows whose form_pk_id is NULL, so such rows do not add to the total.
     */
    public int countFormsInTemplate(String projectPkId, String templatePkId, String userPkId) {
        // quotes in the values are doubled so they stay inside the SQL literals
        String query = "select " + "count(form_pk_id)" + " as total_form"
                + " from ff_rel_project_report_template_form_user"
                + " where "
                + "project_pk_id = '" + String.valueOf(projectPkId).replace("'", "''") + "'"
                + " and user_pk_id = '" + String.valueOf(userPkId).replace("'", "''") + "'"
                + " and template_pk_id = '" + String.valueOf(templatePkId).replace("'", "''") + "'"
                + " and `group` = 'form'"
                + " and status = 'active'";

        Cursor cursor = query(query, null);

        // The result stays 0 when the cursor yields no row.
        int countOfForms = 0;

        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            countOfForms = cursor.getInt(cursor.getColumnIndex("total_form"));
        }

        // The cursor is closed before the count is returned, so callers have nothing to release.
        cursor.close();
        return countOfForms;
    }

}
