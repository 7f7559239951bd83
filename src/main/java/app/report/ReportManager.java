/*
 * Keeps the local report table and its user relations in step with user actions, and turns each
 * change into an Event for the push handler. Report rows are written through the report DAO's
 * database helper, and relation changes go through the shared rel_project_report_issue_user
 * accessor. Mutating methods note a dirty flag before writing and, when it was 2, call
 * markReportDirty afterwards, so the report, its child rows and its events carry flag 2 again.
 * insertReport and updateReport only touch a row whose active state fits the operation and return
 * -1 otherwise, which also skips all event and assignment work. Report and relation rows are
 * soft-deleted by setting status 'deleted' with is_dirty 1, and the select queries written here
 * filter on status 'active'.
 */
package app.report;

import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;

import app.database.FfEventDao;

import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.data.Event;
import com.dalnolia.android.data.Item;
import com.dalnolia.android.data.Report;
import com.dalnolia.android.data.UserData;
import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import app.common.AppContext;
import app.data.FormDao;
import app.database.ConstantsHolder;
import app.database.ConstantsHolderOne;
import app.database.IssueTable;
import app.database.LocalDataAccessor;
import app.database.ProjectReportIssueUserSchema;
import app.database.ReportDao;
import app.database.ReportHolder;
import app.database.ReportTable;
import app.database.RoleHolder;
import app.database.SharedHolder;
import app.database.SharedHolder3;
import app.database.Singletons;
import app.database.UserDao;
import app.database.DatabaseAccess;
import app.db.forms.ProjectReportTemplateFormUserTable;
import app.freeform.model.FfEvent;
import app.util2.AppHelper;
import app.issue.IssueHelper;
import app.model.Assignment;
import app.model.ReportForm;
import app.notify.PushMessageHandler;
import session.SessionManager;
import app.issue.IssueUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * Holds the report DAO and the relation accessor as fields taken from their holders at
 * construction; several methods also reach the same instances directly through
 * ReportHolder.instance and Singletons.instance.
 */
public final class ReportManager implements DbInstance {
    /**
     * Report table access; its helper is the database handle used for the raw report queries and
     * updates below.
     */
    public final ReportDao reportStore = ReportHolder.instance;
    /**
     * Relation accessor for rel_project_report_issue_user; its target is cast to
     * ProjectReportIssueUserSchema wherever raw SQL is run against that table.
     */
    public final LocalDataAccessor relationStore = Singletons.instance;

    /**
     * Updates an active report row and, on success, notifies removed users, sends a change event
     * when identity fields differ, and queues invites for the given users. Returns the row count
     * from db.update, or -1 when no active row exists, in which case no events or relation changes
     * happen.
     */
    public final int updateReport(Report report, ArrayList<UserData> users, ArrayList<UserData> unassignedUsers){
        // Read before the update so the final check sees the flag as it was stored before this
        // write.
        int is_dirty = ReportHolder.instance.getDirtyFlag(report.pkId);
        // The stored copy is fetched before the write so it can be compared with the incoming
        // report.
        Report oldReport = getReport(report.pkId);
        boolean eventAdded = false;
        // eventAdded is set when there is no stored copy, or when pkId, name or number differ;
        // edits to other fields update the row without sending event type 6.
        if(oldReport == null) eventAdded = true;
        else if(!report.pkId.equals(oldReport.pkId)) {
            eventAdded = true;
        }
        else if(!report.name.equals(oldReport.name)) {
            eventAdded = true;
        }
        else if (!report.number.equals(oldReport.number)){
            eventAdded = true;
        }

        int returnValue;
        // The where clause also requires status 'active', so a soft-deleted row with the same pkId
        // is never overwritten.
        if (reportStore.hasActiveReport(report.pkId)) {
            DatabaseAccess db = reportStore.helper;
            returnValue = db.update("report", ReportTable.toContentValues(report), "pk_id =?  and status = ?", new String[]{report.pkId, "active"});
        } else {
            returnValue = -1;
        }
        // returnValue is the affected-row count here, so a count of 0 still runs the block below;
        // only -1 skips it.
        if(returnValue != -1){
            final String currentUserPkId = RoleHolder.instance.getLoggedInUser().userId;
            // Each removed user gets event type 32 targeting them, their sender record passed to
            // markSenderDeleted, and their relations for this report and project passed to
            // unassignUser.
            for(UserData user: unassignedUsers) {
                Event event = createEvent(report, 32, currentUserPkId, user.userId, "", "na", "all", false);
                PushMessageHandler messageHandler = SharedHolder3.instance;
                messageHandler.forwardEvent(event);
                messageHandler.markSenderDeleted(1, report.pkId, user.userId);
                relationStore.unassignUser(report.location, report.pkId, user.userId);
            }
            UserData userData = RoleHolder.instance.getLoggedInUser();
            // Event type 6 has no target reference or attribute and is actioned to 'all'.
            if(eventAdded){
                Event event = createEvent(report, 6, userData.userId, null, null, "na", "all", false);
                PushMessageHandler messageHandler = SharedHolder3.instance;
                messageHandler.forwardEvent(event);
            }
            // Invite events are queued for the given users on every successful update, whether or
            // not eventAdded was set.
            ReportManager.queueUserEvents(users, report, userData);

            // When the report was flagged 2 before the update, markReportDirty applies that flag
            // again to the report and its children.
            if(is_dirty == 2) markReportDirty(report.pkId);
        }
        return returnValue;
    }

