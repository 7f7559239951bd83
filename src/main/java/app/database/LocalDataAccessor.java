/*
 * Reads and writes the app's local SQLite tables for issues, issue comments, issue tags, media,
 * media content, projects, user assignments and settings, through one accessor whose kind picks
 * the table object held in target. Lookups turn the current cursor row into a model object and
 * close the cursor before returning; searchProjects, queryProjects and their aliases instead hand
 * an open Cursor to the caller. Edits set is_dirty (1 for user edits and deletions, 2 from
 * markDirty and markChildrenDirty) and most also stamp a UTC time from NTPTimeUpdater. Deletions
 * set status to 'deleted' rather than removing rows, and most lookups of issues, media and
 * projects match only status 'active'. The class also serves as a dialog callback that saves and
 * closes an export-settings screen held in target.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.callback.DialogCallback;
import app.model.Assignment;
import app.account.IssueData;
import app.model.MediaItem;
import app.model.ServiceBuilder;
import app.model.UserSettings;
import app.util.AppUtils;
import app.util2.AppHelper;
import com.dalnolia.android.data.Issue;
import com.dalnolia.android.data.Item;
import com.dalnolia.android.data.Media;
import com.dalnolia.android.data.Project;
import com.dalnolia.android.synchronizer.NTPTimeUpdater;
import com.dalnolia.formfeature.form.ui.exportform.ExportFormSettingActivity;
import dialog.DialogType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps one storage object chosen by kind. Most methods cast target to the type they need, so a
 * method must only be called on an instance whose kind holds that type, or the cast throws
 * ClassCastException. The kind-only constructor maps 1 to IssueTable, 2 to IssueTagsTable, 4 to
 * MediaTable, 5 to ProjectTable, 6 to ProjectReportIssueUserSchema, 7 to RelUserProductSchema, 8
 * to SettingsTable, 9 to UserSettingsTable and 10 to the media_content table (MediaContentDao).
 * Any other value maps to IssueCommentTable.
 */
public final class LocalDataAccessor implements DialogCallback {
    // Selects which backing object (table accessor, activity, ...) target holds.
    public int kind;
    /**
     * Set once by a constructor; methods that switch on kind still cast this same object, so
     * changing kind after construction changes which branch runs but not what target holds.
     */
    public final Object target;

    /**
     * Takes any target with any kind, unchecked; the dialog callbacks use this form with an
     * ExportFormSettingActivity as target, and the table methods need kind and target to agree as
     * the class comment lists.
     */
    public LocalDataAccessor(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Turns a value into a SQL literal for the statements built by string concatenation below:
     * sqlEscapeString wraps it in single quotes and doubles any quote inside, so O'Brien becomes
     * 'O''Brien'. A null becomes the bare word NULL, and in SQL "pk_id = NULL" is never true, so a
     * statement built with a null id updates no row.
     */
    private static String sqlLiteral(String value) {
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }

    /**
     * Reads columns by position, not by name: 0 pk_id, 1 comment, 2 date time, 3 issue id, 4
     * commenter id, 5 size, 6 and 7 create and update times, 8 status, 9 is_dirty. The cursor must
     * carry the issue_comment columns first and in this order, as getIssueComments's
     * issue_comment.* does, with its extra _id column after them.
     */
    public static IssueData reportRecordFromCursor(Cursor cursor) {
        IssueData issueData = new IssueData();
        // Column 0 must not be null, as it is upper-cased; ids are held upper-case in the model.
        issueData.pkId = cursor.getString(0).toUpperCase();
        issueData.comment = cursor.getString(1);
        issueData.dateTime = cursor.getString(2);
        issueData.issuePkId = cursor.getString(3);
        issueData.commenterPkId = cursor.getString(4);
        issueData.commentSize = cursor.getDouble(5);
        issueData.createDateTime = cursor.getString(6);
        issueData.updateDateTime = cursor.getString(7);
        issueData.status = cursor.getString(8);
        // Any non-zero dirty value, 1 or 2, counts as dirty.
        issueData.isDirty = cursor.getInt(9) != 0;
        return issueData;
    }

    /**
     * Reads each column by name, so the cursor may list columns in any order but must contain
     * every name used here; a missing name gives index -1 and the read fails.
     */
    public static Project projectFromCursor(Cursor cursor) {
        Project project = new Project();
        project.pkId = cursor.getString(cursor.getColumnIndex("pk_id"))
                .toUpperCase();
        project.name = cursor.getString(cursor.getColumnIndex("name"));
        project.number = cursor.getString(cursor.getColumnIndex("number"));
        project.address = cursor.getString(cursor.getColumnIndex("address"));
        // Several fields take columns of other names: city holds client, region holds owner_pk_id
        // and version holds next_report_id, so match by the column string when changing either
        // side.
        project.city = cursor.getString(cursor.getColumnIndex("client"));
        project.imageSize = cursor.getDouble(
                cursor.getColumnIndex("image_size"));
        project.region = cursor.getString(
                cursor.getColumnIndex("owner_pk_id"));
        project.status = cursor.getString(cursor.getColumnIndex("status"));
        project.longitude = cursor.getDouble(
                cursor.getColumnIndex("longitude"));
        project.latitude = cursor.getDouble(
                cursor.getColumnIndex("latitude"));
        project.version = cursor.getString(cursor.getColumnIndex(
                "next_report_id"));
        // synced is true only when is_dirty is 0; a project marked 1 or 2 reads as not synced.
        project.synced = cursor.getInt(cursor.getColumnIndex("is_dirty")) == 0;
        project.createDateTime = cursor.getString(
                cursor.getColumnIndex("create_date_time"));
        project.updateDateTime = cursor.getString(
                cursor.getColumnIndex("update_date_time"));
        return project;
    }

    /**
     * The user's settings row (see getUserSettings), never null: a user without a row gets an
     * empty UserSettings. Its licenseKey is null, as no table stores a licence key.
     */
    public final UserSettings getUserInfo(String userPkId) {
        UserSettings settings = getUserSettings(userPkId);
        return settings != null ? settings : new UserSettings();
    }

    /**
     * Returns null when the query gives no cursor or no row for this user; getUserInfo turns that
     * null into an empty UserSettings.
     */
    public final UserSettings getUserSettings(String userPkId) {
        UserSettingsTable dao =
                (UserSettingsTable) this.target;
        Cursor cursor = dao.query("user_settings",
                UserSettingsTable.USER_SETTINGS_COLUMNS, "user_pk_id=?", new String[]{userPkId});
        UserSettings userSettings = null;
        if (cursor != null) {
            // Only the first row is read; with more than one row for the user the rest are
            // ignored.
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                userSettings = new UserSettings();
                userSettings.pkId = cursor.getString(cursor.getColumnIndex("pk_id")).toUpperCase();
                userSettings.appLanguage = cursor.getString(cursor.getColumnIndex("language"));
                // Each boolean here is true only when the stored int is exactly 1, so a stored 2
                // reads as false. Many fields take columns of other names (vibrate from
                // remove_ads, theme from add_logo_expiry_date, timezone from update_date_time and
                // so on), so keep the column strings as they stand when editing.
                userSettings.gpsTag = cursor.getInt(cursor.getColumnIndex("gps_tag")) == 1;
                userSettings.wifiSyncOnly = cursor.getInt(cursor.getColumnIndex("wifi_sync_only")) == 1;
                userSettings.vibrate = cursor.getInt(cursor.getColumnIndex("remove_ads")) == 1;
                userSettings.userPkId = cursor.getString(cursor.getColumnIndex("user_pk_id"));
                userSettings.coadminEmailNotification =
                        cursor.getInt(cursor.getColumnIndex("coadmin_email_notification")) == 1;
                userSettings.reportUserEmailNotification =
                        cursor.getInt(cursor.getColumnIndex("reportuser_email_notification")) == 1;
                userSettings.assignedEmailNotification =
                        cursor.getInt(cursor.getColumnIndex("assigned_email_notification")) == 1;
                userSettings.deadlineEmailNotification =
                        cursor.getInt(cursor.getColumnIndex("deadline_email_notification")) == 1;
                userSettings.responseEmailNotification =
                        cursor.getInt(cursor.getColumnIndex("response_email_notification")) == 1;
                userSettings.showLabels = cursor.getInt(cursor.getColumnIndex("is_add_logo")) == 1;
                userSettings.autoSave = cursor.getInt(cursor.getColumnIndex("is_export_report")) == 1;
                userSettings.theme = cursor.getString(cursor.getColumnIndex("add_logo_expiry_date"));
                userSettings.language = cursor.getString(cursor.getColumnIndex("remove_ad_expiry_date"));
                userSettings.dateFormat =
                        cursor.getString(cursor.getColumnIndex("export_report_expiry_date"));
                userSettings.confirmDelete = cursor.getInt(cursor.getColumnIndex("is_dirty")) == 1;
                userSettings.timezone = cursor.getString(cursor.getColumnIndex("update_date_time"));
                userSettings.compactMode =
                        cursor.getInt(cursor.getColumnIndex("account_almost_full_notification")) == 1;
                userSettings.fontFamily = cursor.getString(cursor.getColumnIndex("app_version"));
                userSettings.exportFormat = cursor.getString(cursor.getColumnIndex("device_name"));
                userSettings.defaultProject = cursor.getString(cursor.getColumnIndex("device_os"));
                userSettings.defaultReport = cursor.getString(cursor.getColumnIndex("country"));
            }
            cursor.close();
        }
        return userSettings;
    }

