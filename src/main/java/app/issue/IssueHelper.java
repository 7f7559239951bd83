/*
 * Keeps issues, their tags, comments, assignments and PDF annotations in step in the local SQLite
 * database: inserting, updating, copying, moving, clearing, deleting and soft-deleting issues.
 * Most of these methods build an Event through createIssueEvent and forward it, and they call
 * syncIssueRecords when the issue's dirty flag, or its report's or project's sync status, is 2.
 * The DAOs and helpers all come from shared static holders, so every instance works on the same
 * data. The file also builds export settings for a report, works out tab indicator geometry, and
 * answers several callback interfaces. For page transforms, providers and version comparison, the
 * int kind chosen at construction picks the branch.
 */
package app.issue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;


import anim.Interpolators;

import backoff.BackoffConfig;
import backoff.ConfigParser;
import backoff.RetryPolicy;

import app.account.BackupStatus;

import com.soldevan.dalnolia.app.R;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.inject.Provider;
import com.dalnolia.android.data.Event;
import com.dalnolia.android.data.Issue;
import com.dalnolia.android.data.Item;
import com.dalnolia.android.data.Report;
import com.dalnolia.android.data.UserData;
import com.dalnolia.android.synchronizer.NTPTimeUpdater;


import app.common.AppContext;

import app.database.ConstantsHolder;
import app.database.ConstantsHolderOne;
import app.database.ConstantsHolderThree;
import app.database.DatabaseHelper;
import app.database.IssueCommentTable;
import app.database.IssueTable;
import app.database.IssueTagsTable;
import app.database.LocalDataAccessor;
import app.database.ProjectReportIssueUserSchema;
import app.database.ReportHolder;
import app.database.RoleHolder;
import app.database.SharedHolder;
import app.database.SharedHolder3;
import app.database.Singletons;
import app.database.UserDao;
import app.database.UserHolder;

import app.database.DatabaseAccess;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Executors;

import jobs.JobScheduler;

import app.report.MediaRepository;
import app.report.MediaRepository;
import app.report.MediaTypes;

import app.model.Assignment;
import app.model.ServiceBuilder;

import org.json.JSONObject;

import pager.PageAnimator;

import provider.ValueProvider;

import libraries.LibraryVersionRegistrar;

import retry.RetryLimit;

import session.SessionManager;

import app.util.SqlStrings;

import state.ResetListener;

import app.inject.ColorBlender;

import timing.TimeoutCallback;

import app.callbacks.Preconditions;

import version.VersionResult;
import version.VersionSelector;
import version.VersionSource;
import version.VersionUtils;

import widget.ContentFrameView;

/**
 * Implements several unrelated callback interfaces in one class. transformPage, get and
 * compareResources switch on kind, and any kind with no case of its own takes the default branch.
 */
