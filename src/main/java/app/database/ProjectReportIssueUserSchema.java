/*
 * Manages the rel_project_report_issue_user table, which links a user with a role to a project and
 * optionally to a report and an issue within it. The schema is set up by onCreate and changed by
 * onUpgrade. The version-3 step copies every row out, rebuilds the table with a UNIQUE key and
 * writes the rows back through toContentValues. The version-7 step adds is_favorite only when it
 * is missing. The query methods read role ids and counts of active rows, and
 * updateUserRoleInReport rewrites a role directly in SQL.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import java.util.ArrayList;

import app.model.Assignment;
import app.database.DatabaseAccess;

// Schema and queries of the rel_project_report_issue_user table.
public final class ProjectReportIssueUserSchema extends DatabaseAccess implements SchemaTable
{
    public static ProjectReportIssueUserSchema instance ;

    // Returns the shared instance, creating it on first use.
    public static ProjectReportIssueUserSchema getInstance()
    {
        // The first call creates the object, and every later call returns that same one.
        if (instance == null)
        {
            instance = new ProjectReportIssueUserSchema();
        }
        return instance;
    }

    /**
     * Column names in table order. group is backquoted because it is an SQL keyword, and the
     * quoted form is needed wherever it appears in SQL text.
     */
    public final static String[] columns = new String[]
            {
                    "pk_id",
                    "project_pk_id",
                    "report_pk_id",
                    "issue_pk_id",
                    "user_pk_id",
                    "role_pk_id",
                    "`group`",
                    "assigned_by_id",
                    "by_self_assigned_to",
                    "create_date_time",
                    "update_date_time",
                    "status",
                    "is_dirty",
                    "is_favorite"
            };

    // Builds the values for inserting an assignment row.
    public static ContentValues toContentValues(Assignment assignment)
    {
        // Maps every column except is_favorite, so inserts built from these values get that
        // column's default of 0. The boolean dirty flag becomes 1 or 0 to fit the TINYINT column.
        ContentValues values = new ContentValues();

        values.put("pk_id",assignment.pkId);
        values.put("project_pk_id", assignment.projectPkId);
        values.put("report_pk_id", assignment.reportPkId);
        values.put("issue_pk_id", assignment.issuePkId);
        values.put("user_pk_id", assignment.userPkId);
        values.put("role_pk_id", assignment.roleId);
        values.put("`group`", assignment.group);
        values.put("assigned_by_id", assignment.assignedById);
        values.put("create_date_time", assignment.createDateTime);
        values.put("update_date_time", assignment.updateDateTime);
        values.put("by_self_assigned_to", assignment.bySelfAssignedTo);
        values.put("status", assignment.status);
        values.put("is_dirty", assignment.dirty ? 1 : 0);

        return values;
    }

    /**
     * Appends one Assignment per row to rels in cursor order, then closes the cursor. A null
     * cursor is ignored, and an empty one adds nothing. moveToFirst runs before the do-while so
     * that the loop starts on the first row rather than before it.
     */
    public static void readAllAndClose(Cursor cursor, ArrayList<Assignment> rels)
    {
        if (cursor != null)
        {
            cursor.moveToFirst();
            if (cursor.getCount() > 0)
            {
                do
                {
                    Assignment assignment = new Assignment(cursor);
                    rels.add(assignment);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }


    // When the upgrade is necessary.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // The rebuild must carry the data across, so all rows are read into memory before DROP
        // TABLE removes them.
        if (oldVersion < 3 && newVersion >=3)
        {

            String sqlSelectNonDirty = "SELECT * FROM rel_project_report_issue_user WHERE is_dirty = 0 ORDER BY update_date_time ASC";
            String sqlSelectDirty = "SELECT * FROM rel_project_report_issue_user WHERE is_dirty = 1 ORDER BY update_date_time ASC";

            // Both cursors are opened before either is read, and readAllAndClose closes each one
            // after copying its rows.
            Cursor cursorDirty = db.rawQuery(sqlSelectDirty, null);
            Cursor cursorNonDirty = db.rawQuery(sqlSelectNonDirty, null);


            // The list order becomes the insert order below: non-dirty rows first, then dirty
            // rows, each with the oldest update first. SQLiteDatabase.insert returns -1 instead of
            // throwing when a row breaks the primary key or the new UNIQUE key. Of two rows with
            // the same project, report, issue and user, the one inserted first therefore survives.
            // NULL report or issue ids never collide under UNIQUE in SQLite.
            ArrayList<Assignment> rels = new ArrayList<>();
            // First add non-dirty ones & then dirty ones.
            readAllAndClose(cursorNonDirty, rels);
            readAllAndClose(cursorDirty, rels);

            String DROP_RELATION_TABLE = "DROP TABLE rel_project_report_issue_user";
            String CREATE_TABLE_PROJECT_REPORT_ISSUE_USER = "create table IF NOT EXISTS `rel_project_report_issue_user`(" +
                    "`pk_id` VARCHAR(100) NOT NULL PRIMARY KEY, " +
                    "`project_pk_id` VARCHAR(100) NOT NULL, " +
                    "`report_pk_id` VARCHAR(100), " +
                    "`issue_pk_id` VARCHAR(100), " +
                    "`user_pk_id` VARCHAR(100) NOT NULL, " +
                    "`role_pk_id` BIGINT(20) NOT NULL CHECK(`role_pk_id`>=0), " +
                    "`group` TEXT CHECK(`group` IN('project','report','issue')), " +
                    "`assigned_by_id` VARCHAR(100) NULL, " +
                    "`by_self_assigned_to` TEXT NULL, " +
                    "`create_date_time` TEXT NULL, " +
                    "`update_date_time` TEXT NULL, " +
                    "`status` TEXT CHECK(`status` IN('active','inactive','left','deleted')), " +
                    "`is_dirty` TINYINT(1), " +
                    "`is_favorite` TINYINT(1) DEFAULT 0, " +
                    "CONSTRAINT `fk_rel_project_user_project1` FOREIGN KEY (`project_pk_id`) REFERENCES `project` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION, " +
                    "CONSTRAINT `fk_rel_project_user_user1` FOREIGN KEY (`user_pk_id`) REFERENCES `user` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION, " +
                    "CONSTRAINT `fk_rel_project_user_role1` FOREIGN KEY (`role_pk_id`) REFERENCES `role` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION, " +
                    "CONSTRAINT `fk_rel_project_user_report1` FOREIGN KEY (`report_pk_id`) REFERENCES `report` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION, " +
                    "CONSTRAINT `fk_rel_project_report_issue_user_issue1` FOREIGN KEY (`issue_pk_id`) REFERENCES `issue` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION, " +
                    "CONSTRAINT `fk_rel_project_report_issue_user_user1` FOREIGN KEY (`assigned_by_id`) REFERENCES `user` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION," +
                    "UNIQUE (`project_pk_id`,`report_pk_id`,`issue_pk_id`,`user_pk_id`));";

            // The drop runs only after both cursors have been read and closed. The rows live only
            // in rels until the loop below writes them back.
            db.execSQL(DROP_RELATION_TABLE);
            db.execSQL(CREATE_TABLE_PROJECT_REPORT_ISSUE_USER);
            for(Assignment assignment : rels )
            {
                db.insert("rel_project_report_issue_user", null, toContentValues(assignment));
            }
        }

        // Favorite column is added
        if (oldVersion < 7 && newVersion >= 7)
        {
            // The column may already exist, since a database coming from before version 3 just got
            // it from the rebuild above, and adding it twice would fail. For example, an upgrade
            // from 2 to 7 runs both branches, and this ALTER is skipped.
            String updateTableSql = "ALTER TABLE rel_project_report_issue_user ADD COLUMN is_favorite TINYINT(1) DEFAULT 0";
            // LIMIT 0 returns no rows, but the cursor still reports the column names, which is all
            // the check needs.
            Cursor columnCursor = db.rawQuery("SELECT * FROM rel_project_report_issue_user LIMIT 0", null);
            boolean hasFavorite = columnCursor.getColumnIndex("is_favorite") >= 0;
            columnCursor.close();
            if (!hasFavorite)
            {
                db.execSQL(updateTableSql);
            }
        }

    }

    // When the table is created first.
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Must match the statement in the version-3 upgrade step, so that new and upgraded
        // databases share one schema.
        String CREATE_TABLE_PROJECT_REPORT_ISSUE_USER = "create table IF NOT EXISTS `rel_project_report_issue_user`(" +
                "`pk_id` VARCHAR(100) NOT NULL PRIMARY KEY, " +
                "`project_pk_id` VARCHAR(100) NOT NULL, " +
                "`report_pk_id` VARCHAR(100), " +
                "`issue_pk_id` VARCHAR(100), " +
                "`user_pk_id` VARCHAR(100) NOT NULL, " +
                "`role_pk_id` BIGINT(20) NOT NULL CHECK(`role_pk_id`>=0), " +
                "`group` TEXT CHECK(`group` IN('project','report','issue')), " +
                "`assigned_by_id` VARCHAR(100) NULL, " +
                "`by_self_assigned_to` TEXT NULL, " +
                "`create_date_time` TEXT NULL, " +
                "`update_date_time` TEXT NULL, " +
                "`status` TEXT CHECK(`status` IN('active','inactive','left','deleted')), " +
                "`is_dirty` TINYINT(1), " +
                "`is_favorite` TINYINT(1) DEFAULT 0, " +
                "CONSTRAINT `fk_rel_project_user_project1` FOREIGN KEY (`project_pk_id`) REFERENCES `project` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION, " +
                "CONSTRAINT `fk_rel_project_user_user1` FOREIGN KEY (`user_pk_id`) REFERENCES `user` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION, " +
                "CONSTRAINT `fk_rel_project_user_role1` FOREIGN KEY (`role_pk_id`) REFERENCES `role` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION, " +
                "CONSTRAINT `fk_rel_project_user_report1` FOREIGN KEY (`report_pk_id`) REFERENCES `report` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION, " +
                "CONSTRAINT `fk_rel_project_report_issue_user_issue1` FOREIGN KEY (`issue_pk_id`) REFERENCES `issue` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION, " +
                "CONSTRAINT `fk_rel_project_report_issue_user_user1` FOREIGN KEY (`assigned_by_id`) REFERENCES `user` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION," +
                "UNIQUE (`project_pk_id`,`report_pk_id`,`issue_pk_id`,`user_pk_id`));";
        db.execSQL(CREATE_TABLE_PROJECT_REPORT_ISSUE_USER);
    }

    // Returns the role id of the user's active assignment in the given group, or 0 if none.
    public int findUserRoleId(final String userPkId, final String groupPkId, final String group )
    {
        // group is both a column prefix and a value. Passing report reads column report_pk_id and
        // matches rows whose group is report. Because it is spliced into the SQL text, it must be
        // one of project, report or issue, the values the CHECK allows; any other text names a
        // column that does not exist.
        int roleId = 0;
        String selectRole = "user_pk_id = ? and " + group + "_pk_id = ? and `group` = ? and status = ?";

        Cursor dbCursorRole = query("rel_project_report_issue_user",
                new String[]{"role_pk_id"},
                selectRole,
                new String[]{userPkId, groupPkId, group, "active"});

        if (dbCursorRole != null)
        {
            // With several matching rows, only the role of the first one is returned.
            if (dbCursorRole.moveToFirst() && dbCursorRole.getCount() > 0)
            {
                roleId = dbCursorRole.getInt(dbCursorRole.getColumnIndex("role_pk_id"));
            }

            dbCursorRole.close();
        }

        return roleId;
    }

    /**
     * Only rows whose current role equals userRoleId change, so a role the user does not hold in
     * that report updates nothing. The ids go through sqlEscapeString, which quotes them and
     * doubles any single quote. The new time comes from NTPTimeUpdater as UTC.
     */
    public void updateUserRoleInReport(int userRoleId, String projectId, String reportId, String userId)
    {
        // Sets the user's active report assignment with the given role to role 3 and marks it dirty.
        String updateAssignedUserRole = "update rel_project_report_issue_user" +
                " set role_pk_id = 3, " +
                "update_date_time = '" + NTPTimeUpdater.getInstance().getUTCDateTime() + "', " +
                "is_dirty = 1" +
                " where project_pk_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(projectId)) +
                " and report_pk_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(reportId)) +
                " and user_pk_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(userId)) +
                " and `group` = 'report'" +
                " and role_pk_id = " + userRoleId +
                " and status = 'active'";

        execSql(updateAssignedUserRole);
    }


    /**
     * Number of active rows linking the user to the project and report (a null report matches
     * the project-level rows, which have none).
     */
    public int getAssignmentCount(String projectPkId, String reportPkId, String userPkId)
    {
        Cursor cursor;
        // A null report needs its own query, because report_pk_id = NULL never matches in SQL and
        // is null selects the rows without a report. For example, project p1, no report and user
        // u1 counts the active rows of u1 in p1 that have no report id, with or without an issue
        // id.
        if (reportPkId == null)
        {
            cursor = rawQuery("select count(*) from rel_project_report_issue_user where project_pk_id = ?"
                    + " and report_pk_id is null and user_pk_id = ? and status = 'active'",
                    new String[] { projectPkId, userPkId });
        }
        else
        {
            cursor = rawQuery("select count(*) from rel_project_report_issue_user where project_pk_id = ?"
                    + " and report_pk_id = ? and user_pk_id = ? and status = 'active'",
                    new String[] { projectPkId, reportPkId, userPkId });
        }
        int count = 0;
        // count(*) yields one row even when nothing matches, so column 0 holds the total,
        // including 0.
        if (cursor.moveToFirst())
        {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }
}
