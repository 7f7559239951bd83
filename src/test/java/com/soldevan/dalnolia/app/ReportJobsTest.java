/*
 * Robolectric tests that drive the report features through the app's own screens. A signed-in user
 * with a project on the device opens the project's details, taps Reports, and from the reports tab
 * adds, searches, sorts, filters, opens, edits, deletes, copies, moves, shares and leaves reports.
 * Robolectric only records started activities. So each step takes the next started intent from an
 * activity's shadow and builds that activity itself, and a picker's answer goes back by hand
 * through receiveResult. Outcomes are read back from the local database (reportColumn,
 * reportCount, invitations) or from the list's cursor (shownReports).
 */
package com.soldevan.dalnolia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import app.database.DatabaseHelper;
import app.issue.IssueUtils;
import app.report.ui.ReportSelectionFragment;
import app.ui.AddReportInfoFragment;

import com.dalnolia.android.data.Project;
import com.soldevan.dalnolia.app.report.AddReportActivity;
import com.soldevan.dalnolia.app.report.ReportsTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import com.dalnolia.android.actionsheets.ReportCopyActionSheet;
import com.dalnolia.android.actionsheets.ReportDeleteActionSheet;
import com.dalnolia.android.actionsheets.ReportMoveActionSheet;
import com.dalnolia.android.actionsheets.ReportShareActionSheet;
import com.dalnolia.android.data.UserData;
import com.soldevan.dalnolia.app.report.ReportDetailsActivity;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

    /** Signs in and puts a project of this user's own on the device; returns the project. */
    private static Project signInWithProject(String email, String projectName) {
        // The intent signIn returns is not used here. Only the signed-in state matters, because
        // the project below is inserted for this address.
        TestBackend.signIn(email);
        Project project = new Project();
        project.name = projectName;
        // The owner goes into the region field.
        // newReportRefusesAnEmptyNameAndAProjectWithoutRights puts another address here to get a
        // project in which the signed-in user has no role.
        project.region = email;
        // The second argument is an empty raw list. The tests read project.pkId after this call
        // and never set it themselves, so the id is there once the insert has run.
        IssueUtils.insertProject(project, new ArrayList());
        return project;
    }

    /** Opens the project's details and taps Reports, as the user does. */
    static ReportsTabActivity openReports(Project project) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewProjectDetailsActivity.class);
        // The details screen finds its project through the "projectID" extra.
        open.putExtra("projectID", project.pkId);
        NewProjectDetailsActivity details = Robolectric.buildActivity(NewProjectDetailsActivity.class, open).setup().get();
        // The Reports button is tapped only once the screen's project field is filled.
        TestBackend.waitFor("the project summary", () -> details.project != null);
        details.binding.projectDetailsInclude.actions.sheetBinding.reportsItem.button.performClick();
        // The tap only records the intent. The reports screen is built from it on the return line,
        // so the returned activity is a fresh ReportsTabActivity each time.
        Intent reports = shadowOf(details).getNextStartedActivity();
        assertEquals(ReportsTabActivity.class.getName(), reports.getComponent().getClassName());
        return Robolectric.buildActivity(ReportsTabActivity.class, reports).setup().get();
    }

    private static ReportSelectionFragment list(ReportsTabActivity reports) {
        // The list is the fragment tagged "LIST_REPORT_TAG". Tests reach its adapter, bindings and
        // views through this lookup.
        return (ReportSelectionFragment) reports.getSupportFragmentManager().findFragmentByTag("LIST_REPORT_TAG");
    }

    /** The names of the reports the list shows, in its order. */
    static List<String> shownReports(ReportsTabActivity reports) {
        List<String> names = new ArrayList<>();
        // This reads the adapter's current cursor, so the names come in the order the list shows
        // them. Any search text or sort already applied is reflected.
        Cursor cursor = list(reports).getListAdapter().getCursor();
        // A null or empty cursor gives an empty list. That is what the "empty list" waits after a
        // delete rely on.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                names.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            } while (cursor.moveToNext());
        }
        return names;
    }

    /** Taps add on the reports tab, names the report and taps Done. */
    static void addReport(ReportsTabActivity reports, String name) {
        // Same flow with an empty report type.
        addReport(reports, name, "");
    }

    private static void addReport(ReportsTabActivity reports, String name, String type) {
        // Tab 1 of the reports tab layout does not switch content. It starts AddReportActivity,
        // which the next line picks up.
        reports.binding.tabLayout.getTabAt(1).select();
        Intent add = shadowOf(reports).getNextStartedActivity();
        assertEquals(AddReportActivity.class.getName(), add.getComponent().getClassName());
        AddReportActivity activity = Robolectric.buildActivity(AddReportActivity.class, add).setup().get();
        // The info fragment is attached after setup, so its binding is only used once the tag
        // lookup finds it.
        TestBackend.waitFor("the info tab", () -> activity.getSupportFragmentManager().findFragmentByTag("tagAddReportInfoFragment") != null);
        AddReportInfoFragment info = (AddReportInfoFragment) activity.getSupportFragmentManager().findFragmentByTag("tagAddReportInfoFragment");
        info.binding.reportNameEdit.setText(name);
        info.binding.reportTypeEdit.setText(type);
        // On this screen the actionEdit menu item is the save (Done) action.
        shadowOf(activity).clickMenuItem(R.id.actionEdit);
        // The row is looked up by name. Within each test the report names are distinct, so the
        // lookup finds the new report.
        TestBackend.waitFor("the new report row", () -> reportColumn(name, "pk_id") != null);
        // The new-report screen has to finish as well, so the next addReport call starts from a
        // closed form.
        TestBackend.waitFor("the new-report screen closed", activity::isFinishing);
    }

    static String reportColumn(String name, String column) {
        // The column is put into the SQL as text and the name is bound as a ? argument. This
        // returns the first matching row's value, or null when no report has that name. With
        // duplicate names, such as after a copy, which row comes first is up to the database.
        try (Cursor cursor = DatabaseHelper.getInstance().getDatabase().rawQuery(
                "select " + column + " from report where name = ?", new String[]{name})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void createReportsFromTheReportsTabAndSeeThemListed() {
        Project project = signInWithProject("ada@example.org", "Canal Bridge");
        ReportsTabActivity reports = openReports(project);
        // Waits for the list's adapter before adding, so the list fragment is set up before the
        // add tab is used.
        TestBackend.waitFor("the empty list", () -> list(reports).getListAdapter() != null);
        addReport(reports, "Piers");
        addReport(reports, "Deck");
        // The latest toast comes from the second add.
        assertEquals(reports.getString(R.string.Report_added_succesfully), ShadowToast.getTextOfLatestToast());
        // The new report belongs to the project whose details were opened.
        assertEquals(project.pkId, reportColumn("Piers", "project_pk_id"));
        assertEquals("ada@example.org", reportColumn("Piers", "creator_pk_id"));
        // ReportSaveCallback remembers the last report made, which the next new report's project
        // defaults to.
        assertEquals(reportColumn("Deck", "pk_id"), reports.getSharedPreferences("last_report", 0).getString("last_report", null));
        // A freshly opened reports screen has to list both new reports.
        ReportsTabActivity again = openReports(project);
        TestBackend.waitFor("the two reports", () -> shownReports(again).size() == 2);
    }

    @Test
    public void newReportRefusesAnEmptyNameAndAProjectWithoutRights() {
        Project project = signInWithProject("bea@example.org", "Ferry Ramp");
        ReportsTabActivity reports = openReports(project);
        // Tapping Done with no name entered must show the name toast and insert no report row.
        reports.binding.tabLayout.getTabAt(1).select();
        AddReportActivity activity = Robolectric.buildActivity(AddReportActivity.class, shadowOf(reports).getNextStartedActivity()).setup().get();
        TestBackend.waitFor("the info tab", () -> activity.getSupportFragmentManager().findFragmentByTag("tagAddReportInfoFragment") != null);
        shadowOf(activity).clickMenuItem(R.id.actionEdit);
        assertEquals(activity.getString(R.string.Please_enter_report_name), ShadowToast.getTextOfLatestToast());
        // queryNumEntries over the whole report table is zero, so no row was written, not even an
        // empty-named one.
        assertEquals(0, android.database.DatabaseUtils.queryNumEntries(DatabaseHelper.getInstance().getDatabase(), "report"));

        // In another user's project, where this user has no role, a named report is refused too.
        Project other = new Project();
        other.name = "Quarry";
        other.region = "cal@example.org";
        IssueUtils.insertProject(other, new ArrayList());
        // The "project_id" extra opens the form already set to the other project, as the project
        // name check below confirms.
        AddReportActivity inOther = Robolectric.buildActivity(AddReportActivity.class,
                new Intent(activity, AddReportActivity.class).putExtra("project_id", other.pkId)).setup().get();
        TestBackend.waitFor("the info tab", () -> inOther.getSupportFragmentManager().findFragmentByTag("tagAddReportInfoFragment") != null);
        AddReportInfoFragment info = (AddReportInfoFragment) inOther.getSupportFragmentManager().findFragmentByTag("tagAddReportInfoFragment");
        assertEquals("Quarry", info.binding.projectNameText.getText().toString());
        info.binding.reportNameEdit.setText("Benches");
        shadowOf(inOther).clickMenuItem(R.id.actionEdit);
        // The report now has a name, so the refusal here comes from the missing role, not from the
        // empty name.
        assertEquals(inOther.getString(R.string.You_do_not_have_the_authority_to_create_report), ShadowToast.getTextOfLatestToast());
        assertEquals(0, android.database.DatabaseUtils.queryNumEntries(DatabaseHelper.getInstance().getDatabase(), "report"));
    }

    /** Makes the list's row at position current (as drawing it does) and taps it. */
    private static void tapRow(ReportsTabActivity reports, int position) {
        ListView rows = list(reports).binding.itemList;
        // getView with a null convertView builds the row just as drawing it would, so any setup
        // the adapter does per row runs before the click. The item id also comes from the adapter.
        View row = rows.getAdapter().getView(position, null, rows);
        rows.performItemClick(row, position, rows.getAdapter().getItemId(position));
    }

    @Test
    public void searchAndSortTheReportList() {
        Project project = signInWithProject("cy@example.org", "Sea Wall");
        ReportsTabActivity reports = openReports(project);
        addReport(reports, "Bollards");
        addReport(reports, "Apron");
        addReport(reports, "Culvert");
        ReportsTabActivity shown = openReports(project);
        TestBackend.waitFor("three reports", () -> shownReports(shown).size() == 3);

        // Tab 2 opens a dialog (the sort sheet) rather than an activity, so it is read through
        // ShadowDialog.
        shown.binding.tabLayout.getTabAt(2).select();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        List<String> options = new ArrayList<>();
        for (int id : new int[]{R.id.txtAtoZ, R.id.txtCreationDate, R.id.txtRevisionDate, R.id.txtCancel}) {
            options.add(((android.widget.TextView) sheet.findViewById(id)).getText().toString());
        }
        assertEquals(List.of("A to Z", "Date created", "Revision date", "Cancel"), options);
        sheet.findViewById(R.id.txtAtoZ).performClick();
        // A to Z orders Bollards, Apron, Culvert (added in that order) into Apron, Bollards,
        // Culvert.
        assertEquals(List.of("Apron", "Bollards", "Culvert"), shownReports(shown));

        // The search "ol" occurs only in "Bollards". "Apron" and "Culvert" drop out, so a single
        // name remains.
        list(shown).binding.editTextSearch.setText("ol");
        assertEquals(List.of("Bollards"), shownReports(shown));
    }

    @Test
    public void aReportRowOpensItsDetails() {
        Project project = signInWithProject("dot@example.org", "Lock Gate");
        ReportsTabActivity reports = openReports(project);
        addReport(reports, "Hinges", "Mechanical");
        addReport(reports, "Paddles");
        ReportsTabActivity shown = openReports(project);
        TestBackend.waitFor("the reports", () -> shownReports(shown).size() == 2);
        // The row's position is found by name, so the test makes no assumption about the list's
        // default order.
        int hinges = shownReports(shown).indexOf("Hinges");
        tapRow(shown, hinges);
        Intent open = shadowOf(shown).getNextStartedActivity();
        assertEquals(ReportDetailsActivity.class.getName(), open.getComponent().getClassName());
        // The details screen is opened with the report's primary key in the "reportID" extra.
        assertEquals(reportColumn("Hinges", "pk_id"), open.getStringExtra("reportID"));
        ReportDetailsActivity details = Robolectric.buildActivity(ReportDetailsActivity.class, open).setup().get();
        assertEquals("Hinges", details.binding.footerSection.reportName.getText().toString());
        assertEquals("Lock Gate", details.binding.footerSection.projectName.getText().toString());
        // The type typed on the add form ("Mechanical") shows on the details' more-info section.
        assertEquals("Mechanical", details.moreInfoBinding.reportType.getText().toString());
        // No issues were created for this report, so the count text is the issues_with_count
        // string formatted with 0.
        assertEquals(details.getString(R.string.issues_with_count, 0), details.binding.contentSection.issuesCountText.getText().toString());
        assertEquals(View.VISIBLE, details.binding.footerSection.editButton.getVisibility());
    }

    @Test
    public void reportDetailsShowTheDayEachIssueWasCreated() {
        // A signed-in user with a report comes from IssueJobsTest, which also creates the two
        // issues through the issue list.
        com.dalnolia.android.data.Report report = IssueJobsTest.signInWithReport("quin@example.org");
        IssuesTabActivity issues = IssueJobsTest.openIssueList(report);
        IssueJobsTest.createIssue(issues, "Bollard");
        IssueJobsTest.createIssue(issues, "Ladder");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ReportDetailsActivity.class);
        open.putExtra("reportID", report.pkId);
        ReportDetailsActivity details = Robolectric.buildActivity(ReportDetailsActivity.class, open).setup().get();
        androidx.recyclerview.widget.RecyclerView cards = details.binding.contentSection.issuesList;
        assertEquals(2, cards.getAdapter().getItemCount());
        // Expected text is the current date as day-month-year with dashes, in the default time
        // zone.
        String today = new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date());
        for (int i = 0; i < 2; i++) {
            // the cards scroll sideways, one to the screen's width
            cards.scrollToPosition(i);
            // The RecyclerView is measured 480 wide and laid out after each scroll. Only then does
            // it hold a view holder for position i; an unlaid position gives no holder to read.
            cards.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
            cards.layout(0, 0, 480, 800);
            // Each card's binding is a DownloadBaseBinding, and its statusText holds the creation
            // day.
            app.databinding.DownloadBaseBinding card = androidx.databinding.DataBindingUtil.getBinding(cards.findViewHolderForAdapterPosition(i).itemView);
            assertEquals(today, card.statusText.getText().toString());
        }
    }

    @Test
    public void editAReportFromItsDetailsSavesTheNewName() {
        Project project = signInWithProject("eli@example.org", "Dry Dock");
        ReportsTabActivity reports = openReports(project);
        addReport(reports, "Caisson");
        String reportId = reportColumn("Caisson", "pk_id");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ReportDetailsActivity.class);
        open.putExtra("reportID", reportId);
        ReportDetailsActivity details = Robolectric.buildActivity(ReportDetailsActivity.class, open).setup().get();
        details.binding.footerSection.editButton.performClick();
        Intent edit = shadowOf(details).getNextStartedActivity();
        // Editing starts com.soldevan.dalnolia.app.AddReportActivity, the class in the app
        // package, not the report.AddReportActivity imported above and used for new reports.
        assertEquals(com.soldevan.dalnolia.app.AddReportActivity.class.getName(), edit.getComponent().getClassName());

        // READ_CONTACTS is granted before the edit screen is built, so the screen is created with
        // the permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        com.soldevan.dalnolia.app.AddReportActivity activity = Robolectric.buildActivity(com.soldevan.dalnolia.app.AddReportActivity.class, edit).setup().get();
        // The share tab adds users of the report's project, the setup tab templates of it.
        activity.getTabs().selectTab(activity.getTabs().getTabAt(1));
        TestBackend.waitFor("the share tab", () -> activity.getSupportFragmentManager().findFragmentByTag("tagShareFragment") != null);
        activity.getSupportFragmentManager().findFragmentByTag("tagShareFragment").requireView().findViewById(R.id.add_co_admin).performClick();
        Intent users = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelectGroupActivity.class.getName(), users.getComponent().getClassName());
        // The user picker is told the report's project, so it offers that project's users.
        assertEquals(project.pkId, users.getStringExtra("PROJECT_ID_INTENT_EXTRA"));
        activity.getTabs().selectTab(activity.getTabs().getTabAt(2));
        TestBackend.waitFor("the setup tab", () -> activity.getSupportFragmentManager().findFragmentByTag("tagSetup") != null);
        activity.getSupportFragmentManager().findFragmentByTag("tagSetup").requireView().findViewById(R.id.setup_template).performClick();
        Intent templates = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(com.dalnolia.formfeature.form.ui.selecttemplate.SelectMultipleTemplateActivity.class.getName(), templates.getComponent().getClassName());
        // The template picker gets the same project id, under the extra "PROJECT_ID".
        assertEquals(project.pkId, templates.getStringExtra("PROJECT_ID"));
        activity.getTabs().selectTab(activity.getTabs().getTabAt(0));
        // Coming back to tab 0, the info fragment needs its view again before its binding is
        // touched.
        TestBackend.waitFor("the info tab", () -> activity.getSupportFragmentManager().findFragmentByTag("tagAddReportInfoFragment").getView() != null);
        // On the edit screen the info fragment under this tag is a ReportInfoFragment, and the
        // name sits in searchText.
        app.ui.ReportInfoFragment info = (app.ui.ReportInfoFragment) activity.getSupportFragmentManager().findFragmentByTag("tagAddReportInfoFragment");
        // The stored name is filled in after the view appears. Changing it before that could be
        // overwritten.
        TestBackend.waitFor("the report name", () -> "Caisson".equals(info.binding.searchText.getText().toString()));
        info.binding.searchText.setText("Caisson Gate");
        // The edit screen saves with actionDone, not actionEdit as the new-report form does.
        shadowOf(activity).clickMenuItem(R.id.actionDone);
        // The new name must map to the same primary key, so the report was renamed, not saved as a
        // second row.
        TestBackend.waitFor("the new name", () -> reportId.equals(reportColumn("Caisson Gate", "pk_id")));
    }

    /** Enters the list's edit mode and ticks the rows at the given positions. */
    private static ReportsTabActivity selectReports(Project project, int count, int... positions) {
        ReportsTabActivity shown = openReports(project);
        TestBackend.waitFor("the reports", () -> shownReports(shown).size() == count);
        // The tab content's add button switches the list into edit mode. Row taps then tick rows
        // instead of opening details.
        shown.binding.tabContent.addButton.performClick();
        for (int position : positions) {
            tapRow(shown, position);
        }
        return shown;
    }

    @Test
    public void deleteSelectedReports() {
        Project project = signInWithProject("fay@example.org", "Slipway");
        ReportsTabActivity reports = openReports(project);
        addReport(reports, "Rails");
        addReport(reports, "Winch");
        ReportsTabActivity shown = selectReports(project, 2, 0, 1);
        // In edit mode the list reuses its text views as actions: emptyText is delete, titleText
        // copy, headerText move and footerText share. The delete label carries the tick count,
        // here "(2)".
        assertEquals(shown.getString(R.string.delete_sm) + " (2)", list(shown).binding.emptyText.getText().toString());
        list(shown).binding.emptyText.performClick();
        Intent sheetIntent = shadowOf(shown).getNextStartedActivity();
        assertEquals(ReportDeleteActionSheet.class.getName(), sheetIntent.getComponent().getClassName());
        ReportDeleteActionSheet sheet = Robolectric.buildActivity(ReportDeleteActionSheet.class, sheetIntent).setup().get();
        sheet.deleteView.performClick();
        // Deleted reports stay in the table with status "deleted", so reportColumn still finds
        // them.
        TestBackend.waitFor("the reports deleted", () -> "deleted".equals(reportColumn("Rails", "status")) && "deleted".equals(reportColumn("Winch", "status")));
        ReportsTabActivity after = openReports(project);
        TestBackend.waitFor("the empty list", () -> shownReports(after).isEmpty());
    }

    @Test
    public void copySelectedReportsToAnotherProject() {
        Project project = signInWithProject("gus@example.org", "Pier One");
        // The target project has the same owner as the source, so the user holds a role in both.
        Project target = new Project();
        target.name = "Pier Two";
        target.region = "gus@example.org";
        IssueUtils.insertProject(target, new ArrayList());
        ReportsTabActivity reports = openReports(project);
        addReport(reports, "Fenders");
        ReportsTabActivity shown = selectReports(project, 1, 0);
        list(shown).binding.titleText.performClick();
        Intent sheetIntent = shadowOf(shown).getNextStartedActivity();
        assertEquals(ReportCopyActionSheet.class.getName(), sheetIntent.getComponent().getClassName());
        ReportCopyActionSheet sheet = Robolectric.buildActivity(ReportCopyActionSheet.class, sheetIntent).setup().get();
        sheet.copyView.performClick();
        // The copy sheet asks for a project with a result request, and the pick is answered with
        // the target's id in "PROJECT".
        Intent pick = shadowOf(sheet).getNextStartedActivityForResult().intent;
        assertEquals(SelectProjectTabHostFragmentActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(sheet).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("PROJECT", target.pkId));
        // reportCount only counts active rows: the original and its copy give 2 rows named
        // Fenders.
        TestBackend.waitFor("the copy", () -> reportCount("Fenders") == 2);
        ReportsTabActivity inTarget = openReports(target);
        // The target's list shows just the copy.
        TestBackend.waitFor("the copy listed", () -> shownReports(inTarget).equals(List.of("Fenders")));
    }

    static long reportCount(String name) {
        // Only rows with status "active" count, so soft-deleted reports are left out.
        return android.database.DatabaseUtils.queryNumEntries(DatabaseHelper.getInstance().getDatabase(), "report", "name = ? and status = 'active'", new String[]{name});
    }

    @Test
    public void moveSelectedReportsToAnotherProject() {
        Project project = signInWithProject("hal@example.org", "Old Quay");
        Project target = new Project();
        target.name = "New Quay";
        target.region = "hal@example.org";
        IssueUtils.insertProject(target, new ArrayList());
        ReportsTabActivity reports = openReports(project);
        addReport(reports, "Cranes");
        ReportsTabActivity shown = selectReports(project, 1, 0);
        // headerText is the move action in edit mode.
        list(shown).binding.headerText.performClick();
        Intent sheetIntent = shadowOf(shown).getNextStartedActivity();
        assertEquals(ReportMoveActionSheet.class.getName(), sheetIntent.getComponent().getClassName());
        ReportMoveActionSheet sheet = Robolectric.buildActivity(ReportMoveActionSheet.class, sheetIntent).setup().get();
        sheet.moveView.performClick();
        Intent pick = shadowOf(sheet).getNextStartedActivityForResult().intent;
        // The pick goes back to the sheet with the target's id, as in the copy test.
        shadowOf(sheet).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("PROJECT", target.pkId));
        // The move request (event 37) goes to the server through the sync; once synced the sheet
        // tells how many of the selected reports moved.
        String done = "1/1 " + sheet.getString(R.string.reports_moved_successfully);
        TestBackend.waitFor("the move message", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && done.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // The move is a type 37 event row for the report. Its assigned_to_id holds the target
        // project, and is_dirty 0 marks it as sent by the sync.
        try (Cursor cursor = DatabaseHelper.getInstance().getDatabase().rawQuery(
                "select assigned_to_id, is_dirty from event where event_type_pk_id = 37 and report_pk_id = ?",
                new String[]{reportColumn("Cranes", "pk_id")})) {
            assertTrue(cursor.moveToFirst());
            assertEquals(target.pkId, cursor.getString(0));
            assertEquals(0, cursor.getInt(1));
        }
        // The server moved it; the sync brought the report back under the target project.
        TestBackend.waitFor("the moved report", () -> target.pkId.equals(reportColumn("Cranes", "project_pk_id")));
        ReportsTabActivity inTarget = openReports(target);
        TestBackend.waitFor("the report listed in the target", () -> shownReports(inTarget).equals(List.of("Cranes")));
    }

    @Test
    public void shareSelectedReportsWithAUser() {
        Project project = signInWithProject("ivy@example.org", "Boat House");
        ReportsTabActivity reports = openReports(project);
        addReport(reports, "Roof");
        String reportId = reportColumn("Roof", "pk_id");
        ReportsTabActivity shown = selectReports(project, 1, 0);
        // footerText is the share action in edit mode.
        list(shown).binding.footerText.performClick();
        Intent sheetIntent = shadowOf(shown).getNextStartedActivity();
        assertEquals(ReportShareActionSheet.class.getName(), sheetIntent.getComponent().getClassName());
        ReportShareActionSheet sheet = Robolectric.buildActivity(ReportShareActionSheet.class, sheetIntent).setup().get();
        sheet.findViewById(R.id.txtSelectUsers).performClick();
        Intent pick = shadowOf(sheet).getNextStartedActivityForResult().intent;
        assertEquals(SelectGroupActivity.class.getName(), pick.getComponent().getClassName());
        UserData mate = new UserData();
        mate.userId = "jo@example.org";
        mate.email = "jo@example.org";
        ArrayList<UserData> users = new ArrayList<>();
        users.add(mate);
        // The picked users come back as a parcelable list under "USER_INTENT_EXTRA". One user is
        // enough to check the invitation.
        shadowOf(sheet).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("USER_INTENT_EXTRA", users));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the dialog is what sends the share.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The user gets an invitation (event type 5) to the report, pending until accepted.
        TestBackend.waitFor("the invitation", () -> invitations(reportId).contains("jo@example.org"));
        TestBackend.waitFor("the sheet closed", sheet::isFinishing);
    }

    /** The users invited to the report (type 5 events) by this device. */
    static List<String> invitations(String reportId) {
        // Collects assigned_to_id of every type 5 event for the report. The cursor starts before
        // the first row, so moveToNext covers all rows and none is skipped.
        List<String> users = new ArrayList<>();
        try (Cursor cursor = DatabaseHelper.getInstance().getDatabase().rawQuery(
                "select assigned_to_id from event where report_pk_id = ? and event_type_pk_id = 5", new String[]{reportId})) {
            while (cursor.moveToNext()) {
                users.add(cursor.getString(0));
            }
        }
        return users;
    }

    @Test
    public void pickAReportForANewIssueReturnsItsIdAndName() {
        Project project = signInWithProject("kit@example.org", "Harbour Office");
        ReportsTabActivity reports = openReports(project);
        addReport(reports, "Stairs");
        addReport(reports, "Lift");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewProjectDetailsActivity.class);
        open.putExtra("projectID", project.pkId);
        NewProjectDetailsActivity details = Robolectric.buildActivity(NewProjectDetailsActivity.class, open).setup().get();
        TestBackend.waitFor("the project summary", () -> details.project != null);
        // In this test the actions' backButton starts the new-issue form, as the next assertion
        // checks.
        details.binding.projectDetailsInclude.actions.backButton.performClick();
        Intent newIssue = shadowOf(details).getNextStartedActivity();
        assertEquals(CreateIssueActivity.class.getName(), newIssue.getComponent().getClassName());
        CreateIssueActivity form = Robolectric.buildActivity(CreateIssueActivity.class, newIssue).setup().get();
        // The form's project name is filled after setup. The report picker is opened only once it
        // is.
        TestBackend.waitFor("the form's project", () -> !form.getIssueViewModel().issueUiModel.projectName.isEmpty());
        form.getBinding().extraInput.performClick();
        // IssueJobsTest.pickReport answers the picker started by the extra input and returns the
        // result intent.
        Intent picked = IssueJobsTest.pickReport(form, shadowOf(form).getNextStartedActivityForResult().intent, "Stairs");
        assertEquals(reportColumn("Stairs", "pk_id"), picked.getStringExtra("REPORT"));
        assertEquals("Stairs", picked.getStringExtra("REPORT_NAME"));
        TestBackend.waitFor("the picked report shown", () -> "Stairs".equals(String.valueOf(form.getBinding().extraInput.getText())));
    }

    @Test
    public void filterTheReportListByType() {
        Project project = signInWithProject("lou@example.org", "Water Tower");
        ReportsTabActivity reports = openReports(project);
        addReport(reports, "Gutters", "Roof");
        addReport(reports, "Drains", "Ground");
        ReportsTabActivity shown = openReports(project);
        TestBackend.waitFor("two reports", () -> shownReports(shown).size() == 2);

        // Tab 3 starts the filter screen for a result, which is handed back by hand on the last
        // lines.
        shown.binding.tabLayout.getTabAt(3).select();
        Intent filterIntent = shadowOf(shown).getNextStartedActivityForResult().intent;
        assertEquals(FilterByReportsActivity.class.getName(), filterIntent.getComponent().getClassName());
        FilterByReportsActivity filter = Robolectric.buildActivity(FilterByReportsActivity.class, filterIntent).setup().get();
        TestBackend.waitFor("the filter rows", () -> filter.findViewById(R.id.rlReportType) != null);
        filter.findViewById(R.id.rlReportType).performClick();
        Intent pickIntent = shadowOf(filter).getNextStartedActivityForResult().intent;
        assertEquals(ItemSelectActivity.class.getName(), pickIntent.getComponent().getClassName());
        ItemSelectActivity pick = Robolectric.buildActivity(ItemSelectActivity.class, pickIntent).setup().get();
        ListView types = pick.findViewById(R.id.listViewID);
        // roof stays -1 if no item is named "Roof", and the assertion below fails. With several
        // matches the last one is kept.
        int roof = -1;
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            if ("Roof".equals(String.valueOf(((com.dalnolia.android.data.Item) types.getAdapter().getItem(i)).name))) {
                roof = i;
            }
        }
        assertTrue(roof >= 0);
        // The position doubles as the item id here.
        types.performItemClick(types.getAdapter().getView(roof, null, types), roof, roof);
        shadowOf(pick).clickMenuItem(R.id.actionDone);
        // Robolectric does not deliver results between built activities, so the picker's code and
        // intent are forwarded to the filter screen by hand.
        shadowOf(filter).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("Roof", ((android.widget.TextView) filter.findViewById(R.id.txtReportValue)).getText().toString());

        // On the filter screen actionEdit applies the filter and finishes it.
        shadowOf(filter).clickMenuItem(R.id.actionEdit);
        assertTrue(filter.isFinishing());
        shadowOf(shown).receiveResult(filterIntent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // Only Gutters has type Roof, so the filtered list holds one name.
        assertEquals(List.of("Gutters"), shownReports(shown));
    }

    @Test
    public void pickReportsOfAProjectForAFilterReturnsTheirNames() {
        Project project = signInWithProject("max@example.org", "Bridge Road");
        ReportsTabActivity reports = openReports(project);
        addReport(reports, "Spans");
        addReport(reports, "Bearings");
        // As the issue filter opens it for one chosen project.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ReportFilterByActivity.class);
        open.putExtra("ProjectID", project.pkId);
        // The issue filter passes the type extra in this spelling, and the picker is opened the
        // same way here.
        open.putExtra("type", "reortname");
        ReportFilterByActivity pick = Robolectric.buildActivity(ReportFilterByActivity.class, open).setup().get();
        ListView rows = pick.listView;
        assertEquals(2, rows.getAdapter().getCount());
        // A to Z sorts the rows into Bearings, Spans. Position 1 is then Spans, which is the
        // single name in the result below.
        pick.findViewById(R.id.lnAtoZ).performClick();
        rows = pick.listView;
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, rows.getAdapter().getItemId(1));
        shadowOf(pick).clickMenuItem(R.id.actionDone);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals(List.of("Spans"), shadowOf(pick).getResultIntent().getStringArrayListExtra("data"));
    }

    @Test
    public void allNoneClearsTheReportPickersTicksSoAnotherIsPicked() {
        Project project = signInWithProject("nia@example.org", "Canal Road");
        ReportsTabActivity reports = openReports(project);
        addReport(reports, "Locks");
        addReport(reports, "Weirs");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ReportFilterByActivity.class);
        open.putExtra("ProjectID", project.pkId);
        open.putExtra("type", "reortname");
        ReportFilterByActivity pick = Robolectric.buildActivity(ReportFilterByActivity.class, open).setup().get();
        pick.findViewById(R.id.lnAtoZ).performClick();
        ListView rows = pick.listView;
        // measure and layout give the ListView child views, so getChildAt returns rows. After A to
        // Z, child 0 is Locks and child 1 is Weirs.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.performItemClick(rows.getChildAt(0), 0, rows.getAdapter().getItemId(0));
        // With a row ticked, All/None clears the ticks.
        pick.findViewById(R.id.lnAllNone).performClick();
        rows.performItemClick(rows.getChildAt(1), 1, rows.getAdapter().getItemId(1));
        shadowOf(pick).clickMenuItem(R.id.actionDone);
        assertEquals(List.of("Weirs"), shadowOf(pick).getResultIntent().getStringArrayListExtra("data"));
    }

    @Test
    @org.robolectric.annotation.Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
    public void leaveAReportSharedWithMe() {
        String me = "nia@example.org";
        // Another account shares its report with this user; the invitation comes with a sync and is accepted.
        ProjectsTabActivity projects = ProjectJobsTest.acceptSharedReport("olaf@example.org", me, "Olaf's Yard", "Fences");
        android.database.sqlite.SQLiteDatabase db = DatabaseHelper.getInstance().getDatabase();
        // The sync brings the report with this user's place in it.
        TestBackend.waitFor("the shared report", () -> android.database.DatabaseUtils.queryNumEntries(db, "rel_project_report_issue_user",
                "report_pk_id = 'R-OLAF' and user_pk_id = ? and `group` = 'report' and status = 'active'", new String[]{me}) == 1);
        // stopBlocking is called once the shared report is on the device, before the feed reads
        // its events.
        com.dalnolia.android.synchronizer.SyncManager.Companion.getInstance().stopBlocking();

        // The feed, opened from the projects screen, lists the invitation; its row opens the report.
        projects.binding.tabLayout.getTabAt(2).select();
        Intent feedIntent = shadowOf(projects).getNextStartedActivity();
        assertEquals(EventTabHostFragmentActivity.class.getName(), feedIntent.getComponent().getClassName());
        EventTabHostFragmentActivity feed = Robolectric.buildActivity(EventTabHostFragmentActivity.class, feedIntent).setup().get();
        // Idling the main looper lets the feed's fragments run their pending work, so the home
        // fragment and its cursor are in place.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        app.ui.EventListFragment home = (app.ui.EventListFragment) feed.getSupportFragmentManager().findFragmentByTag("HOME_TAG");
        int row = -1;
        // The invitation's row is found by its event pk_id, since the feed's order is not assumed.
        for (int i = 0; i < home.cursor.getCount(); i++) {
            home.cursor.moveToPosition(i);
            if ("EV-OLAF".equals(home.cursor.getString(home.cursor.getColumnIndex("pk_id")))) {
                row = i;
            }
        }
        home.listView.performItemClick(home.listView.getAdapter().getView(row, null, home.listView), row, row);
        Intent open = shadowOf(feed).getNextStartedActivity();
        assertEquals(com.soldevan.dalnolia.app.ReportDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("R-OLAF", open.getStringExtra("reportID"));
        com.soldevan.dalnolia.app.ReportDetailsActivity details = Robolectric.buildActivity(com.soldevan.dalnolia.app.ReportDetailsActivity.class, open).setup().get();
        // Opened from the invitation, the details screen is in its leave mode. The edit menu item
        // is retitled Leave below.
        assertTrue(details.leaveRequested);
        android.view.MenuItem item = shadowOf(details).getOptionsMenu().findItem(R.id.actionEdit);
        assertEquals(details.getString(R.string.leave), item.getTitle().toString());
        assertTrue(item.isVisible());
        shadowOf(details).clickMenuItem(R.id.actionEdit);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(details.getString(R.string.leave_report), shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor("the report closed", details::isFinishing);
        assertEquals(details.getString(R.string.report_left), ShadowToast.getTextOfLatestToast());
        // Leaving ends this user's active report-group row.
        assertEquals(0, android.database.DatabaseUtils.queryNumEntries(db, "rel_project_report_issue_user",
                "report_pk_id = 'R-OLAF' and user_pk_id = ? and `group` = 'report' and status = 'active'", new String[]{me}));
        // a report user's leaving is logged (event 32)
        assertEquals(1, android.database.DatabaseUtils.queryNumEntries(db, "event", "report_pk_id = 'R-OLAF' and event_type_pk_id = 32"));
        // After a sync, signing in again (a full sync) does not bring the report back.
        projects.binding.projectsPager.syncIcon.performClick();
        TestBackend.waitFor("the leaving sent", () -> android.database.DatabaseUtils.queryNumEntries(db, "event",
                "event_type_pk_id = 32 and is_dirty = 0") == 1);
        com.dalnolia.android.synchronizer.SyncManager.Companion.getInstance().stopBlocking();
        // secondDevice signs the same user in with a full sync. Every
        // rel_project_report_issue_user row it receives is checked, and none may make this user an
        // active member of the report again.
        for (com.dalnolia.android.synchronizer.Message.SyncRequest.lTable table : SyncJobsTest.secondDevice(me, "").getRemoteTableList()) {
            // The table name is part of the loop condition, so other tables run no rows.
            for (int r = 0; table.getName().equals("rel_project_report_issue_user") && r < table.getRowCount(); r++) {
                java.util.Map<String, String> relation = new java.util.HashMap<>();
                for (int c = 0; c < table.getColumnCount(); c++) {
                    // Builds a column name to string value map of the row, which the assertion
                    // also prints on failure.
                    relation.put(table.getColumn(c).getName(), table.getRow(r).getFieldValue(c).getStringValue());
                }
                assertFalse(relation.toString(), "R-OLAF".equals(relation.get("report_pk_id")) && me.equals(relation.get("user_pk_id"))
                        && "active".equals(relation.get("status")));
            }
        }
    }

    @Test
    public void moveIsRefusedWithoutANetwork() {
        Project project = signInWithProject("pia@example.org", "Tide Mill");
        ReportsTabActivity reports = openReports(project);
        addReport(reports, "Sluice");
        ReportsTabActivity shown = selectReports(project, 1, 0);
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) shown.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network, the move tap has to stop before any sheet starts.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        list(shown).binding.headerText.performClick();
        assertEquals(shown.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(shown).getNextStartedActivity());
        // The report stays in its own project.
        assertEquals(project.pkId, reportColumn("Sluice", "project_pk_id"));
    }
}