public class IssueHelper implements TimeoutCallback, VersionSource, VersionSelector, ResetListener, ConfigParser,
        Provider, PageAnimator {

    /**
     * Built with the no-argument constructor, so its kind is 0 and it takes the default branch of
     * every kind switch; getInstance returns this object.
     */
    public static IssueHelper instance = new IssueHelper();
    // selects which of the implemented behaviours this instance provides
    public int kind;

    /**
     * Only sets kind. The two-argument constructors below ignore their second argument and do the
     * same.
     */
    public IssueHelper(int kind) {
        this.kind = kind;
    }

    /**
     * sqlEscapeString wraps the text in single quotes and doubles any quote inside it, so the
     * result can be spliced straight into SQL. String.valueOf turns a null argument into the four
     * letters null, so a null id becomes the SQL string 'null', not SQL NULL.
     */
    private static String quote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Removes a user from an issue and, step by step, from the report and the project when nothing
     * else still ties them there. With role 3 on the report, the issue-group row is soft-deleted.
     * If no active role-5 rows remain in the report, the report-group row goes too. If the project
     * then has no active report-group rows and no active role-4 rows, the project-group row goes
     * as well. With any other role, the issue rows only get that role id.
     */
    public static void removeUserFromIssue(Issue issueWithUser, String userId) {
        // Remove any assignment of the user to this issue
        Event event1 = createIssueEvent(issueWithUser, 33,
                RoleHolder.userDao.getLoggedInUser().userId, userId, "");
        // The removal event (action 33) is forwarded before any table is touched, so it is
        // recorded whichever branch follows.
        SharedHolder3.helper.forwardEvent(event1);

        LocalDataAccessor localDb = Singletons.localDb;
        // The cast needs localDb.target to be a ProjectReportIssueUserSchema; anything else throws
        // ClassCastException here.
        ProjectReportIssueUserSchema projectReportIssueUserSchema = (ProjectReportIssueUserSchema) localDb.target;

        // On Issue, comment carries the project pk id and reportPkId the report pk id; every query
        // below relies on that mapping.
        String projectPkId = issueWithUser.comment;
        String reportPkId = issueWithUser.reportPkId;
        String issuePkId = issueWithUser.pkId;
        String groupName = "report";
        // One timestamp for the whole call, so every row soft-deleted below carries the same
        // update_date_time.
        String timeNow = NTPTimeUpdater.getInstance().getUTCDateTime();
        // The role is looked up in the report group, not the issue group, so it decides the branch
        // for the whole removal.
        int roleId = projectReportIssueUserSchema.findUserRoleId(userId, reportPkId, groupName);
        // Only role id 3 takes the cascading removal path; for example, a user with role 5 on the
        // report only has role_pk_id rewritten to 5 on the issue rows.
        if (roleId == 3) {
            // remove the user from the issue
            String updateIssueUserSql = "update " + "rel_project_report_issue_user" + " set "
                    + "status = \'deleted\', update_date_time = " + quote(timeNow) + ", is_dirty = 1"
                    + " where issue_pk_id = " + quote(issuePkId)
                    + " and user_pk_id = " + quote(userId) + " and `group` = \'issue\' and status <> \'deleted\'";

            // The issue row must be marked deleted before the count below, because the count only
            // sees rows with status active. Otherwise this issue would still count and keep the
            // user on the report.
            projectReportIssueUserSchema.execute(updateIssueUserSql);
            // when no more issues for the report, remove the user from the report
            String countIssueAssignedSql = "select count(issue_pk_id) as total_issue" + " from "
                    + "rel_project_report_issue_user" + " where report_pk_id = ?"
                    + " and user_pk_id = ?" + " and role_pk_id = 5" + " and status = \'active\'";
            // These are bound parameters, not spliced text; String.valueOf turns a null id into
            // the text null, which matches no row.
            String[] selectionArgs = new String[]{String.valueOf(reportPkId), String.valueOf(userId)};
            boolean deleteFromReport = false;
            // A COUNT query yields one row, so moveToFirst normally succeeds. If the cursor is
            // null, deleteFromReport stays false and the user keeps the report and project rows.
            Cursor cursor = projectReportIssueUserSchema.rawQuery(countIssueAssignedSql, selectionArgs);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    if (cursor.getCount() > 0) {
                        int idcount = cursor.getInt(cursor.getColumnIndex("total_issue"));
                        if (idcount == 0) {
                            deleteFromReport = true;
                        }
                    }
                }
                cursor.close();
            }

            // Example: the user had role 5 on this issue only. After the update above the count is
            // 0, so the report-group row is soft-deleted and the project checks follow.
            if (deleteFromReport) {
                updateIssueUserSql = "update " + "rel_project_report_issue_user" + " set "
                        + "status = \'deleted\', update_date_time = " + quote(timeNow) + ", is_dirty = 1"
                        + " where report_pk_id = " + quote(reportPkId)
                        + " and user_pk_id = " + quote(userId) + " and `group` = \'report\' and status <> \'deleted\'";
                projectReportIssueUserSchema.execute(updateIssueUserSql);

                String countReportAssignedSql = "select count(report_pk_id) as total_report" + " from "
                        + "rel_project_report_issue_user" + " where project_pk_id = ?"
                        + " and user_pk_id = ?" + " and `group` = \'report\' and status = \'active\'";
                String[] selectionArgs2 = new String[]{String.valueOf(projectPkId), String.valueOf(userId)};
                // Starts true and is cleared by either count below. Unlike the report check, a
                // null cursor here leaves the user marked for removal from the project.
                boolean deleteFromProject = true;
                Cursor cursor_report = projectReportIssueUserSchema.rawQuery(countReportAssignedSql, selectionArgs2);
                if (cursor_report != null) {
                    if (cursor_report.moveToFirst()) {
                        if (cursor_report.getCount() > 0) {
                            int idcount = cursor_report.getInt(cursor_report.getColumnIndex("total_report"));
                            if (idcount > 0) {
                                deleteFromProject = false;
                            }
                        }
                    }
                    cursor_report.close();
                }

                if (deleteFromProject) {
                    // Second condition for keeping the project link: any active role-4 row in the
                    // project. It reuses the project and user arguments from the report count.
                    String editReportAssignedSql = "select count(report_pk_id) as total_report" + " from "
                            + "rel_project_report_issue_user" + " where project_pk_id = ?"
                            + " and user_pk_id = ?" + " and role_pk_id = 4" + " and status = \'active\'";
                    Cursor cursor_edit_report = projectReportIssueUserSchema.rawQuery(editReportAssignedSql, selectionArgs2);
                    if (cursor_edit_report != null) {
                        if (cursor_edit_report.moveToFirst()) {
                            if (cursor_edit_report.getCount() > 0) {
                                int idcount = cursor_edit_report.getInt(cursor_edit_report.getColumnIndex("total_report"));
                                if (idcount > 0) {
                                    deleteFromProject = false;
                                }
                            }
                        }
                        cursor_edit_report.close();
                    }
                }

                // Reached only when both counts found nothing, e.g. no active report rows and no
                // active role-4 rows; only then is the project-group row soft-deleted.
                if (deleteFromProject) {
                    updateIssueUserSql = "update " + "rel_project_report_issue_user" + " set "
                            + "status = \'deleted\', update_date_time = " + quote(timeNow) + ", is_dirty = 1"
                            + " where project_pk_id = " + quote(projectPkId)
                            + " and user_pk_id = " + quote(userId) + " and `group` = \'project\' and status <> \'deleted\'";
                    projectReportIssueUserSchema.execute(updateIssueUserSql);
                }
            }
        } else {
            // Non-3 roles: every live issue-group row for this user gets the looked-up role id and
            // a new update time. This statement leaves status and is_dirty as they are.
            String updateIssueUserSql = "update " + "rel_project_report_issue_user" + " set "
                    + "role_pk_id = " + roleId + ", update_date_time = " + quote(timeNow)
                    + " where issue_pk_id = " + quote(issuePkId)
                    + " and user_pk_id = " + quote(userId) + " and `group` = \'issue\' and status <> \'deleted\'";

            projectReportIssueUserSchema.execute(updateIssueUserSql);
        }
    }

    /**
     * This method checks if the assigned user exists and if not creates one,
     * then records the assignment event
     *
     * @param issue          - The issue to record action
     * @param assignmentType - description of the assignment; when empty no event is recorded
     */
    public static void recordAssignment(Issue issue, String assignmentType) {
        // Makes sure a user row exists for fixedBy, then forwards action 8 with the assignee as
        // actor and fixedBy as the referenced user. assignmentType only decides whether the event
        // is sent; the event's description is null, so the text itself is not stored.
        UserDao userDao = RoleHolder.userDao;

        // A bare UserData with only userId set is created, so later lookups such as getUserById
        // for this id find a row.
        if (!userDao.userExists(issue.fixedBy)) {
            UserData assignedTo = new UserData();
            assignedTo.userId = issue.fixedBy;
            userDao.createUser(assignedTo);
        }
        if (!assignmentType.isEmpty()) {
            // record the assignment activity
            Event event = createIssueEvent(issue, 8, issue.assignee, issue.fixedBy, null);
            SharedHolder3.helper.forwardEvent(event);
        }
    }

    /**
     * Turns export settings into the parameter table for an export request. Display names are
     * mapped to request tokens, and Yes/No values are lowercased. The colours come from resources
     * as fallbacks. A fixed set of photo, logo and attachment flags is added, and the logged-in
     * user id goes under the email key.
     */
    public static void putExportParams(Hashtable exportParams, final LocalDataAccessor globalDao, Context context) {
        String userId = RoleHolder.userDao.getLoggedInUser().userId;

        String defaultFormat = "pdf";
        String tempValue = globalDao.getSettingValue("export_format", defaultFormat);
        // Matching uses case-sensitive equals: Word gives word and CSV (Excel) gives csv. Any
        // other stored value, such as word in lower case, falls back to pdf.
        if (tempValue.equals("Word")) {
            tempValue = "word";
        } else if (tempValue.equals("CSV (Excel)")) {
            tempValue = "csv";
        } else {
            tempValue = defaultFormat;
        }
        String format = tempValue;

        String defaultReportType = "userDefined";
        // Only the exact text Compact Report maps to compactReport; anything else becomes
        // userDefined.
        tempValue = globalDao.getSettingValue("layout_style", defaultReportType);
        if (tempValue.equals("Compact Report")) {
            tempValue = "compactReport";
        } else {
            tempValue = defaultReportType;
        }
        String reportType = tempValue;

        String defaultPageSize = "a4";
        tempValue = globalDao.getSettingValue("paper_size", defaultPageSize);
        // Only Letter maps to letter; every other value, including a stored a4, ends up as a4.
        if (tempValue.equals("Letter")) {
            tempValue = "letter";
        } else {
            tempValue = defaultPageSize;
        }
        String pageSize = tempValue;

        // Yes/No settings are passed on lowercased, e.g. Yes becomes yes; a value other than Yes
        // or No is passed through lowercased too.
        tempValue = globalDao.getSettingValue("display_blank_field", "Yes").toLowerCase();
        String fieldToDisplay = tempValue;

        // The default font comes from index 1 of ColorBlender.fontNames, so that array needs at
        // least two entries.
        String reportFontType = globalDao.getSettingValue("report_export_font_name",
                ColorBlender.fontNames[1]);

        tempValue = globalDao.getSettingValue("separate_drawing_per_issue", "No").toLowerCase(Locale.US);
        String separateDrawings = tempValue;

        tempValue = globalDao.getSettingValue("export_front_page", "Yes").toLowerCase();
        String displayFrontPage = tempValue;

        tempValue = globalDao.getSettingValue("display_project_photo", "Yes").toLowerCase();
        String displayReportPhotos = tempValue;

        tempValue = globalDao.getSettingValue("each_issue_on_separate_page", "Yes").toLowerCase();
        String separateIssueByPage = tempValue;

        tempValue = globalDao.getSettingValue("display_first_photo_only", "No").toLowerCase();
        String displayFirstImageOnly = tempValue;

        tempValue = globalDao.getSettingValue("export_issue_comments", "Yes").toLowerCase();
        String displayComments = tempValue;

        tempValue = globalDao.getSettingValue("export_issue_priority", "Yes").toLowerCase();
        String displayPriority = tempValue;

        tempValue = globalDao.getSettingValue("export_issue_status", "Yes").toLowerCase();
        String displayStatus = tempValue;

        // The setting value All, in any case, is sent as an empty string; any other priority is
        // sent unchanged.
        tempValue = globalDao.getSettingValue("issue_priority", "All");
        if (tempValue.equalsIgnoreCase("All")) {
            tempValue = "";
        }
        String filterIssueByPriority = tempValue;

        // Spaces are encoded as %20 before the All test, e.g. In Progress becomes In%20Progress. A
        // value of All has no spaces, so the test still matches.
        tempValue = globalDao.getSettingValue("issue_status", "All").replace(" ", "%20");
        if (tempValue.equalsIgnoreCase("All")) {
            tempValue = "";
        }
        String filterIssueByStatus = tempValue;

        // ID_ASCENDING and ID_DESCENDING match in any case. A-Z must match exactly. The two
        // identification date labels match in any case. Anything else, for example a-z in lower
        // case, ends up as id_number_asc.
        tempValue = globalDao.getSettingValue("sort_by", "ID_ASCENDING");
        String sortIssueBy;
        if (tempValue.equalsIgnoreCase("ID_ASCENDING")) {
            sortIssueBy = "id_number_asc";
        } else if (tempValue.equalsIgnoreCase("ID_DESCENDING")) {
            sortIssueBy = "id_number_dsc";
        } else {
            sortIssueBy = "A-Z";
            if (!tempValue.equals("A-Z")) {
                if (tempValue.equalsIgnoreCase("Identification Date Ascending")) {
                    sortIssueBy = "IdntDate_asc";
                } else if (tempValue.equalsIgnoreCase("Identification Date Descending")) {
                    sortIssueBy = "IdntDate_dsc";
                } else {
                    sortIssueBy = "id_number_asc";
                }
            }
        }

        tempValue = globalDao.getSettingValue("export_back_page", "Yes").toLowerCase();
        String displayBackPage = tempValue;

        tempValue = globalDao.getSettingValue("export_events", "Yes").toLowerCase();
        String displayEvents = tempValue;

        tempValue = globalDao.getSettingValue("export_user_info", "Yes").toLowerCase();
        String displayUserInfo = tempValue;

        // getColor returns an ARGB int, which is turned into decimal text and parsed back. For an
        // opaque colour such as 0xFF336699, toHexString gives ff336699 and substring(2) drops the
        // alpha byte, giving #336699. This needs the hex text to have all eight digits.
        String keyIssueTitleTheme = context.getResources().getColor(R.color.issue_frame_title_bar_color2) + "";
        String issueFrameTitleColor = globalDao.getSettingValue("key_issue_title_color",
                "#" + Integer.toHexString(Integer.parseInt(keyIssueTitleTheme)).substring(2));

        String keyFrameThemeTitle = context.getResources().getColor(R.color.issue_frame_title_bar_color8) + "";
        String fontColor = globalDao.getSettingValue("key_frame_title_bar_color",
                "#" + Integer.toHexString(Integer.parseInt(keyFrameThemeTitle)).substring(2));

        String keyFrameThemeBody = context.getResources().getColor(R.color.issue_frame_title_bar_color_ltgray) + "";
        String frameBgColor = globalDao.getSettingValue("key_frame_body_color",
                "#" + Integer.toHexString(Integer.parseInt(keyFrameThemeBody)).substring(2));

        // Inverts the first-photo-only setting: yes gives no, and any other value, such as no,
        // gives yes.
        String displayAllIssuePhotos = displayFirstImageOnly.equalsIgnoreCase("yes") ? "no" : "yes";

        exportParams.put("report_type", reportType);
        exportParams.put("format", format);
        exportParams.put("paper_size", pageSize);
        exportParams.put("display_blank_fields", fieldToDisplay);
        exportParams.put("report_font_type", reportFontType);
        exportParams.put("separate_drawing_per_issue", separateDrawings);
        exportParams.put("export_front_page", displayFrontPage);
        exportParams.put("display_project_photo", displayReportPhotos);
        exportParams.put("export_issue_seperate_page", separateIssueByPage);
        exportParams.put("display_all_issue_photos", displayAllIssuePhotos);
        exportParams.put("export_issue_comments", displayComments);
        exportParams.put("export_issue_priority", displayPriority);
        exportParams.put("export_issue_status", displayStatus);
        exportParams.put("filter_issue_by_priority", filterIssueByPriority);
        exportParams.put("filter_issue_by_status", filterIssueByStatus);
        exportParams.put("sort_issue_by", sortIssueBy);
        exportParams.put("export_end_page", displayBackPage);
        exportParams.put("export_events", displayEvents);
        exportParams.put("export_user_info", displayUserInfo);

        exportParams.put("issue_frame_title_color", issueFrameTitleColor);
        exportParams.put("other_frame_title_color", fontColor);
        exportParams.put("frame_background_color", frameBgColor);
        // These flags are always true, whatever the settings say.
        exportParams.put("project_photo", "true");
        exportParams.put("report_photo", "true");
        exportParams.put("issue_photo", "true");
        exportParams.put("attach_as_file", "true");
        exportParams.put("email", userId);
        exportParams.put("company_logo", "true");
        // Sends the raw first-photo-only setting again under its own key, next to its inverse in
        // display_all_issue_photos.
        exportParams.put("display_issue_photo_in_frame", displayFirstImageOnly);
    }

    /**
     * Returns the rectangle the tab indicator should cover for one tab view. A null view gives an
     * empty RectF at 0,0. If the indicator is not full width and the view is a ContentFrameView,
     * the rectangle is centred on the view and sized to its content, at least 24dp wide. Otherwise
     * it covers the whole view.
     */
    public static RectF getViewBounds(TabLayout tabLayout, View view) {
        if (view == null) {
            return new RectF();
        }
        if (!tabLayout.isTabIndicatorFullWidth() && view instanceof ContentFrameView) {
            ContentFrameView tabView = (ContentFrameView) view;
            int tabViewContentWidth = tabView.getContentWidth();
            int tabViewContentHeight = tabView.getContentHeight();
            // Example: at density 2, 24dp is 48px. With content 30px wide in a tab from 100 to
            // 300, the width is raised to 48, giving left 176 and right 224.
            int minWidth = (int) Preconditions.dpToPx(tabView.getContext(), 24);
            if (tabViewContentWidth < minWidth) {
                tabViewContentWidth = minWidth;
            }
            // Integer halving drops the odd pixel; content 41px wide around centre 200 spans 180
            // to 220.
            int left = (tabView.getLeft() + tabView.getRight()) / 2;
            int y = (tabView.getTop() + tabView.getBottom()) / 2;
            int selectedLeft = left - (tabViewContentWidth / 2);
            int selectedTop = y - (tabViewContentHeight / 2);
            int selectedRight = left + (tabViewContentWidth / 2);
            int selectedBottom = y + (tabViewContentHeight / 2);
            return new RectF(selectedLeft, selectedTop, selectedRight, selectedBottom);
        }
        return new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /**
     * Builds an issue-group event without saving it. It gets a new upper-case UUID key, and both
     * create and update time are set to now. The issue supplies the project (comment), report
     * (reportPkId) and issue pk ids, so a null issue throws.
     */
    public static Event createIssueEvent(Issue issue, int actionCode, String userId, String userRef, String description) {
        // Every event starts active. Only actions 34 to 36 are created with status deleted, which
        // includes the delete action 36 used by deleteIssue.
        String status = "active";
        // Events are built not dirty; recordIssueAction sets isDirty afterwards when the event has
        // to be sent.
        final boolean is_dirty = false;
        final String source_code = "na";
        final String source_version = "all";

        if (actionCode >= 34 && actionCode <= 36) {
            status = "deleted";
        }
        String timeNow = NTPTimeUpdater.getInstance().getUTCDateTime();
        // The same value becomes the event's pk id, which recordIssueAction returns to its caller.
        String AutoObjKey = UUID.randomUUID().toString().toUpperCase();
        String group = "issue";
        return new Event(AutoObjKey, issue.comment, issue.reportPkId, issue.pkId, actionCode, group,
                userId, userRef, timeNow, timeNow, status, description, is_dirty, source_code, source_version);
    }

    /**
     * Loads the issue, which also creates a user row for its assignee if needed. It then forwards
     * an event of the given type with the session's current user as actor and no referenced user
     * or description. An unknown issue id gives a null issue, and createIssueEvent throws.
     */
    public static void logIssueEvent(int eventType, String issuePkId) {
        SessionManager sessionManager = SessionManager.getInstance();
        UserData userData = sessionManager.getCurrentUser();
        Issue issueWithUser = loadIssueWithUser(issuePkId);
        Event event2 = IssueHelper.createIssueEvent(issueWithUser, eventType, userData.userId, null, null);
        SharedHolder3.helper.forwardEvent(event2);
    }

    /**
     * Ignores its argument and returns the same settings every time: up to 8 retries, first run
     * one hour ahead (3,600,000 ms after now), multiplier 10.0, base 1.2 and 60 for the last
     * argument.
     */
    public static BackoffConfig buildDefaultConfig(IssueHelper issueHelper) {
        RetryLimit maxRetries = new RetryLimit(8);
        RetryPolicy retryPolicy = new RetryPolicy(true, false, false);
        long schedulingTimeMillis = System.currentTimeMillis() + 3600000;
        double multiplier = 10.0;
        double baseDelay = 1.2;
        int timeoutMillis = 60;
        return new BackoffConfig(schedulingTimeMillis, maxRetries, retryPolicy, multiplier, baseDelay, timeoutMillis);
    }

    /**
     * Returns the issue as getIssue gives it, possibly null. As a side effect, it creates a bare
     * user row for a non-empty fixedBy that has no user yet, so later name lookups for the
     * assignee find a row.
     */
    public static Issue loadIssueWithUser(String issuePkId) {
        LocalDataAccessor issueDao = ConstantsHolderOne.issueDao;
        Issue issueWithUser = issueDao.getIssue(issuePkId);
        if (issueWithUser != null && issueWithUser.fixedBy != null && !issueWithUser.fixedBy.isEmpty()) {
            UserDao userDao = RoleHolder.userDao;
            if (!userDao.userExists(issueWithUser.fixedBy)) {
                UserData assignee = new UserData();
                assignee.userId = issueWithUser.fixedBy;
                userDao.createUser(assignee);
            }
        }
        return issueWithUser;
    }

    /**
     * load the issue data together with the current user's role on it,
     * the project's last editor, the report data and the issue tag
     *
     * @param issuePkId Issue pk id
     * @return Issue object with the updated information
     */
    public static Issue loadIssueDetails(String issuePkId) {
        // Throws if the issue id is unknown, since the null from loadIssueWithUser is used at
        // once.
        Issue issueWithUser = loadIssueWithUser(issuePkId);
        LocalDataAccessor localDb = Singletons.localDb;

        UserDao userDao = RoleHolder.userDao;
        String currentUserId = userDao.getLoggedInUser().userId;

        // roleId is filled with the current user's role id on this issue. Exactly 5
        // sets serverId to "at"; any other role id sets "bs".
        issueWithUser.roleId = localDb.countAssignments(currentUserId, issuePkId, "issue");

        if (issueWithUser.roleId == 5) {
            issueWithUser.serverId = "at";
        } else {
            issueWithUser.serverId = "bs";
        }

        String projectPkId = issueWithUser.comment;
        // The last editor is looked up by project pk id, not by issue.
        issueWithUser.lastEditor = ConstantsHolder.helper.getLastEditor(projectPkId);

        // lastEditedDate takes the date of the media type keyed by the report pk id (reportPkId).
        issueWithUser.lastEditedDate = MediaTypes.dataTypes.getReport(issueWithUser.reportPkId).name;

        // Issue tags are read through ConstantsHolderThree.EMPTY, the same accessor saveIssueTags,
        // copyIssue and syncIssueRecords use.
        LocalDataAccessor issueTagsDao = ConstantsHolderThree.EMPTY;
        ServiceBuilder issueTags = issueTagsDao.getIssueTags(issuePkId);
        // An issue with no tag row gets the text None in remarks. saveIssueTags later treats None
        // as an ordinary remark.
        if (issueTags == null) {
            issueWithUser.remarks = "None";
        } else {
            issueWithUser.remarks = issueTags.column2;
        }
        return issueWithUser;
    }

    /**
     * @param startX - initial x location
     * @param startY - initial y coordinate
     * @param endX   - final x coordinate
     * @param endY   - final y coordinate
     * @return a line path object
     */
    public static Path createLinePath(float startX, float startY, float endX, float endY) {
        // A single open segment from the start point to the end point; nothing closes the path.
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        return path;
    }

    /**
     * Keeps the one tag row per issue in line with issue.remarks. With no row and a non-empty
     * remark, it inserts a new row with a fresh upper-case UUID. With a row and a real, different
     * remark, it rewrites the text and update time and marks the row dirty. With a row and an
     * empty remark or the text null, it soft-deletes the issue's tags. An unchanged remark writes
     * nothing.
     */
    public static void saveIssueTags(Issue issue) {
        LocalDataAccessor issuetagDao = ConstantsHolderThree.EMPTY;
        ServiceBuilder issueTags = issuetagDao.getIssueTags(issue.pkId);
        // target is cast to IssueTagsTable only when a row is written, so a different target fails
        // at the cast, not here.
        Object target = issuetagDao.target;
        if (issueTags == null) {
            if (issue.remarks != null && !issue.remarks.isEmpty()) {
                // new remark entered and create issue tag
                if (TextUtils.isEmpty(issue.remarks) || issue.remarks.equalsIgnoreCase("null")) {
                    issue.remarks = "None";
                }
                String timeNow = NTPTimeUpdater.getInstance().getUTCDateTime();
                String newTagId = UUID.randomUUID().toString().toUpperCase();

                String issuePkId = issue.pkId;
                String tag = issue.remarks;
                String tagPkId = newTagId.toUpperCase();
                // A freshly generated UUID is checked for existence anyway, and the insert is
                // skipped if a row with that key is found.
                if (!issuetagDao.recordExists(tagPkId)) {
                    DatabaseAccess tagsTable = (IssueTagsTable) target;
                    ContentValues values = new ContentValues();
                    values.put("pk_id", tagPkId);
                    values.put("issue_pk_id", issuePkId);
                    values.put("tag", tag);
                    values.put("create_date_time", timeNow);
                    values.put("update_date_time", timeNow);
                    values.put("status", "active");
                    // New tag rows are dirty from the start, so the next sync picks them up.
                    values.put("is_dirty", Boolean.TRUE);
                    tagsTable.insert("issue_tags", values);
                }
            }
        } else {
            if (!TextUtils.isEmpty(issue.remarks) && !issue.remarks.equalsIgnoreCase("null")) {
                if (!issueTags.column2.equals(issue.remarks)) {
                    issueTags.column2 = issue.remarks;
                    issueTags.column4 = NTPTimeUpdater.getInstance().getUTCDateTime();
                    // isSynced is set true and written into the is_dirty column, so an edited tag
                    // is marked dirty.
                    issueTags.isSynced = true;
                    if (issuetagDao.recordExists(issueTags.pkId)) {
                        DatabaseAccess tagsTable = (IssueTagsTable) target;
                        ContentValues values = new ContentValues();
                        values.put("pk_id", issueTags.pkId);
                        values.put("issue_pk_id", issueTags.column1);
                        values.put("tag", issueTags.column2);
                        values.put("create_date_time", issueTags.column3);
                        values.put("update_date_time", issueTags.column4);
                        values.put("status", issueTags.column5);
                        values.put("is_dirty", Boolean.valueOf(issueTags.isSynced));
                        tagsTable.update("issue_tags", values, "pk_id =? ", new String[]{issueTags.pkId});
                    }
                }
            } else {
                // Deletion is keyed by the issue pk id, not the tag pk id, so all tags of the
                // issue are affected.
                issuetagDao.markDeleted(issue.pkId);
            }
        }
    }

    /**
     * @param issuePkId An issue that needs to sync
     */
    public void syncIssueRecords(String issuePkId) {
        // Marks the issue and everything hanging off it dirty: its comments, tags, assignment
        // rows, events and the rows in SharedHolder.instance. Then its PDF annotations get
        // is_dirty 2. Callers run this when a status of 2 is found on the issue, its report or its
        // project.
        LocalDataAccessor issueDao = ConstantsHolderOne.issueDao;
        issueDao.markDirty(issuePkId);

        LocalDataAccessor commentDao = UserHolder.commentDao;
        commentDao.markChildrenDirty(issuePkId, "issue");

        LocalDataAccessor issuetagDao = ConstantsHolderThree.EMPTY;
        issuetagDao.markChildrenDirty(issuePkId, "issue");

        LocalDataAccessor localDb = Singletons.localDb;
        localDb.markChildrenDirty(issuePkId, "issue");

        SharedHolder3.helper.markEventsDirty(issuePkId, "issue");

        SharedHolder.instance.markChildrenDirty(issuePkId, "issue");

        // synchronize the pdf annotation
        String syncStatus = "2";
        // The value 2 is written here, while deleteIssue writes 1 for the same column; the issue
        // id is escaped through quote.
        String updateImageSql = "UPDATE " + "pdf_annotation" + " SET is_dirty = " + syncStatus + " WHERE issue_pk_id = " + quote(issuePkId);
        DatabaseHelper.getInstance().getDatabase().execSQL(updateImageSql);
    }

    /**
     * The method inserts an event action; if the issue or its report is
     * marked new, the issue records are synchronized too.
     *
     * @param issuePkId Issue pk id
     * @param actionKey the action to record
     */
    public String moveIssue(String issuePkId, String targetReportPkId) {
        // Only records the action: no issue row is changed here. The target report id is stored as
        // the event's userRef through recordIssueAction.
        return recordIssueAction(issuePkId, targetReportPkId);
    }

    /**
     * Forwards a dirty action-38 event for the issue and returns that event's pk id. If the
     * issue's dirty flag is 2, or its report's sync status is 2, all issue records are marked for
     * sync as well. For example, flag 1 on a report with status 2 still triggers the sync.
     */
    public String recordIssueAction(String issuePkId, String actionKey) {
        LocalDataAccessor issueDao = ConstantsHolderOne.issueDao;
        int syncStatus = issueDao.getDirtyFlag(issuePkId);

        // The issue must exist; a null result from getIssue throws here, before any event is
        // created.
        String reportPkId = issueDao.getIssue(issuePkId).reportPkId;
        String userId;
        int reportSyncStatus = ReportHolder.dao.getReportSyncStatus(reportPkId);
        // if the report is marked 2, then the issue should also be marked 2, and sync
        if (reportSyncStatus == 2) {
            syncStatus = 2;
        }

        UserDao userDao = RoleHolder.userDao;
        userId = userDao.getLoggedInUser().userId;

        Issue issueWithUser = loadIssueWithUser(issuePkId);
        Event event2 = createIssueEvent(issueWithUser, 38, userId, actionKey, "");
        event2.isDirty = true; // the move request reaches the server with the sync (MoveIssuesTask counts it until then)
        SharedHolder3.helper.forwardEvent(event2);
        if (syncStatus == 2) {
            syncIssueRecords(issuePkId);
        }
        // The returned id is the upper-case UUID created in createIssueEvent.
        return event2.pkId;
    }

    /**
     * Moves the selection indicator between two tabs. Left and right edges are interpolated
     * linearly by positionOffset, while top and bottom keep the drawable's current values.
     * Example: start 0 to 100, end 200 to 320, offset 0.25 gives left 50 and right 100 +
     * round(0.25 × 220) = 155.
     */
    public void animateIndicator(TabLayout tabLayout, final View startView, final View endView, final float positionOffset, final Drawable selectionIndicatordrawable) {
        final RectF startBounds = getViewBounds(tabLayout, startView);
        final RectF endBounds = getViewBounds(tabLayout, endView);
        final int startLeft = (int) startBounds.left;
        final int endLeft = (int) endBounds.left;
        LinearInterpolator timeInterpolator = Interpolators.linear;
        int left = startLeft + Math.round(positionOffset * (endLeft - startLeft));

        int top = selectionIndicatordrawable.getBounds().top;
        int right = (int) startBounds.right + Math.round(positionOffset * ((int) endBounds.right - (int) startBounds.right));
        int bottom = selectionIndicatordrawable.getBounds().bottom;
        selectionIndicatordrawable.setBounds(left, top, right, bottom);
    }

    /**
     * Returns the shared kind-0 object, not a new instance.
     */
    public static IssueHelper getInstance() {
        return instance;
    }

    /** Stores the pins placed on a drawing for this issue while it was being created or edited. */
    public void onIssueSaved(String issuePkId) {
        // Passes the issue pk id to markIssueCommented on the IncludedLayouts singleton and does
        // nothing else.
        app.binding.IncludedLayouts.getInstance().markIssueCommented(issuePkId);
    }

    /**
     * Same arguments and result as updateIssue: the value from the table update, or -1 if the
     * issue does not exist.
     */
    public long saveIssue(Issue issueWithUser, String previousAssignedId, boolean assignUser, boolean commitFix) {
        return updateIssue(issueWithUser, previousAssignedId, assignUser, commitFix);
    }

    /**
     * @param issueWithUser The objects containing the described data to be saved
     */
    public long updateIssue(Issue issueWithUser, String previousAssignedId, boolean assignUser, boolean commitFix) {
        LocalDataAccessor issueDao = ConstantsHolderOne.issueDao;
        long response = -1;
        // The dirty flag is read before the update, so the sync decision at the end uses the state
        // before this save.
        int syncStatus = issueDao.getDirtyFlag(issueWithUser.pkId);
        // The stored copy must be loaded before the update. Read afterwards, it would equal the
        // new data, and the update event (action 9) would never be sent.
        Issue tmpIssue = loadIssueWithUser(issueWithUser.pkId);
        // check if other field has changed
        boolean updateHasChanged = !issueWithUser.isSameAs(tmpIssue);

        boolean exists = issueDao.issueExists(issueWithUser.pkId);
        // A missing issue is not inserted: response stays -1, and no tags, assignments or events
        // are written.
        if (exists) {
            DatabaseAccess issueTable = (IssueTable) issueDao.target;
            response = issueTable.update("issue", IssueTable.toContentValues(issueWithUser), "pk_id = ? ",
                    new String[]{issueWithUser.pkId});
        }

        if (response != -1) {
            saveIssueTags(issueWithUser);

            // check if the issue-user assignment has changed
            if (assignUser && previousAssignedId != null && !TextUtils.isEmpty(previousAssignedId)) {
                // remove the previous assignee from other related assignment
                removeUserFromIssue(issueWithUser, previousAssignedId);
            }

            // recordInfo is only checked for being non-empty by recordAssignment, so building it
            // here just makes sure the event is sent. getUserById must return a user for fixedBy
            // or getFullName fails.
            if (assignUser && ! TextUtils.isEmpty(issueWithUser.fixedBy)) {
                UserDao userDao = RoleHolder.userDao;
                String previousUser = userDao.getLoggedInUser().getFullName();
                UserData assignedTo = userDao.getUserById(issueWithUser.fixedBy);
                String recordInfo = previousUser + " assigned issue : " + issueWithUser.category +
                        " to " + assignedTo.getFullName();
                recordAssignment(issueWithUser, recordInfo);
            }

            // record the update activity
            SessionManager sessionManager = SessionManager.getInstance();
            // The actor for update and commit-fix events comes from the session's current user,
            // while the assignment text above uses the user DAO's logged-in user.
            String userId = sessionManager.getCurrentUser().userId;
            if (updateHasChanged) {
                // Update issue information
                Event event3 = createIssueEvent(issueWithUser, 9, userId, null, null);
                SharedHolder3.helper.forwardEvent(event3);
            }

            // Action 11 is sent independently of action 9, so one save can forward both events.
            if (commitFix) { // update action for commit fix by assignee
                Event event4 = createIssueEvent(issueWithUser, 11, userId, null, null);
                SharedHolder3.helper.forwardEvent(event4);
            }

            // check if the issue is marked new, then sync the issue
            if (syncStatus == 2) {
                syncIssueRecords(issueWithUser.pkId);
            }
        }
        return response;
    }

    /**
     * Resets the assignee, assigner, approver and the three statuses of one issue to null or NA
     * and marks the row dirty. The dirty flag is read first, before this update sets is_dirty to
     * 1, so a flag of 2 still triggers the sync.
     */
    public void clearIssueAssignments(String issuePkId) {
        LocalDataAccessor issueDao = ConstantsHolderOne.issueDao;
        int syncStatus = issueDao.getDirtyFlag(issuePkId);
        DatabaseAccess issueTable = IssueTable.getInstance();
        // The time is placed between literal quotes, while only the pk id goes through quote.
        issueTable.execute(SqlStrings.concat("update issue set assigned_to_id = null, assigned_by = null, approve_rejected_by = null, assigned_status = 'NA', fix_status = 'NA', approval_status = 'NA', update_date_time = '",
                NTPTimeUpdater.getInstance().getUTCDateTime(), "', is_dirty = 1 where pk_id = ", quote(issuePkId), ""));
        if (syncStatus == 2) {
            syncIssueRecords(issuePkId);
        }
    }

    /**
     * The first argument is the pk id of the issue to copy. The copy gets a fresh id, the target
     * report's data, the current user as identifier, and cleared assignment fields. It is inserted
     * through insertIssue, which records the insert event, tags and the creator's assignment.
     * Media is duplicated only if the insert succeeded.
     */
    public void copyIssue(String fromReportPkId, Report toReport) {
        String timeNow = NTPTimeUpdater.getInstance().getUTCDateTime();
        String issuePkId = fromReportPkId;
        LocalDataAccessor issueDao = ConstantsHolderOne.issueDao;
        // The dirty flag of the source issue, not of the copy, decides the sync at the end.
        int syncStatus = issueDao.getDirtyFlag(issuePkId);
        Issue copiedIssue = loadIssueWithUser(issuePkId);
        // The prefix is added only when copying into the same report, e.g. a category of Leak
        // becomes the copyOf string followed by a space and Leak. Copies to other reports keep the
        // name.
        if (copiedIssue.reportPkId.equalsIgnoreCase(toReport.pkId)) {
            String prefix = AppContext.context.getResources().getString(R.string.copyOf);
            copiedIssue.category = prefix + " " + copiedIssue.category;
        }

        LocalDataAccessor issueTagDao = ConstantsHolderThree.EMPTY;
        String issuePkId1 = copiedIssue.pkId;
        ServiceBuilder issueTags = issueTagDao.getIssueTags(issuePkId1);

        // The source's tag text replaces remarks unless it is empty or the text null, so
        // insertIssue's saveIssueTags creates the same tag for the copy.
        if (issueTags != null) {
            if (!TextUtils.isEmpty(issueTags.column2) && !issueTags.column2.equalsIgnoreCase("null")) {
                copiedIssue.remarks = issueTags.column2;
            }
        }
        // associate the issue with the target report
        copiedIssue.comment = toReport.location;
        copiedIssue.lastEditor = toReport.category;
        copiedIssue.syncStatus = toReport.severity;
        copiedIssue.reportPkId = toReport.pkId;
        copiedIssue.lastEditedDate = toReport.name;
        UserDao userDao = RoleHolder.userDao;
        copiedIssue.identifiedBy = userDao.getLoggedInUser().userId;
        copiedIssue.assignmentStatus = "NA";
        copiedIssue.fixedBy = "";
        copiedIssue.assignee = "";
        copiedIssue.fixStatus = "NA";
        copiedIssue.approvalStatus = "NA";
        copiedIssue.approvedBy = "";
        // A new pk id is required before insertIssue, which inserts only when the id does not
        // exist yet.
        copiedIssue.pkId = UUID.randomUUID().toString().toUpperCase().toUpperCase();
        copiedIssue.dismissedBy = timeNow;
        copiedIssue.assignedDate = timeNow;
        copiedIssue.isNew = true;
        long result = insertIssue(copiedIssue);
        if (result != -1) {
            // The new issue id comes first and the source issue id second.
            MediaRepository.instance.duplicateMedia(copiedIssue.pkId, issuePkId);
        }
        // check if the source issue is marked new, then sync the copy
        if (syncStatus == 2) {
            syncIssueRecords(copiedIssue.pkId);
        }
    }


    /**
     * Soft-deletes an issue and everything tied to it. It forwards the delete event (action 36,
     * status deleted), then removes the assignee through removeUserFromIssue, which sends action
     * 33. After that it marks assignments, media, comments, tags, the issue row and its PDF
     * annotations deleted. The dirty flag is read before any of this, and a value of 2 triggers a
     * final sync.
     */
    public void deleteIssue(String issuePkId) {
        LocalDataAccessor issueDao = ConstantsHolderOne.issueDao;
        int syncStatus = issueDao.getDirtyFlag(issuePkId);
        Issue issueWithUser = loadIssueWithUser(issuePkId);
        UserData userData = RoleHolder.userDao.getLoggedInUser();
        Event event5 = createIssueEvent(issueWithUser, 36, userData.userId, "", "");
        SharedHolder3.helper.forwardEvent(event5);

        String assignedUserId = issueWithUser.fixedBy;
        // An issue without an assignee passes its fixedBy as it is; removeUserFromIssue then looks
        // up a role for that value and runs its branch anyway.
        removeUserFromIssue(issueWithUser, assignedUserId);
        LocalDataAccessor localDb = Singletons.localDb;
        localDb.markAssignmentDeleted(issuePkId, "issue");

        String projectPkId = issueWithUser.comment;
        // Media is removed under the project's media key, looked up from the issue's project pk
        // id.
        String mkey = ConstantsHolder.helper.getMediaKey(projectPkId);
        MediaRepository.removeMediaForParent(issuePkId, "issue", mkey);

        LocalDataAccessor commentDao = UserHolder.commentDao;
        commentDao.markDeleted(issuePkId);

        LocalDataAccessor issuetagDao = ConstantsHolderThree.EMPTY;
        issuetagDao.markDeleted(issuePkId);
        // The issue row is marked deleted last, after its child rows.
        issueDao.markDeleted(issuePkId);

        // send deleted flag to delete the annotation pdf
        String timeNow = NTPTimeUpdater.getInstance().getUTCDateTime();
        String status = "deleted";
        String syncStatus2 = "1";
        // Only annotations not yet deleted are touched, so deleting twice does not reset their
        // update time or dirty flag.
        String updateImageSql = "UPDATE " + "pdf_annotation" + " SET " + "status" + " = " + "'" + status + "'" + ", "
                + "update_date_time" + " = " + quote(timeNow)
                + ", is_dirty = " + syncStatus2 + " WHERE " + "issue_pk_id" + " = " + quote(issuePkId) + " and " + "status <> 'deleted'";

        DatabaseHelper.getInstance().getDatabase().execSQL(updateImageSql);

        // check if the issue is marked new, then sync the issue
        if (syncStatus == 2) {
            syncIssueRecords(issuePkId);
        }
    }

    /**
     * Soft-deletes every active issue under a parent, with its comments and tags, in plain SQL and
     * without events. fromSource is spliced into the column name, so report uses report_pk_id. It
     * must name a column of the issue table. No event is forwarded and no sync runs.
     */
    public void softDeleteByField(String parentPkId, String fromSource) {
        // mark the comments, tags and issues under the deleted parent as deleted
        String timeNow = NTPTimeUpdater.getInstance().getUTCDateTime();
        String dataStatus = "deleted";
        String syncStatus = "1";

        IssueCommentTable issueCommentDao = (IssueCommentTable) UserHolder.commentDao.target;
        String updateTagsSql = "update " + "issue_comment" + " set " + "status"
                + " = " + "'" + dataStatus + "'" + ", "
                + "update_date_time = " + quote(timeNow)
                + ", is_dirty = " + syncStatus
                + " where " + "issue_pk_id" + " in (select " + "pk_id" + " from "
                + "issue" + " where " + fromSource + "_pk_id" + " = " + quote(parentPkId)
                + " and " + "status" + " = " + "'active'" + ")";
        // Comments and tags must be marked before the issues. Their subqueries pick issues whose
        // status is still active, so if the issues went first, those subqueries would match
        // nothing and the children would stay active.
        issueCommentDao.execute(updateTagsSql);

        IssueTagsTable issuetagDao = (IssueTagsTable) ConstantsHolderThree.EMPTY.target;
        updateTagsSql = "update " + "issue_tags" + " set " + "status"
                + " = " + "'" + dataStatus + "'" + ", "
                + "update_date_time = " + quote(timeNow)
                + ", is_dirty = " + syncStatus
                + " where " + "issue_pk_id" + " in (select " + "pk_id" + " from "
                + "issue" + " where " + fromSource + "_pk_id" + " = " + quote(parentPkId)
                + " and " + "status" + " = " + "'active'" + ")";
        issuetagDao.execute(updateTagsSql);

        IssueTable issueDao = (IssueTable) ConstantsHolderOne.issueDao.target;
        String updateIssueSql = "Update " + "issue" + " set " +
                "status" + " = " + "'" + dataStatus + "'" + ", " + "update_date_time" +
                " = " + quote(timeNow) + ", is_dirty = " + syncStatus
                + " WHERE " + fromSource + "_pk_id" + " = " + quote(parentPkId)
                + " and " + "status" + " = " + "'active'";
        // Issues go last, only those still active, with the same time and dirty value as their
        // comments and tags.
        issueDao.execute(updateIssueSql);
    }

    /**
     * Collects the values of one column across all active issues, skipping null and empty ones.
     * Duplicates are kept, in the order the cursor returns them. The column name is used as given
     * for both the projection and the index lookup.
     */
    public ArrayList getItemsByColumn(String column) {
        DatabaseAccess issueDao = (IssueTable) ConstantsHolderOne.issueDao.target;
        ArrayList<Item> resultList = new ArrayList<>();

        // The two trailing nulls come after the selection arguments; no ordering is asked for.
        Cursor cursor = issueDao.query(
                "issue",
                new String[]{column},
                "status = ?",
                new String[]{"active"},
                null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                if (cursor.getCount() > 0) {
                    do {
                        String colValue = cursor.getString(cursor.getColumnIndex(column));
                        if (colValue != null && !colValue.equals("")) {
                            resultList.add(new Item(colValue));
                        }
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        }
        return resultList;
    }

    /**
     * @param issueWithUser The objects containing the described data to be saved
     *                      <br></br>
     *                      <p>This method inserts the issue when it does not exist yet
     *                      and records the action.</p>
     */
    public long insertIssue(Issue issueWithUser) {
        LocalDataAccessor issueDao = ConstantsHolderOne.issueDao;
        long response = -1;
        // An issue whose pk id already exists is not overwritten: the method returns -1 and writes
        // nothing else.
        boolean exists = issueDao.issueExists(issueWithUser.pkId);
        if (!exists) {
            DatabaseAccess issueTable = (IssueTable) issueDao.target;
            response = issueTable.insert("issue", IssueTable.toContentValues(issueWithUser));
        }

        if (response != -1) {
            saveIssueTags(issueWithUser);

            // record the current user's assignment to this issue
            UserDao userDao = RoleHolder.userDao;
            String userId = userDao.getLoggedInUser().userId;
            LocalDataAccessor localDb = Singletons.localDb;
            // The value from countAssignments for the report group is stored as authorizedBy on
            // the creator's issue assignment.
            int authorizedBy = localDb.countAssignments(userId, issueWithUser.reportPkId, "report");
            String timeNow = NTPTimeUpdater.getInstance().getUTCDateTime();
            String AutoObjKey = UUID.randomUUID().toString().toUpperCase();
            Assignment assignment = new Assignment(AutoObjKey, issueWithUser.comment,
                    issueWithUser.reportPkId, issueWithUser.pkId, userId,
                    authorizedBy, "issue", null, timeNow, timeNow);
            // The creator is linked to the new issue unless a matching assignment already exists.
            localDb.addReportAssignmentIfAbsent(assignment);
            // record the assignment when the saved issue is assigned to someone
            if (issueWithUser.fixedBy != null && !issueWithUser.fixedBy.isEmpty()) {
                String previousUser = userDao.getLoggedInUser().getFullName();
                UserData assignedTo = userDao.getUserById(issueWithUser.fixedBy);
                String recordInfo = previousUser + " assigned issue : " + issueWithUser.category +
                        " to " + assignedTo.getFullName();
                recordAssignment(issueWithUser, recordInfo);
            }
            // record the insert activity
            Event event1 = createIssueEvent(issueWithUser, 7, issueWithUser.identifiedBy, null, null);
            SharedHolder3.helper.forwardEvent(event1);

            // check if the parent project/report is marked new, then sync the issue
            String projectId = issueWithUser.comment;
            int projectSyncStatus = ConstantsHolder.helper.getSyncStatus(projectId);
            String reportPkId = issueWithUser.reportPkId;
            int reportSyncStatus = ReportHolder.dao.getReportSyncStatus(reportPkId);
            // The new issue has no dirty flag of its own yet, so the parent project's or report's
            // status decides the sync. Either one at 2 is enough.
            if (projectSyncStatus == 2 || reportSyncStatus == 2) {
                syncIssueRecords(issueWithUser.pkId);
            }
        }
        return response;
    }


    @Override
    public void transformPage(View page, float offset) {
        // Offset 0 is the centred page and ±1 a full page width to either side. Translating by
        // -offset × width undoes the sideways shift, e.g. offset 0.3 on a 1000px page moves it
        // back 300px, so the effects play in place.
        switch (kind) {
            case 16:
                page.setTranslationX(-offset * page.getWidth());
                // Kind 16: up to half an offset the page stays visible and shrinks, e.g. 0.3 gives
                // scale 0.7. Beyond half it is GONE.
                if (Math.abs(offset) <= 0.5) {
                    page.setVisibility(View.VISIBLE);
                    page.setScaleX(1 - Math.abs(offset));
                    page.setScaleY(1 - Math.abs(offset));
                } else if (Math.abs(offset) > 0.5) {
                    page.setVisibility(View.GONE);
                }
                // Pages left of centre turn by 360 × |offset| degrees and pages to the right by
                // the negative of that, e.g. -0.25 gives 90 degrees. Beyond ±1 they are
                // transparent.
                if (offset < -1) {
                    page.setAlpha(0);
                } else if (offset <= 0) {
                    page.setAlpha(1);
                    page.setRotation(360 * Math.abs(offset));
                } else if (offset <= 1) {
                    page.setAlpha(1);
                    page.setRotation(-360 * Math.abs(offset));
                } else {
                    page.setAlpha(0);
                }
                return;
            case 17:
                // Kind 17: a camera distance of 20000 stops the Y rotation from looking distorted.
                // At -0.5 the page turns 45 degrees about its right edge.
                page.setCameraDistance(20000);
                if (offset < -1) {
                    page.setAlpha(0);
                } else if (offset <= 0) {
                    page.setAlpha(1);
                    page.setPivotX(page.getWidth());
                    page.setRotationY(90 * Math.abs(offset));
                } else if (offset <= 1) {
                    page.setAlpha(1);
                    page.setPivotX(0);
                    page.setRotationY(-90 * Math.abs(offset));
                } else {
                    page.setAlpha(0);
                }
                return;
            case 18:
                // Kind 18 rotates the opposite way to kind 17 and has no camera distance of its
                // own.
                if (offset < -1) {
                    page.setAlpha(0);
                } else if (offset <= 0) {
                    page.setAlpha(1);
                    page.setPivotX(page.getWidth());
                    page.setRotationY(-90 * Math.abs(offset));
                } else if (offset <= 1) {
                    page.setAlpha(1);
                    page.setPivotX(0);
                    page.setRotationY(90 * Math.abs(offset));
                } else {
                    page.setAlpha(0);
                }
                // Both branches apply the same formula with a floor of 0.4, e.g. 0.8 gives
                // max(0.4, 0.2) = 0.4. Beyond ±1 scaleY is left as it was.
                if (Math.abs(offset) <= 0.5) {
                    page.setScaleY(Math.max(0.4f, 1 - Math.abs(offset)));
                } else if (Math.abs(offset) <= 1) {
                    page.setScaleY(Math.max(0.4f, 1 - Math.abs(offset)));
                }
                return;
            case 19:
                if (offset < -1) {
                    // Off screen to the left
                    page.setAlpha(0);
                } else if (offset <= 0) {
                    // Pivot around right
                    page.setAlpha(1);
                    page.setPivotX(1 * page.getWidth());
                    page.setRotationY(-90 * Math.abs(offset));
                } else if (offset <= 1) {
                    // Pivot around left
                    page.setAlpha(1);
                    page.setPivotX(0 * page.getWidth());
                    page.setRotationY(90 * Math.abs(offset));
                } else {
                    // Off screen to the right
                    page.setAlpha(0);
                }

                // Kind 19 rotates like kind 18, but past half an offset scaleY grows with |offset|
                // again. So it drops to 0.5 at ±0.5 and returns to 1 at ±1, e.g. 0.8 gives 0.8.
                if (Math.abs(offset) <= 0.5) {
                    page.setScaleY(Math.max(0.4f, 1 - Math.abs(offset)));
                } else if (Math.abs(offset) <= 1) {
                    page.setScaleY(Math.max(0.4f, Math.abs(offset)));
                }
                return;
            case 20:
                page.setTranslationX(-offset * page.getWidth());
                // Kind 20 is a crossfade. Within ±1, alpha is 1 − |offset| on either side, e.g.
                // 0.25 and -0.25 both give 0.75.
                if (offset < -1 || offset > 1) {
                    page.setAlpha(0);
                } else if (offset <= 0 || offset <= 1) {
                    page.setAlpha(offset <= 0 ? offset + 1 : 1 - offset);
                } else if (offset == 0) {
                    page.setAlpha(1);
                }
                return;
            case 21:
                page.setTranslationX(-offset * page.getWidth());
                // Kind 21 uses strict tests, so at exactly ±0.5 visibility stays as it was.
                if (Math.abs(offset) < 0.5) {
                    page.setVisibility(View.VISIBLE);
                    page.setScaleX(1 - Math.abs(offset));
                    page.setScaleY(1 - Math.abs(offset));
                } else if (Math.abs(offset) > 0.5) {
                    page.setVisibility(View.GONE);
                }
                if (offset < -1) {
                    page.setAlpha(0);
                } else if (offset <= 0) {
                    page.setAlpha(1);
                    float abs = Math.abs(offset);
                    // The seventh power keeps the turn small near the centre and fast near the
                    // edges. At |offset| 0.5 it is 0.0078125 × 36000 = 281.25 degrees, and at 1 it
                    // is 36000.
                    page.setRotation(abs * abs * abs * abs * abs * abs * abs * 36000);
                } else if (offset <= 1) {
                    page.setAlpha(1);
                    float abs = Math.abs(offset);
                    page.setRotation(abs * abs * abs * abs * abs * abs * abs * -36000);
                } else {
                    page.setAlpha(0);
                }
                return;
            case 22:
                page.setTranslationX(-offset * page.getWidth());
                page.setCameraDistance(20000);
                // Kind 22: INVISIBLE, unlike the GONE of kinds 16 and 21, keeps the page's layout
                // space. Only pages strictly within ±0.5 are shown.
                if (offset < 0.5 && offset > -0.5) {
                    page.setVisibility(View.VISIBLE);
                } else {
                    page.setVisibility(View.INVISIBLE);
                }
                if (offset < -1) {
                    page.setAlpha(0);
                } else if (offset <= 0) {
                    page.setAlpha(1);
                    // (2 − |offset|) × 180 gives 360 degrees at the centre and 270 at 0.5, so the
                    // centred page looks unrotated.
                    page.setRotationX((1 - Math.abs(offset) + 1) * 180);
                } else if (offset <= 1) {
                    page.setAlpha(1);
                    page.setRotationX((1 - Math.abs(offset) + 1) * -180);
                } else {
                    page.setAlpha(0);
                }
                return;
            case 23:
                // Kind 23 leaves the page exactly as it is.
                return;
            case 24:
                page.setTranslationX(-offset * page.getWidth());
                page.setCameraDistance(20000);
                if (offset < 0.5 && offset > -0.5) {
                    page.setVisibility(View.VISIBLE);
                } else {
                    page.setVisibility(View.INVISIBLE);
                }
                if (offset < -1) {
                    page.setAlpha(0);
                } else if (offset <= 0) {
                    page.setAlpha(1);
                    page.setScaleX(Math.max(0.4f, 1 - Math.abs(offset)));
                    page.setScaleY(Math.max(0.4f, 1 - Math.abs(offset)));
                    // Kind 24 spins three times faster than kind 22 and lifts the page as it
                    // leaves. At 0.5, rotationX is 1620, translationY is -500 and scale is 0.5.
                    page.setRotationX((1 - Math.abs(offset) + 1) * 1080);
                    page.setTranslationY(Math.abs(offset) * -1000);
                } else if (offset <= 1) {
                    page.setAlpha(1);
                    page.setScaleX(Math.max(0.4f, 1 - Math.abs(offset)));
                    page.setScaleY(Math.max(0.4f, 1 - Math.abs(offset)));
                    page.setRotationX((1 - Math.abs(offset) + 1) * -1080);
                    page.setTranslationY(Math.abs(offset) * -1000);
                } else {
                    page.setAlpha(0);
                }
                return;
            default:
                page.setTranslationX(-offset * page.getWidth());
                // The default branch matches kind 22 but with a camera distance of 1E9, which
                // flattens the perspective of the X rotation. The shared instance, kind 0, lands
                // here.
                page.setCameraDistance(1E9f);
                if (offset < 0.5 && offset > -0.5) {
                    page.setVisibility(View.VISIBLE);
                } else {
                    page.setVisibility(View.INVISIBLE);
                }
                if (offset < -1) {
                    page.setAlpha(0);
                } else if (offset <= 0) {
                    page.setAlpha(1);
                    page.setRotationX((1 - Math.abs(offset) + 1) * 180);
                } else if (offset <= 1) {
                    page.setAlpha(1);
                    page.setRotationX((1 - Math.abs(offset) + 1) * -180);
                } else {
                    page.setAlpha(0);
                }
                return;
        }
    }

    @Override
    public Object get() {
        // Kind 16 returns a new single-thread executor on each call, so every caller gets its own
        // thread. Kind 17 returns JobScheduler.DEFAULT. Every other kind returns a new
        // ValueProvider(1).
        switch (kind) {
            case 16:
                return Executors.newSingleThreadExecutor();
            case 17:
                return JobScheduler.DEFAULT;
            default:
                return new ValueProvider(1);
        }
    }

    public IssueHelper(int kind, int ignored) {
        this.kind = kind;
    }

    public IssueHelper(int kind, Object ignored) {
        this.kind = kind;
    }

    public IssueHelper(Object ignored) {
        // Kind 28 has no case in any switch here, so this object always takes the default
        // branches.
        this(28, 0);
    }

    public IssueHelper() {
        this(0);
    }

    @Override
    public void onReset() {

    }

    @Override
    public String getLabel() {
        return null;
    }

    /**
     * Compares the calling thread's Looper with the main Looper; a thread without a Looper gets
     * null and so returns false.
     */
    public static final boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @Override
    public BackoffConfig parseConfig(IssueHelper issueHelper, JSONObject json) {
        // The JSON is not read; the result is always the fixed configuration from
        // buildDefaultConfig.
        return buildDefaultConfig(issueHelper);
    }

    @Override
    public int getSortOrder(Context context, String versionName) {
        // Delegates to VersionUtils, so an IssueHelper can itself be passed as the provider to
        // compareResources.
        return VersionUtils.sortOrder(context, versionName);
    }

    @Override
    public int compareVersion(Context context, String versionName, boolean isCurrentVersion) {
        return VersionUtils.versionCompare(context, versionName, isCurrentVersion);
    }

    /**
     * Reads both versions from the source and records which one is preferred
     * (-1, 1, or 0 when neither is available).
     *
     * @param context     The context passed to the version source.
     * @param versionname The name whose versions are looked up
     * @param provider    The source of both versions
     * @return a VersionResult object containing both versions and the comparison.
     */
    @Override
    public VersionResult compareResources(Context context, String versionname, VersionSource provider) {
        // sum stays 0 unless a non-zero sortOrder replaces it below.
        int sum = 0;
        switch (kind) {
            case 21: {
                VersionResult version = new VersionResult();
                // Kind 21 checks in order. A non-zero sortOrder gives -1, and compareVersion is
                // then not called at all. Otherwise a non-zero version gives 1. If both are 0,
                // comparison keeps whatever value VersionResult starts with.
                if ((version.sortOrder = provider.getSortOrder(context, versionname)) != 0) {
                    version.comparison = -1;
                } else if ((version.version = provider.compareVersion(context, versionname, true)) != 0) {
                    version.comparison = 1;
                }
                return version;
            }
            case 22: {
                boolean isCurrentVersion;
                VersionResult version = new VersionResult();
                version.sortOrder = provider.getSortOrder(context, versionname);
                isCurrentVersion = true;
                version.version = provider.compareVersion(context, versionname, isCurrentVersion);

                if (version.sortOrder == 0) {
                    if (version.version == 0) {
                        version.comparison = 0;
                        return version;
                    }
                } else {
                    sum = version.sortOrder;
                }
                // Kind 22 gives -1 when sum ≥ version. For example, sortOrder 7 and version 5 give
                // -1, sortOrder 3 and version 5 give 1, and a tie such as 4 and 4 gives -1.
                version.comparison = (sum >= version.version) ? -1 : 1;
                return version;
            }
            default: {
                boolean isCurrentVersion;
                VersionResult version = new VersionResult();
                version.sortOrder = provider.getSortOrder(context, versionname);
                isCurrentVersion = true;
                version.version = provider.compareVersion(context, versionname, isCurrentVersion);

                if (version.sortOrder == 0) {
                    if (version.version == 0) {
                        version.comparison = 0;
                        return version;
                    }
                } else {
                    sum = version.sortOrder;
                }
                // The default branch reverses the tie: version ≥ sum gives 1, so 4 and 4 give 1
                // here but -1 in kind 22. With sortOrder 0 and version -2, the test is -2 ≥ 0,
                // which gives -1.
                version.comparison = (version.version >= sum) ? 1 : -1;
                return version;
            }
        }
    }

    @Override
    public void onTimeout(long timeRemaining, String timeoutSource) {

    }
}