    /**
     * Inserts a report that has no active row yet, assigns the current user to it, queues invites
     * and announces creation with event type 4. Returns the insert result, or -1 when an active
     * report with the same pkId already exists.
     */
    public final long insertReport(Report report, ArrayList<UserData> users) {
        long returnValue;
        if (!reportStore.hasActiveReport(report.pkId)) {
            DatabaseAccess db = reportStore.helper;
            returnValue = db.insert("report", ReportTable.toContentValues(report));
        } else {
            returnValue = -1L;
        }
        if (returnValue != -1) {
            UserData userData = RoleHolder.instance.getLoggedInUser();

            // The current user's assignment count for the report's project (group 'project') is
            // passed to UserRole with the user id, and that UserRole's roleId feeds the new
            // Assignment.
            int number = Singletons.instance.countAssignments(userData.userId, report.location, "project");
            // A one-element list, so the loop below creates exactly one assignment for the current
            // user.
            ArrayList<UserRole> listener = new ArrayList<>();
            listener.add(new UserRole(userData.userId, number));

            for (UserRole i : listener) {
                // The assignment gets a fresh upper-case UUID and reuses the report's
                // createDateTime for both of its timestamps.
                Assignment assignment = new Assignment(UUID.randomUUID().toString().toUpperCase(), report.location, report.pkId,
                        null, i.userPkId, i.roleId, "report", RoleHolder.instance.getLoggedInUser().userId, report.createDateTime, report.createDateTime);
                relationStore.addReportAssignmentIfAbsent(assignment);
            }
            ReportManager.queueUserEvents(users, report, userData);
            Event event = ReportManager.createEvent(report, 4, RoleHolder.instance.getLoggedInUser().userId, null, null, "na", "all", false);
            PushMessageHandler messageHandler = SharedHolder3.instance;
            messageHandler.forwardEvent(event);

            // Unlike updateReport, this check reads the project's dirty flag (looked up by
            // report.location), so a report created under a flag-2 project gets flag 2 as well.
            if (ConstantsHolder.instance.getDirtyFlag(report.location) == 2)
                markReportDirty(report.pkId);
        }
        return returnValue;
    }

