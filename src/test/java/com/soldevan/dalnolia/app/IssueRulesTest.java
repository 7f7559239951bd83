/*
 * Robolectric tests of the permission and limit checks that issue creation, the status picker and
 * the reassign sheet make. Each test signs in through the IssueJobsTest helpers and writes rows
 * straight into the SQLite database to copy what a sync would store, such as a role, an assignee
 * or hundreds of issues. It then drives the activity and checks the toast, dialog or result intent
 * it shows, or the next activity it starts. Row counts confirm that a refused action wrote
 * nothing.
 */
package com.soldevan.dalnolia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.dalnolia.android.data.Report;
import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import java.util.UUID;

import app.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The checks the issue form and the status pickers make before anything is written. */
@RunWith(RobolectricTestRunner.class)
public class IssueRulesTest {

    @Test
    public void aReportViewerMayNotCreateAnIssue() {
        Report report = IssueJobsTest.signInWithReport("abe@example.org");
        // The report was shared with this user as a viewer (role 3), as a sync would record it.
        ContentValues role = new ContentValues();
        role.put("role_pk_id", 3);
        // The where clause touches only this report's user rows whose group is 'report'; group is
        // quoted with backticks because it is an SQL keyword.
        DatabaseHelper.getInstance().getDatabase().update("rel_project_report_issue_user", role,
                "report_pk_id = ? and `group` = 'report'", new String[]{report.pkId});
        CreateIssueActivity create = IssueJobsTest.openCreateIssue(IssueJobsTest.openIssueList(report));
        create.getBinding().projectInput.setText("Railing");
        create.getBinding().pdfSection.primaryButton.performClick();
        assertEquals(create.getString(R.string.You_do_not_have_the_authority_to_create_an_issue), ShadowToast.getTextOfLatestToast());
        // A count of zero shows the refusal came before any issue row for the report was written.
        assertEquals(0, IssueJobsTest.count("issue", "report_pk_id = ?", report.pkId));
    }

    @Test
    public void theFiveHundredthIssueOfAUserInAReportIsRefused() {
        String email = "bea@example.org";
        Report report = IssueJobsTest.signInWithReport(email);
        SQLiteDatabase db = DatabaseHelper.getInstance().getDatabase();
        // One timestamp is shared by every seeded row.
        String now = NTPTimeUpdater.getInstance().getUTCDateTime();
        // The inserts run in one transaction so they commit together; endTransaction in the
        // finally block rolls them back if setTransactionSuccessful was never reached.
        db.beginTransaction();
        try {
            for (int i = 0; i < 500; i++) {
                ContentValues issue = new ContentValues();
                issue.put("pk_id", UUID.randomUUID().toString().toUpperCase());
                issue.put("company_name", "Item " + i);
                issue.put("report_pk_id", report.pkId);
                issue.put("project_pk_id", report.location);
                // Each row carries the signed-in user's email and the same report, so all of them
                // count toward this user's issues in this report.
                issue.put("identifier_id", email);
                issue.put("create_date_time", now);
                issue.put("update_date_time", now);
                issue.put("status", "active");
                db.insert("issue", null, issue);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        CreateIssueActivity create = IssueJobsTest.openCreateIssue(IssueJobsTest.openIssueList(report));
        create.getBinding().projectInput.setText("One too many");
        create.getBinding().pdfSection.primaryButton.performClick();
        // The limit is reported in an alert dialog, not a toast.
        assertEquals(create.getString(R.string.issue_limit_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The count stays at 500, so the extra issue was not saved.
        assertEquals(500, IssueJobsTest.count("issue", "report_pk_id = ?", report.pkId));
    }

    @Test
    public void closedCannotBePickedWithoutOwnerOrCoAdminRights() {
        IssueJobsTest.signInWithReport("cy@example.org");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OverWriteStatusActivity.class);
        // The picker opens with New as the current selection and without owner or co-admin rights.
        intent.putExtra("OVERWRITESELECTION", "New");
        intent.putExtra("IS_OWNER_OR_CO_ADMIN", false);
        OverWriteStatusActivity picker = Robolectric.buildActivity(OverWriteStatusActivity.class, intent).setup().get();
        // Without those rights the Closed row has no click listener at all.
        assertFalse(picker.findViewById(R.id.rl_Closed).hasOnClickListeners());
        picker.findViewById(R.id.rl_Done).performClick();
        // The choice is only returned once the Done menu action confirms it, under the same extra
        // key it was passed in with.
        shadowOf(picker).clickMenuItem(R.id.actionDone);
        assertEquals("Done", shadowOf(picker).getResultIntent().getStringExtra("OVERWRITESELECTION"));
    }

    @Test
    public void aReportViewerAssignedTheIssueReassignsThroughTheRestrictedPicker() {
        Report report = IssueJobsTest.signInWithReport("dot@example.org");
        String issueId = IssueJobsTest.createIssue(IssueJobsTest.openIssueList(report), "Drain");
        // As a sync would record it: the issue was assigned to this user, a viewer (role 3) of the report.
        SQLiteDatabase db = DatabaseHelper.getInstance().getDatabase();
        ContentValues assignee = new ContentValues();
        // The assignee is the user of the current role, the same user who is signed in.
        assignee.put("assigned_to_id", app.database.RoleHolder.dao.getCurrentRole().userId);
        db.update("issue", assignee, "pk_id = ?", new String[]{issueId});
        ContentValues role = new ContentValues();
        role.put("role_pk_id", 3);
        db.update("rel_project_report_issue_user", role, "report_pk_id = ? and `group` = 'report'", new String[]{report.pkId});
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.dalnolia.android.actionsheets.IssueReassignActionSheet.class);
        open.putExtra("ISSUE_ID_INTENT_EXTRA", issueId);
        com.dalnolia.android.actionsheets.IssueReassignActionSheet sheet = Robolectric.buildActivity(com.dalnolia.android.actionsheets.IssueReassignActionSheet.class, open).setup().get();
        sheet.findViewById(R.id.txtSelectUser).performClick();
        // Tapping the user field starts a picker for a result; the test checks its component class
        // to show the viewer is sent to the restricted group picker.
        Intent pick = shadowOf(sheet).getNextStartedActivityForResult().intent;
        assertEquals(SelectGroupForIssueReassignActivity.class.getName(), pick.getComponent().getClassName());
    }
}