    /**
     * Inserts the assignment into rel_project_report_issue_user unless an active row already has
     * its pk_id, so calling it twice with the same assignment stores one active row.
     */
    public final void addReportAssignmentIfAbsent(Assignment assignment) {
        String id = assignment.pkId;
        ProjectReportIssueUserSchema dao = (ProjectReportIssueUserSchema) this.target;
        boolean exists = false;
        // Only a row with status 'active' counts; a row with this pk_id in any other status does
        // not, and the insert then still runs.
        Cursor cursor = dao.query(
                "rel_project_report_issue_user",
                new String[]{"pk_id"},
                "pk_id=? and status = ?",
                new String[]{id, "active"});
        if (cursor != null) {
            exists = cursor.getCount() > 0;
            cursor.close();
        }
        // When the query gives no cursor, exists stays false and the insert is attempted.
        if (!exists) {
            ProjectReportIssueUserSchema dao2 = (ProjectReportIssueUserSchema) this.target;
            ContentValues values = ProjectReportIssueUserSchema.toContentValues(assignment);
            dao2.insert("rel_project_report_issue_user", values);
        }
    }

    /**
     * Inserts the row when no user_settings row has this pkId, otherwise updates that row. The
     * caller must pass a non-null userSettings, since its pkId is read after the language check.
     */
    public final void saveUserSettings(UserSettings userSettings) {
        // A missing language, an empty one or the text "null" in any case becomes "English" before
        // saving, so a stored row never keeps those values.
        if (userSettings != null
                && (TextUtils.isEmpty(userSettings.appLanguage)
                || userSettings.appLanguage.equalsIgnoreCase("null"))) {
            userSettings.appLanguage = "English";
        }

        // The insert path stores the object as given, without touching confirmDelete or timezone.
        if (!this.userSettingsExist(userSettings.pkId)) {
            UserSettingsTable dao = (UserSettingsTable) this.target;
            ContentValues values = UserSettingsTable.toContentValues(userSettings);
            dao.insert("user_settings", values);
            return;
        }
        if (this.userSettingsExist(userSettings.pkId)) {
            UserSettingsTable dao = (UserSettingsTable) this.target;
            // confirmDelete and timezone are the fields getUserSettings fills from is_dirty and
            // update_date_time, so an update sets them to true and the current UTC time before
            // converting the object.
            userSettings.confirmDelete = true;
            userSettings.timezone = NTPTimeUpdater.getInstance().getUTCDateTime();
            dao.update("user_settings", UserSettingsTable.toContentValues(userSettings),
                    "pk_id =? ", new String[]{userSettings.pkId});
        }
    }