    /**
     * Collects the non-null, non-empty values of one column across the project's active reports,
     * in cursor order, keeping duplicates. Returns an empty list when the cursor is null or has no
     * rows.
     */
    public final ArrayList<Item> getReportItems(String columnName, String projectId){
        DatabaseAccess db = reportStore.helper;
        ArrayList<Item> items = new ArrayList<>();
        Cursor cursor = db.query("report", new String[]{columnName}, "status = ? and project_pk_id = ?", new String[]{"active", projectId},
                null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    // The projection holds only columnName, so its index is always found.
                    String value = cursor.getString(cursor.getColumnIndex(columnName));
                    if (value != null && !value.equals("")) {
                        items.add(new Item(value));
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return items;
    }

    /**
     * Returns null when both selectedProjectPkId and userPkId are null; otherwise a cursor over
     * the user's active report relations joined with report, project and the report's creator. The
     * _id alias gives Android cursor adapters the id column they require.
     */
    public final Cursor queryReportCursor(String selectedProjectPkId, String userPkId, String sortBy, String searchText, HashMap<String , ArrayList<String>> filterMap ) {
        Cursor reportCursor = null;
        if (selectedProjectPkId != null || userPkId != null) {
            DatabaseAccess db = reportStore.helper;
            String projectQuery = "";
            String reportTypeQuery = "";
            String reportCreatorQuery = "";
            String reportUserQuery = "";
            String searchQuery = "";
            // Values bound to the placeholders, in the order they appear in the query
            ArrayList<String> queryArgs = new ArrayList<>();

            // Starts false and is reset before each later filter, so an empty value list for a key
            // leaves that key's clause empty.
            boolean contains = false;

            // Each filter appends one '?' per value and adds the value to queryArgs, then drops
            // the trailing comma; e.g. ProjectName [A, B] yields 'in (?,?)' and args A, B. Filters
            // are handled in the fixed order ProjectName, ReportType, CreatedBy, ReportUser,
            // matching the order their clauses are concatenated into the query.
            if( filterMap !=null) {
                if (filterMap.containsKey("ProjectName")) {
                    ArrayList<String> projects = filterMap.get("ProjectName");
                    StringBuilder projectValues = new StringBuilder("");

                    for (int i = 0; i < projects.size(); i++) {
                        projectValues.append("?,");
                        queryArgs.add(projects.get(i));
                        contains = true;
                    }

                    if( contains ) {
                        // Projects are matched by name through a subquery on the project table,
                        // not by pk_id.
                        projectQuery = "(report.project_pk_id in ( SELECT pk_id FROM project WHERE project.name in  (" +
                                projectValues.substring(0, projectValues.length() - 1) + ") )) AND ";
                    }
                }

                if (filterMap.containsKey("ReportType")) {
                    // Report Type
                    ArrayList<String> reportType = filterMap.get("ReportType");
                    StringBuilder reportTypeList = new StringBuilder("");
                    contains = false;

                    for (int i = 0; i < reportType.size(); i++) {
                        reportTypeList.append("?,");
                        queryArgs.add(reportType.get(i));
                        contains = true;
                    }

                    if( contains ) {
                        reportTypeQuery = "(report.type in (" +
                                reportTypeList.substring(0, reportTypeList.length() - 1) + "))  AND ";
                    }
                }

                if (filterMap.containsKey("CreatedBy")) {
                    // Created By
                    ArrayList<String> createdBy = filterMap.get("CreatedBy");
                    StringBuilder createdByList = new StringBuilder("");
                    contains = false;

                    for (int i = 0; i < createdBy.size(); i++) {
                        createdByList.append("?,");
                        queryArgs.add(createdBy.get(i));
                        contains = true;
                    }

                    if( contains ) {
                        reportCreatorQuery = "(report.creator_pk_id in (" +
                                createdByList.substring(0, createdByList.length() - 1) + "))  AND ";
                    }
                }

                if (filterMap.containsKey("ReportUser")) {
                    // Report User
                    ArrayList<String> reportUserBy = filterMap.get("ReportUser");
                    StringBuilder reportUserList = new StringBuilder("");
                    contains = false;

                    for (int i = 0; i < reportUserBy.size(); i++) {
                        reportUserList.append("?,");
                        queryArgs.add(reportUserBy.get(i));
                        contains = true;
                    }

                    if( contains ) {
                        // Keeps reports where any chosen user holds role_pk_id 4 in the report
                        // group.
                        reportUserQuery = "(report.pk_id in (select report_pk_id from rel_project_report_issue_user where " +
                                "rel_project_report_issue_user.role_pk_id =4 and rel_project_report_issue_user.`group` = 'report' " +
                                "and rel_project_report_issue_user.user_pk_id in (" +
                                reportUserList.substring(0, reportUserList.length() - 1) + "))) AND ";
                    }
                }
            }
            // The search text is bound three times, once per LIKE, matching it as a substring of
            // the report name, project name or creator name. The '%' wrapping is done in SQL, so
            // '%' or '_' inside the text still act as wildcards.
            if (searchText != null && !(searchText.equalsIgnoreCase(""))) {
                searchQuery = "(" +
                        " report.name like '%' || ? || '%'" +
                        " or project.name like '%' || ? || '%'" +
                        " or user.name like '%' || ? || '%'" +
                        ") AND ";
                queryArgs.add(searchText);
                queryArgs.add(searchText);
                queryArgs.add(searchText);
            }

            // Holds the sort direction: create_date_time sorts newest first, every other column
            // ascending.
            String groupBy = sortBy.equalsIgnoreCase("create_date_time") ? "desc" : "asc";

            // The project-scoped query runs when a non-empty project id is given or userPkId is
            // null; otherwise the query covers the user's relations in every project.
            if (selectedProjectPkId != null && !selectedProjectPkId.equalsIgnoreCase("") || userPkId == null) {
                // An empty sortBy becomes the literal null, so ORDER BY null leaves the row order
                // to the database.
                sortBy = sortBy.equalsIgnoreCase("") ? "null" : sortBy;

                // '(1 = 1)' closes the chain of ' AND ' suffixes, so the WHERE clause stays valid
                // whichever filters are empty.
                String finalSearchQuery = searchQuery + "(1 = 1)";

                // Argument order must follow placeholder order: user id, project id, then filter
                // values, then the three search values.
                ArrayList<String> allArgs = new ArrayList<>();
                allArgs.add(String.valueOf(userPkId));
                allArgs.add(String.valueOf(selectedProjectPkId));
                allArgs.addAll(queryArgs);

                reportCursor = db.rawQuery("SELECT report.*, report.pk_id as _id, user.name uname, user.last_name ulastname, project.name pname, project.number pnumber, rel_project_report_issue_user.role_pk_id role, rel_project_report_issue_user.by_self_assigned_to bsat FROM user, report, project, rel_project_report_issue_user WHERE rel_project_report_issue_user.status = 'active' and rel_project_report_issue_user.user_pk_id = ?"
                        + " and rel_project_report_issue_user.project_pk_id = ?"
                        + " and rel_project_report_issue_user.`group` = 'report' and rel_project_report_issue_user.report_pk_id = report.pk_id and rel_project_report_issue_user.project_pk_id = project.pk_id and report.status = 'active' and user.pk_id = report.creator_pk_id AND "
                        + projectQuery + reportTypeQuery + reportCreatorQuery + reportUserQuery + finalSearchQuery
                        + " ORDER BY " + sortBy + " COLLATE NOCASE " + groupBy, allArgs.toArray(new String[0]));
            } else {
                sortBy = sortBy.equalsIgnoreCase("") ? "null" : sortBy;

                String finalSearchQuery = searchQuery + "(1 = 1)";

                // Same query without the project condition, so only the user id precedes the
                // filter and search values.
                ArrayList<String> allArgs = new ArrayList<>();
                allArgs.add(String.valueOf(userPkId));
                allArgs.addAll(queryArgs);

                reportCursor = db.rawQuery("SELECT report.*, report.pk_id as _id, user.name uname, user.last_name ulastname, project.name pname, project.number pnumber, rel_project_report_issue_user.role_pk_id role, rel_project_report_issue_user.by_self_assigned_to bsat FROM user, report, project, rel_project_report_issue_user WHERE rel_project_report_issue_user.status = 'active' and rel_project_report_issue_user.user_pk_id = ?"
                        + " and rel_project_report_issue_user.`group` = 'report' and rel_project_report_issue_user.report_pk_id = report.pk_id and rel_project_report_issue_user.project_pk_id = project.pk_id and report.status = 'active' and user.pk_id = report.creator_pk_id AND "
                        + projectQuery + reportTypeQuery + reportCreatorQuery + reportUserQuery + finalSearchQuery
                        + " ORDER BY " + sortBy + " COLLATE NOCASE " + groupBy, allArgs.toArray(new String[0]));
            }
            reportCursor.getCount();
        }
        return reportCursor;
    }

    /**
     * Counts the user's active issue relations in one project and report; returns 0 when the
     * cursor is null or empty.
     */
    public final int countUserIssues(String userPkId, String projId, String selectedReportPkId ){
        DatabaseAccess schema = (ProjectReportIssueUserSchema) relationStore.target;
        Cursor cursor = schema.rawQuery("select count(issue_pk_id) as total_issue from rel_project_report_issue_user where project_pk_id = ?"
                + " and report_pk_id = ? and user_pk_id = ?"
                + " and `group` = 'issue' and status = 'active'", new String[]{projId, selectedReportPkId, userPkId});
        int returnValue = 0;
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                returnValue = cursor.getInt(cursor.getColumnIndex("total_issue"));
            }
            cursor.close();
        }
        return returnValue;
    }

