/*
 * One dialog click listener serves several screens, and the integer kind chosen at construction
 * decides what a click does. The target and payload fields are cast to the types each branch
 * expects. Kinds 0, 2 and 3 pass a single UserData to an assignIssues call. Kinds 4 and 5 pass the
 * list payload to a repository batch call. Kind 1 either starts a coroutine whose result reaches
 * the activity through a MutableLiveData, or writes project, report and issue rows to
 * rel_project_report_issue_user with raw SQL. Every other kind renames the selected forms and
 * reloads the form list.
 */
package app.ui;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.widget.EditText;

import app.account.AcceptProjectCoAdminLiveDataCoroutine;
import app.account.AcceptReportUserLiveDataCoroutine;
import app.account.ProfileRepository;
import app.account.SyncRepository;
import app.inject.ColorBlender;
import app.data.FormDao;
import app.database.ProjectReportIssueUserSchema;
import app.database.RoleHolder;
import app.database.Singletons;
import app.form.sync.FormOwnerBasicSync;
import app.form.ui.FormsFragment;
import app.freeform.model.FfForm;
import app.issue2.IssueRepository;
import app.model.ReportForm;

import com.soldevan.dalnolia.app.NewIssueDetailsActivity;
import com.soldevan.dalnolia.app.ProjectsTabActivity;
import com.dalnolia.android.actionsheets.IssueAssignActionSheet;
import com.dalnolia.android.actionsheets.IssueReassignActionSheet;
import com.dalnolia.android.actionsheets.ProjectShareActionSheet;
import com.dalnolia.android.actionsheets.ReportShareActionSheet;
import com.dalnolia.android.data.Event;
import com.dalnolia.android.data.Issue;
import com.dalnolia.android.data.UserData;
import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

