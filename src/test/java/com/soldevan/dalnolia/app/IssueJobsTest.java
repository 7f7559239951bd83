/*
 * Robolectric tests of the issue screens. Each test signs in through TestBackend, puts a project
 * and a report straight into the database, and drives activities built with Robolectric. A
 * screen's started intents are popped from its shadow and built into the next activity, and
 * results go back by hand through receiveResult or a direct onActivityResult call. Outcomes are
 * checked by SQL on the DatabaseHelper singleton's database, often polled with
 * TestBackend.waitFor. signInWithReport, openIssueList and createIssue feed listWithThreeIssues,
 * which most tests start from.
 */
package com.soldevan.dalnolia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.dalnolia.android.data.Project;
import com.dalnolia.android.data.Report;
import com.dalnolia.android.synchronizer.NTPTimeUpdater;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import app.ui.IssueListFragment;
import java.util.UUID;

import app.database.DatabaseHelper;
import app.issue.IssueUtils;
import app.report.MediaTypes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IssueJobsTest {

    /** Stops the sync loop as a test ends, so no pass runs on into the next test (see SyncJobsTest). */
    @org.junit.After
    public void stopTheSyncLoop() {
        com.dalnolia.android.synchronizer.SyncManager.Companion.getInstance().stopBlocking();
    }

    /** Signs email in and puts a project and a report of theirs on the device, as a sync would. */
    static Report signInWithReport(String email) {
        TestBackend.signIn(email);
        Project project = new Project();
        project.name = "Site " + email;
        project.region = email;
        // project.pkId is read below as the report's location, so insertProject must have filled
        // it.
        IssueUtils.insertProject(project, new ArrayList());
        Report report = new Report();
        // A fresh upper-case UUID on each call keeps report ids distinct.
        report.pkId = UUID.randomUUID().toString().toUpperCase();
        report.name = "Walkdown";
        report.number = "R-1";
        report.location = project.pkId;
        // Here the author is the email itself, while FormTestData stores a user id.
        report.author = email;
        report.status = "active";
        report.createDateTime = NTPTimeUpdater.getInstance().getUTCDateTime();
        report.updateDateTime = report.createDateTime;
        MediaTypes.dataTypes.insertReport(report, new ArrayList());
        return report;
    }

    /**
     * Each call builds a new activity through Robolectric's full setup lifecycle. The report's
     * project id goes under "projectid" and its own id under "reportid". listWithThreeIssues
     * relies on this to get a list that loads afresh.
     */
    static IssuesTabActivity openIssueList(Report report) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IssuesTabActivity.class);
        intent.putExtra("projectid", report.location);
        intent.putExtra("reportid", report.pkId);
        return Robolectric.buildActivity(IssuesTabActivity.class, intent).setup().get();
    }

    /** Opens the new-issue form from the list's add tab, as a user does. */
    static CreateIssueActivity openCreateIssue(IssuesTabActivity list) {
        // Selecting tab 1 starts the form. getNextStartedActivity pops that intent from the list's
        // queue, and the assert checks that it targets CreateIssueActivity.
        TabLayout tabs = list.tabLayout;
        tabs.selectTab(tabs.getTabAt(1));
        Intent create = shadowOf(list).getNextStartedActivity();
        assertEquals(CreateIssueActivity.class.getName(), create.getComponent().getClassName());
        CreateIssueActivity activity = Robolectric.buildActivity(CreateIssueActivity.class, create).setup().get();
        TestBackend.allowPermissions(activity);
        // The form counts as loaded once its view model holds a non-empty report name; callers
        // type into it only after this.
        TestBackend.waitFor("the form's report", () -> !activity.getIssueViewModel().issueUiModel.reportName.isEmpty());
        return activity;
    }

    /**
     * Looks up an issue by company_name, which the form's projectInput fills. The column name is
     * spliced into the SQL and the component is bound. Returns null when no row matches; with
     * duplicate components, the first row returned is read.
     */
    static String issueColumn(String column, String component) {
        try (Cursor cursor = DatabaseHelper.getInstance().getDatabase().rawQuery(
                "select " + column + " from issue where company_name = ?", new String[]{component})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void createIssueFromTheListStoresItWithItsRelations() {
        Report report = signInWithReport("ida@example.org");
        IssuesTabActivity list = openIssueList(report);
        CreateIssueActivity create = openCreateIssue(list);

        // Saving before any field is filled must be refused with the toast checked next.
        create.getBinding().pdfSection.primaryButton.performClick();
        assertEquals(create.getString(R.string.Please_enter_a_component_name), ShadowToast.getTextOfLatestToast());

        create.getBinding().projectInput.setText("Handrail");
        create.getBinding().pdfNameInput.setText("Loose bolts");
        create.getBinding().pdfSection.primaryButton.performClick();
        // The row is polled for rather than read once. Its report_pk_id and description are then
        // compared with the report and the typed text.
        TestBackend.waitFor("the issue row", () -> issueColumn("pk_id", "Handrail") != null);
        assertEquals(report.pkId, issueColumn("report_pk_id", "Handrail"));
        assertEquals("Loose bolts", issueColumn("description", "Handrail"));
        String issueId = issueColumn("pk_id", "Handrail");
        // At least one relation row must point at the new issue through issue_pk_id.
        assertTrue(count("rel_project_report_issue_user", "issue_pk_id = ?", issueId) > 0);
    }

    /**
     * Counts the rows of table that match the where clause, binding args in order. Some callers
     * pass a clause with literals and no args.
     */
    static long count(String table, String where, String... args) {
        return DatabaseUtils.queryNumEntries(DatabaseHelper.getInstance().getDatabase(), table, where, args);
    }

    /** Fills and saves the new-issue form opened from the list, then waits for its row. */
    static String createIssue(IssuesTabActivity list, String component) {
        CreateIssueActivity create = openCreateIssue(list);
        create.getBinding().projectInput.setText(component);
        create.getBinding().pdfSection.primaryButton.performClick();
        TestBackend.waitFor("the issue row " + component, () -> issueColumn("pk_id", component) != null);
        return issueColumn("pk_id", component);
    }

    /** The components the list shows, top to bottom. */
    static List<String> shownIssues(IssuesTabActivity list) {
        // Reads the fragment's cursor row by row, up to the adapter's count, so the result follows
        // the list's current sort and filter; an empty adapter gives an empty list.
        IssueListFragment fragment = list.getListFragment();
        List<String> shown = new ArrayList<>();
        Cursor cursor = fragment.issueCursor;
        for (int i = 0; i < fragment.issueAdapter.getCount(); i++) {
            cursor.moveToPosition(i);
            shown.add(cursor.getString(cursor.getColumnIndex("company_name")));
        }
        return shown;
    }

    static IssuesTabActivity listWithThreeIssues(String email) {
        Report report = signInWithReport(email);
        IssuesTabActivity list = openIssueList(report);
        // The issues are created in the order Gutter, Beam, Stairs. Tests that tap positions after
        // nameSortLayout rely on the name order Beam (0), Gutter (1), Stairs (2).
        createIssue(list, "Gutter");
        createIssue(list, "Beam");
        createIssue(list, "Stairs");
        // A new list instance is opened so that the returned list loads all three rows; the wait
        // covers its loading.
        IssuesTabActivity reopened = openIssueList(report);
        TestBackend.waitFor("three issues", () -> shownIssues(reopened).size() == 3);
        return reopened;
    }

    @Test
    public void issueListShowsTheReportsIssuesAndSearchNarrowsIt() {
        IssuesTabActivity list = listWithThreeIssues("jo@example.org");
        // "Bea" matches only Beam among Gutter, Beam and Stairs, so the list must narrow to one
        // row.
        list.getListFragment().searchEditText.setText("Bea");
        TestBackend.waitFor("the search result", () -> shownIssues(list).equals(List.of("Beam")));
    }

    @Test
    public void sortPanelOrdersTheListByName() {
        IssuesTabActivity list = listWithThreeIssues("kim@example.org");
        IssueListFragment fragment = list.getListFragment();
        // The sort panel is opened before its name option is tapped. The order is asserted right
        // after, with no wait.
        fragment.sortByLayout.performClick();
        fragment.nameSortLayout.performClick();
        assertEquals(List.of("Beam", "Gutter", "Stairs"), shownIssues(list));
    }

    @Test
    public void anIssueRowOpensItsDetailsAndNextPagesOn() {
        IssuesTabActivity list = listWithThreeIssues("lee@example.org");
        IssueListFragment fragment = list.getListFragment();
        // The name option is tapped here without opening the panel. Position 0 is then Beam, and
        // the next issue after it is Gutter.
        fragment.nameSortLayout.performClick();
        fragment.issueListView.performItemClick(null, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(NewIssueDetailsActivity.class.getName(), open.getComponent().getClassName());
        NewIssueDetailsActivity details = Robolectric.buildActivity(NewIssueDetailsActivity.class, open).setup().get();
        // The details are checked by comparing issue.category with the component typed in the
        // form.
        TestBackend.waitFor("the first issue", () -> details.getBinding().issue != null && "Beam".equals(details.getBinding().issue.category));
        details.getBinding().nextButton.performClick();
        TestBackend.waitFor("the next issue", () -> "Gutter".equals(details.getBinding().issue.category));
    }

    /** Opens the details of the list row at position, as a tap does. */
    static NewIssueDetailsActivity openDetails(IssuesTabActivity list, int position) {
        // A null view and id 0 are passed as the item click. The intent the tap started is popped
        // and built into the details screen, which is then granted permissions.
        list.getListFragment().issueListView.performItemClick(null, position, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        NewIssueDetailsActivity details = Robolectric.buildActivity(NewIssueDetailsActivity.class, open).setup().get();
        TestBackend.allowPermissions(details);
        TestBackend.waitFor("the issue details", () -> details.getBinding().issue != null);
        return details;
    }

    /** Opens the details' edit/duplicate sheet and taps the row with the given id. */
    static Intent detailsSheetAction(NewIssueDetailsActivity details, int rowId) {
        // The sheet is the latest dialog, and rowId picks its action, such as R.id.txtEdit or
        // R.id.txtDuplicate. The returned intent is what that tap started.
        details.getBinding().detailsButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(rowId).performClick();
        return shadowOf(details).getNextStartedActivity();
    }

    @Test
    public void editFromDetailsSavesTheNewComponent() {
        IssuesTabActivity list = listWithThreeIssues("max@example.org");
        list.getListFragment().nameSortLayout.performClick();
        NewIssueDetailsActivity details = openDetails(list, 0);
        // The id is kept so the save can be checked as an update of this row rather than a new
        // one.
        String issueId = details.getBinding().issue.pkId;
        Intent edit = detailsSheetAction(details, R.id.txtEdit);
        assertEquals(EditIssueActivity.class.getName(), edit.getComponent().getClassName());
        EditIssueActivity activity = Robolectric.buildActivity(EditIssueActivity.class, edit).setup().get();
        TestBackend.waitFor("the loaded form", () -> "Beam".equals(activity.getIssueViewModel().issueUiModel.issueTitle));
        activity.getBinding().projectInput.setText("Steel beam");
        activity.getBinding().pdfSection.primaryButton.performClick();
        // Passes only when the row found under "Steel beam" has the original id.
        TestBackend.waitFor("the edited row", () -> issueId.equals(issueColumn("pk_id", "Steel beam")));
    }

    @Test
    public void duplicateFromDetailsAddsASecondIssue() {
        IssuesTabActivity list = listWithThreeIssues("ned@example.org");
        list.getListFragment().nameSortLayout.performClick();
        // With the name sort, position 2 is Stairs.
        NewIssueDetailsActivity details = openDetails(list, 2);
        Intent duplicate = detailsSheetAction(details, R.id.txtDuplicate);
        assertEquals(DuplicateIssueActivity.class.getName(), duplicate.getComponent().getClassName());
        DuplicateIssueActivity activity = Robolectric.buildActivity(DuplicateIssueActivity.class, duplicate).setup().get();
        TestBackend.waitFor("the prefilled form", () -> "Stairs".equals(activity.getIssueViewModel().issueUiModel.issueTitle)
                && !activity.getIssueViewModel().issueUiModel.reportName.isEmpty());
        activity.getBinding().pdfSection.primaryButton.performClick();
        // Saving the prefilled copy unchanged gives a second row with the component Stairs.
        TestBackend.waitFor("the duplicate row", () -> count("issue", "company_name = ?", "Stairs") == 2);
    }

    @Test
    public void ownerClosesAnIssueFromItsDetails() {
        IssuesTabActivity list = listWithThreeIssues("ola@example.org");
        // Position 0 of the unsorted list; the test does not depend on which issue that is.
        NewIssueDetailsActivity details = openDetails(list, 0);
        String issueId = details.getBinding().issue.pkId;
        app.ui.IssueStatusFragment sheet = statusSheet(details);
        sheet.binding.statusLayout.closedOption.performClick();
        // Picking the closed option stores "Closed" in the row's issue_status.
        TestBackend.waitFor("the closed status", () -> "Closed".equals(column("issue", "issue_status", issueId)));
    }

    /** Taps the details' status field and returns the status sheet it opens. */
    private static app.ui.IssueStatusFragment statusSheet(NewIssueDetailsActivity details) {
        // Idling the main looper runs the pending fragment work so the sheet is attached before
        // the search. The loop keeps the last IssueStatusFragment it finds and returns null when
        // none is attached.
        details.getBinding().contentScrolling.status.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        app.ui.IssueStatusFragment sheet = null;
        for (androidx.fragment.app.Fragment f : details.getSupportFragmentManager().getFragments()) {
            if (f instanceof app.ui.IssueStatusFragment) {
                sheet = (app.ui.IssueStatusFragment) f;
            }
        }
        return sheet;
    }

    @Test
    public void aMemberOfASharedReportCannotCloseItsIssue() {
        // acceptSharedReport comes from ProjectJobsTest. The fixed ids P-RIA, R-RIA and I-RIA used
        // below are the rows this test expects on the device after it.
        ProjectJobsTest.acceptSharedReport("ria@example.org", "mel@example.org", "Dock Gate", "Rails");
        TestBackend.waitFor("the shared issue", () -> count("issue", "pk_id = ?", "I-RIA") == 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IssuesTabActivity.class);
        intent.putExtra("projectid", "P-RIA");
        intent.putExtra("reportid", "R-RIA");
        // The list is built on those fixed ids directly, because openIssueList takes a Report
        // object.
        IssuesTabActivity list = Robolectric.buildActivity(IssuesTabActivity.class, intent).setup().get();
        TestBackend.waitFor("the issue listed", () -> shownIssues(list).equals(List.of("Loose rail")));
        NewIssueDetailsActivity details = openDetails(list, 0);
        app.ui.IssueStatusFragment sheet = statusSheet(details);
        // a member of the shared report sees Closed dimmed, and picking it changes nothing
        assertEquals(0.3f, sheet.binding.statusLayout.closedLabel.getAlpha(), 0.001f);
        sheet.binding.statusLayout.closedOption.performClick();
        // Idling runs any work the click posted before the status is read, so "New" shows that it
        // stayed unchanged.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("New", column("issue", "issue_status", "I-RIA"));
    }

    /** The details' comment button opens the comments sheet. */
    private static IssueDetailsCommentsFragment openComments(NewIssueDetailsActivity details) {
        // Same pattern as statusSheet: idle the looper, then keep the last
        // IssueDetailsCommentsFragment attached, or null.
        details.getBinding().commentButton.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        IssueDetailsCommentsFragment comments = null;
        for (androidx.fragment.app.Fragment f : details.getSupportFragmentManager().getFragments()) {
            if (f instanceof IssueDetailsCommentsFragment) {
                comments = (IssueDetailsCommentsFragment) f;
            }
        }
        return comments;
    }

    @Test
    public void commentAddedInDetailsIsStoredAndListed() {
        IssuesTabActivity list = listWithThreeIssues("pia@example.org");
        NewIssueDetailsActivity details = openDetails(list, 1);
        String issueId = details.getBinding().issue.pkId;
        // Counted before saving, so the checks below expect exactly one more active comment,
        // whatever the issue had already.
        long before = count("issue_comment", "issue_pk_id = ? and status = 'active'", issueId);
        IssueDetailsCommentsFragment sheet = openComments(details);
        sheet.commentEditText.setText("Checked on site");
        sheet.saveButton.performClick();
        TestBackend.waitFor("the comment row", () -> count("issue_comment", "issue_pk_id = ? and status = 'active'", issueId) == before + 1);
        // The count view's text must become before + 1, for example "1" when the issue had no
        // comments.
        TestBackend.waitFor("the listed comment", () -> String.valueOf(before + 1).contentEquals(sheet.commentCountView.getText()));
    }

    @Test
    public void keyboardDoneInTheCommentFieldKeepsTheCommentToSave() {
        IssuesTabActivity list = listWithThreeIssues("ada@example.org");
        NewIssueDetailsActivity details = openDetails(list, 1);
        String issueId = details.getBinding().issue.pkId;
        IssueDetailsCommentsFragment sheet = openComments(details);
        sheet.commentEditText.setText("Gate repainted");
        // The keyboard's action key sends no key event.
        sheet.commentEditText.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        sheet.saveButton.performClick();
        TestBackend.waitFor("the comment row", () -> count("issue_comment", "issue_pk_id = ? and status = 'active'", issueId) == 1);
    }

    /**
     * The table and column names are spliced into the SQL and only the primary key is bound.
     * Returns null when no row has that pk_id.
     */
    static String column(String table, String column, String pkId) {
        try (Cursor cursor = DatabaseHelper.getInstance().getDatabase().rawQuery(
                "select " + column + " from " + table + " where pk_id = ?", new String[]{pkId})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** Turns on the list's edit mode and ticks the rows at the given positions. */
    static List<String> selectRows(IssuesTabActivity list, int... positions) {
        // The edit menu item switches the list to selection mode, where item clicks tick rows. The
        // assert checks that each position added one selection, so a repeated position fails it.
        shadowOf(list).clickMenuItem(R.id.actionEdit);
        IssueListFragment fragment = list.getListFragment();
        for (int position : positions) {
            fragment.issueListView.performItemClick(null, position, 0);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(positions.length, fragment.selectedCount);
        // Returns a copy of the fragment's selected ids, in the order that collection yields them.
        return new ArrayList<>(fragment.selectedIssueIds);
    }

    /** Starts the action sheet the list opened for its bulk action. */
    static <T extends android.app.Activity> T openSheet(IssuesTabActivity list, Class<T> type) {
        // Pops the intent the list started for a result and builds the named activity from it. The
        // assert fails if the list opened a different screen.
        Intent sheet = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), sheet.getComponent().getClassName());
        return Robolectric.buildActivity(type, sheet).setup().get();
    }

    /** The device's contacts, as the contacts provider serves them: one contact with an e-mail. */
    public static class ContactsStandIn extends android.content.ContentProvider {
        /**
         * Returning true reports the provider as created.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores uri, projection, selection and sort. Each call returns a new cursor with one row
         * holding a display name and an e-mail address. The write methods change nothing.
         */
        @Override public Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sort) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{
                    android.provider.ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
                    android.provider.ContactsContract.CommonDataKinds.Email.DATA});
            cursor.addRow(new Object[]{"Vera Site", "vera@example.org"});
            return cursor;
        }
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void assignSelectedIssuesToADeviceContact() {
        // The provider is registered under the contacts authority before any screen is built, so
        // the people picker's contact lookup reaches it.
        Robolectric.setupContentProvider(ContactsStandIn.class, android.provider.ContactsContract.AUTHORITY);
        IssuesTabActivity list = listWithThreeIssues("quy@example.org");
        // Rows 0 and 2 of the unsorted list.
        List<String> ids = selectRows(list, 0, 2);
        list.getListFragment().assignButton.performClick();
        com.dalnolia.android.actionsheets.IssueAssignActionSheet sheet = openSheet(list, com.dalnolia.android.actionsheets.IssueAssignActionSheet.class);
        TestBackend.allowPermissions(sheet);
        sheet.findViewById(R.id.txtSelectUser).performClick();
        Intent pick = shadowOf(sheet).getNextStartedActivityForResult().intent;
        assertEquals(SelectGroupForIssueActivity.class.getName(), pick.getComponent().getClassName());

        SelectGroupForIssueActivity picker = Robolectric.buildActivity(SelectGroupForIssueActivity.class, pick).setup().get();
        android.widget.ExpandableListView users = picker.groupList;
        // Takes the last group, which pickDeviceContact asserts is the Device Contacts group.
        int group = users.getExpandableListAdapter().getGroupCount() - 1;
        // A new child view for the group's first row is requested from the adapter, and its
        // checkbox is clicked.
        users.getExpandableListAdapter().getChildView(group, 0, true, null, users).findViewById(R.id.checkbox).performClick();
        shadowOf(picker).clickMenuItem(R.id.actionDone);
        assertTrue(picker.isFinishing());
        // Robolectric does not carry results between activities built separately, so the picker's
        // result is handed to the sheet by hand.
        shadowOf(sheet).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirmation dialog's positive button, both selected rows must hold the
        // contact's e-mail in assigned_to_id.
        TestBackend.waitFor("the assignee on both issues", () -> count("issue", "assigned_to_id = 'vera@example.org'") == 2);
        assertEquals("vera@example.org", column("issue", "assigned_to_id", ids.get(1)));
    }

    @Test
    public void copySelectedIssuesToAnotherReport() {
        IssuesTabActivity list = listWithThreeIssues("ray@example.org");
        // The target report is named Handover and sits in the same project as the list's report.
        Report target = anotherReport(list, "ray@example.org");
        selectRows(list, 0, 1);
        list.getListFragment().copyButton.performClick();
        com.dalnolia.android.actionsheets.IssueCopyActionSheet sheet = openSheet(list, com.dalnolia.android.actionsheets.IssueCopyActionSheet.class);
        sheet.copyView.performClick();
        // pickReport finds the row named Handover and hands the picker's result back to the sheet.
        pickReport(sheet, shadowOf(sheet).getNextStartedActivityForResult().intent, "Handover");
        TestBackend.waitFor("two copies in the other report", () -> count("issue", "report_pk_id = ? and status = 'active'", target.pkId) == 2);
        // The sheet must also finish with result code 102.
        TestBackend.waitFor("the sheet done", () -> shadowOf(sheet).getResultCode() == 102);
        // The source report still has all three active issues, so copying left the originals in
        // place.
        assertEquals(3, count("issue", "report_pk_id = ? and status = 'active'", list.getListFragment().reportId));
    }

    /** In the report picker the caller opened, taps the report with that name; hands back and returns its result. */
    static Intent pickReport(android.app.Activity caller, Intent pick, String name) {
        // Asserts that the intent opens SelectReportTabActivity, then reaches its list through the
        // fragment tagged LIST_REPORT_TAG.
        assertEquals(com.soldevan.dalnolia.app.report.SelectReportTabActivity.class.getName(), pick.getComponent().getClassName());
        com.soldevan.dalnolia.app.report.SelectReportTabActivity picker = Robolectric.buildActivity(com.soldevan.dalnolia.app.report.SelectReportTabActivity.class, pick).setup().get();
        app.report.ui.ReportSelectFragment fragment = (app.report.ui.ReportSelectFragment) picker.getSupportFragmentManager().findFragmentByTag("LIST_REPORT_TAG");
        android.widget.ListView rows = fragment.binding.itemList;
        TestBackend.waitFor("the report rows", () -> rows.getAdapter().getCount() > 0);
        int row = -1;
        // Each adapter item is a cursor on its row. The last row whose name column equals name
        // wins, and the assert fails when none does.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Cursor cursor = (Cursor) rows.getAdapter().getItem(i);
            if (name.equals(cursor.getString(cursor.getColumnIndexOrThrow("name")))) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        // The click passes a real row view from getView and the adapter's item id, as a tap would.
        // The picker must then be finishing.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, rows.getAdapter().getItemId(row));
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The picker's result intent is returned after it has been handed to caller.
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void grantingTheContactsPermissionOpensTheAssigneePicker() {
        IssuesTabActivity list = openIssueList(signInWithReport("hal@example.org"));
        CreateIssueActivity create = openCreateIssue(list);
        // Tapping browse starts the contacts permission request. Once TestBackend grants it, the
        // picker must be queued without a second tap.
        create.getBinding().browseButton.performClick();
        TestBackend.allowPermissions(create);
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(SelectGroupForIssueActivity.class.getName(), pick.getComponent().getClassName());
    }

    @Test
    public void newIssueIsAssignedToAPickedContactOrATypedEmail() {
        Robolectric.setupContentProvider(ContactsStandIn.class, android.provider.ContactsContract.AUTHORITY);
        IssuesTabActivity list = openIssueList(signInWithReport("gus@example.org"));
        CreateIssueActivity picked = openCreateIssue(list);
        picked.getBinding().projectInput.setText("Ladder");
        // The first browse tap comes before the grant; browse is tapped again after it, and the
        // queued picker intent is popped.
        picked.getBinding().browseButton.performClick();
        TestBackend.allowPermissions(picked);
        picked.getBinding().browseButton.performClick();
        Intent pick = shadowOf(picked).getNextStartedActivityForResult().intent;
        assertEquals(SelectGroupForIssueActivity.class.getName(), pick.getComponent().getClassName());
        pickDeviceContact(picked, pick);
        // The form shows the contact's display name, while the stored assigned_to_id is its
        // e-mail.
        assertEquals("Vera Site", picked.getIssueViewModel().issueUiModel.assigneeName);
        picked.getBinding().pdfSection.primaryButton.performClick();
        TestBackend.waitFor("the picked assignee", () -> "vera@example.org".equals(issueColumn("assigned_to_id", "Ladder")));

        CreateIssueActivity typed = openCreateIssue(list);
        typed.getBinding().projectInput.setText("Scaffold");
        // The address is typed while nameInput has focus, and focus moves to projectInput before
        // saving. assigned_to_id must then hold the typed address.
        typed.getBinding().nameInput.requestFocus();
        typed.getBinding().nameInput.setText("nia@example.org");
        typed.getBinding().projectInput.requestFocus();
        typed.getBinding().pdfSection.primaryButton.performClick();
        TestBackend.waitFor("the typed assignee", () -> "nia@example.org".equals(issueColumn("assigned_to_id", "Scaffold")));
    }

    @Test
    public void tagTypedInTheFormFiltersTheList() {
        Report report = signInWithReport("hal@example.org");
        IssuesTabActivity list = openIssueList(report);
        createIssue(list, "Gutter");
        CreateIssueActivity create = openCreateIssue(list);
        create.getBinding().projectInput.setText("Beam");
        // The extra info section is opened before the til_tags field is filled.
        create.getBinding().moreIssueInfoTxt.performClick();
        ((com.google.android.material.textfield.TextInputLayout) create.findViewById(R.id.til_tags)).getEditText().setText("Rust");
        create.getBinding().pdfSection.primaryButton.performClick();
        TestBackend.waitFor("the issue row", () -> issueColumn("pk_id", "Beam") != null);
        // A new list is opened so that it loads both issues before filtering.
        IssuesTabActivity shown = openIssueList(report);
        TestBackend.waitFor("two issues", () -> shownIssues(shown).size() == 2);

        // filterBy opens the tags field's picker and chooses Rust; only Beam has that tag.
        filterBy(shown, filter -> filter.binding.tagsField, "Rust");
        assertEquals(List.of("Beam"), shownIssues(shown));
    }

    @Test
    public void bulkUpdateSetsThePriorityOfTheSelectedIssues() {
        IssuesTabActivity list = listWithThreeIssues("sam@example.org");
        // Rows 1 and 2 of the unsorted list.
        List<String> ids = selectRows(list, 1, 2);
        list.getListFragment().updateButton.performClick();
        com.dalnolia.android.actionsheets.IssueUpdateStatusPriorityActionSheet sheet = openSheet(list, com.dalnolia.android.actionsheets.IssueUpdateStatusPriorityActionSheet.class);
        sheet.findViewById(R.id.txtPriority).performClick();
        Intent pick = shadowOf(sheet).getNextStartedActivityForResult().intent;
        assertEquals(PriorityActivity.class.getName(), pick.getComponent().getClassName());
        PriorityActivity priorities = Robolectric.buildActivity(PriorityActivity.class, pick).setup().get();
        // High is ticked and Done tapped in the priority picker. Its result goes back to the
        // sheet, and no dialog is confirmed in this flow before both rows must read "High".
        priorities.findViewById(R.id.rl_High).performClick();
        shadowOf(priorities).clickMenuItem(R.id.actionDone);
        shadowOf(sheet).receiveResult(pick, shadowOf(priorities).getResultCode(), shadowOf(priorities).getResultIntent());
        TestBackend.waitFor("the new priority", () -> "High".equals(column("issue", "priority", ids.get(0))) && "High".equals(column("issue", "priority", ids.get(1))));
    }

    @Test
    public void bulkUpdateSetsTheStatusOfTheSelectedIssues() {
        IssuesTabActivity list = listWithThreeIssues("sol@example.org");
        List<String> ids = selectRows(list, 0, 2);
        list.getListFragment().updateButton.performClick();
        com.dalnolia.android.actionsheets.IssueUpdateStatusPriorityActionSheet sheet = openSheet(list, com.dalnolia.android.actionsheets.IssueUpdateStatusPriorityActionSheet.class);
        sheet.findViewById(R.id.txtStatus).performClick();
        Intent pick = shadowOf(sheet).getNextStartedActivityForResult().intent;
        assertEquals(OverWriteStatusActivity.class.getName(), pick.getComponent().getClassName());
        OverWriteStatusActivity statuses = Robolectric.buildActivity(OverWriteStatusActivity.class, pick).setup().get();
        // Waiting is picked the same way as the priority above, and it must land in issue_status
        // of both rows.
        statuses.findViewById(R.id.rl_Waiting).performClick();
        shadowOf(statuses).clickMenuItem(R.id.actionDone);
        shadowOf(sheet).receiveResult(pick, shadowOf(statuses).getResultCode(), shadowOf(statuses).getResultIntent());
        TestBackend.waitFor("the new status", () -> "Waiting".equals(column("issue", "issue_status", ids.get(0))) && "Waiting".equals(column("issue", "issue_status", ids.get(1))));
    }

    @Test
    public void deleteFromEditModeRemovesTheSelectedIssues() {
        IssuesTabActivity list = listWithThreeIssues("tia@example.org");
        List<String> ids = selectRows(list, 0);
        list.getListFragment().deleteIssuesButton.performClick();
        com.dalnolia.android.actionsheets.IssueDeleteActionSheet sheet = openSheet(list, com.dalnolia.android.actionsheets.IssueDeleteActionSheet.class);
        sheet.deleteView.performClick();
        // Deleting stores status 'deleted' on the row, which stays in the table.
        TestBackend.waitFor("the deleted issue", () -> "deleted".equals(column("issue", "status", ids.get(0))));
        TestBackend.waitFor("the sheet done", () -> shadowOf(sheet).getResultCode() == 102);
        // The list's onActivityResult is called by hand with the sheet's result so it reloads; two
        // of the three issues remain shown.
        list.getListFragment().onActivityResult(102, 102, shadowOf(sheet).getResultIntent());
        assertEquals(2, shownIssues(list).size());
    }

    /** In an open people picker, ticks the first person of the last section (device contacts) and taps Done. */
    static void pickDeviceContact(android.app.Activity caller, Intent pick) {
        // SelectGroupForIssueActivity is built and held as its supertype SelectGroupActivity.
        // Callers register ContactsStandIn first, which gives the last group the first child
        // ticked below.
        SelectGroupActivity picker = Robolectric.buildActivity(SelectGroupForIssueActivity.class, pick).setup().get();
        android.widget.ExpandableListView users = picker.groupList;
        int group = users.getExpandableListAdapter().getGroupCount() - 1;
        assertEquals("Device Contacts", ((app.model.Section) users.getExpandableListAdapter().getGroup(group)).title);
        users.getExpandableListAdapter().getChildView(group, 0, true, null, users).findViewById(R.id.checkbox).performClick();
        shadowOf(picker).clickMenuItem(R.id.actionDone);
        // The picker's result goes to caller, whichever screen opened the picker.
        shadowOf(caller).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static Report anotherReport(IssuesTabActivity list, String email) {
        Report target = new Report();
        target.pkId = UUID.randomUUID().toString().toUpperCase();
        // Named Handover so that pickReport can find it by name.
        target.name = "Handover";
        target.number = "R-2";
        // The project id is read from the list report's row, so the new report is in the same
        // project.
        target.location = column("report", "project_pk_id", list.getListFragment().reportId);
        target.author = email;
        target.status = "active";
        target.createDateTime = NTPTimeUpdater.getInstance().getUTCDateTime();
        target.updateDateTime = target.createDateTime;
        MediaTypes.dataTypes.insertReport(target, new ArrayList());
        return target;
    }

    @Test
    public void moveSelectedIssuesToAnotherReport() {
        IssuesTabActivity list = listWithThreeIssues("uma@example.org");
        Report target = anotherReport(list, "uma@example.org");
        // Rows 0 and 1 of the unsorted list.
        List<String> ids = selectRows(list, 0, 1);
        list.getListFragment().moveButton.performClick();
        com.dalnolia.android.actionsheets.IssueMoveActionSheet sheet = openSheet(list, com.dalnolia.android.actionsheets.IssueMoveActionSheet.class);
        sheet.findViewById(R.id.txtMove).performClick();
        pickReport(sheet, shadowOf(sheet).getNextStartedActivityForResult().intent, "Handover");
        // The move is the server's: each issue gets a move event naming the target, which the sync sends.
        TestBackend.waitFor("the move events", () -> count("event", "event_type_pk_id = 38 and assigned_to_id = ?", target.pkId) == 2);
        // Exactly one event of that type for each moved issue.
        assertEquals(1, count("event", "event_type_pk_id = 38 and issue_pk_id = ?", ids.get(0)));
        assertEquals(1, count("event", "event_type_pk_id = 38 and issue_pk_id = ?", ids.get(1)));
        // The server moved them; the sync brings them back under the target report.
        TestBackend.waitFor("the moved issues", () -> count("issue", "report_pk_id = ? and pk_id in (?, ?)", target.pkId, ids.get(0), ids.get(1)) == 2);
    }

    @Test
    public void reassignFromDetailsToADeviceContact() {
        Robolectric.setupContentProvider(ContactsStandIn.class, android.provider.ContactsContract.AUTHORITY);
        IssuesTabActivity list = listWithThreeIssues("val@example.org");
        NewIssueDetailsActivity details = openDetails(list, 1);
        String issueId = details.getBinding().issue.pkId;
        details.getBinding().contentScrolling.editedBy.performClick();
        TestBackend.allowPermissions(details);
        // Queued intents with no component are popped and skipped until one names an activity;
        // that one must be the picker.
        Intent pick = shadowOf(details).getNextStartedActivityForResult().intent;
        while (pick.getComponent() == null) {
            pick = shadowOf(details).getNextStartedActivityForResult().intent;
        }
        assertEquals(SelectGroupForIssueActivity.class.getName(), pick.getComponent().getClassName());
        pickDeviceContact(details, pick);
        // Idling lets the confirmation dialog appear before its positive button is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor("the new assignee", () -> "vera@example.org".equals(column("issue", "assigned_to_id", issueId)));
    }

    @Test
    public void reassignSheetHandsTheIssueToADeviceContact() {
        Robolectric.setupContentProvider(ContactsStandIn.class, android.provider.ContactsContract.AUTHORITY);
        IssuesTabActivity list = listWithThreeIssues("vic@example.org");
        // The issue is looked up by component so that the sheet gets a real id.
        String issueId = issueColumn("pk_id", "Beam");
        // the sheet's one host, the legacy details (IssueDetailFragment's reassign row), has no launcher; its intent
        Intent open = new Intent(RuntimeEnvironment.getApplication(), com.dalnolia.android.actionsheets.IssueReassignActionSheet.class);
        open.putExtra("ISSUE_ID_INTENT_EXTRA", issueId);
        com.dalnolia.android.actionsheets.IssueReassignActionSheet sheet = Robolectric.buildActivity(com.dalnolia.android.actionsheets.IssueReassignActionSheet.class, open).setup().get();
        // the sheet asks for no permission: contacts were allowed earlier (as the assign sheet asks)
        shadowOf(sheet.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        sheet.findViewById(R.id.txtSelectUser).performClick();
        Intent pick = shadowOf(sheet).getNextStartedActivityForResult().intent;
        assertEquals(SelectGroupForIssueActivity.class.getName(), pick.getComponent().getClassName());
        pickDeviceContact(sheet, pick);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor("the new assignee", () -> "vera@example.org".equals(column("issue", "assigned_to_id", issueId)));
        // The sheet finishes by itself after saving, with RESULT_OK.
        TestBackend.waitFor("the sheet done", () -> sheet.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(sheet).getResultCode());
    }

    @Test
    public void filterByComponentNarrowsTheList() {
        IssuesTabActivity list = listWithThreeIssues("wes@example.org");
        // The component row's picker lists the components; choosing Stairs leaves only that issue.
        filterBy(list, filter -> filter.binding.projectRow, "Stairs");
        assertEquals(List.of("Stairs"), shownIssues(list));
    }

    @Test
    public void filterByProjectAfterAResortKeepsOnlyTheProjectTickedNow() {
        Report report = signInWithReport("yan@example.org");
        Project other = new Project();
        // Adds a second project with the same region value as the report's project, so the project
        // picker has two rows to sort.
        other.name = "Zinc Yard";
        other.region = "yan@example.org";
        IssueUtils.insertProject(other, new ArrayList());
        IssuesTabActivity list = openIssueList(report);
        list.tabLayout.selectTab(list.tabLayout.getTabAt(3));
        FilterbyIssueActivity filter = Robolectric.buildActivity(FilterbyIssueActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        filter.binding.industryArrowRow.performClick();
        Intent projectPick = shadowOf(filter).getNextStartedActivityForResult().intent;
        ProjectFilterByActivity projects = Robolectric.buildActivity(ProjectFilterByActivity.class, projectPick).setup().get();
        projects.listView.performItemClick(projects.listView.getAdapter().getView(0, null, projects.listView), 0, 0);
        // a new sort order lists the projects afresh, all unticked, and the user ticks the first again
        projects.sortAtoZLayout.performClick();
        projects.listView.performItemClick(projects.listView.getAdapter().getView(0, null, projects.listView), 0, 0);
        // The id is read from row 0 after the sort. The report's project name starts with "Site ",
        // which sorts before "Zinc Yard" A to Z.
        String first = ((Cursor) projects.listView.getAdapter().getItem(0)).getString(projects.cursor.getColumnIndex("pk_id"));
        shadowOf(projects).clickMenuItem(R.id.actionDone);
        shadowOf(filter).receiveResult(projectPick, shadowOf(projects).getResultCode(), shadowOf(projects).getResultIntent());
        // Only the project ticked after the resort remains, even though row 0 was also ticked
        // before it.
        assertEquals(List.of(first), filter.projectIds);
    }

    /** Opens the list's filter tab, taps the filter's row, picks the named item in the picker it opens, and applies. */
    private static void filterBy(IssuesTabActivity list, java.util.function.Function<FilterbyIssueActivity, android.view.View> row, String name) {
        // Tab 3 starts the filter screen for a result, and the row function picks which filter
        // field to open.
        list.tabLayout.selectTab(list.tabLayout.getTabAt(3));
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(FilterbyIssueActivity.class.getName(), open.getComponent().getClassName());
        FilterbyIssueActivity filter = Robolectric.buildActivity(FilterbyIssueActivity.class, open).setup().get();
        row.apply(filter).performClick();
        Intent pick = shadowOf(filter).getNextStartedActivityForResult().intent;
        ItemSelectActivity items = Robolectric.buildActivity(ItemSelectActivity.class, pick).setup().get();
        int position = -1;
        // Matches on String.valueOf of each item's name, so a null name reads as "null". The last
        // match wins, and position stays -1 when none matches.
        for (int i = 0; i < items.items.size(); i++) {
            if (name.equals(String.valueOf(((com.dalnolia.android.data.Item) items.items.get(i)).name))) {
                position = i;
            }
        }
        items.listView.performItemClick(null, position, 0);
        shadowOf(items).clickMenuItem(R.id.actionDone);
        shadowOf(filter).receiveResult(pick, shadowOf(items).getResultCode(), shadowOf(items).getResultIntent());
        shadowOf(filter).clickMenuItem(R.id.actionDone);
        // The filter was built on its own, so its result goes to the list's fragment directly
        // under request code 101.
        list.getListFragment().onActivityResult(101, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    @Test
    public void aCommentTappedInDetailsIsEditedAndSaved() {
        IssuesTabActivity list = listWithThreeIssues("xan@example.org");
        NewIssueDetailsActivity details = openDetails(list, 0);
        String issueId = details.getBinding().issue.pkId;
        IssueDetailsCommentsFragment sheet = openComments(details);
        sheet.commentEditText.setText("Paint flaking");
        sheet.saveButton.performClick();
        TestBackend.waitFor("the comment row", () -> count("issue_comment", "issue_pk_id = ? and comment = 'Paint flaking'", issueId) == 1);

        // The first comment row is tapped to show its actions before Edit is tapped.
        sheet.commentList.performItemClick(null, 0, 0);
        sheet.editTextView.performClick();
        // The editor is started from the details activity, so its intent is popped there, and it
        // must open with the saved text.
        Intent edit = shadowOf(details).getNextStartedActivity();
        assertEquals(IssueCommentEditActivity.class.getName(), edit.getComponent().getClassName());
        IssueCommentEditActivity editor = Robolectric.buildActivity(IssueCommentEditActivity.class, edit).setup().get();
        assertEquals("Paint flaking", editor.commentInput.getText().toString());
        editor.commentInput.setText("Paint flaking, north side");
        shadowOf(editor).clickMenuItem(R.id.actionDone);
        // After Done, one row of this issue must carry the new text.
        TestBackend.waitFor("the edited comment", () -> count("issue_comment", "issue_pk_id = ? and comment = 'Paint flaking, north side'", issueId) == 1);
    }

    @Test
    public void aCommentTappedInDetailsIsDeleted() {
        IssuesTabActivity list = listWithThreeIssues("zed@example.org");
        NewIssueDetailsActivity details = openDetails(list, 0);
        String issueId = details.getBinding().issue.pkId;
        IssueDetailsCommentsFragment sheet = openComments(details);
        sheet.commentEditText.setText("Loose tile");
        sheet.saveButton.performClick();
        TestBackend.waitFor("the comment row", () -> count("issue_comment", "issue_pk_id = ? and comment = 'Loose tile' and status = 'active'", issueId) == 1);

        sheet.commentList.performItemClick(null, 0, 0);
        sheet.deleteTextView.performClick();
        // Deleting keeps the comment row and sets its status to 'deleted'.
        TestBackend.waitFor("the deleted comment", () -> count("issue_comment", "issue_pk_id = ? and comment = 'Loose tile' and status = 'deleted'", issueId) == 1);
    }

    @Test
    public void sortTabSheetOrdersTheListByName() {
        IssuesTabActivity list = listWithThreeIssues("yul@example.org");
        // Tab 2 opens the sort dialog, which is then the latest dialog.
        list.tabLayout.selectTab(list.tabLayout.getTabAt(2));
        ShadowDialog.getLatestDialog().findViewById(R.id.atoZText).performClick();
        assertEquals(List.of("Beam", "Gutter", "Stairs"), shownIssues(list));
    }

    @Test
    public void exportSortPickerStoresTheIssueOrder() {
        TestBackend.signIn("zed@example.org");
        ExportSettingActivity settings = Robolectric.buildActivity(ExportSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExportSettingActivity.class)).setup().get();
        settings.findViewById(R.id.rlSortIssueBy).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(SortIssueByActivity.class.getName(), pick.getComponent().getClassName());
        SortIssueByActivity sorts = Robolectric.buildActivity(SortIssueByActivity.class, pick).setup().get();
        // RecyclerView creates row views only on layout, so it is measured and laid out at 1000 by
        // 3000 pixels to give each sort value a child view.
        sorts.recyclerView.measure(0, 0);
        sorts.recyclerView.layout(0, 0, 1000, 3000);
        String last = sorts.sortValues[sorts.sortValues.length - 1];
        // Tapping the last row picks the last sort value, whose text must be saved under sort_by
        // after Done.
        sorts.recyclerView.getChildAt(sorts.sortValues.length - 1).performClick();
        shadowOf(settings).receiveResult(pick, shadowOf(sorts).getResultCode(), shadowOf(sorts).getResultIntent());
        shadowOf(settings).clickMenuItem(R.id.actionDone);
        assertEquals(last, setting("sort_by"));
    }

    @Test
    public void issueRaisedFromAFormQuestionIsStoredAndReturned() {
        Report report = signInWithReport("amy@example.org");
        // The form's fill-out section starts the screen with only the form's report.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateIssueFromFormActivity.class);
        // Only the report id is given; the project_pk_id check below shows the project is taken
        // from the report.
        intent.putExtra("extra.report.id", report.pkId);
        CreateIssueFromFormActivity create = Robolectric.buildActivity(CreateIssueFromFormActivity.class, intent).setup().get();
        TestBackend.waitFor("the form's report", () -> "Walkdown".equals(create.getIssueViewModel().issueUiModel.reportName));
        create.getBinding().projectInput.setText("Fire door");
        create.getBinding().pdfSection.primaryButton.performClick();
        TestBackend.waitFor("the issue row", () -> issueColumn("pk_id", "Fire door") != null);
        // The screen returns the new issue's id under "issueId" in its result.
        TestBackend.waitFor("the result", () -> shadowOf(create).getResultIntent() != null);
        assertEquals(issueColumn("pk_id", "Fire door"), shadowOf(create).getResultIntent().getStringExtra("issueId"));
        assertEquals(report.location, issueColumn("project_pk_id", "Fire door"));
    }

    @Test
    public void issueListIsScopedByProjectOrByGivenIds() {
        IssuesTabActivity reportList = listWithThreeIssues("bob@example.org");
        Report other = anotherReport(reportList, "bob@example.org");
        Intent otherIntent = new Intent(RuntimeEnvironment.getApplication(), IssuesTabActivity.class);
        // This list gets only a report id, with no project id.
        otherIntent.putExtra("reportid", other.pkId);
        IssuesTabActivity otherList = Robolectric.buildActivity(IssuesTabActivity.class, otherIntent).setup().get();
        String fence = createIssue(otherList, "Fence");

        Intent byProject = new Intent(RuntimeEnvironment.getApplication(), IssuesTabActivity.class);
        byProject.putExtra("projectid", other.location);
        IssuesTabActivity projectList = Robolectric.buildActivity(IssuesTabActivity.class, byProject).setup().get();
        // Both reports share one project, so the project scope shows 3 + 1 = 4 issues.
        assertEquals(4, shownIssues(projectList).size());

        Intent byIds = new Intent(RuntimeEnvironment.getApplication(), IssuesTabActivity.class);
        // The issues extra scopes the list to the given ids. Order is not checked, hence the set
        // comparison.
        byIds.putStringArrayListExtra("issues", new ArrayList<>(List.of(fence, issueColumn("pk_id", "Beam"))));
        IssuesTabActivity idList = Robolectric.buildActivity(IssuesTabActivity.class, byIds).setup().get();
        assertEquals(java.util.Set.of("Fence", "Beam"), new java.util.HashSet<>(shownIssues(idList)));
    }

    @Test
    public void filterByAssigneePicksThemAmongTheProjectsAssignees() {
        Robolectric.setupContentProvider(ContactsStandIn.class, android.provider.ContactsContract.AUTHORITY);
        IssuesTabActivity list = listWithThreeIssues("cal@example.org");
        // After the name sort, row 0 is Beam, the one issue assigned below.
        list.getListFragment().nameSortLayout.performClick();
        selectRows(list, 0);
        list.getListFragment().assignButton.performClick();
        com.dalnolia.android.actionsheets.IssueAssignActionSheet assign = openSheet(list, com.dalnolia.android.actionsheets.IssueAssignActionSheet.class);
        TestBackend.allowPermissions(assign);
        assign.findViewById(R.id.txtSelectUser).performClick();
        pickDeviceContact(assign, shadowOf(assign).getNextStartedActivityForResult().intent);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor("the assignee", () -> count("issue", "assigned_to_id = 'vera@example.org'") == 1);
        // The list is told by hand that the sheet finished, so it reloads.
        list.getListFragment().onActivityResult(102, 102, null);

        list.tabLayout.selectTab(list.tabLayout.getTabAt(3));
        FilterbyIssueActivity filter = Robolectric.buildActivity(FilterbyIssueActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        filter.binding.industryArrowRow.performClick();
        Intent projectPick = shadowOf(filter).getNextStartedActivityForResult().intent;
        ProjectFilterByActivity projects = Robolectric.buildActivity(ProjectFilterByActivity.class, projectPick).setup().get();
        // The user has one project, so row 0 is the report's project.
        projects.listView.performItemClick(projects.listView.getAdapter().getView(0, null, projects.listView), 0, 0);
        shadowOf(projects).clickMenuItem(R.id.actionDone);
        shadowOf(filter).receiveResult(projectPick, shadowOf(projects).getResultCode(), shadowOf(projects).getResultIntent());

        filter.binding.assignedToField.performClick();
        Intent userPick = shadowOf(filter).getNextStartedActivityForResult().intent;
        assertEquals(ShowAssignToByGroupActivity.class.getName(), userPick.getComponent().getClassName());
        ShowAssignToByGroupActivity people = Robolectric.buildActivity(ShowAssignToByGroupActivity.class, userPick).setup().get();
        android.widget.ExpandableListAdapter groups = people.groupList.getExpandableListAdapter();
        boolean ticked = false;
        // Walks every group and child until it finds the child whose userId is the contact's
        // e-mail. The flag stops both loops at the first match, and the assert fails if there is
        // none.
        for (int g = 0; g < groups.getGroupCount() && !ticked; g++) {
            for (int c = 0; c < groups.getChildrenCount(g) && !ticked; c++) {
                if ("vera@example.org".equals(((com.dalnolia.android.data.UserData) groups.getChild(g, c)).userId)) {
                    groups.getChildView(g, c, true, null, people.groupList).findViewById(R.id.checkbox).performClick();
                    ticked = true;
                }
            }
        }
        assertTrue(ticked);
        shadowOf(people).clickMenuItem(R.id.actionDone);
        shadowOf(filter).receiveResult(userPick, shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
        shadowOf(filter).clickMenuItem(R.id.actionDone);
        list.getListFragment().onActivityResult(101, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // Only Beam carries that assignee, so it is the single row left.
        assertEquals(List.of("Beam"), shownIssues(list));
    }

    static String setting(String name) {
        // Reads one value of the settings table by name, or null when the name is absent.
        try (Cursor cursor = DatabaseHelper.getInstance().getDatabase().rawQuery(
                "select value from settings where name = ?", new String[]{name})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void exportYesNoPickerStoresTheFrontPageChoice() {
        TestBackend.signIn("dee@example.org");
        ExportSettingActivity settings = Robolectric.buildActivity(ExportSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExportSettingActivity.class)).setup().get();
        settings.findViewById(R.id.rlExportFrontPage).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(YesNoSelectionActivity.class.getName(), pick.getComponent().getClassName());
        YesNoSelectionActivity yesNo = Robolectric.buildActivity(YesNoSelectionActivity.class, pick).setup().get();
        // Picking No must store "No" under export_front_page after Done.
        yesNo.findViewById(R.id.rlNo).performClick();
        shadowOf(settings).receiveResult(pick, shadowOf(yesNo).getResultCode(), shadowOf(yesNo).getResultIntent());
        shadowOf(settings).clickMenuItem(R.id.actionDone);
        assertEquals("No", setting("export_front_page"));
    }
}