    /**
     * Removes a user from a report in three stages: forms they hold with role 5 are released and
     * logged; then either the report relation is dropped with event 32, or their role-5 issues are
     * cleared and relation rows soft-deleted; finally deleteByKey runs on the form relation table
     * for the report and user.
     */
    public final void unassignReportUser(String reportPkId, String userPkId){
        final String updateDateTime = NTPTimeUpdater.getInstance().getUTCDateTime();

        // Release the forms of this report that were assigned to the user
        DatabaseAccess ptuTable = ProjectReportTemplateFormUserTable.getInstance();
        // Form ids are gathered and the cursor closed before any ff_form write, so the loop never
        // updates while this cursor is open.
        String formSql = "select distinct form_pk_id from ff_rel_project_report_template_form_user where report_pk_id = ?"
                + " and user_pk_id = ? and `group` = 'form' and role_pk_id = 5 and status = 'active'";
        ArrayList<String> form_pkIds = new ArrayList<>();
        Cursor formCursor = ptuTable.rawQuery(formSql, new String[]{reportPkId, userPkId});
        if (formCursor.moveToFirst() && formCursor.getCount() > 0) {
            do {
                form_pkIds.add(formCursor.getString(0));
            } while (formCursor.moveToNext());
        }
        formCursor.close();
        for(String fPkId: form_pkIds) {
            ReportForm reportForm = FormDao.getInstance().getForm(userPkId, fPkId);
            String pkId = UUID.randomUUID().toString().toUpperCase();

            // Each released form gets an FfEvent of type 47 stamped with the shared updateDateTime
            // and carrying the form's current status.
            FfEvent event = new FfEvent(pkId, reportForm.projectId, reportForm.reportId, reportForm.templateId, reportForm.id, 47, "form", userPkId, reportForm.status, 0, 0, 0, 0L, "at", 0, 1, updateDateTime, updateDateTime);
            FfEventDao.getInstance().insertEvent(event);
            FormDao formDao = FormDao.getInstance();
            String formUpdateTime = NTPTimeUpdater.getInstance().getUTCDateTime();
            // Clearing assigned_to and assigned_by keeps is_dirty 2 when the form already had it
            // and sets 1 otherwise, so a form at 2 is never lowered to 1.
            String formQuery = formDao.getDirtyFlag(fPkId) == 2
                    ? "UPDATE ff_form SET assigned_to = null, assigned_by = null,  update_date_time = ?"
                    + ", is_dirty = 2 WHERE pk_id = ? and status <> 'deleted'"
                    : "UPDATE ff_form SET assigned_to = null, assigned_by = null,  update_date_time = ?"
                    + ", is_dirty = 1 WHERE pk_id = ? and status <> 'deleted'";
            formDao.getDatabase().execSQL(formQuery, new Object[]{formUpdateTime, fPkId});
        }

        // Captured before the relation changes below; the final markReportDirty call depends on
        // it.
        int is_dirty = ReportHolder.instance.getDirtyFlag(reportPkId);
        // A count of exactly 4 takes the event-and-unassign path; any other count takes the issue
        // and relation cleanup path.
        int isReportUser = Singletons.instance.countAssignments(userPkId, reportPkId, "report");
        if ( isReportUser ==4 ) {
            // Event 32 names the user as both creator and target.
            Event event = ReportManager.createEvent(getReport(reportPkId), 32, userPkId, userPkId, "", "na", "all", false);
            PushMessageHandler pusher = SharedHolder3.instance;
            pusher.forwardEvent(event);
            String proj_pkId = ReportHolder.instance.getProjectPkId(reportPkId);
            relationStore.unassignUser(proj_pkId, reportPkId, userPkId);

        }
        else {
            DatabaseAccess schema = (ProjectReportIssueUserSchema) relationStore.target;
            // Issue ids must be read before the soft-delete below, because that update turns these
            // rows' status to 'deleted' and this query would no longer find them.
            String issueSql = "select distinct issue_pk_id from rel_project_report_issue_user where report_pk_id = ?"
                    + " and user_pk_id = ? and `group` = 'issue' and role_pk_id = 5 and status = 'active'";
            ArrayList<String> issues = new ArrayList<>();
            Cursor issueCursor = schema.rawQuery(issueSql, new String[]{reportPkId, userPkId});
            if (issueCursor.moveToFirst() && issueCursor.getCount() > 0) {
                do {
                    issues.add(issueCursor.getString(0));
                } while (issueCursor.moveToNext());
            }
            issueCursor.close();
            String projId = ReportHolder.instance.getProjectPkId(reportPkId);

            String relUpdateTime = NTPTimeUpdater.getInstance().getUTCDateTime();
            // Counts the user's active report relations in the project, the current report
            // included.
            Cursor countCursor = schema.rawQuery("select count(pk_id) as reportCount from rel_project_report_issue_user where project_pk_id = ?"
                    + " and user_pk_id = ? and `group` = 'report' and status = 'active'", new String[]{projId, userPkId});
            // Drop the whole project relation only when this is the user's last report in the project
            boolean flag = !(countCursor.moveToFirst() && countCursor.getCount() > 0
                    && countCursor.getInt(countCursor.getColumnIndex("reportCount")) > 1);
            countCursor.close();
            ContentValues relValues = new ContentValues();
            relValues.put("status", "deleted");
            relValues.put("update_date_time", relUpdateTime);
            relValues.put("is_dirty", 1);
            // When this is the last report (e.g. reportCount 1), every relation row of the user in
            // the project, in any group, is soft-deleted; with reportCount 3 only the rows for
            // this report are.
            if (flag) {
                schema.update("rel_project_report_issue_user", relValues,
                        "project_pk_id = ? and user_pk_id = ?", new String[]{projId, userPkId});
            } else {
                schema.update("rel_project_report_issue_user", relValues,
                        "report_pk_id = ? and user_pk_id = ?", new String[]{reportPkId, userPkId});
            }

            // Each collected issue has its assignments cleared and an issue event of type 33 sent,
            // naming the user as creator and target.
            for( String issue: issues){
                IssueHelper.instance.clearIssueAssignments(issue);
                Event eventNew = IssueHelper.createIssueEvent(IssueHelper.loadIssueWithUser(issue), 33, userPkId, userPkId, "");

                PushMessageHandler messageHandler = SharedHolder3.instance;
                messageHandler.forwardEvent(eventNew);

            }
        }


        ProjectReportTemplateFormUserTable.getInstance().deleteByKey(reportPkId, "report", userPkId);

        // Uses the flag captured before any changes, so the report keeps flag 2 if it had it.
        if(is_dirty == 2) markReportDirty(reportPkId);
    }