    /**
     * Stores a name and value pair in the settings table, updating the row with that name when one
     * exists and inserting otherwise, so each name keeps one row.
     */
    public final void saveSetting(String name, String value) {
        SettingsTable dao = (SettingsTable) this.target;
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        // A saved setting is written with is_dirty cleared, on insert and on update alike.
        values.put("is_dirty", false);
        Cursor cursor = dao.query("settings", new String[]{"name"},
                "name=?", new String[]{name});
        boolean exists = false;
        if (cursor != null) {
            // moveToFirst is false on an empty result, so a missing name leads to the insert
            // branch.
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                exists = true;
            }
            cursor.close();
        }
        if (!exists) {
            dao.insert("settings", values);
        } else {
            dao.update("settings", values,
                    "name =? ", new String[]{name});
        }
    }

    /**
     * True when an active issue row has this pk_id; a deleted issue counts as absent.
     */
    public final boolean issueExists(String pkId) {
        IssueTable dao = (IssueTable) this.target;
        Cursor cursor = dao.query(
                "issue",
                new String[]{"pk_id"},
                "pk_id=? and status = ?",
                new String[]{pkId, "active"}
        );

        // The cursor is used without a null check, so the table object's query must return a
        // cursor here.
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }
    /**
     * Unlike the other existence checks, any status matches, so a comment marked deleted still
     * counts as existing.
     */
    public final boolean issueCommentExists(String pkId) {
        IssueCommentTable dao =
                (IssueCommentTable) this.target;
        Cursor cursor = dao.query(
                "issue_comment",
                new String[]{"pk_id"}, "pk_id=?",
                new String[]{pkId});
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    /**
     * True when an active issue_tags row exists for the given id; the id is compared with pk_id,
     * the tag row's own key, not with issue_pk_id.
     */
    public final boolean issueTagsExist(String issuePkId) {
        IssueTagsTable dao =
                (IssueTagsTable) this.target;
        // A tag row that is not active counts as absent; getIssueTags instead looks tags up by
        // issue_pk_id.
        Cursor cursor = dao.query(
                "issue_tags",
                new String[]{"pk_id"},
                "pk_id=? and status=?",
                new String[]{issuePkId, "active"}
        );
        boolean exists = false;
        if (cursor != null) {
            if (cursor.getCount() > 0) exists = true;

            cursor.close();
        }
        return exists;

    }

    /**
     * True when an active media row has this pk_id; a missing cursor or a deleted row gives false.
     */
    public final boolean mediaExists(String mediaPkId) {
        MediaTable dao =
                (MediaTable) this.target;
        Cursor cursor = dao.query(
                "media",
                new String[]{"pk_id"},
                "pk_id=? and status = ?",
                new String[]{mediaPkId, "active"}
        );
        boolean exists = false;
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                exists = true;
            }
            cursor.close();
        }

        return exists;

    }

    /**
     * Queries the SQLiteDatabase directly rather than through the table object's query method; a
     * project counts only while its status is 'active'.
     */
    public final boolean projectExists(String pkId) {
        ProjectTable dao =
                (ProjectTable) this.target;
        SQLiteDatabase db = dao.getDatabase();
        Cursor cursor = null;
        boolean exists;
        try {
            dao.getDatabase();
            String projectsTable = "project";
            String[] projectColumns = new String[]{"pk_id"};
            String selection = "pk_id=? and status = ?";
            cursor = db.query(projectsTable,
                    projectColumns, selection,
                    new String[]{pkId, "active"},
                    null, null, null);

            // The finally block closes the cursor even if the query or count throws, and the
            // exception still reaches the caller.
            exists = (cursor != null) && (cursor.getCount() > 0);

        } finally {
            if (cursor != null) cursor.close();
        }

        return exists;

    }

    /**
     * True when no project row with this id has is_dirty equal to 1. A project marked 2 or a
     * missing project gives count 0 and so reads as synced; count(*) always yields one row, so
     * moveToFirst and getInt(0) are safe here.
     */
    public final boolean isProjectSynced(String projectPkId) {
        ProjectTable dao =
                (ProjectTable) this.target;
        Cursor cursor = dao.getDatabase().rawQuery(
                "select count(*) as cnt from project where is_dirty = 1 and "
                        + "pk_id = ?", new String[]{projectPkId});
        cursor.moveToFirst();
        int cnt = cursor.getInt(0);
        cursor.close();
        // Example: one row with is_dirty 1 gives cnt 1 and false; is_dirty 0 or 2 gives cnt 0 and
        // true.
        return cnt == 0;
    }

    /**
     * True when a user_settings row has this pk_id, whatever its contents; a missing cursor gives
     * false.
     */
    public final boolean userSettingsExist(String pkId) {
        UserSettingsTable dao =
                (UserSettingsTable) this.target;
        Cursor cursor = dao.query("user_settings",
                new String[]{"pk_id"}, "pk_id=?", new String[]{pkId});
        boolean exists = false;
        if (cursor != null) {
            exists = cursor.getCount() > 0;
            cursor.close();
        }
        return exists;
    }

    /**
     * Sets is_dirty to 2 on one row: kind 1 updates the issue table and every other kind is
     * treated as a project accessor.
     */
    public final void markDirty(String pkId) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 1: {
                IssueTable dao = (IssueTable) target;
                // The issue branch builds its statement with sqlLiteral, while the project branch
                // below passes the id as a bound argument.
                dao.execSql("UPDATE issue SET is_dirty = 2 WHERE pk_id = " + sqlLiteral(pkId));
                return;
            }
            default: {
                ProjectTable dao = (ProjectTable) target;
                // Any kind other than 1 reaches this branch and casts target to ProjectTable, so
                // it needs kind 5.
                dao.getDatabase().execSQL(
                        "UPDATE project"
                                + " SET is_dirty = 2"
                                + " WHERE pk_id = ?", new Object[]{pkId});
                return;
            }
        }
    }

    /**
     * Sets is_dirty to 2 on the rows below a parent for the table this kind holds. group names the
     * parent type and is pasted into SQL as a column prefix, so it must be a plain word such as
     * project, report or issue: group "report" with id abc matches report_pk_id = 'abc'.
     */
    public final void markChildrenDirty(String parentPkId, String group) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                IssueCommentTable dao =
                        (IssueCommentTable) target;
                // For comments, group "issue" (any case) matches the comment's own issue_pk_id;
                // any other group selects the issues whose group_pk_id equals the parent, and then
                // their comments.
                String where = (group.equalsIgnoreCase("issue"))
                        ? "issue_pk_id = " + sqlLiteral(parentPkId)
                        : "issue_pk_id IN (SELECT pk_id FROM issue WHERE "
                        + group + "_pk_id = " + sqlLiteral(parentPkId) + ")";

                String sql = "UPDATE issue_comment SET is_dirty = 2 WHERE " + where;

                dao.execSql(sql);
                return;
            }
            case 1: {
                IssueTable dao = (IssueTable) target;
                // Issues match on their own column named after group; group "issue" would give
                // issue_pk_id, so this is meant for parents above an issue.
                dao.execSql("UPDATE issue SET is_dirty = 2 WHERE " + group + "_pk_id = " + sqlLiteral(parentPkId));
                return;
            }
            case 2: {
                IssueTagsTable dao = (IssueTagsTable) target;
                String where = (group.equalsIgnoreCase("issue"))
                        ? "issue_pk_id = " + sqlLiteral(parentPkId)
                        : "issue_pk_id IN (SELECT pk_id FROM issue WHERE "
                        + group + "_pk_id = " + sqlLiteral(parentPkId) + ")";
                dao.execSql("UPDATE issue_tags SET is_dirty = 2 WHERE " + where);
                return;
            }
            case 4: {
                // Media rows hang off other objects through meta_object_id. Every branch adds
                // "union SELECT id", so media attached directly to the parent is marked along with
                // media of its children.
                MediaTable dao = (MediaTable) target;
                String id = sqlLiteral(parentPkId);
                // Here group is compared case-sensitively, unlike the comment and tag branches;
                // "Issue" would fall through to the project branch.
                if (group.equals("issue")) {
                    dao.execSql("UPDATE media SET is_dirty = 2 WHERE meta_object_id in(SELECT pk_id FROM issue_comment WHERE issue_pk_id = "
                            + id + " union SELECT " + id + ")");
                } else if (group.equals("report")) {
                    // For a report: media on its issues, on those issues' comments, and on the
                    // report itself.
                    dao.execSql("UPDATE media SET is_dirty = 2 WHERE meta_object_id in(SELECT pk_id FROM issue WHERE report_pk_id = "
                            + id
                            + " union SELECT pk_id FROM issue_comment WHERE issue_pk_id in (SELECT pk_id FROM issue WHERE report_pk_id = "
                            + id + ") union SELECT " + id + ")");
                } else {
                    // Any group other than "issue" and "report" is treated as a project: media on
                    // its issues, its reports, the comments on its issues, and the project itself.
                    dao.execSql("UPDATE media SET is_dirty = 2 WHERE meta_object_id in(SELECT pk_id FROM issue WHERE project_pk_id = "
                            + id + " union SELECT pk_id FROM report WHERE project_pk_id = " + id
                            + " union SELECT pk_id FROM issue_comment WHERE issue_pk_id in (SELECT pk_id FROM issue WHERE project_pk_id = "
                            + id + ") union SELECT " + id + ")");
                }
                return;
            }
            // Every kind not listed above, including 5, casts target to
            // ProjectReportIssueUserSchema here, so only kind 6 fits.
            default: {
                ProjectReportIssueUserSchema dao = (ProjectReportIssueUserSchema) target;
                dao.execSql("UPDATE rel_project_report_issue_user SET is_dirty = 2 WHERE "
                        + group + "_pk_id = " + sqlLiteral(parentPkId));
                return;
            }
        }
    }

    /**
     * Removes a user from a report in up to three steps, all stamped with one UTC time taken at
     * the start, and needs kind 6. The final update that marks the user's role-4 rows for this
     * report as deleted runs in every path, after the steps that depend on the counts.
     */
    public final void unassignUser(
            String projectPkId, String reportPkId, String userPkId) {
        ProjectReportIssueUserSchema dao =
                (ProjectReportIssueUserSchema) this.target;
        String updateDateTim = NTPTimeUpdater.getInstance().getUTCDateTime();
        boolean isDeletedFromReport = false;
        // Counts the user's active role-5 issue assignments within this project and report; role
        // ids are the numbers written into the SQL.
        Cursor cursor = dao.rawQuery("select count(pk_id) as"
                        + " total_issue from rel_project_report_issue_user where"
                        + " role_pk_id = " + 5 + " and project_pk_id = ? and"
                        + " report_pk_id = ? and user_pk_id = ?"
                        + " and `group` = 'issue' and "
                        + "status = 'active'",
                new String[]{projectPkId, reportPkId, userPkId});
        if (cursor != null) {
            if ((cursor.moveToFirst())
                    && (cursor.getCount() > 0)
                    && (cursor.getInt(cursor.getColumnIndex("total_issue"))
                    > 0)) {
                // When the user still holds issues in this report, their report role is passed to
                // updateUserRoleInReport with 4 and the project-level check below is skipped.
                dao.updateUserRoleInReport(
                        4, projectPkId
                        , reportPkId, userPkId);
                isDeletedFromReport = true;
            }
            cursor.close();
        }
        // With no issues left in this report, the count widens to the whole project.
        if (!isDeletedFromReport) {
            cursor = dao.rawQuery("select count(issue_pk_id)"
                            + " as assign_count from rel_project_report_issue_user"
                            + " where role_pk_id = " + 5 + " and project_pk_id = ?"
                            + " and user_pk_id = ?"
                            + " and `group` = 'issue' and status = 'active'",
                    new String[]{projectPkId, userPkId});

            if (cursor != null) {
                boolean isThisUserAssignedToAnyIssue =
                        (cursor.moveToFirst())
                                && (cursor.getCount() > 0)
                                && (cursor.getInt(cursor.getColumnIndex(
                                "assign_count")) != 0);
                // If the user holds no active issue in the project at all, their project-group
                // rows are marked deleted and dirty; rows already deleted keep their old time.
                if (!isThisUserAssignedToAnyIssue) {
                    dao.execSql(
                            "UPDATE rel_project_report_issue_user"
                                    + " SET status = 'deleted', update_date_time = '"
                                    + updateDateTim + "', is_dirty = 1"
                                    + " where"
                                    + " project_pk_id = " + sqlLiteral(projectPkId) + " and "
                                    + "user_pk_id = " + sqlLiteral(userPkId) + " and `group` = "
                                    + "'project' and status <> 'deleted'");
                }
                cursor.close();
            }
        }
        // Marks the user's role-4 rows in this report deleted and dirty; the status guard leaves
        // rows already deleted untouched.
        dao.execSql(
                "UPDATE rel_project_report_issue_user SET status = 'deleted', "
                        + "update_date_time = '"
                        + updateDateTim + "', is_dirty = 1"
                        + " WHERE"
                        + " role_pk_id = " + 4 + " and project_pk_id = "
                        + sqlLiteral(projectPkId) + " and"
                        + " report_pk_id = " + sqlLiteral(reportPkId) + " and "
                        + "user_pk_id = " + sqlLiteral(userPkId) + " and"
                        + " status <> 'deleted'");
    }

    /**
     * Clears is_dirty on the media_content row for this media unless utcDateTime is older than the
     * row's last_sync_time. With no row nothing happens; with an empty utcDateTime the flag is
     * cleared without any time check.
     */
    public final void markMediaContentSynced(String mediaPkId, String utcDateTime) {
        MediaContentDao dao =
                (MediaContentDao) this.target;
        Cursor cursor = dao.query(
                "media_content", new String[]{"last_sync_time"},
                "media_pk_id=?", new String[]{mediaPkId});
        // moveToFirst is false when no row matches, so this returns before any column is read.
        if (!cursor.moveToFirst() || cursor.isAfterLast()) {
            cursor.close();
            return;
        }
        String date = cursor.getString(cursor.getColumnIndex("last_sync_time"));
        cursor.close();
        // Example: a stored last_sync_time later than utcDateTime makes the first parsed value
        // smaller, the method returns, and the row stays dirty, so an older sync result cannot
        // clear a newer change.
        if (!TextUtils.isEmpty(utcDateTime)) {
            if (AppUtils.parseTimestamp(utcDateTime) < AppUtils.parseTimestamp(date))
                return;
        }
        // The update matches by media_pk_id only and touches no other column.
        ContentValues values = new ContentValues();
        values.put("is_dirty", 0);
        dao.update(
                "media_content",
                values, "media_pk_id=?", new String[]{mediaPkId});
    }

    /**
     * Clears is_processing on the media_content row under the same rule as markMediaContentSynced:
     * no row, or a dateTime older than last_sync_time, leaves it set; an empty dateTime clears it
     * without a time check.
     */
    public final void clearMediaProcessing(String mediaPkId, String dateTime) {
        MediaContentDao dao =
                (MediaContentDao) this.target;
        Cursor cursor = dao.query(
                "media_content",
                new String[]{"last_sync_time"},
                "media_pk_id=?", new String[]{mediaPkId});
        // The finally block closes the cursor on both early returns and on the normal path, before
        // the update runs.
        try {
            if (!cursor.moveToFirst() || (cursor.isAfterLast()))
                return;
            String lastSyncTime = cursor.getString(cursor.getColumnIndex("last_sync_time"));
            if (!TextUtils.isEmpty(dateTime)) {
                if (AppUtils.parseTimestamp(dateTime) < AppUtils.parseTimestamp(lastSyncTime))
                    return;
            }
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put("is_processing", 0);
        dao.update("media_content", values,
                "media_pk_id=?", new String[]{mediaPkId});
    }

    /**
     * Stores downloaded content for a media item in media_content, reading the guard values from
     * the media table's row with the same pk_id. It does nothing when that media row is missing,
     * and it needs kind 10.
     */
    public final void saveMediaContent(String id, byte[] content, long syncTime) {
        MediaContentDao dao =
                (MediaContentDao) this.target;
        // The media row is matched by pk_id with any status, unlike the active-only media reads.
        String query = "select content, is_dirty, update_date_time from media "
                + "where pk_id = ?";
        Cursor cursor = dao.rawQuery(query, new String[]{id});
        String date;
        try {
            if (!cursor.moveToFirst() || cursor.isAfterLast()) return;
            int dirty = cursor.getInt(cursor.getColumnIndex("is_dirty"));
            date = cursor.getString(cursor.getColumnIndex("update_date_time"));
            byte[] cur = cursor.getBlob(cursor.getColumnIndex("content"));
            // Existing content is kept when the media row has local changes (is_dirty above 0) or
            // its update time is later than syncTime. When content is null it is always replaced,
            // whatever the flags say.
            if ((cur != null) && ((dirty > 0)
                    || (!TextUtils.isEmpty(date)
                    && (syncTime < AppUtils.parseTimestamp(date)))))
                return;
        } finally {
            cursor.close();
        }
        // date is always assigned here, because every path that skips the assignment returns
        // first.
        ContentValues values = new ContentValues();
        values.put("content", content);
        // last_sync_time takes the media row's update_date_time, not syncTime, and that stored
        // value is what later guards compare against.
        values.put("last_sync_time", date);
        dao.update("media_content", values, "media_pk_id=?",
                new String[]{id});
    }

    /**
     * Sets an issue's priority and marks it dirty (1) with the current UTC time as update time; a
     * null priority is stored as NULL.
     */
    public final void updateIssuePriority(String priority, String issuePkId) {
        IssueTable dao =
                (IssueTable) this.target;
        dao.execSql(
                "update issue set priority = " + sqlLiteral(priority) + ", update_date_time = '"
                        + NTPTimeUpdater.getInstance().getUTCDateTime() + "', is_dirty = 1 "
                        + "where pk_id = " + sqlLiteral(issuePkId));
    }

    /**
     * Stores a new small image for an active media row, needing kind 4. It does nothing when the
     * row is missing or not active; when a current image exists, the comparison below decides
     * whether to keep it.
     */
    public final void saveMediaSmallImage(
            String mediaPkId, byte[] image, long updateTime) {
        MediaTable dao =
                (MediaTable) this.target;
        String sql = "select small_image, is_dirty, "
                + "update_date_time from media where pk_id = ? "
                + "and status = 'active'";
        Cursor cursor = dao.rawQuery(sql, new String[]{mediaPkId});
        try {
            // moveToFirst already fails on an empty result, so the count check adds nothing but
            // keeps the guard explicit.
            if ((!cursor.moveToFirst()
                    || (cursor.isAfterLast()))
                    || (cursor.getCount()
                    <= 0)) return;
            int dirty = cursor.getInt(cursor.getColumnIndex("is_dirty"));
            String date = cursor.getString(cursor.getColumnIndex("update_date_time"));
            byte[] currentImage = cursor.getBlob(cursor.getColumnIndex("small_image"));

            // Keep an existing image that has local changes or is newer than the incoming one
            if (currentImage != null
                    && ((dirty > 0)
                    || (!TextUtils.isEmpty(date)
                    && (updateTime < AppUtils.parseTimestamp(date))))) return;
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put("small_image", image);
        dao.update("media", values, "pk_id=?", new String[]{mediaPkId});
    }

    /**
     * Marks rows deleted, dirty (1) and stamped with the current UTC time, for the table this kind
     * holds. The status guard in every branch leaves rows that are already deleted with their old
     * time.
     */
    public final void markDeleted(String objId) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            // For comments, objId is an issue id: every comment of that issue is deleted, not a
            // single comment.
            case 0: {
                IssueCommentTable dao = (IssueCommentTable) target;
                dao.execSql("update issue_comment set status = 'deleted', update_date_time = '"
                        + NTPTimeUpdater.getInstance().getUTCDateTime()
                        + "', is_dirty = 1 where issue_pk_id = " + sqlLiteral(objId)
                        + " and status <> 'deleted'");
                return;
            }
            // For issues, objId is the issue's own pk_id.
            case 1: {
                IssueTable dao = (IssueTable) target;
                dao.execSql("UPDATE issue SET status = 'deleted', update_date_time = '"
                        + NTPTimeUpdater.getInstance().getUTCDateTime()
                        + "', is_dirty = 1 WHERE pk_id = " + sqlLiteral(objId)
                        + " and status <> 'deleted'");
                return;
            }
            // For tags, objId is again an issue id, matched on issue_pk_id.
            case 2: {
                IssueTagsTable dao =
                        (IssueTagsTable) target;
                String sql= "update issue_tags set update_date_time = '"
                        + NTPTimeUpdater.getInstance().getUTCDateTime()
                        + "', status = 'deleted', is_dirty = 1 where issue_pk_id = " + sqlLiteral(objId)
                        + " and status <> 'deleted'";
                dao.execSql(sql);
                return;
            }
            // Every other kind is treated as a project accessor. The update runs only while
            // projectExists finds the project active, and it binds the id as an argument instead
            // of building a literal.
            default:
                if (projectExists(objId)) {
                    ProjectTable dao = (ProjectTable) target;
                    String sql = "UPDATE project SET status = 'deleted', update_date_time = '"
                            + NTPTimeUpdater.getInstance().getUTCDateTime()
                            + "', is_dirty = 1 WHERE pk_id = ?"
                            + " and status <> 'deleted'";
                    dao.getDatabase().execSQL(sql, new Object[]{objId});
                }
                return;
        }
    }


    /**
     * Marks one media row deleted and dirty. There is no status guard, so deleting it again moves
     * update_date_time forward; is_dirty is written as the text '1'.
     */
    public final void deleteMedia(String mediaPkId) {
        MediaTable dao = (MediaTable) this.target;
        dao.execSql("Update media set status = 'deleted',  update_date_time = '"
                + NTPTimeUpdater.getInstance().getUTCDateTime()
                + "', is_dirty = '1' where pk_id = " + sqlLiteral(mediaPkId));
    }


    /**
     * Marks every active assignment row of one object deleted and dirty, for kind 6. group is
     * pasted in as a column prefix, so group "report" matches report_pk_id; it must be a plain
     * column-name word.
     */
    public final void markAssignmentDeleted(String objId, String group) {
        ProjectReportIssueUserSchema dao =
                (ProjectReportIssueUserSchema) this.target;
        dao.execSql(
                "UPDATE rel_project_report_issue_user SET status = 'deleted', "
                        + "update_date_time = '"
                        + NTPTimeUpdater.getInstance().getUTCDateTime()
                        + "', is_dirty = 1 "
                        + "WHERE " + group + "_pk_id = " + sqlLiteral(objId)
                        + " and status <> 'deleted'");
    }

    /**
     * Returns one Item per distinct user holding role 2 on a project-group row that is active.
     * Unlike getCoAdminList it does not check the project's own status or sort the ids.
     */
    public final ArrayList getDistinctUserIds() {
        ProjectReportIssueUserSchema dao =
                (ProjectReportIssueUserSchema) this.target;
        ArrayList items = new ArrayList();
        // No arguments are bound; the role and group values are written into the SQL text.
        Cursor cursor = dao.rawQuery(
                "SELECT distinct user_pk_id FROM rel_project_report_issue_user "
                        + "WHERE role_pk_id = " + 2 + " AND "
                        + "`group` = 'project' AND status = 'active'", null);
        if (cursor != null) {
            if (cursor.moveToFirst() && (cursor.getCount() > 0)) {
                do {
                    Item userItem = new Item(
                            cursor.getString(cursor.getColumnIndex("user_pk_id")));
                    items.add(userItem);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return items;
    }

    /**
     * Lists the active comments of an issue, newest first by create_date_time, as IssueData built
     * by reportRecordFromCursor; an issue without comments gives an empty list.
     */
    public final ArrayList getIssueComments(String issuePkId) {
        ArrayList list = new ArrayList();
        IssueCommentTable dao =
                (IssueCommentTable) this.target;
        // issue_comment.* comes first in the select list so the positional reads in
        // reportRecordFromCursor meet the table's own columns; the _id alias is added after them.
        Cursor cursor = dao.rawQuery("select issue_comment.*, pk_id"
                        + " as _id from issue_comment where issue_pk_id = ?"
                        + " and status = 'active' order by create_date_time desc",
                new String[]{issuePkId});
        // A new cursor sits before its first row, so moveToNext both enters the first row and ends
        // the loop on an empty result.
        while (cursor.moveToNext()) {
            IssueData issueData = reportRecordFromCursor(cursor);
            list.add(issueData);
        }
        cursor.close();
        return list;
    }

    public final String[] getTableColumnTypes() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                IssueCommentTable dao = (IssueCommentTable) target;
                // The loop writes the current row before testing moveToNext, so it needs the table
                // to have at least one column.
                String[] stringArray = new String[10];
                Cursor cursor = dao.rawQuery("PRAGMA table_info(issue_comment)", null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex("type");
                int idx = 0;
                while (true) {
                    stringArray[idx++] = cursor.getString(columnIndex);
                    if (!cursor.moveToNext()) break;
                }
                cursor.close();
                return stringArray;
            }
            case 1: {
                IssueTable dao = (IssueTable) target;
                String[] stringArray = new String[35];
                Cursor cursor = dao.rawQuery("PRAGMA table_info(issue)", null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex("type");
                int idx = 0;
                while (true) {
                    stringArray[idx++] = cursor.getString(columnIndex);
                    if (!cursor.moveToNext()) break;
                }
                cursor.close();
                return stringArray;
            }
            case 2: {
                IssueTagsTable dao = (IssueTagsTable) target;
                String[] stringArray = new String[7];
                Cursor cursor = dao.rawQuery("PRAGMA table_info(issue_tags)", null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex("type");
                int idx = 0;
                while (true) {
                    stringArray[idx++] = cursor.getString(columnIndex);
                    if (!cursor.moveToNext()) break;
                }
                cursor.close();
                return stringArray;
            }
            case 4: {
                MediaTable dao = (MediaTable) target;
                // The 19 slots hold the media columns other than small_image, so the array index
                // moves on only for the columns that are kept.
                String[] stringArray = new String[19];
                Cursor cursor = dao.rawQuery("PRAGMA table_info(media)", null);
                int idx = 0;
                // The small_image column is left out of the list
                while (cursor.moveToNext()) {
                    if (cursor.getString(cursor.getColumnIndex("name")).equalsIgnoreCase("small_image")) {
                        continue;
                    }
                    stringArray[idx] = cursor.getString(cursor.getColumnIndex("type"));
                    idx++;
                }
                cursor.close();
                return stringArray;
            }
            case 5: {
                SQLiteDatabase db = ((ProjectTable) target).getDatabase();
                String[] stringArray = new String[15];
                Cursor cursor = db.rawQuery("PRAGMA table_info(project)", null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex("type");
                int idx = 0;
                while (true) {
                    stringArray[idx++] = cursor.getString(columnIndex);
                    if (!cursor.moveToNext()) break;
                }
                cursor.close();
                return stringArray;
            }
            case 6: {
                ProjectReportIssueUserSchema dao = (ProjectReportIssueUserSchema) target;
                String[] stringArray = new String[14];
                Cursor cursor = dao.rawQuery("PRAGMA table_info(rel_project_report_issue_user)", null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex("type");
                int idx = 0;
                while (true) {
                    stringArray[idx++] = cursor.getString(columnIndex);
                    if (!cursor.moveToNext()) break;
                }
                cursor.close();
                return stringArray;
            }
            case 7: {
                RelUserProductSchema dao = (RelUserProductSchema) target;
                String[] stringArray = new String[21];
                Cursor cursor = dao.rawQuery("PRAGMA table_info(rel_user_product)", null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex("type");
                int idx = 0;
                while (true) {
                    stringArray[idx++] = cursor.getString(columnIndex);
                    if (!cursor.moveToNext()) break;
                }
                cursor.close();
                return stringArray;
            }
            // Kinds 8, 9, 10 and any unlisted kind reach here and cast target to
            // UserSettingsTable, so only kind 9 fits.
            default: {
                UserSettingsTable dao = (UserSettingsTable) target;
                String[] stringArray = new String[23];
                Cursor cursor = dao.rawQuery("PRAGMA table_info(user_settings)", null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex("type");
                int idx = 0;
                while (true) {
                    stringArray[idx++] = cursor.getString(columnIndex);
                    if (!cursor.moveToNext()) break;
                }
                cursor.close();
                return stringArray;
            }
        }
    }

    /**
     * getDataType, loadDataSafetyLevel and getSyncState all return the stored is_dirty flag from
     * getDirtyFlag.
     */
    public final int getDataType(String objId) {
        return getDirtyFlag(objId);
    }

    public final int loadDataSafetyLevel(String objId) {
        return getDirtyFlag(objId);
    }

    public final int getSyncState(String objId) {
        return getDirtyFlag(objId);
    }

    /**
     * Reads the stored is_dirty value of one row: kind 1 reads the issue table and every other
     * kind reads the project table. The status is not checked, so a deleted row still reports its
     * flag, and a missing row gives 0, the same as a clean row.
     */
    public final int getDirtyFlag(String objId) {
        switch (this.kind) {
            case 1: {
                IssueTable dao =
                        (IssueTable) this.target;
                String query = "SELECT is_dirty FROM issue WHERE pk_id = ?";
                Cursor cursor = dao.rawQuery(query, new String[]{objId});
                int result = 0;
                if (cursor != null) {
                    // Example: a row with is_dirty 2 returns 2; no row returns 0.
                    if ((cursor.moveToFirst()) && (!cursor.isAfterLast())) {
                        result = cursor.getInt(cursor.getColumnIndex("is_dirty"));
                    }
                    cursor.close();
                }
                return result;
            }
            // This branch uses the project database object directly and assumes a non-null cursor.
            default: {
                Cursor cursor = ((ProjectTable) this.target).getDatabase()
                        .rawQuery("SELECT is_dirty FROM project WHERE pk_id = ?", new String[]{objId});
                int result = cursor.moveToFirst() && !cursor.isAfterLast()
                        ? cursor.getInt(cursor.getColumnIndex("is_dirty")) : 0;
                cursor.close();
                return result;
            }
        }
    }

    /**
     * Builds the active issue with this pk_id from the columns in IssueTable.ISSUE_COLUMNS, or
     * returns null when it is missing or deleted. Most fields take columns of other names, such as
     * title from name, address from decision_descr and notes from status, so match by the column
     * string when changing either side.
     */
    public final Issue getIssue(String issuePkId) {
        IssueTable dao =
                (IssueTable) this.target;
        Cursor cursor = dao.query(
                "issue",
                IssueTable.ISSUE_COLUMNS,
                "pk_id=? and status = ?",
                new String[]{issuePkId, "active"}
        );
        Issue issue = null;
        // Only the first matching row is read.
        if (cursor != null) {
            if ((cursor.moveToFirst()) && (cursor.getCount() > 0)) {
                issue = new Issue();
                issue.pkId = cursor.getString(cursor.getColumnIndex("pk_id"))
                        .toUpperCase();
                issue.title = cursor.getString(cursor.getColumnIndex(
                        "name"));
                issue.category = cursor.getString(cursor.getColumnIndex(
                        "company_name"));
                issue.subcategory = cursor.getString(cursor.getColumnIndex(
                        "description"));
                issue.location = cursor.getString(cursor.getColumnIndex(
                        "location"));
                issue.priority = cursor.getString(cursor.getColumnIndex(
                        "priority"));
                issue.address = cursor.getString(
                        cursor.getColumnIndex("decision_descr"));
                issue.reportedBy = cursor.getString(cursor.getColumnIndex(
                        "deadline"));
                issue.reporterName = cursor.getString(
                        cursor.getColumnIndex("reference_text"));
                issue.createdDate = cursor.getString(cursor.getColumnIndex(
                        "contact_info"));
                issue.updatedDate = cursor.getString(
                        cursor.getColumnIndex("rfid_tagid"));
                issue.longitude = cursor.getDouble(cursor.getColumnIndex(
                        "lon"));
                issue.latitude = cursor.getDouble(cursor.getColumnIndex(
                        "lat"));
                issue.photoPath = cursor.getString(
                        cursor.getColumnIndex("omniclass_no"));
                issue.videoPath = cursor.getString(cursor.getColumnIndex(
                        "cuneco"));
                issue.distance = cursor.getDouble(
                        cursor.getColumnIndex("est_cost"));
                issue.tag = cursor.getString(cursor.getColumnIndex(
                        "war_info"));
                issue.note = cursor.getString(
                        cursor.getColumnIndex("deadline_reached"));
                issue.reportPkId = cursor.getString(cursor.getColumnIndex(
                        "report_pk_id"));
                issue.comment = cursor.getString(
                        cursor.getColumnIndex("project_pk_id"));
                issue.identifiedBy = cursor.getString(cursor.getColumnIndex(
                        "identifier_id"));
                issue.fixedBy = cursor.getString(
                        cursor.getColumnIndex("assigned_to_id"));
                issue.notes = cursor.getString(cursor.getColumnIndex("status"));
                issue.issueId = cursor.getInt(cursor.getColumnIndex(
                        "issue_id"));
                issue.count = cursor.getInt(cursor.getColumnIndex(
                        "id_number"));
                issue.issueStatus =
                        cursor.getString(cursor.getColumnIndex(
                                "issue_status"));
                issue.assignmentStatus = cursor.getString(cursor.getColumnIndex("assigned_status"));
                issue.fixStatus =
                        cursor.getString(cursor.getColumnIndex("fix_status"));
                issue.approvalStatus =
                        cursor.getString(
                                cursor.getColumnIndex("approval_status"));
                issue.approvedBy = cursor.getString(
                        cursor.getColumnIndex("approve_rejected_by"));
                issue.assignee = cursor.getString(cursor.getColumnIndex(
                        "assigned_by"));
                issue.issueNumber =
                        cursor.getString(cursor.getColumnIndex("deadline_notified_at"));
                // isNew is true for any non-zero dirty flag, 1 or 2.
                issue.isNew = cursor.getInt(cursor.getColumnIndex(
                        "is_dirty")) != 0;
                issue.dismissedBy = cursor.getString(
                        cursor.getColumnIndex("create_date_time"));
                issue.assignedDate = cursor.getString(
                        cursor.getColumnIndex("update_date_time"));
            }
            cursor.close();
        }
        return issue;
    }

    /**
     * Returns the first active tag row of an issue, matched on issue_pk_id, or null when there is
     * none; any further rows are ignored. Columns are read by position from
     * IssueTagsTable.ISSUE_TAGS_COLUMNS.
     */
    public final ServiceBuilder getIssueTags(String issuePkId) {
        IssueTagsTable dao =
                (IssueTagsTable) this.target;
        boolean active = false;
        Cursor cursor = dao.query(
                "issue_tags",
                IssueTagsTable.ISSUE_TAGS_COLUMNS,
                "issue_pk_id=? and status = ?",
                new String[]{issuePkId, "active"}
        );
        ServiceBuilder results = null;
        if (cursor != null) {
            // Positions 1 to 5 are copied as text into column1 to column5; position 0 is the
            // upper-cased pk_id.
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                results = new ServiceBuilder(0);
                results.pkId = cursor.getString(0).toUpperCase();
                results.column1 = cursor.getString(1);
                results.column2 = cursor.getString(2);
                results.column3 = cursor.getString(3);
                results.column4 = cursor.getString(4);
                results.column5 = cursor.getString(5);
                // The int at position 6 becomes isSynced: true only when it is 0.
                active = cursor.getInt(6) == 0;
                results.isSynced = active;
            }
            cursor.close();
        }
        return results;
    }

    /**
     * The issues of a project and report for a user, sorted by orderBy, with the filter map and
     * search text applied (IssueTable.buildFilterQuery); null if the query throws.
     */
    public final Cursor queryIssues(String projectPkId, String reportPkId, String userPkId, String orderBy, Map filterMap, String search) {
        return searchProjects(projectPkId, reportPkId, userPkId, orderBy, filterMap, search);
    }

    /**
     * Builds the issue list query with IssueTable.buildFilterQuery from the project, report and
     * user ids, the sort column, the filter map and the search text, in that order, and runs it
     * without bound arguments. The caller owns the returned cursor and must close it.
     */
    public final Cursor searchProjects(String token1, String token2, String token3, String token4, Map selection, String token5) {
        IssueTable dao =
                (IssueTable) this.target;
        String query = IssueTable.buildFilterQuery(token1, token2, token3, token4, selection, token5);
        Cursor cursor = null;
        try {
            // A failure while building or running the query is printed and swallowed, and the
            // method then returns null.
            cursor = dao.rawQuery(query, new String[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Returns the active media row with this pk_id as a Media, or null when it is missing or
     * deleted.
     */
    public final Media getMedia(String id) {
        MediaTable dao =
                (MediaTable) this.target;
        Cursor cursor = dao.rawQuery(
                "select media.* from media where pk_id = ? and "
                        + "status = 'active'", new String[]{id});
        Media media = null;
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                // Media is built from the cursor's current row, before the cursor is closed below.
                media = new Media(cursor);
            }
            cursor.close();
        }
        return media;
    }

    /**
     * Returns the media_content row for this media as a MediaItem, with its content decoded into a
     * bitmap, or null when there is no row; it needs kind 10.
     */
    public final MediaItem getMediaContent(String mediaPkId) {
        MediaContentDao dao =
                (MediaContentDao) this.target;
        Cursor cursor = dao.query("media_content",
                MediaContentDao.COLUMNS, "media_pk_id=?",
                new String[]{mediaPkId});
        MediaItem mediaContent = null;
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                mediaContent = new MediaItem();
                mediaContent.mediaId = cursor.getString(cursor.getColumnIndex("media_pk_id"))
                        .toUpperCase();
                mediaContent.overlays = cursor.getString(
                        cursor.getColumnIndex("overlays"));
                mediaContent.lastSyncTime = cursor.getString(cursor.getColumnIndex("last_sync_time"));
                // isProcessed is true only when is_processing is 0, while enabled is true for any
                // non-zero dirty flag.
                mediaContent.isProcessed =
                        cursor.getInt(cursor.getColumnIndex("is_processing")) == 0;
                mediaContent.enabled = cursor.getInt(
                        cursor.getColumnIndex("is_dirty")) != 0;
                // The content blob is fetched with a separate loadContent call rather than from
                // this cursor, and AppHelper.decodeBitmap turns those bytes into the bitmap.
                byte[] content = dao.loadContent(mediaPkId);
                mediaContent.bitmap = AppHelper.decodeBitmap(content);
            }
            cursor.close();
        }
        return mediaContent;
    }

    /**
     * Lists the pk_ids of the active media attached to an object through meta_object_id, oldest
     * first; an object without media gives an empty list.
     */
    public final ArrayList getMediaIds(String objId) {
        MediaTable dao =
                (MediaTable) this.target;
        ArrayList items = new ArrayList();
        Cursor cursor = dao.rawQuery(
                "select pk_id from media where meta_object_id = ? and "
                        + "status = 'active' order by create_date_time asc", new String[]{objId});
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    items.add(cursor.getString(cursor.getColumnIndex("pk_id")));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return items;
    }

    /**
     * Returns a Media holding only the thumbnail of the object's oldest active media, decoded from
     * small_image, or null when the object has no active media.
     */
    public final Media getMediaSmallImage(String objId) {
        MediaTable dao =
                (MediaTable) this.target;
        Media media = null;
        // "limit 1" with ascending create_date_time picks the first media attached.
        Cursor cursor = dao.rawQuery(
                "select small_image from media where meta_object_id = ?"
                        + " and status = 'active' order by create_date_time asc limit 1", new String[]{objId});

        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                media = new Media();
                media.thumbnail = AppHelper.decodeBitmap(
                        cursor.getBlob(cursor.getColumnIndex("small_image")));
            }
            cursor.close();
        }
        return media;
    }

    /**
     * Counts the user's active report-group assignment rows in a project; each such row counts
     * once, and count() skips rows whose report_pk_id is null.
     */
    public final int countReports(String projectPkId, String userPkId) {
        ProjectReportIssueUserSchema dao =
                (ProjectReportIssueUserSchema) this.target;
        Cursor cursor = dao.rawQuery("select count(report_pk_id) "
                        + "as total_report from rel_project_report_issue_user where project_pk_id = "
                        + "? and `group` = 'report' and "
                        + "user_pk_id = ? and status = 'active'",
                new String[]{projectPkId, userPkId});
        int count = 0;
        if (cursor != null) {
            // An aggregate always returns one row, so count stays 0 only when the cursor is null.
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                count = cursor.getInt(cursor.getColumnIndex(
                        "total_report"));
            }
            cursor.close();
        }
        return count;
    }

    /**
     * Reads the active project with this id through projectFromCursor, or returns null; it queries
     * the database object directly and needs kind 5.
     */
    public final Project getProject(String projectPkId) {
        Project project = null;
        Cursor cursor =
                ((ProjectTable) this.target).getDatabase().query(
                        "project",
                        ProjectTable.projectColumns,
                        "pk_id=? and status = ?",
                        new String[]{projectPkId, "active"},
                        null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                project = projectFromCursor(cursor);
            }
            cursor.close();
        }
        return project;
    }

    /**
     * Builds and runs the project list for a user: active projects on which the user has an active
     * project-group assignment, joined to the owner's user row, narrowed by the filter lists and
     * search text and sorted by sortColumn. The caller owns the returned cursor, which is null if
     * the query throws.
     */
    public final Cursor queryProjects(String userId, String sortColumn, String searchText, HashMap filterSettings) {
        ProjectTable dao =
                (ProjectTable) this.target;
        String where = "";
        List<String> args = new ArrayList<>();
        // Each filter key maps to an ArrayList of options; a missing key or an empty list adds no
        // condition, and every condition added ends in " AND " so the closing (1 = 1) completes
        // the chain.
        if (filterSettings != null) {
            // Filter Address
            if (!filterSettings.containsKey("Project Address")) {
                //NO Action for Filter address
            } else {
                boolean isEmpty = true;
                List<String> options = (ArrayList) filterSettings.get("Project Address");
                int optionSize = options.size();
                String optionString = "";
                for (int i = 0; i < options.size(); i++) {
                    isEmpty = false;
                    // Address and client options are written into the SQL as quoted literals with
                    // inner quotes doubled, so a value O'Hare becomes 'O''Hare'; the substring
                    // then drops the trailing comma.
                    optionString += ("'" + String.valueOf(options.get(i)).replace("'", "''") + "',");
                }
                if (!isEmpty) {
                    where += "(project.address in  (" +
                            optionString.substring(0, optionString.length() - 1) + ") ) AND ";
                }
            }
            //Filter Client
            if (!filterSettings.containsKey("Client")) {

            } else {
                List options = (ArrayList) filterSettings.get("Client");
                boolean isEmpty = true;
                String optionString = "";
                for (int i = 0; i < options.size(); i++) {
                    isEmpty = false;
                    optionString += ("'" + String.valueOf(options.get(i)).replace("'", "''") + "',");
                }
                if (!isEmpty) {
                    where += "(project.client in  (" + optionString.substring(0, optionString.length() - 1) + ") ) AND ";
                }
            }

            //Filter Owned by
            if (!filterSettings.containsKey("OwnedBy")) {

            } else {
                // Owner, co-admin and favorite options become ? placeholders whose values are
                // appended to args in this same order. Example: OwnedBy [a, b] adds
                // "(project.owner_pk_id in  (?,?) ) AND " and args [a, b].
                List owneredByList = (ArrayList) filterSettings.get("OwnedBy");
                boolean isEmpty = true;
                String optionString = "";
                for (int i = 0; i < owneredByList.size(); i++) {
                    isEmpty = false;
                    optionString += "?,";
                    args.add(String.valueOf(owneredByList.get(i)));
                }
                if (!isEmpty) {
                    where += "(project.owner_pk_id in  ("
                            + optionString.substring(0, optionString.length() - 1) + ") ) AND ";
                }
            }

            //Filter Co-Admin by
            if (!filterSettings.containsKey("Co-admin")) {

            } else {
                // The co-admin filter keeps projects on which any of the chosen users holds role 2
                // through a project-group assignment row.
                List owneredByList = (ArrayList) filterSettings.get("Co-admin");
                boolean isEmpty = true;
                String optionString = "";
                for (int i = 0; i < owneredByList.size(); i++) {
                    isEmpty = false;
                    optionString += "?,";
                    args.add(String.valueOf(owneredByList.get(i)));
                }
                if (!isEmpty) {
                    where += ("(project.pk_id in (select project_pk_id from rel_project_report_issue_user where rel_project_report_issue_user.role_pk_id =2 and rel_project_report_issue_user.`group` = 'project' and rel_project_report_issue_user.user_pk_id in ("
                            + optionString.substring(0, optionString.length() - 1) + "))) AND ");
                }
            }
            //Filter by favorite
            if (!filterSettings.containsKey("Favorite")) {

            } else {
                // The favorite filter tests is_favorite on the user's own assignment row, the one
                // joined in the main query.
                List optionList = (ArrayList) filterSettings.get("Favorite");
                boolean isEmpty = true;
                String isFavoriteString = "";
                for (int i = 0; i < optionList.size(); i++) {
                    isEmpty = false;
                    isFavoriteString += "?,";
                    args.add(String.valueOf(optionList.get(i)));
                }
                if (!isEmpty) {
                    where += ("(rel_project_report_issue_user.is_favorite in ("
                            + isFavoriteString.substring(0, isFavoriteString.length() - 1) + ") ) AND ");
                }
            }
        }
        // The search text matches project name, number, client or the owner's name anywhere.
        // Quotes are doubled, but % and _ inside the text still act as LIKE wildcards.
        if (searchText != null && !searchText.equalsIgnoreCase("")) {
            String safeText = searchText.replace("'", "''");
            where += "( project.name like '%" + safeText +
                    "%' or project.number like '%" + safeText +
                    "%' or project.client like '%" + safeText +
                    "%' or user.name like '%" + safeText + "%') AND ";
        }
        where += "(1 = 1)";
        String sort = "";
        // Only a sort column made of letters, digits, underscores and dots is used.
        // create_date_time sorts descending, newest first, and any other accepted column sorts
        // ascending.
        if (sortColumn != null && !sortColumn.equalsIgnoreCase("")
                && sortColumn.matches("[A-Za-z0-9_.]+")) {
            sort = (sortColumn.equalsIgnoreCase("create_date_time")) ? "desc" : "asc";
        } else {
            // A missing or rejected column becomes "ORDER BY null", which leaves the row order to
            // SQLite.
            sortColumn = "null";
        }
        // COLLATE NOCASE makes text sorting ignore letter case.
        sortColumn = " ORDER BY " + sortColumn + " COLLATE NOCASE " + sort;
        // The first ? in this text is the user_pk_id match, so userId must lead the argument list
        // ahead of the filter values, which follow in the order their placeholders were appended
        // to where.
        String sqlQuery
                = "SELECT project.*,rel_project_report_issue_user.is_favorite favorite_project, project.pk_id as _id, user.name uname, user.last_name lastname, rel_project_report_issue_user.role_pk_id role, rel_project_report_issue_user.by_self_assigned_to bsat"
                + " FROM user, project, rel_project_report_issue_user"
                + " WHERE rel_project_report_issue_user.status = 'active' AND "
                + " rel_project_report_issue_user.user_pk_id = ? AND "
                + "rel_project_report_issue_user.`group` = 'project' AND "
                + "rel_project_report_issue_user.project_pk_id = project.pk_id AND "
                + "rel_project_report_issue_user.project_pk_id = project.pk_id and"
                + " project.status = 'active'"
                + " AND user.pk_id = project.owner_pk_id "
                + "AND " + where + sortColumn;

        Cursor cursor = null;
        try {
            SQLiteDatabase db = dao.getDatabase();
            List<String> queryArgs = new ArrayList<>();
            queryArgs.add(userId);
            queryArgs.addAll(args);
            // queryArgs puts userId first and then the filter values, matching the placeholder
            // order in sqlQuery.
            cursor = db.rawQuery(sqlQuery, queryArgs.toArray(new String[0]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            // getCount makes the cursor run the query and fill its first window here, and the
            // cursor is returned positioned on its first row when there is one.
            cursor.getCount();
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Returns the active project's name, or "" when it is missing or deleted. It uses the
     * ProjectTable singleton rather than target, so it works on an accessor of any kind.
     */
    public final String getProjectName(String projectPkId) {
        String name = "";
        SQLiteDatabase db = ProjectTable.getInstance().getDatabase();
        Cursor cursor = db.query(
                "project", new String[]{"name"}, "pk_id=? and status = ?",
                new String[]{projectPkId, "active"}, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                name = cursor.getString(cursor.getColumnIndex("name"));
            }
            cursor.close();
        }

        return name;
    }

    public final String getOwnerId(String projectPkId) {
        return getProjectOwner(projectPkId);
    }

    /**
     * Returns the active project's owner_pk_id, or "" when it is missing or deleted; like
     * getProjectName, it ignores target and works for any kind.
     */
    public final String getProjectOwner(String projectPkId) {
        String owner = "";
        SQLiteDatabase db = ProjectTable.getInstance().getDatabase();
        Cursor cursor = db.query(
                "project", new String[]{"owner_pk_id"},
                "pk_id=? and status = ?", new String[]{projectPkId, "active"},
                null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                owner = cursor.getString(cursor.getColumnIndex("owner_pk_id"));
            }
            cursor.close();
        }

        return owner;
    }

    /**
     * Returns the stored value of a setting, or "" when no row has this name; a row stored with a
     * null value returns null. It needs kind 8.
     */
    public final String getSetting(String name) {
        SettingsTable dao =
                (SettingsTable) this.target;
        String result = "";
        Cursor cursor = dao.query(
                "settings", new String[]{"value"},
                "name=?", new String[]{name});
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                result = cursor.getString(cursor.getColumnIndex("value"));
            }
            cursor.close();
        }
        return result;
    }

    /**
     * As getSetting, but defaultValue stands in for a missing row. synchronized locks only this
     * accessor object, so separate instances can run it at the same time.
     */
    public final synchronized String getSettingOrDefault(String name, String defaultValue) {
        SettingsTable dao =
                (SettingsTable) this.target;
        String result = defaultValue;
        Cursor cursor = dao.query(
                "settings", new String[]{"value"},
                "name=?", new String[]{name});
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                result = cursor.getString(cursor.getColumnIndex("value"));
            }
            cursor.close();
        }
        return result;
    }


    /**
     * The no-argument form uses kind 0, which the kind constructor maps to the issue comment
     * table.
     */
    public LocalDataAccessor() {
        this(0);
    }


    /**
     * target is final, so each case assigns it exactly once and then returns; kinds 2, 8, 9 and
     * the default create their table object on first use and reuse the stored instance after that.
     */
    public LocalDataAccessor(int kind) {
        this.kind = kind;
        {
            switch (kind) {
                case 1:
                    target = IssueTable.getInstance();
                    return;
                case 2:
                    if (IssueTagsTable.instance == null) {
                        IssueTagsTable.instance = new IssueTagsTable();
                    }
                    target = IssueTagsTable.instance;
                    return;
                case 4:
                    target = MediaTable.getInstance();
                    return;
                case 5:
                    target = ProjectTable.getInstance();
                    return;
                case 6:
                    target = ProjectReportIssueUserSchema.getInstance();
                    return;
                case 7:
                    target = RelUserProductSchema.getInstance();
                    return;
                case 8:
                    if (SettingsTable.instance == null) {
                        SettingsTable.instance = new SettingsTable();
                    }
                    target = SettingsTable.instance;
                    return;
                case 9:
                    if (UserSettingsTable.instance == null) {
                        UserSettingsTable.instance = new UserSettingsTable();
                    }
                    target = UserSettingsTable.instance;
                    return;
                case 10:
                    target = ConstantsHolderFour.EMPTY;
                    return;
                // Kinds 0, 11, 12 and any other unlisted value reach here.
                default:
                    if (IssueCommentTable.instance == null) {
                        IssueCommentTable.instance = new IssueCommentTable();
                    }
                    target = IssueCommentTable.instance;
                    return;
            }
        }
    }


    /**
     * The role id of the user's active assignment in the group (project, report or issue) with
     * this id, or 0 when there is none (kind 6).
     */
    public final int resolveStatus(String userPkId, String groupPkId, String group) {
        return ((ProjectReportIssueUserSchema) this.target).findUserRoleId(userPkId, groupPkId, group);
    }

    /**
     * The users who are co-admin (role 2) of an active project, each id once, as unselected Items
     * for the co-admin filter (kind 6).
     */
    public final ArrayList<Item> getCoAdminList() {
        ArrayList<Item> items = new ArrayList<>();
        // Role, group and statuses are bound as arguments; the join drops co-admins whose project
        // is not active, and the result is ordered by user id.
        Cursor cursor = ((DatabaseAccess) this.target).rawQuery(
                "select distinct rel.user_pk_id from rel_project_report_issue_user rel join project on project.pk_id = rel.project_pk_id"
                        + " where rel.role_pk_id = ? and rel.`group` = ? and rel.status = ? and project.status = ? order by rel.user_pk_id",
                new String[]{"2", "project", "active", "active"});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                items.add(new Item(cursor.getString(0)));
            }
            cursor.close();
        }
        return items;
    }

    /**
     * Delegates to the assignment table's own getAssignmentCount with the same three ids; it needs
     * kind 6.
     */
    public final int getAssignmentCount(String projectPkId, String reportPkId, String userPkId) {
        return ((ProjectReportIssueUserSchema) this.target).getAssignmentCount(projectPkId, reportPkId, userPkId);
    }


    /**
     * The stored value of setting name, or defaultValue while it has never been stored (kind 8).
     */
    public final String getSettingValue(String name, String defaultValue) {
        return getSettingOrDefault(name, defaultValue);
    }


    // The names below are the ones other callers use for the lookups above.

    /** The active project (kind 5), or null. */
    public final Project getProjectById(String projectPkId) {
        return getProject(projectPkId);
    }

    /** The stored dirty flag (0, 1 or 2) of the project (kind 5) or issue (kind 1). */
    public final int getProjectState(String objId) {
        return getDirtyFlag(objId);
    }

    /**
     * getProjectType, getSyncStatus and getDataState return the same stored dirty flag as
     * getProjectState.
     */
    public final int getProjectType(String objId) {
        return getDirtyFlag(objId);
    }

    public final int getSyncStatus(String objId) {
        return getDirtyFlag(objId);
    }

    public final int getDataState(String objId) {
        return getDirtyFlag(objId);
    }

    /** The owner of the project, whose account holds its files and media. */
    public final String getFolderName(String projectPkId) {
        return getProjectOwner(projectPkId);
    }

    /**
     * getMediaKey returns the project's owner_pk_id from getProjectOwner, or "" for a missing or
     * inactive project.
     */
    public final String getMediaKey(String projectPkId) {
        return getProjectOwner(projectPkId);
    }

    /** The owner of the project, whose licence (account) its data counts against. */
    public final String getLicenseId(String projectPkId) {
        return getProjectOwner(projectPkId);
    }

    /**
     * getLastEditor also returns the project's owner_pk_id, the same value as getProjectOwner, not
     * the user who made the last change.
     */
    public final String getLastEditor(String projectPkId) {
        return getProjectOwner(projectPkId);
    }

    /** The project list for the user (kind 5), as queryProjects. */
    public final Cursor queryItems(String userId, String sortColumn, String searchText, HashMap filterSettings) {
        return queryProjects(userId, sortColumn, searchText, filterSettings);
    }

    /** Whether an active issue_tags row has this pk_id (kind 2). */
    public final boolean recordExists(String pkId) {
        return issueTagsExist(pkId);
    }

    /** Marks the media row deleted (kind 4). */
    public final void markMediaDeleted(String mediaPkId) {
        deleteMedia(mediaPkId);
    }

    /**
     * The role id (role.pk_id) the user holds on the project, report or issue objId, group naming
     * which (kind 6).
     */
    public final int countAssignments(String userPkId, String objId, String group) {
        return ((ProjectReportIssueUserSchema) this.target).findUserRoleId(userPkId, objId, group);
    }

    /**
     * The confirming choice saves the export settings and then closes the screen; saveSettings
     * runs first, so it works while the activity is still open. The dialog argument is not used,
     * and target must be an ExportFormSettingActivity.
     */
    @Override
    public final void onPositive(DialogType dialog) {
        ExportFormSettingActivity activity = (ExportFormSettingActivity) this.target;
        activity.saveSettings();
        activity.finish();
    }

    /**
     * The declining choice closes the screen without saving; target must be an
     * ExportFormSettingActivity here as well.
     */
    @Override
    public final void onNegative(DialogType dialog) {
        ((ExportFormSettingActivity) this.target).finish();
    }
}