public final class DialogClickHandler implements
        DialogInterface.OnClickListener
{
    /**
     * Selects the branch in onClick. Values 0 to 5 have their own cases, and any other value takes
     * the form-rename branch, which casts target to EditText and payload to FormsFragment.
     */
    public final int kind;
    /**
     * The receiver whose concrete type depends on kind: NewIssueDetailsActivity,
     * ProjectsTabActivity, one of the action sheets, or an EditText. KeyEvent.Callback is a
     * supertype that activities and views both implement, so one field can hold any of them.
     */
    public final KeyEvent.Callback target;
    /**
     * The data for the branch: UserData for kinds 0, 2 and 3, an Event for kind 1, an ArrayList
     * for kinds 4 and 5, and a FormsFragment for the default branch.
     */
    public final Object payload;

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        switch (kind)
        {
            case 0:
            {
                NewIssueDetailsActivity activity = (NewIssueDetailsActivity) target;
                UserData userData = (UserData) payload;

                int i = NewIssueDetailsActivity.NO_FLAG;

                ArrayList issueIds = new ArrayList();

                // The issue LiveData can still be empty when the dialog is clicked. In that case
                // nothing is assigned and the click has no effect.
                Issue issue = activity.getViewModel().issue.getValue();
                if (issue != null)
                {
                    // The single issue is wrapped in a list because assignIssues takes a list of
                    // ids, the same shape the bulk sheet in kind 2 passes.
                    issueIds.add(issue.pkId);
                    ((IssueRepository) activity.sharedViewModelLazy.getValue())
                            .assignIssues(issueIds, userData);
                }
                return;
            }
            case 1:
            {
                ProjectsTabActivity activity = (ProjectsTabActivity) target;
                Event event = (Event) payload;

                int i = ProjectsTabActivity.NO_FLAG;

                String userId;
                // Type 2 and type 5 each start a coroutine that works against the current user's
                // trimmed email. Every other type writes assignment rows to the local table right
                // away and posts no result.
                switch (event.eventType)
                {
                    case 2:
                    {
                        // Progress is shown before the asynchronous work starts. The outcome comes
                        // back only through the observer registered below.
                        activity.showProgress();

                        SyncRepository repo = (SyncRepository) activity.primaryLazy.getValue();
                        String email = RoleHolder.dao.getCurrentUser().email;
                        // trim whitespace and control characters from both ends
                        int start = 0, end = email.length() - 1, state = 0;
                        while (start <= end) {
                            boolean blank;
                            if (state == 0 ? email.charAt(start) <= 32 : email.charAt(end) <= 32) {
                                blank = true;
                            } else {
                                blank = false;
                            }
                            if (state == 0) {
                                if (!blank) state = 1; else start++;
                            } else {
                                if (!blank) break; end--;
                            }
                        }
                        userId = email.subSequence(start, end + 1).toString();

                        // The LiveData is created before the coroutine so the coroutine can post
                        // into it. It is observed after launch, and LiveData delivers its latest
                        // value to a newly active observer, so an early result is not lost.
                        androidx.lifecycle.MutableLiveData liveData = new androidx.lifecycle.MutableLiveData();

                        AcceptProjectCoAdminLiveDataCoroutine cor = new AcceptProjectCoAdminLiveDataCoroutine(event, liveData, repo, userId, null);
                        ColorBlender.launch(repo.scope, null, cor, 3);

                        // Using the activity as lifecycle owner ties the observer to the
                        // activity's lifecycle. The second constructor argument (4 here, 5 in the
                        // next case) tells ProjectsTabObserver which result it is handling.
                        liveData.observe(
                                activity, new ProjectsTabObserver(activity, 4));
                        return;
                    }
                    case 5:
                    {
                        activity.showProgress();

                        ProfileRepository profileRepository =
                                (ProfileRepository) activity.secondaryLazy.getValue();
                        // Despite its name, this variable holds the current user's email. It is
                        // trimmed the same way as in type 2 and handed to the report coroutine.
                        String reportId = RoleHolder.dao.getCurrentUser().email;
                        int start = 0, end = reportId.length() - 1, state = 0;
                        while (start <= end) {
                            boolean blank;
                            if (state == 0 ? reportId.charAt(start) <= 32 : reportId.charAt(end) <= 32) {
                                blank = true;
                            } else {
                                blank = false;
                            }
                            if (state == 0) {
                                if (!blank) state = 1; else start++;
                            } else {
                                if (!blank) break; end--;
                            }
                        }
                        userId = reportId.subSequence(start, end + 1).toString();

                        androidx.lifecycle.MutableLiveData liveData = new androidx.lifecycle.MutableLiveData();

                        AcceptReportUserLiveDataCoroutine cor = new AcceptReportUserLiveDataCoroutine(event, liveData, profileRepository, userId, null);
                        ColorBlender.launch(profileRepository.scope, null, cor, 3);

                        liveData.observe(
                                activity, new ProjectsTabObserver(activity, 5));
                        return;
                    }
                    default:
                    {
                        String projectId = event.projectID;
                        // Each of the five Event ids is trimmed with the same two-state loop and
                        // then passed through escapeLiteral, because each one is spliced between
                        // single quotes in the SQL below.
                        int start = 0, end = projectId.length() - 1, state = 0;
                        while (start <= end) {
                            boolean blank;
                            if (state == 0 ? projectId.charAt(start) <= 32 : projectId.charAt(end) <= 32) {
                                blank = true;
                            } else {
                                blank = false;
                            }
                            if (state == 0) {
                                if (!blank) state = 1; else start++;
                            } else {
                                if (!blank) break; end--;
                            }
                        }
                        projectId = escapeLiteral(projectId.subSequence(start, end + 1).toString());

                        String reportId = event.reportID;
                        start = 0; end = reportId.length() - 1; state = 0;
                        while (start <= end) {
                            boolean blank;
                            if (state == 0 ? reportId.charAt(start) <= 32 : reportId.charAt(end) <= 32) {
                                blank = true;
                            } else {
                                blank = false;
                            }
                            if (state == 0) {
                                if (!blank) state = 1; else start++;
                            } else {
                                if (!blank) break; end--;
                            }
                        }
                        reportId = escapeLiteral(reportId.subSequence(start, end + 1).toString());

                        String issueId = event.issueID;
                        start = 0; end = issueId.length() - 1; state = 0;
                        while (start <= end) {
                            boolean blank;
                            if (state == 0 ? issueId.charAt(start) <= 32 : issueId.charAt(end) <= 32) {
                                blank = true;
                            } else {
                                blank = false;
                            }
                            if (state == 0) {
                                if (!blank) state = 1; else start++;
                            } else {
                                if (!blank) break; end--;
                            }
                        }
                        issueId = escapeLiteral(issueId.subSequence(start, end + 1).toString());

                        String bySelfId = event.bySelfID;
                        start = 0; end = bySelfId.length() - 1; state = 0;
                        while (start <= end) {
                            boolean blank;
                            if (state == 0 ? bySelfId.charAt(start) <= 32 : bySelfId.charAt(end) <= 32) {
                                blank = true;
                            } else {
                                blank = false;
                            }
                            if (state == 0) {
                                if (!blank) state = 1; else start++;
                            } else {
                                if (!blank) break; end--;
                            }
                        }
                        bySelfId = escapeLiteral(bySelfId.subSequence(start, end + 1).toString());

                        String assignedToId = event.assignedToID;
                        start = 0; end = assignedToId.length() - 1; state = 0;
                        while (start <= end) {
                            boolean blank;
                            if (state == 0 ? assignedToId.charAt(start) <= 32 : assignedToId.charAt(end) <= 32) {
                                blank = true;
                            } else {
                                blank = false;
                            }
                            if (state == 0) {
                                if (!blank) state = 1; else start++;
                            } else {
                                if (!blank) break; end--;
                            }
                        }
                        assignedToId = escapeLiteral(assignedToId.subSequence(start, end + 1).toString());

                        // give the assigned user the role on the issue

                        ProjectReportIssueUserSchema partyDetails = (ProjectReportIssueUserSchema)
                                Singletons.instance.target;

                        // The upper-cased random UUID becomes pk_id if a new issue row is
                        // inserted.
                        UUID random = UUID.randomUUID();
                        Object pkId = random.toString().toUpperCase();

                        // This UTC time string from NTPTimeUpdater is written as both
                        // create_date_time and update_date_time.
                        String businessProfileId = NTPTimeUpdater.getInstance().getUTCDateTime();

                        String sql = null, selectSql = "SELECT rpr.role_pk_id FROM rel_project_report_issue_user AS rpr WHERE rpr.report_pk_id = '" + reportId + "' AND rpr.user_pk_id = '" + assignedToId + "' AND rpr.group = 'report'";
                        Cursor reportRoleCursor = partyDetails.rawQuery(selectSql, null);
                        if (reportRoleCursor.moveToFirst()) {
                            reportRoleCursor.getCount();
                        }
                        reportRoleCursor.close();

                        Cursor issueRoleCursor = partyDetails.rawQuery("SELECT rpr.role_pk_id FROM rel_project_report_issue_user AS rpr WHERE rpr.report_pk_id = '" + reportId + "' AND rpr.issue_pk_id = '" + issueId + "' AND rpr.user_pk_id = '" + assignedToId + "' AND rpr.group = 'issue'", null);
                        // When an issue-group row already exists for this report, issue and user,
                        // it is updated in place to role '5' and flagged dirty instead of gaining
                        // a duplicate row.
                        if (issueRoleCursor.moveToFirst()) {
                            int count = issueRoleCursor.getCount();
                            if (count > 0) {
                                sql = "UPDATE rel_project_report_issue_user SET role_pk_id='5', update_date_time='" + businessProfileId + "', is_dirty = 1 WHERE issue_pk_id ='" + issueId + "' AND user_pk_id = '" + assignedToId + "' AND `group` = 'issue'";
                            }
                        }

                        // With no existing row, a new one is inserted with role '5', group 'issue'
                        // and is_dirty 1. When bySelfId is empty the assigned_by_id column is left
                        // out of the insert; otherwise bySelfId is stored in it.
                        if (sql == null) {
                            if (bySelfId.contentEquals("")) {
                                sql = "INSERT INTO rel_project_report_issue_user (`pk_id`,`project_pk_id`,`report_pk_id`,`issue_pk_id`,`user_pk_id`,`role_pk_id`,`group`,`by_self_assigned_to`,`create_date_time`,`update_date_time`,`status`,`is_dirty`) VALUES('" + pkId + "','" + projectId + "','" + reportId + "','" + issueId + "','" + assignedToId + "','5','issue','at','" + businessProfileId + "','" + businessProfileId + "','active',1)";
                            } else {
                                sql = "INSERT INTO rel_project_report_issue_user (`pk_id`,`project_pk_id`,`report_pk_id`,`issue_pk_id`,`user_pk_id`,`role_pk_id`,`group`,`assigned_by_id`,`by_self_assigned_to`,`create_date_time`,`update_date_time`,`status`,`is_dirty`) VALUES('" + pkId + "','" + projectId + "','" + reportId + "','" + issueId + "','" + assignedToId + "','5','issue','" + bySelfId + "','at','" + businessProfileId + "','" + businessProfileId + "','active',1)";
                            }
                        }
                        issueRoleCursor.close();

                        // The write runs through the schema's rawQuery, and the returned cursor is
                        // closed at once, since no rows are read from it.
                        partyDetails.rawQuery(sql, null).close();

                        // make sure the user belongs to the project

                        ProjectReportIssueUserSchema memberSchema = (ProjectReportIssueUserSchema)
                                Singletons.instance.target;

                        // A separate UUID and timestamp are taken for the project row so its pk_id
                        // differs from the issue row's.
                        UUID randomA = UUID.randomUUID();
                        Object projectRowId = randomA.toString().toUpperCase();
                        String projectTime = NTPTimeUpdater.getInstance().getUTCDateTime();
                        Cursor bProfileDetails = memberSchema.rawQuery("SELECT * FROM rel_project_report_issue_user AS rpr WHERE rpr.project_pk_id = '" + projectId + "' AND rpr.user_pk_id = '" + assignedToId + "' AND rpr.group = 'project'", null);

                        // Every path below reassigns sql, so the issue statement from the previous
                        // step is never run again. An empty string means the user already has a
                        // project-group row.
                        boolean hasProjectRow = bProfileDetails.moveToFirst();
                        if (hasProjectRow)
                        {
                            int count = bProfileDetails.getCount();
                            if (count > 0) {
                                bProfileDetails.getInt(bProfileDetails.getColumnIndex("role_pk_id"));
                                bProfileDetails.close();
                                sql = "";
                            } else {
                                String insertSql = "INSERT INTO rel_project_report_issue_user (`pk_id`,`project_pk_id`,`user_pk_id`,`role_pk_id`,`group`,`by_self_assigned_to`,`create_date_time`,`update_date_time`,`status`,`is_dirty`) VALUES('" + projectRowId + "','" + projectId + "','" + assignedToId + "','3','project','bs','" + projectTime + "','" + projectTime + "','active',1)";
                                bProfileDetails.close();
                                sql = insertSql;
                            }
                        } else {
                            // A user with no project-group row gets one with role '3', group
                            // 'project' and by_self_assigned_to 'bs'.
                            String insertSql = "INSERT INTO rel_project_report_issue_user (`pk_id`,`project_pk_id`,`user_pk_id`,`role_pk_id`,`group`,`by_self_assigned_to`,`create_date_time`,`update_date_time`,`status`,`is_dirty`) VALUES('" + projectRowId + "','" + projectId + "','" + assignedToId + "','3','project','bs','" + projectTime + "','" + projectTime + "','active',1)";
                            bProfileDetails.close();
                            sql = insertSql;
                        }

                        // Only a non-empty statement is executed, so an existing project
                        // membership is left unchanged.
                        if (!sql.contentEquals("")) {
                            memberSchema.rawQuery(sql, null).close();
                        }

                        // make sure the user has a role on the report

                        ProjectReportIssueUserSchema reportSchema = memberSchema;

                        UUID randomB = UUID.randomUUID();
                        Object reportRowId = randomB.toString().toUpperCase();
                        String reportTime = NTPTimeUpdater.getInstance().getUTCDateTime();

                        // The report role defaults to 3 and becomes 2 only when the project row
                        // holds role 2. Example: project role 2 gives 2, while project role 1 or 3
                        // leaves 3. This query runs after the insert above, so a freshly added
                        // project row is found here with role 3.
                        int projectRoleId = 3;
                        String reportSql = "";
                        Cursor bProfDetails = reportSchema.rawQuery("SELECT * FROM rel_project_report_issue_user AS rpr WHERE rpr.project_pk_id = '" + projectId + "' AND rpr.user_pk_id = '" + assignedToId + "' AND rpr.group = 'project'", null);
                        boolean hasProjectRole = bProfDetails.moveToFirst();
                        if (hasProjectRole)
                        {
                            int count = bProfDetails.getCount();
                            if (count > 0) {
                                int int_PROJECT_ROLE_ID = bProfDetails.getInt(bProfDetails.getColumnIndex("role_pk_id"));
                                bProfDetails.close();
                                if (int_PROJECT_ROLE_ID == 2) projectRoleId = int_PROJECT_ROLE_ID;
                            } else {
                                bProfDetails.close();
                            }
                        } else {
                            bProfDetails.close();
                        }

                        // The report-group row is looked up by project, report and user to decide
                        // between keeping, updating or inserting the report role.
                        Cursor acuPRISDetails = reportSchema.rawQuery("SELECT * FROM rel_project_report_issue_user AS rpr WHERE rpr.project_pk_id = '" + projectId + "' AND rpr.report_pk_id = '" + reportId + "' AND rpr.user_pk_id = '" + assignedToId + "' AND rpr.group = 'report'", null);
                        boolean hasReportRow = acuPRISDetails.moveToFirst();
                        if (hasReportRow)
                        {
                            int count = acuPRISDetails.getCount();
                            if (count > 0) {
                                int int_ROLE_ID = acuPRISDetails.getInt(acuPRISDetails.getColumnIndex("role_pk_id"));
                                acuPRISDetails.close();
                                // Only a role above 2 that differs from projectRoleId is
                                // overwritten, and the row is set back to active. Example: stored
                                // 4 with projectRoleId 3 becomes 3. Stored 1 or 2 is kept, and
                                // stored 3 with projectRoleId 3 leaves reportSql empty.
                                if ((int_ROLE_ID > 2) && (int_ROLE_ID != projectRoleId)) reportSql = "UPDATE rel_project_report_issue_user SET role_pk_id='" + projectRoleId + "', status = 'active', update_date_time='" + reportTime + "',is_dirty=1 WHERE project_pk_id = '" + projectId + "' AND report_pk_id = '" + reportId + "' AND user_pk_id = '" + assignedToId + "' AND `group` = 'report'";
                            } else {
                                acuPRISDetails.close();
                                reportSql = "INSERT INTO rel_project_report_issue_user (`pk_id`,`project_pk_id`,`report_pk_id`,`user_pk_id`,`role_pk_id`,`group`,`by_self_assigned_to`,`create_date_time`,`update_date_time`,`status`,`is_dirty`) VALUES('" + reportRowId + "','" + projectId + "','" + reportId + "','" + assignedToId + "','" + projectRoleId + "','report','bs','" + reportTime + "','" + reportTime + "','active',1)";
                            }
                        } else {
                            acuPRISDetails.close();
                            // With no report row, one is inserted carrying projectRoleId, group
                            // 'report' and 'bs'.
                            reportSql = "INSERT INTO rel_project_report_issue_user (`pk_id`,`project_pk_id`,`report_pk_id`,`user_pk_id`,`role_pk_id`,`group`,`by_self_assigned_to`,`create_date_time`,`update_date_time`,`status`,`is_dirty`) VALUES('" + reportRowId + "','" + projectId + "','" + reportId + "','" + assignedToId + "','" + projectRoleId + "','report','bs','" + reportTime + "','" + reportTime + "','active',1)";
                        }
                        // An empty reportSql means the existing report role stays as it is.
                        if (!reportSql.contentEquals("")) {
                            reportSchema.rawQuery(reportSql, null).close();
                        }
                        return;
                    }
                }
            }
            case 2:
            {
                IssueAssignActionSheet sheet = (IssueAssignActionSheet) target;
                UserData userData = (UserData) payload;

                // Every issue id selected in the sheet is assigned to the chosen user in one call.
                sheet.viewModel.assignIssues(sheet.selectedIssueIds, userData);
                return;
            }
            case 3:
            {
                IssueReassignActionSheet sheet = (IssueReassignActionSheet) target;
                UserData userData = (UserData) payload;

                int i = IssueReassignActionSheet.NONE;

                ArrayList issueIds = new ArrayList();
                // The reassign sheet works on the one issue it shows, so that single id is wrapped
                // in a list.
                issueIds.add(sheet.issue.pkId);

                sheet.viewModel.assignIssues(issueIds, userData);
                return;
            }
            case 4:
            {
                ProjectShareActionSheet sheet = (ProjectShareActionSheet) target;
                ArrayList arrayList = (ArrayList) payload;

                int i = ProjectShareActionSheet.RESULT_NONE;
                // The sheet's observer closes it when the co-admins are written.
                sheet.repository.applyBatchProjectOp(sheet.selectedProjectIds, arrayList);
                return;
            }
            case 5:
            {
                ReportShareActionSheet sheet = (ReportShareActionSheet) target;
                ArrayList arrayList = (ArrayList) payload;

                ArrayList arrayList1 = sheet.selectedReportIds;
                // A null or empty report selection makes the click do nothing, so the repository
                // is called only with at least one id.
                if ((arrayList1 != null) && (arrayList1.size() > 0))
                {
                    sheet.repository.applyBatchProjectOp(sheet.selectedReportIds, arrayList);
                }
                return;
            }
            default:
            {
                EditText input = (EditText) target;
                FormsFragment formsFragment = (FormsFragment) payload;

                int i = FormsFragment.INITIAL_MODE;

                // The text is read once before the loop, so every selected form gets the same
                // name. Empty text is not checked and would be written as an empty name.
                String newName = input.getText().toString();
                FormOwnerBasicSync iFormOwnerSync = (FormOwnerBasicSync) formsFragment.sortLazy.getValue();

                // selectedUsers is iterated as form ids, each of which is passed to getFormInfo
                // together with the current user's email.
                ArrayList formIdList = formsFragment.selectedUsers;
                SQLiteDatabase database = iFormOwnerSync.database;

                String userEmail = RoleHolder.dao.getCurrentUser().email;
                for (String id : (ArrayList<String>) formIdList) {
                    FormDao formDao = FormDao.getInstance();

                    ReportForm reportForm = formDao.getFormInfo(userEmail, id);

                    // signed forms are not renamed
                    boolean signed = reportForm.hasSignature();
                    // A form with a signature keeps its old name and gets no sync entry.
                    if (signed) continue;

                    String businessProfileId = NTPTimeUpdater.getInstance().getUTCDateTime();

                    FormDao formDao2 = FormDao.getInstance();
                    // dirty is true only when isDirty returns 2. The value is stored on the sync
                    // object and read back below, so a form at 2 stays 2 and any other value
                    // becomes 1.
                    boolean isDirty = formDao2.isDirty(reportForm.id) == 2;
                    iFormOwnerSync.dirty = isDirty;

                    FfForm updatedForm;

                    String pkId = reportForm.id;
                    String templateId = reportForm.templateId;
                    // A missing template, project or report id throws NullPointerException before
                    // this form is written. Forms earlier in the list have already committed in
                    // their own transactions.
                    Objects.requireNonNull(templateId);
                    String projectId = reportForm.projectId;
                    Objects.requireNonNull(projectId);
                    String reportId = reportForm.reportId;
                    Objects.requireNonNull(reportId);
                    String formName = newName;
                    boolean locked = reportForm.locked;
                    String status = reportForm.status;
                    String createdBy = reportForm.owner;
                    String createdDateTime = reportForm.date;

                    // The locked flag is stored as an int column, 1 for locked and 0 otherwise.
                    int lockInt = locked ? 1 : 0;

                    int syncState;
                    boolean dirty = iFormOwnerSync.dirty;
                    if (dirty) {
                        syncState = 2;
                    } else {
                        syncState = 1;
                    }

                    // The stored owner, status, creation time and lock flag are kept, the name is
                    // replaced, the current user's email is passed, and the new timestamp fills
                    // both time arguments.
                    updatedForm = new FfForm(pkId, templateId, projectId, reportId, formName,
                            status, createdBy, null, userEmail, createdDateTime, null, lockInt,
                            businessProfileId, businessProfileId, syncState, 5504);

                    try {
                        // Queueing the owner sync and updating the form share one transaction, so
                        // both are written or neither is. If an exception skips
                        // setTransactionSuccessful, endTransaction in the finally block rolls the
                        // pair back.
                        database.beginTransaction();
                        // The sync entry is queued from the form as it was read, before the rename
                        // is written.
                        iFormOwnerSync.queueOwnerSyncBasic(reportForm);
                        FormDao formDao3 = FormDao.getInstance();
                        formDao3.updateForm(updatedForm);
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }

                }
                // The list is reloaded with the fragment's current sort column, search text and
                // filters so the new names appear in the same view. Edit mode is left afterwards.
                String email = formsFragment.getCurrentUser().email;
                formsFragment.loadForms(email, formsFragment.sortColumn, formsFragment.searchText, formsFragment.activeFilters);
                formsFragment.exitEditMode();

                // The dialog is dismissed only after all forms are processed and the list has been
                // reloaded.
                dialog.dismiss();

                return;
            }
        }
    }

    /**
     * Doubles each single quote so the value can sit inside a single-quoted SQL literal. Example:
     * "it's" becomes "it''s". A string without quotes comes back unchanged.
     */
    private static String escapeLiteral(String value)
    {
        return value.replace("'", "''");
    }

    /**
     * Arguments arrive as target, payload and kind, which is not the order the fields are declared
     * in, so callers must pass kind last.
     */
    public DialogClickHandler(KeyEvent.Callback keyEvent, Object payload, int kind)
    {
        this.kind = kind;
        this.target = keyEvent;
        this.payload = payload;
    }
}