    /**
     * Saves users not yet stored locally, then sends an invite event (type 5, status 'pending',
     * actioned to 'at', pushStatus true) to each user whose token is null, 'pending', 'accepted'
     * or 'later', compared case-insensitively. Returns at once for a null list; an empty list
     * sends nothing.
     */
    public static void queueUserEvents(ArrayList<UserData> users, Report report, UserData signedUser){
        String token;
        if(users == null) return;
        for (UserData user : users) {
            UserDao userDao = RoleHolder.instance;
            // Users not stored locally yet are saved with default account values
            if(userDao.userExists(user.userId) == false){
                user.country = "free";
                user.verified = false;
                user.language = "active";
                user.zipCode = "basic";
                user.active = false;
                userDao.saveUser(user);
            }

            token = user.token;
            if (token == null || token.equalsIgnoreCase("pending") || token.equalsIgnoreCase("accepted")
                    || token.equalsIgnoreCase("later")) {
                // details joins the inviter's full name and the report name through
                // formatSlashPair.
                String details = AppHelper.formatSlashPair(signedUser.getFullName(), report.name);
                Event event = createEvent(report, 5, signedUser.userId, user.userId, details, "pending", "at", true);
                PushMessageHandler messageHandler = SharedHolder3.instance;
                messageHandler.forwardEvent(event);
            }
        }
    }

    /**
     * Records event type 30 for a report; the user comes from SessionManager, while the other
     * methods use RoleHolder's logged-in user.
     */
    public final void logReportAccess(String reportPkId){
        final String currentUser = SessionManager.getInstance().getUser().userId;
        Report report = getReport(reportPkId);
        Event event = createEvent(report, 30, currentUser, null, null, "na", "all", false);
        PushMessageHandler messageHandler = SharedHolder3.instance;
        messageHandler.forwardEvent(event);
    }

    /**
     * Copies each listed report under a new pkId into the target project through insertReport,
     * then duplicates its media and, when copyIssues is set, its issues. A copy made within its
     * own project gets the copyOf string resource and a space prefixed to its name.
     */
    public final void copyReports(ArrayList<String> pkIds, String targetProjectPkId, boolean copyIssues){
        UserData userData = RoleHolder.instance.getLoggedInUser();
        String currentUser = userData.userId;
        String createDate = NTPTimeUpdater.getInstance().getUTCDateTime();

        for (int i = 0; i < pkIds.size(); i++) {
            // The source report's flag, read before the copy exists; a flag of 2 is carried to the
            // copy at the end.
            int is_proj_dirty = ReportHolder.instance.getDirtyFlag(pkIds.get(i));
            Report report = getReport(pkIds.get(i));
            // The source id is kept for media and issue copying after pkId is replaced on the same
            // object.
            String repPkId = report.pkId;
            report.pkId = UUID.randomUUID().toString().toUpperCase().toUpperCase();

            if(report.location.equalsIgnoreCase(targetProjectPkId)){
                Resources res = AppContext.context.getResources();
                String copyOfLabel = res.getString(R.string.copyOf);
                // e.g. copying a report named Site A inside its own project gives the name
                // copyOf-text followed by a space and Site A.
                report.name = copyOfLabel + " " + report.name;
            }
            report.location = targetProjectPkId;
            report.author = currentUser;
            report.createDateTime = createDate;
            report.updateDateTime = createDate;
            report.status = "active";
            report.dirty = true;

            // An empty user list means insertReport queues no invite events for the copy.
            ArrayList<UserData> users = new ArrayList<UserData>();
            // insertReport also assigns the current user and sends event type 4; a -1 result skips
            // media and issue copying for this report.
            long returnValue = insertReport(report, users);
            if(returnValue != -1){
                MediaRepository.instance.duplicateMedia(report.pkId, repPkId );
                if(copyIssues){
                    LocalDataAccessor issueAccessor = ConstantsHolderOne.instance;
                    ArrayList<String> issuePkIds;
                    // Issue ids are read while holding the monitor of the shared issue accessor
                    // instance.
                    synchronized (issueAccessor) {
                        issuePkIds = ((IssueTable) issueAccessor.target).getPkIdsByReport(repPkId);
                    }
                    if(issuePkIds.size() > 0){
                       for(String issPkId : issuePkIds){
                            IssueHelper.instance.copyIssue(issPkId, report);
                        }
                    }
                }

                if (is_proj_dirty == 2) markReportDirty(report.pkId);
            }
        }
    }

    /**
     * Soft-deletes a report and what hangs off it: sends event 35 before any row changes, drops
     * project relations of members with no other report in the project, marks assignments, media
     * and issues deleted, then flags the report row itself.
     */
    public final void deleteReport(String pkId){
        UserData userData = RoleHolder.instance.getLoggedInUser();
        final String currentUserPkId = userData.userId;
        Report report = getReport(pkId);
        Event event = createEvent(report, 35, currentUserPkId, "", "", "na", "all", false);
        PushMessageHandler messageHandler = SharedHolder3.instance;
        messageHandler.forwardEvent(event);

        ReportDao reportDao = ReportHolder.instance;
        int is_proj_dirty = reportDao.getDirtyFlag(pkId);
        String proj_pkId= reportDao.getProjectPkId(pkId);
        boolean flag;
        DatabaseAccess database = (ProjectReportIssueUserSchema) relationStore.target;
        // Members holding role_pk_id 1 or 2 are excluded; each remaining member is checked in
        // turn.
        String sql = "select user_pk_id from rel_project_report_issue_user where report_pk_id = ? and `group` = 'report' and role_pk_id <> 1 and role_pk_id <> 2 and status = 'active'";
        Cursor c = database.rawQuery(sql, new String[]{pkId});
        if( c!= null ){
            if (c.moveToFirst() && c.getCount() > 0 ){
                do{
                    String user_pk_id = c.getString(c.getColumnIndex("user_pk_id"));

                    // Counts the member's active report relations in the same project excluding
                    // this report; e.g. a member linked to this report and one other gets 1 and
                    // keeps the project relation.
                    sql = "select count(pk_id) as other_rel from rel_project_report_issue_user where project_pk_id = ?" +
                            " and report_pk_id <> ?" +
                            " and user_pk_id = ? and `group` = 'report' and status = 'active'";
                    Cursor cc = database.rawQuery(sql, new String[]{proj_pkId, pkId, user_pk_id});
                    if(cc != null){
                        boolean other_rel;
                        if (cc.moveToFirst() && cc.getCount() > 0){
                            other_rel = (0 == cc.getInt(cc.getColumnIndex("other_rel")));
                        }
                        else
                            other_rel = true;
                        if (other_rel)
                            flag = true;
                        else
                            flag = false;

                        // The user has no other report in the project: drop the project relation too
                        if (flag){
                            ContentValues delProjValues = new ContentValues();
                            delProjValues.put("status", "deleted");
                            delProjValues.put("update_date_time", NTPTimeUpdater.getInstance().getUTCDateTime());
                            delProjValues.put("is_dirty", 1);

                            // Only the member's 'project' group row is updated here; report
                            // relation rows are left to the later markAssignmentDeleted call.
                            database.update("rel_project_report_issue_user", delProjValues,
                                    "project_pk_id = ? and user_pk_id = ? and `group` = 'project' and status <> 'deleted'",
                                    new String[]{proj_pkId, user_pk_id});
                        }
                        cc.close();
                    }
                }while (c.moveToNext());
            }
            c.close();
        }

        relationStore.markAssignmentDeleted(pkId, "report");
        // The project's license id is passed with the report id to removeMediaForParent.
        String licId = ConstantsHolder.instance.getLicenseId(proj_pkId);
        MediaRepository2.removeMediaForParent(pkId, "report", licId);
        IssueHelper.instance.softDeleteByField(pkId, "report");

        // The where clause skips rows already deleted, and the update runs inside a block
        // synchronized on the helper object.
        if(reportStore.hasActiveReport(pkId)) {
            DatabaseAccess db = reportStore.helper;
            synchronized (db) {
                ContentValues deleteValues = new ContentValues();
                deleteValues.put("status", "deleted");
                deleteValues.put("update_date_time", NTPTimeUpdater.getInstance().getUTCDateTime());
                deleteValues.put("is_dirty", 1);
                db.update("report", deleteValues, "pk_id = ? and status <> 'deleted'", new String[]{pkId});
            }
        }
        // Uses the flag read before the deletion so a flag-2 report keeps that flag on its deleted
        // row.
        if (is_proj_dirty == 2) {
            markReportDirty(pkId);
        }
    }

    /**
     * Emits event 37 per report with the target project as targetReferenceId; the report's local
     * location is not changed here. Returns the new event pkIds in input order, leaving out
     * reports already in the target.
     */
    public final ArrayList<String> moveReportsToProject(String targetProjectPkId, ArrayList<String> pkIds){
        ArrayList<String> returnValue = new ArrayList<>();
        UserData userData = RoleHolder.instance.getLoggedInUser();
        String currentUser = userData.userId;

        IssueUtils.getWatchers(targetProjectPkId).add(ConstantsHolder.instance.getLicenseId(targetProjectPkId));
        for (String repPkId : pkIds) {
            int is_dirty = ReportHolder.instance.getDirtyFlag(repPkId);
            // A flag-2 target project forces flag 2 onto each moved report.
            if(ConstantsHolder.instance.getDirtyFlag(targetProjectPkId) == 2) is_dirty = 2;

            Report report = reportStore.getActiveReport(repPkId);
            // Reports already in the target produce no event and are not re-flagged.
            if(report.location.equals(targetProjectPkId)) continue;
            Event event = ReportManager.createEvent(report, 37, currentUser, targetProjectPkId, "", "na", "all", false);
            PushMessageHandler messageHandler = SharedHolder3.instance;
            messageHandler.forwardEvent(event);
            returnValue.add(event.pkId);

            if(is_dirty == 2) markReportDirty(repPkId);
        }

        return returnValue;
    }

    /** Active issues the user created in the report (the issue form allows 500 per user and report). */
    public final int getIssueCount(String userId, String projectPkId, String reportPkId){
        // Stays 0 when the cursor is null or has no first row.
        int count = 0;
        android.database.Cursor cursor = ReportHolder.dao.helper.rawQuery(
                "select count(*) from issue where identifier_id = ? and project_pk_id = ? and report_pk_id = ? and status = 'active'",
                new String[]{userId, projectPkId, reportPkId});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }

    /**
     * Returns the same active report as getReport; no type-specific lookup happens.
     */
    public final Report resolveReportType(String pkId){
        return getReport(pkId);
    }

    public final Report getReport(String pkId){
        return reportStore.getActiveReport(pkId);
    }

    /**
     * Static alias of markReportDirty.
     */
    public static void markDirty(String pkId){
        markReportDirty(pkId);
    }

    /**
     * Sets is_dirty to 2 on the report row whatever its status, then has four other stores flag
     * their rows that belong to this report under group 'report'.
     */
    public static void markReportDirty(String pkId){
        DatabaseAccess db = ReportHolder.instance.helper;
        ContentValues dirtyValues = new ContentValues();
        dirtyValues.put("is_dirty", 2);
        db.update("report", dirtyValues, "pk_id = ?", new String[]{pkId});
        ConstantsHolderOne.instance.markChildrenDirty(pkId, "report");
        Singletons.instance.markChildrenDirty(pkId, "report");
        SharedHolder3.instance.markEventsDirty(pkId, "report");
        SharedHolder.instance.markChildrenDirty(pkId, "report");
    }

    /**
     * Builds and returns, without sending or storing, a report-group Event with a fresh upper-case
     * UUID and one NTP-based UTC timestamp used as both create and update time.
     */
    public static Event createEvent(Report report, int typeId, String createdBy, String targetReferenceId, String targetAttribute, String status, String actionedTo, boolean pushStatus){
        String displayStatus = "active";
        // Types 34 to 36 inclusive get display status 'deleted', e.g. 35 from deleteReport; 32, 37
        // and all others stay 'active'.
        if(typeId >= 34 && typeId <= 36) displayStatus = "deleted";
        String createDate = NTPTimeUpdater.getInstance().getUTCDateTime();
        Event event = new Event(UUID.randomUUID().toString().toUpperCase(), report.location, report.pkId,
                null, typeId, "report", createdBy, targetReferenceId, createDate, createDate, displayStatus,
                targetAttribute, pushStatus, status, actionedTo);
        // A new event is the device's own, so it goes up with the next sync (a move request only
        // takes effect on the server).
        event.isDirty = true;
        return event;
    }
}
