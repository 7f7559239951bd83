/*
 * Drives the projects home screen and the screens it opens end to end under Robolectric: the list,
 * search, favourites, bulk copy, delete and share through action sheets, project details and edit,
 * the project pickers, and invitations that arrive with a sync. Each test signs in through
 * TestBackend, seeds rows with IssueUtils.insertProject or direct inserts, works the views, and
 * then checks the shown list, the intents started, and rows counted in the app's database. Lists,
 * syncs and dialogs can finish after the call that triggers them, so each check that depends on
 * them polls with TestBackend.waitFor. The static editMenu is shared state: tapEdit builds it once
 * per test and forgetMenu clears it before each test. Tests that sign in more than one account
 * stop the sync loop with SyncManager's stopBlocking before switching, so one user's loop does not
 * run on into the next user's session.
 */
package com.soldevan.dalnolia.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.dalnolia.android.actionsheets.ProjectCopyActionSheet;
import com.dalnolia.android.actionsheets.ProjectDeleteActionSheet;
import com.dalnolia.android.actionsheets.ProjectShareActionSheet;
import com.dalnolia.android.data.UserData;
import com.dalnolia.android.synchronizer.SyncManager;
import com.dalnolia.android.synchronizer.Message.SyncRequest.lTable;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.widget.TextView;
import android.widget.ListView;
import app.ui.FilterByProjectFragment;
import app.ui.SelectProjectFragment2;
import app.ui.SelectProjectFragment;
import androidx.lifecycle.MutableLiveData;
import org.robolectric.shadows.ShadowAlertDialog;
import java.util.Map;
import stubs.Backend;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

import app.database.DatabaseHelper;
import app.database.RoleHolder;
import app.issue.IssueUtils;
import app.ui.AddProjectInfoFragment;

import com.dalnolia.android.data.Project;
import com.dalnolia.android.data.Report;
import com.soldevan.dalnolia.app.report.ReportsTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs every test on a simulated Android runtime, so activities are built with
 * Robolectric.buildActivity and inspected through their shadows instead of on a device.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectJobsTest {

    /**
     * Builds the screen through setup (create, start, resume) with the given sign-in intent, and
     * only then asks TestBackend to allow permissions on the created activity.
     */
    private static ProjectsTabActivity openProjects(Intent intent) {
        ProjectsTabActivity projects = Robolectric.buildActivity(ProjectsTabActivity.class, intent).setup().get();
        TestBackend.allowPermissions(projects);
        return projects;
    }

    /** The titles of the list's groups, each followed by the names of its projects. */
    private static List<String> shownList(ProjectsTabActivity projects) {
        ExpandableListView list = projects.binding.projectsPager.projectList;
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> shown = new ArrayList<>();
        // A screen whose adapter is not set yet yields an empty list rather than a
        // NullPointerException, so a waitFor condition polled early just returns false and keeps
        // waiting.
        if (adapter == null) {
            return shown;
        }
        // Flattens the groups in display order: for one group holding one project the result is
        // [group title, project name], size 2, so a size of 3 in the tests below means one header
        // plus two projects.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // The group title is whatever the group object's toString gives; String.valueOf turns
            // a null group into the text "null" instead of throwing.
            shown.add(String.valueOf(adapter.getGroup(g)));
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // Every child is cast to Project, so an adapter holding any other child type fails
                // here with a ClassCastException.
                shown.add(((Project) adapter.getChild(g, c)).name);
            }
        }
        return shown;
    }

    @Test
    public void projectsHomeListsTheUsersProjectsUnderAllProjects() {
        String email = "pat@example.org";
        Intent next = TestBackend.signIn(email);
        // A project this user owns is already on the device (as a sync would have brought it).
        Project project = new Project();
        project.name = "Harbour Wall";
        // The signed-in email goes into region, and this test relies on that alone being enough
        // for the list to show the project as the user's.
        project.region = email;
        // The second argument is an empty raw ArrayList, so the project is stored with nothing
        // attached to it.
        IssueUtils.insertProject(project, new ArrayList());

        ProjectsTabActivity projects = openProjects(next);

        // The project is already stored, so any entry at all means the list has been filled; the
        // exact contents are checked once the wait is over.
        TestBackend.waitFor("the project list", () -> !shownList(projects).isEmpty());
        // The header text comes from the app's string resource, so the assertion holds whatever
        // language the resources resolve to.
        assertEquals(List.of(projects.getString(R.string.all_projects), "Harbour Wall"), shownList(projects));
    }

    @Test
    public void createProjectStoresItAndShowsItInTheList() {
        ProjectsTabActivity projects = openProjects(TestBackend.signIn("quin@example.org"));
        // The add icon does not create anything itself; it only starts AddNewProjectActivity,
        // which the shadow records as the next started activity.
        projects.binding.projectsPager.addProjectIcon.performClick();
        Intent add = shadowOf(projects).getNextStartedActivity();
        assertEquals(AddNewProjectActivity.class.getName(), add.getComponent().getClassName());

        // The recorded intent is reused to build the add screen, so the screen sees exactly the
        // extras the projects screen sent.
        AddNewProjectActivity activity = Robolectric.buildActivity(AddNewProjectActivity.class, add).setup().get();
        // A new project has no users yet: its share tab lists none.
        activity.getTabs().selectTab(activity.getTabs().getTabAt(1));
        TestBackend.waitFor("the share tab", () -> activity.getSupportFragmentManager().findFragmentByTag("assign") != null);
        app.ui.ShareUsersFragment share = (app.ui.ShareUsersFragment) activity.getSupportFragmentManager().findFragmentByTag("assign");
        // Zero rows in the co-admin list means a project that is not saved yet has no one shared
        // on it.
        assertEquals(0, ((ListView) share.requireView().findViewById(R.id.lst_coAdmin)).getAdapter().getCount());
        activity.getTabs().selectTab(activity.getTabs().getTabAt(0));
        TestBackend.waitFor("the info tab", () -> activity.getSupportFragmentManager().findFragmentByTag("info") != null);
        AddProjectInfoFragment info = (AddProjectInfoFragment) activity.getSupportFragmentManager().findFragmentByTag("info");
        // Saving with an empty name must stop at the toast; counting the whole project table
        // proves nothing was written, because this test has stored no project before this point.
        shadowOf(activity).clickMenuItem(R.id.actionEdit);
        assertEquals(activity.getString(R.string.Please_enter_a_project_name), ShadowToast.getTextOfLatestToast());
        assertEquals(0, DatabaseUtils.queryNumEntries(DatabaseHelper.getInstance().getDatabase(), "project"));

        info.binding.edtProjectName.setText("North Depot");
        // The number has to be P-17, because projectOwner below only looks for rows with that
        // number.
        info.binding.edtProjectNumber.setText("P-17");
        shadowOf(activity).clickMenuItem(R.id.actionEdit);

        // The insert can finish after the menu click returns, so the owner is polled until the row
        // exists and is then checked against the signed-in email.
        TestBackend.waitFor("the new project row", () -> projectOwner("North Depot") != null);
        assertEquals("quin@example.org", projectOwner("North Depot"));
        // A fresh projects screen, started with a plain intent from the add screen, must load the
        // new project from the database rather than from anything left in memory.
        ProjectsTabActivity reopened = openProjects(new Intent(activity, ProjectsTabActivity.class));
        TestBackend.waitFor("the project list", () -> shownList(reopened).contains("North Depot"));
    }

    /**
     * Only rows whose number is P-17 can match, so this helper serves the create test alone; it
     * returns null while no such row exists, which keeps the caller's waitFor polling.
     */
    private static String projectOwner(String name) {
        // try-with-resources closes the cursor even when moveToFirst or getString throws.
        try (Cursor cursor = DatabaseHelper.getInstance().getDatabase().rawQuery(
                "select owner_pk_id from project where name = ? and number = 'P-17'", new String[]{name})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void aProjectRowOpensItsDetails() {
        String email = "rae@example.org";
        Intent next = TestBackend.signIn(email);
        Project project = new Project();
        project.name = "Old Mill";
        project.address = "1 River Road";
        project.region = email;
        IssueUtils.insertProject(project, new ArrayList());
        ProjectsTabActivity projects = openProjects(next);
        // Waiting for the name, not just for a non-empty list, makes sure the child at group 0,
        // position 0 below is this project.
        TestBackend.waitFor("the project list", () -> shownList(projects).contains("Old Mill"));

        ExpandableListView list = projects.binding.projectsPager.projectList;
        // getChildView with a null convertView inflates a new row, the way the list would draw it;
        // clicking that row runs the click handling the adapter attached to it.
        list.getExpandableListAdapter().getChildView(0, 0, true, null, list).performClick();
        Intent details = shadowOf(projects).getNextStartedActivity();
        assertEquals(NewProjectDetailsActivity.class.getName(), details.getComponent().getClassName());

        NewProjectDetailsActivity activity = Robolectric.buildActivity(NewProjectDetailsActivity.class, details).setup().get();
        // contentEquals compares against the CharSequence the TextView returns without converting
        // it to a String, and the poll covers a summary that is filled only after setup.
        TestBackend.waitFor("the project summary", () -> "Old Mill".contentEquals(activity.binding.projectDetailsInclude.summary.nameView.getText()));
        assertEquals("1 River Road", activity.binding.projectDetailsInclude.summary.addressView.getText().toString());
    }

    @Test
    public void editProjectFromItsDetailsSavesTheNewAddress() {
        String email = "sol@example.org";
        // The intent from signIn is not used; the test starts the details screen directly with the
        // project's key.
        TestBackend.signIn(email);
        Project project = new Project();
        project.name = "Quay Sheds";
        project.address = "2 Dock Lane";
        project.region = email;
        IssueUtils.insertProject(project, new ArrayList());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewProjectDetailsActivity.class);
        // The details screen reads the project to show from the "projectID" extra, filled here
        // with the pkId of the project just stored.
        open.putExtra("projectID", project.pkId);
        NewProjectDetailsActivity details = Robolectric.buildActivity(NewProjectDetailsActivity.class, open).setup().get();
        // fifthButton of the summary is the edit action; it starts AddProjectActivity with the
        // intent checked below.
        details.binding.projectDetailsInclude.summary.fifthButton.performClick();
        Intent edit = shadowOf(details).getNextStartedActivity();
        assertEquals(AddProjectActivity.class.getName(), edit.getComponent().getClassName());

        AddProjectActivity activity = Robolectric.buildActivity(AddProjectActivity.class, edit).setup().get();
        TestBackend.waitFor("the info tab", () -> activity.getSupportFragmentManager().findFragmentByTag("info") != null);
        AddProjectInfoFragment info = (AddProjectInfoFragment) activity.getSupportFragmentManager().findFragmentByTag("info");
        // The info tab must be filled with the stored name before anything is changed, showing
        // that the edit screen loaded the existing row.
        assertEquals("Quay Sheds", info.binding.edtProjectName.getText().toString());
        info.binding.edtProjectAddress.setText("3 Dock Lane");
        // Edit mode saves through actionDone, while the add screen above uses actionEdit.
        shadowOf(activity).clickMenuItem(R.id.actionDone);

        // Polls until the new address is saved, then checks that the name was kept, so the save
        // changed only the edited field.
        TestBackend.waitFor("the saved address", () -> "3 Dock Lane".equals(column("address", project.pkId)));
        assertEquals("Quay Sheds", column("name", project.pkId));
    }

    /**
     * SQL placeholders bind values only, so the column name is joined into the statement text
     * while pk_id is bound as ? and a missing row returns null.
     */
    private static String column(String column, String pkId) {
        try (Cursor cursor = DatabaseHelper.getInstance().getDatabase().rawQuery(
                "select " + column + " from project where pk_id = ?", new String[]{pkId})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** Stores a project owned by the user, as a sync would have brought it. */
    private static Project project(String name, String owner) {
        // Returns the same Project object so that callers can read the pkId it has after the
        // insert.
        Project project = new Project();
        project.name = name;
        project.region = owner;
        IssueUtils.insertProject(project, new ArrayList());
        return project;
    }

    /** The list row showing the named project, as the list draws it. */
    private static View row(ProjectsTabActivity projects, String name) {
        // Searches every group and returns the first child whose name matches; a project listed
        // under two groups therefore yields only its first row.
        ExpandableListView list = projects.binding.projectsPager.projectList;
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (name.equals(((Project) adapter.getChild(g, c)).name)) {
                    // Each call inflates a new view from the adapter's current data, so callers
                    // that need the row's state after a change call row again instead of keeping
                    // an older view.
                    return adapter.getChildView(g, c, false, null, list);
                }
            }
        }
        // The failure message lists what the screen does show, so a missing row points at the
        // list's actual contents.
        throw new AssertionError("no row " + name + " in " + shownList(projects));
    }

    /** Waits for the sync loop that the projects screen started to send the projects and store the server's reply, then ends it. */
    private static void sentAndBack(Project... projects) {
        // Waits for each project in turn; the sync loop is stopped only after the last project is
        // synced, so it is still running while the earlier ones are waited for.
        for (Project project : projects) {
            SyncJobsTest.synced(project);
        }
        SyncManager.Companion.getInstance().stopBlocking();
    }

    /**
     * The where clause and its ? arguments go to queryNumEntries unchanged and bind in order; for
     * example, count("project", "name = ?", "Dock 3 (copy)") counts the rows named Dock 3 (copy).
     */
    private static long count(String table, String where, String... args) {
        return DatabaseUtils.queryNumEntries(DatabaseHelper.getInstance().getDatabase(), table, where, args);
    }

    /**
     * Holds one options menu across the tapEdit calls of a single test, so a second tap sees the
     * item the first tap left in it; the field is static and is therefore cleared before each
     * test.
     */
    private static Menu editMenu;

    /** Taps the Edit/Done item of the projects menu (one menu per test, as the toolbar keeps it). */
    private static void tapEdit(ProjectsTabActivity projects) {
        // The first tap of a test builds the menu: a PopupMenu anchored on the tab layout only
        // supplies an empty Menu, and the screen's own onCreateOptionsMenu fills it.
        if (editMenu == null) {
            editMenu = new android.widget.PopupMenu(projects, projects.binding.tabLayout).getMenu();
            projects.onCreateOptionsMenu(editMenu);
        }
        // Hands the Edit item to the screen as if the toolbar had been tapped; if
        // onCreateOptionsMenu added no actionEdit item, findItem returns null.
        projects.onOptionsItemSelected(editMenu.findItem(R.id.actionEdit));
    }

    /**
     * Runs before each test, so a menu built on an earlier test's activity is never reused.
     */
    @org.junit.Before
    public void forgetMenu() {
        editMenu = null;
    }

    @Test
    public void searchNarrowsTheListAndClosingItShowsAllAgain() {
        String email = "tia@example.org";
        Intent next = TestBackend.signIn(email);
        project("Harbour Wall", email);
        project("Old Mill", email);
        ProjectsTabActivity projects = openProjects(next);
        // Size 3 here is the All projects header plus the two stored projects.
        TestBackend.waitFor("the project list", () -> shownList(projects).size() == 3);

        // The second argument false types the query without submitting it, so the narrowing must
        // come from the text change itself.
        projects.binding.projectsPager.searchView.setQuery("mill", false);
        // The lowercase query "mill" is expected to keep only Old Mill under the header.
        TestBackend.waitFor("the search result", () -> shownList(projects).equals(
                List.of(projects.getString(R.string.all_projects), "Old Mill")));

        // The query is cleared before the search view is iconified, and the full list has to come
        // back after that.
        projects.binding.projectsPager.searchView.setQuery("", false);
        projects.binding.projectsPager.searchView.setIconified(true);
        TestBackend.waitFor("the whole list", () -> shownList(projects).size() == 3);
    }

    @Test
    public void tabsOpenEventsAndAccount() {
        ProjectsTabActivity projects = openProjects(TestBackend.signIn("uma@example.org"));
        // Tab 2 starts the events screen as a plain activity, while tab 3 starts the account
        // screen for a result, so each is read from a different shadow record.
        projects.binding.tabLayout.getTabAt(2).select();
        assertEquals(EventTabHostFragmentActivity.class.getName(), shadowOf(projects).getNextStartedActivity().getComponent().getClassName());
        projects.binding.tabLayout.getTabAt(3).select();
        assertEquals(AccountActivity.class.getName(), shadowOf(projects).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void starMarksAndUnmarksAFavourite() {
        String email = "vic@example.org";
        Intent next = TestBackend.signIn(email);
        project("Pier A", email);
        Project pierB = project("Pier B", email);
        ProjectsTabActivity projects = openProjects(next);
        TestBackend.waitFor("the project list", () -> shownList(projects).size() == 3);
        // The starred project is synced and its server reply stored before the star is tapped.
        sentAndBack(pierB);

        // The star is clicked on a freshly drawn row, so it runs the click handling the adapter
        // attached to that row.
        row(projects, "Pier B").findViewById(R.id.favoriteImage).performClick();
        String favorites = projects.getString(R.string.favorites);
        String all = projects.getString(R.string.all_projects);
        // Starring adds a favourites group above All projects, and the starred project moves out
        // of All projects into it.
        TestBackend.waitFor("the regrouped list", () -> shownList(projects).equals(List.of(favorites, "Pier B", all, "Pier A")));
        // The user's membership rows of the project: the app's own and the server's copy.
        assertTrue(count("rel_project_report_issue_user", "project_pk_id = ? and `group` = 'project' and user_pk_id = ? and is_favorite = 1", pierB.pkId, email) > 0);
        // No membership row of this user for the project may still have is_favorite = 0 after
        // starring.
        assertEquals(0, count("rel_project_report_issue_user", "project_pk_id = ? and `group` = 'project' and user_pk_id = ? and is_favorite = 0", pierB.pkId, email));
        // Exactly one event of this type must be written for one star, so a repeated write would
        // fail the test.
        assertEquals(1, count("event", "project_pk_id = ? and event_type_pk_id = 59", pierB.pkId));

        // The row is drawn again because the earlier view was made before the list regrouped.
        row(projects, "Pier B").findViewById(R.id.favoriteImage).performClick();
        // Unstarring removes the favourites group once it is empty, and Pier B returns under All
        // projects after Pier A.
        TestBackend.waitFor("the list without favourites", () -> shownList(projects).equals(List.of(all, "Pier A", "Pier B")));
        // Unmarking writes its own event of a different type, again exactly one.
        assertEquals(1, count("event", "project_pk_id = ? and event_type_pk_id = 60", pierB.pkId));
    }

    @Test
    public void editModeCopiesTheTickedProjects() {
        String email = "wen@example.org";
        Intent next = TestBackend.signIn(email);
        Project dock1 = project("Dock 1", email);
        project("Dock 2", email);
        Project dock3 = project("Dock 3", email);
        ProjectsTabActivity projects = openProjects(next);
        TestBackend.waitFor("the project list", () -> shownList(projects).size() == 4);
        // synced first: the server's copy of a project comes back with its image as bytes
        sentAndBack(dock1, dock3);

        // After tapEdit a row click ticks the project instead of opening it.
        tapEdit(projects);
        row(projects, "Dock 1").performClick();
        row(projects, "Dock 3").performClick();
        // The row is drawn again to see the tick; the checkbox ImageView is visible on a ticked
        // row.
        assertEquals(View.VISIBLE, ((ImageView) row(projects, "Dock 3").findViewById(R.id.checkBox)).getVisibility());
        // Ticked, not opened.
        assertEquals(2, projects.selectedProjectIds.size());
        projects.findViewById(R.id.txtCopyProjects).performClick();
        // The copy sheet is started for a result, so the projects screen can refresh when the
        // sheet answers.
        Intent sheetIntent = shadowOf(projects).getNextStartedActivityForResult().intent;
        assertEquals(ProjectCopyActionSheet.class.getName(), sheetIntent.getComponent().getClassName());

        ProjectCopyActionSheet sheet = Robolectric.buildActivity(ProjectCopyActionSheet.class, sheetIntent).setup().get();
        sheet.findViewById(R.id.txtCopy).performClick();
        // isFinishing turns true once the sheet has finished its work and closed, so the database
        // checks below run only after the copy.
        TestBackend.waitFor("the sheet to close", sheet::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());
        // A copy gets the name plus " (copy)", belongs to the signed-in user, and is marked dirty
        // so the next sync sends it.
        assertEquals(1, count("project", "name = ? and owner_pk_id = ? and is_dirty = 1", "Dock 1 (copy)", email));
        assertEquals(1, count("project", "name = ?", "Dock 3 (copy)"));
        // The unticked project must not be copied.
        assertEquals(0, count("project", "name = ?", "Dock 2 (copy)"));

        // The sheet's result is handed to the screen directly, and onResume is called by hand so
        // the list reloads as it would when the screen comes back to the front.
        shadowOf(projects).receiveResult(sheetIntent, Activity.RESULT_OK, shadowOf(sheet).getResultIntent());
        projects.onResume();
        TestBackend.waitFor("the copies in the list", () -> shownList(projects).contains("Dock 1 (copy)"));
        // The selection is emptied once the copy has gone through.
        assertTrue(projects.selectedProjectIds.isEmpty());
    }

    @Test
    public void editModeDeletesTheTickedProject() {
        String email = "xan@example.org";
        Intent next = TestBackend.signIn(email);
        project("Shed 1", email);
        Project shed2 = project("Shed 2", email);
        ProjectsTabActivity projects = openProjects(next);
        TestBackend.waitFor("the project list", () -> shownList(projects).size() == 3);

        tapEdit(projects);
        row(projects, "Shed 2").performClick();
        projects.findViewById(R.id.txtDeleteProjects).performClick();
        Intent sheetIntent = shadowOf(projects).getNextStartedActivityForResult().intent;
        assertEquals(ProjectDeleteActionSheet.class.getName(), sheetIntent.getComponent().getClassName());

        ProjectDeleteActionSheet sheet = Robolectric.buildActivity(ProjectDeleteActionSheet.class, sheetIntent).setup().get();
        sheet.findViewById(R.id.txtDelete).performClick();
        TestBackend.waitFor("the sheet to close", sheet::isFinishing);
        // Deleting only marks the row: it stays in the table with status deleted and is_dirty 1,
        // so the deletion can still be synced.
        assertEquals(1, count("project", "pk_id = ? and status = 'deleted' and is_dirty = 1", shed2.pkId));

        shadowOf(projects).receiveResult(sheetIntent, Activity.RESULT_OK, shadowOf(sheet).getResultIntent());
        projects.onResume();
        TestBackend.waitFor("the list without it", () -> shownList(projects).equals(
                List.of(projects.getString(R.string.all_projects), "Shed 1")));
        // Done leaves the edit mode: a row opens its project again.
        tapEdit(projects);
        assertFalse(projects.editMode);
        // Outside edit mode the same click opens the project's details again.
        row(projects, "Shed 1").performClick();
        assertEquals(NewProjectDetailsActivity.class.getName(), shadowOf(projects).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editModeSharesTheTickedProjectWithAPickedUser() {
        String email = "yara@example.org";
        Intent next = TestBackend.signIn(email);
        UserData zed = new UserData();
        zed.userId = "zed@example.org";
        zed.firstName = "Zed";
        zed.lastName = "Ray";
        // The local user row is what lets the picker list this user as someone to pick.
        RoleHolder.dao.createUser(zed);
        Project quay = project("Quay", email);
        project("Yard", email);
        ProjectsTabActivity projects = openProjects(next);
        TestBackend.waitFor("the project list", () -> shownList(projects).size() == 3);

        tapEdit(projects);
        row(projects, "Quay").performClick();
        projects.findViewById(R.id.txtShareProjects).performClick();
        Intent sheetIntent = shadowOf(projects).getNextStartedActivityForResult().intent;
        assertEquals(ProjectShareActionSheet.class.getName(), sheetIntent.getComponent().getClassName());
        ProjectShareActionSheet sheet = Robolectric.buildActivity(ProjectShareActionSheet.class, sheetIntent).setup().get();
        sheet.findViewById(R.id.txtSelectUsers).performClick();
        Intent pick = shadowOf(sheet).getNextStartedActivityForResult().intent;
        assertEquals(SelectGroupActivity.class.getName(), pick.getComponent().getClassName());
        // With one project ticked, its key travels to the picker in PROJECT_ID_INTENT_EXTRA.
        assertEquals(quay.pkId, pick.getStringExtra("PROJECT_ID_INTENT_EXTRA"));

        SelectGroupActivity picker = Robolectric.buildActivity(SelectGroupActivity.class, pick).setup().get();
        ExpandableListView users = picker.groupList;
        View zedRow = null;
        // Scans every group and keeps the last row whose user matches; if no row matches, zedRow
        // stays null and the click below throws a NullPointerException.
        for (int g = 0; g < picker.groupAdapter.getGroupCount(); g++) {
            for (int c = 0; c < picker.groupAdapter.getChildrenCount(g); c++) {
                if ("zed@example.org".equals(((UserData) picker.groupAdapter.getChild(g, c)).userId)) {
                    zedRow = picker.groupAdapter.getChildView(g, c, false, null, users);
                }
            }
        }
        zedRow.findViewById(R.id.checkbox).performClick();
        // Done finishes the picker with the picked users as its result, which is then handed to
        // the sheet by hand.
        shadowOf(picker).clickMenuItem(R.id.actionDone);
        assertTrue(picker.isFinishing());
        shadowOf(sheet).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        // Receiving the users makes the sheet ask for confirmation before it shares anything.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(sheet.getString(R.string.coadmin_confirm_dialog_message), shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor("the sheet to close", sheet::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());
        // Sharing writes one pending event of type 2 (the type the invitation helper uses for a
        // project invitation) addressed to the picked user.
        assertEquals(1, count("event", "event_type_pk_id = 2 and assigned_to_id = ? and rec_status = 'pending'", "zed@example.org"));
        // The shared project itself is marked dirty, so the next sync sends it as well.
        assertEquals(1, count("project", "pk_id = ? and is_dirty = 1", quay.pkId));
    }

    /** A pending invitation event for the user, as a sync brings it down. */
    private static void invitation(String id, int type, String group, String project, String report, String to, String from, String text) {
        // The columns are filled the way a synced row would arrive, with is_dirty 0 so the app
        // does not treat the row as a local change of its own.
        ContentValues row = new ContentValues();
        row.put("pk_id", id);
        row.put("project_pk_id", project);
        row.put("report_pk_id", report);
        row.put("event_type_pk_id", type);
        // group is an SQL keyword, so the column name is quoted with backticks inside the
        // ContentValues key.
        row.put("`group`", group);
        row.put("by_self_id", from);
        row.put("assigned_to_id", to);
        row.put("sender_status", "active");
        row.put("description", text);
        row.put("rec_status", "pending");
        row.put("at_bs_all", "all");
        row.put("is_read", 0);
        row.put("is_dirty", 0);
        row.put("create_date_time", "2026-12-01 10:00:00");
        row.put("update_date_time", "2026-12-01 10:00:00");
        // insertOrThrow raises an SQLException instead of returning -1, so a duplicate pk_id or a
        // failed constraint stops the test at once.
        DatabaseHelper.getInstance().getDatabase().insertOrThrow("event", null, row);
    }

    @Test
    public void invitationsAfterASyncAreAcceptedOnTheServer() {
        String email = "abe@example.org";
        Intent next = TestBackend.signIn(email);
        // Type 2 with group project is a project invitation, which carries no report key.
        invitation("EV-PROJECT", 2, "project", "P-ONE", null, email, "bea@example.org", "Bea Stone / Harbour Wall");
        // Type 5 with group report is a report invitation and carries both project and report
        // keys.
        invitation("EV-REPORT", 5, "report", "P-TWO", "R-TWO", email, "cal@example.org", "Cal Moss / Weekly walk");
        ProjectsTabActivity projects = openProjects(next);
        // Dialogs shown while the screen was opening are forgotten, so the lookups below only see
        // those raised from here on.
        ShadowAlertDialog.reset();

        // A sync has finished.
        ((MutableLiveData<Boolean>) SyncManager.Companion.getInstance().getSyncEventOccurredLiveData()).setValue(true);
        // The app's own sync loop may raise the same event again meanwhile; each raise shows the
        // dialogs of the invitations still pending.
        String projectText = "Bea Stone " + projects.getString(R.string.invited_you_to_the_project) + " 'Harbour Wall'";
        String reportText = "Cal Moss " + projects.getString(R.string.invited_you_to_the_report) + " 'Weekly walk'";
        AlertDialog projectInvite = shownDialog(projects, projectText);
        AlertDialog reportInvite = shownDialog(projects, reportText);

        // The backend is taken before the taps, so its store can be read once both acceptances
        // have reached it.
        Backend backend = TestBackend.get();
        projectInvite.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Each acceptance is awaited before the next tap, so the server receives them in click
        // order.
        TestBackend.waitFor("the project invitation accepted", () -> "accepted".equals(eventStatus("EV-PROJECT")));
        reportInvite.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor("the report invitation accepted", () -> "accepted".equals(eventStatus("EV-REPORT")));

        List<Map<String, String>> accepted = backend.store.acceptedInvites;
        // Two records, first the project and then the report, matching the order of the taps.
        assertEquals(2, accepted.size());
        // withoutTime drops accepted_at, whose value depends on when the test ran, before the
        // exact map comparison.
        assertEquals(Map.of("kind", "project", "user_id", email, "assigned_by", "bea@example.org", "project_id", "P-ONE"),
                withoutTime(accepted.get(0)));
        assertEquals(Map.of("kind", "report", "user_id", email, "assigned_by", "cal@example.org", "project_id", "P-TWO",
                "report_id", "R-TWO"), withoutTime(accepted.get(1)));
        // Each acceptance is logged as an event of its own: 15 for a project, 17 for a report
        // (written just after the invitation's status, on the app's background thread).
        TestBackend.waitFor("the acceptances logged", () -> count("event", "event_type_pk_id = 15") == 1
                && count("event", "event_type_pk_id = 17") == 1);
    }

    /** One row of a table as a device sends it: column, value pairs (Integer: INT, Double: DOUBLE, the rest text). */
    static lTable row(String table, Object... columnsAndValues) {
        // Builds a single-row table: each name and value pair adds one column whose type follows
        // the value, and one field to the row in the same order.
        lTable.Builder out = lTable.newBuilder().setName(table);
        lTable.Row.Builder row = lTable.Row.newBuilder();
        // Steps by two; an odd-length argument list has no value for its last name and throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            Object value = columnsAndValues[i + 1];
            // For example, row("user", "pk_id", "X", "is_read", 0) gives columns pk_id as STRING
            // and is_read as INT, with one row holding "X" and 0.
            out.addColumn(lTable.Column.newBuilder().setName((String) columnsAndValues[i]).setType(value instanceof Integer
                    ? lTable.Column.Type.INT : value instanceof Double ? lTable.Column.Type.DOUBLE : lTable.Column.Type.STRING));
            // Any value that is neither Integer nor Double is cast to String, so a Long or any
            // other type throws ClassCastException.
            row.addFieldValue(value instanceof Integer ? lTable.Row.Field.newBuilder().setInt32Value((Integer) value).build()
                    : value instanceof Double ? lTable.Row.Field.newBuilder().setDoubleValue((Double) value).build()
                    : lTable.Row.Field.newBuilder().setStringValue((String) value).build());
        }
        return out.addRow(row).build();
    }

    /**
     * Another account (from) shares a report with an issue with email, as its device sends it
     * (project P-, report R-, issue I- and invitation EV- + the upper-cased name of from, with its
     * user row). Then email signs in on this device, accepts the invitation the sync brings, and
     * the next sync brings the shared rows. Returns the projects screen.
     */
    static ProjectsTabActivity acceptSharedReport(String from, String email, String project, String report) {
        // the sync loop of an earlier sign-in on this device ends first
        SyncManager.Companion.getInstance().stopBlocking();
        // The sharing account is created on the backend first, so its device can send rows and its
        // invitation can later be accepted.
        TestBackend.command("cmd", "createAccount", "name", "Bea", "last_name", "Stone", "email", from, "password", "secret1");
        // The local part of the email, upper-cased under Locale.US so the default locale's case
        // rules cannot change it, suffixes every key: name@host gives P-NAME, R-NAME, I-NAME and
        // EV-NAME.
        String id = from.substring(0, from.indexOf('@')).toUpperCase(java.util.Locale.US);
        // Row times are taken from the app's own UTC clock, so the app compares them on the same
        // scale it uses for its local rows.
        String now = com.dalnolia.android.synchronizer.NTPTimeUpdater.getInstance().getUTCDateTime();
        // The invitation was sent well before it is accepted, as any user's is. Sent in the same
        // second, it would come back newer than the acceptance from a sync begun before the tap,
        // and the app would take that row in place of the acceptance.
        String sent = "2026-12-01 10:00:00";
        // The second device sends the user row, the project, the report, one issue and the report
        // invitation together, all as the sharing account.
        SyncJobsTest.secondDevice(from, "",
                row("user", "pk_id", from, "name", "Bea", "password", from, "last_name", "Stone", "account_type", "free",
                        "user_info_status", "basic", "status", "active", "update_date_time", now),
                row("project", "pk_id", "P-" + id, "name", project, "owner_pk_id", from, "status", "active",
                        "create_date_time", now, "update_date_time", now),
                row("report", "pk_id", "R-" + id, "name", report, "project_pk_id", "P-" + id, "creator_pk_id", from,
                        "status", "active", "create_date_time", now, "update_date_time", now),
                row("issue", "pk_id", "I-" + id, "project_pk_id", "P-" + id, "report_pk_id", "R-" + id, "identifier_id", from,
                        "company_name", "Loose rail", "issue_status", "New", "priority", "Low", "status", "active", "assigned_status", "NA",
                        "fix_status", "NA", "approval_status", "NA", "create_date_time", now, "update_date_time", now),
                row("event", "pk_id", "EV-" + id, "project_pk_id", "P-" + id, "report_pk_id", "R-" + id, "issue_pk_id", "", "event_type_pk_id", 5,
                        "group", "report", "by_self_id", from, "assigned_to_id", email, "sender_status", "active",
                        "description", "Bea Stone / " + report, "rec_status", "pending", "at_bs_all", "at", "is_read", 0,
                        "create_date_time", sent, "update_date_time", sent));
        // Dialogs from earlier sign-ins are forgotten before this user's session opens.
        ShadowAlertDialog.reset();
        ProjectsTabActivity projects = openProjects(TestBackend.signIn(email));
        // The dialog text is built the way the app builds it from the invitation: inviter name,
        // the report-invitation string, then the report name in quotes.
        acceptAfterSync(projects, "Bea Stone " + projects.getString(R.string.invited_you_to_the_report) + " '" + report + "'");
        TestBackend.waitFor("the invitation accepted", () -> "accepted".equals(eventStatus("EV-" + id)));
        // The next sync brings the shared project with the user's place in it.
        projects.binding.projectsPager.syncIcon.performClick();
        // Exactly one project-group membership row for this user proves the shared project came
        // down, and came down once.
        TestBackend.waitFor("the user's place in the project", () -> count("rel_project_report_issue_user",
                "project_pk_id = ? and user_pk_id = ? and `group` = 'project'", "P-" + id, email) == 1);
        return projects;
    }

    @Test
    public void anInvitationFromAnotherAccountIsAcceptedAndItsProjectListed() {
        acceptSharedReport("bea@example.org", "gus@example.org", "Harbour Wall", "Weekly walk");
        // A fresh screen has to list the shared project from what the syncs stored.
        ProjectsTabActivity reopened = openProjects(new Intent(RuntimeEnvironment.getApplication(), ProjectsTabActivity.class));
        TestBackend.waitFor("the shared project listed", () -> shownList(reopened).contains("Harbour Wall"));
        SyncManager.Companion.getInstance().stopBlocking();
        // The inviter's feed, after a sync, shows that the invitation was accepted.
        ProjectsTabActivity beas = openProjects(switchTo("bea@example.org"));
        beas.binding.projectsPager.syncIcon.performClick();
        // Type 17 is the report acceptance logged by the accepting side, now arrived through the
        // inviter's sync.
        TestBackend.waitFor("the acceptance synced", () -> count("event", "event_type_pk_id = 17") == 1);
        SyncManager.Companion.getInstance().stopBlocking();
        // A feed row reads event text, project/report, and the name of the user who accepted,
        // joined with " | ".
        assertTrue(EventFeedTest.feedRows(EventFeedTest.openFeed(beas)).contains(
                beas.getString(R.string.event17_report_user_accepted) + " | Harbour Wall/Weekly walk | Pat Moe"));
    }

    @Test
    public void announcementsAfterASyncOpenTheirPageOrAreDeclined() {
        String email = "ada@example.org";
        Intent next = TestBackend.signIn(email);
        // key ; message ; open button ; decline button, then the page's address last
        invitation("EV-NEWS", 27, "project", "", null, email, "team@example.org",
                email + " ; Forms are here ; Show me ; Not now ; https://example.org/forms");
        invitation("EV-SURVEY", 27, "project", "", null, email, "team@example.org",
                email + " ; Tell us more ; Take part ; No thanks ; https://example.org/survey");
        ProjectsTabActivity projects = openProjects(next);
        ShadowAlertDialog.reset();

        ((MutableLiveData<Boolean>) SyncManager.Companion.getInstance().getSyncEventOccurredLiveData()).setValue(true);
        // The positive button opens the announcement's page, and the negative button on the other
        // dialog declines it.
        shownAlert("Forms are here").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shownAlert("Tell us more").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // Opening counts as accepted and declining as declined in the event's rec_status.
        TestBackend.waitFor("the announcement opened", () -> "accepted".equals(eventStatus("EV-NEWS")));
        TestBackend.waitFor("the announcement declined", () -> "declined".equals(eventStatus("EV-SURVEY")));
        Intent browser = shadowOf(projects).getNextStartedActivity();
        // The page opens through a generic ACTION_VIEW intent whose data is the address from the
        // description.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/forms", browser.getDataString());
    }

    /** The showing plain alert whose message reads the given text. */
    private static AlertDialog shownAlert(String message) {
        // Unlike shownDialog, this matches on the shadow's stored message and does not check which
        // screen owns the dialog.
        for (android.app.Dialog dialog : ShadowAlertDialog.getShownDialogs()) {
            // A dialog that was shown and then dismissed stays in the shadow's list, so isShowing
            // is checked as well.
            if (dialog.isShowing() && message.contentEquals(shadowOf((AlertDialog) dialog).getMessage())) {
                return (AlertDialog) dialog;
            }
        }
        throw new AssertionError("no dialog showing " + message);
    }

    /** Syncs, then accepts the invitation whose dialog shows the text on the projects screen. */
    private static void acceptAfterSync(ProjectsTabActivity projects, String text) {
        // Syncing is what brings the invitation down and raises its dialog.
        projects.binding.projectsPager.syncIcon.performClick();
        // shownDialog throws instead of returning null, so the poll turns that AssertionError into
        // false and keeps waiting.
        TestBackend.waitFor("the invitation after the sync", () -> {
            try {
                return shownDialog(projects, text) != null;
            } catch (AssertionError e) {
                return false;
            }
        });
        // The dialog is looked up again once it exists, and its positive button accepts the
        // invitation.
        shownDialog(projects, text).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The dialog showing on the screen (screens of earlier sign-ins stay open) whose message view reads the text. */
    static AlertDialog shownDialog(Activity screen, String message) {
        for (android.app.Dialog dialog : ShadowAlertDialog.getShownDialogs()) {
            android.content.Context context = dialog.getContext();
            // Unwraps the dialog's context until it reaches the given screen or a context that
            // wraps nothing; for example, a theme wrapper around the screen is unwrapped once and
            // then matches.
            while (context instanceof android.content.ContextWrapper && context != screen) {
                context = ((android.content.ContextWrapper) context).getBaseContext();
            }
            // Dialogs of other screens, closed dialogs and dialogs with other text are all
            // skipped.
            if (context == screen && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), message)) {
                return (AlertDialog) dialog;
            }
        }
        throw new AssertionError("no dialog showing " + message);
    }

    private static boolean shows(View view, String message) {
        // Only a view with the id messagetext can match, and it is cast to TextView, so that id
        // must belong to a TextView.
        if (view.getId() == R.id.messagetext && message.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // Searches depth first and stops at the first matching descendant.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), message)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Map<String, String> withoutTime(Map<String, String> invite) {
        // Works on a copy, so the backend's stored record keeps its accepted_at.
        Map<String, String> copy = new java.util.HashMap<>(invite);
        copy.remove("accepted_at");
        return copy;
    }

    private static String eventStatus(String id) {
        try (Cursor cursor = DatabaseHelper.getInstance().getDatabase().rawQuery(
                "select rec_status from event where pk_id = ?", new String[]{id})) {
            // Returns null when no event has that key, which a waitFor condition treats as not
            // yet.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void projectTabBarOpensEventsAndAccountAndFollowsALogout() {
        String email = "dee@example.org";
        TestBackend.signIn(email);
        Project project = project("Ferry Ramp", email);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewProjectDetailsActivity.class);
        open.putExtra("projectID", project.pkId);
        NewProjectDetailsActivity details = Robolectric.buildActivity(NewProjectDetailsActivity.class, open).setup().get();

        // On the project's tab bar, tab 2 opens the project's event list and tab 3 opens the
        // account screen for a result.
        details.binding.tabLayout.getTabAt(2).select();
        assertEquals(EventListViewActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        details.binding.tabLayout.getTabAt(3).select();
        Intent account = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(AccountActivity.class.getName(), account.getComponent().getClassName());

        // The account screen answers that the user signed out: the app starts over at the launcher.
        shadowOf(details).receiveResult(account, Activity.RESULT_OK, new Intent().putExtra("isloggedout", true));
        Intent launcher = shadowOf(details).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), launcher.getComponent().getClassName());
        assertTrue(launcher.getBooleanExtra("isloggedout", false));
        assertTrue(details.isFinishing());
    }

    @Test
    public void projectTabBarCloseTabReturnsToTheList() {
        String email = "eli@example.org";
        TestBackend.signIn(email);
        Project project = project("Slipway", email);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewProjectDetailsActivity.class);
        open.putExtra("projectID", project.pkId);
        NewProjectDetailsActivity details = Robolectric.buildActivity(NewProjectDetailsActivity.class, open).setup().get();
        // Tab 1 opens the issue list; tab 0 finishes the details screen, which returns to the list
        // below it.
        details.binding.tabLayout.getTabAt(1).select();
        assertEquals(IssuesTabActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        details.binding.tabLayout.getTabAt(0).select();
        assertTrue(details.isFinishing());
    }

    private static Project project(String name, String owner, String address) {
        Project project = new Project();
        project.name = name;
        project.address = address;
        project.region = owner;
        IssueUtils.insertProject(project, new ArrayList());
        return project;
    }

    /** The names the picker's list shows, top to bottom. */
    private static List<String> pickerRows(SelectProjectFragment2 home) {
        List<String> names = new ArrayList<>();
        // getItem on a cursor adapter moves its cursor to that position and returns it, so each
        // name is read at its own row.
        for (int i = 0; i < home.projectAdapter.getCount(); i++) {
            Cursor row = (Cursor) home.projectAdapter.getItem(i);
            // getColumnIndex gives -1 for a missing column, and getString then throws, so the
            // adapter's cursor must include name.
            names.add(row.getString(row.getColumnIndex("name")));
        }
        return names;
    }

    @Test
    @org.robolectric.annotation.Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
    public void projectPickerReturnsTheTickedProject() {
        String email = "fay@example.org";
        TestBackend.signIn(email);
        Project alpha = project("Alpha Yard", email, "1 A Street");
        project("Beta Yard", email, "2 B Street");
        // As the export screen opens it: no extras.
        SelectProjectTabHostFragmentActivity picker = Robolectric.buildActivity(SelectProjectTabHostFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectProjectTabHostFragmentActivity.class)).setup().visible().get();
        TestBackend.waitFor("the project list", () -> picker.getSupportFragmentManager().findFragmentByTag("HOME_TAG") != null);
        SelectProjectFragment2 home = (SelectProjectFragment2) picker.getSupportFragmentManager().findFragmentByTag("HOME_TAG");
        List<String> rows = pickerRows(home);
        // Exactly the two stored projects; the list's order is not assumed, so positions come from
        // indexOf.
        assertEquals(2, rows.size());

        int alphaRow = rows.indexOf("Alpha Yard");
        // The list has drawn the other row last.
        home.projectAdapter.getItem(1 - alphaRow);
        shadowOf(home.listView).performItemClick(alphaRow);
        // Ticking a row does not finish the picker; the actionEdit item confirms the choice.
        shadowOf(picker).clickMenuItem(R.id.actionEdit);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result carries both the project key and its name.
        assertEquals(alpha.pkId, shadowOf(picker).getResultIntent().getStringExtra("PROJECT"));
        assertEquals("Alpha Yard", shadowOf(picker).getResultIntent().getStringExtra("ProjectName"));
    }

    @Test
    @org.robolectric.annotation.Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
    public void projectPickerFilterByAddressNarrowsItsList() {
        String email = "gus@example.org";
        TestBackend.signIn(email);
        project("Alpha Yard", email, "1 A Street");
        project("Beta Yard", email, "2 B Street");
        SelectProjectTabHostFragmentActivity picker = Robolectric.buildActivity(SelectProjectTabHostFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectProjectTabHostFragmentActivity.class)).setup().visible().get();
        TestBackend.waitFor("the project list", () -> picker.getSupportFragmentManager().findFragmentByTag("HOME_TAG") != null);

        // The filter tab is selected through the real tab host, and its fragment exists only after
        // the switch.
        picker.tabHost.setCurrentTabByTag("FILTER_BY_TAG");
        TestBackend.waitFor("the filter tab", () -> picker.getSupportFragmentManager().findFragmentByTag("FILTER_BY_TAG") != null);
        FilterByProjectFragment filter = (FilterByProjectFragment) picker.getSupportFragmentManager().findFragmentByTag("FILTER_BY_TAG");
        filter.addressRow.performClick();
        Intent choose = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(ItemSelectActivity.class.getName(), choose.getComponent().getClassName());
        // The type extra tells the item picker which field it lists.
        assertEquals("address", choose.getStringExtra("type"));
        // The address picker offers the projects' addresses and answers with the ticked one.
        assertEquals(2, choose.getParcelableArrayListExtra("list").size());
        // The item picker's answer is handed straight to the fragment's onActivityResult, with the
        // ticked address under the "data" key.
        filter.onActivityResult(101, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", new ArrayList<>(List.of("2 B Street"))));
        // Confirming on the filter tab applies the filter.
        shadowOf(picker).clickMenuItem(R.id.actionEdit);

        TestBackend.waitFor("the filtered list", () -> {
            // The home fragment is looked up on every poll, since it may be made again when the
            // filter is applied, and its adapter may not be set yet.
            SelectProjectFragment2 home = (SelectProjectFragment2) picker.getSupportFragmentManager().findFragmentByTag("HOME_TAG");
            return home != null && home.projectAdapter != null && pickerRows(home).equals(List.of("Beta Yard"));
        });
        // The activity records that a filter is on.
        assertTrue(picker.filterApplied);
    }

    @Test
    @org.robolectric.annotation.Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
    public void quickProjectPickerOfANewIssueReturnsTheTappedProject() {
        String email = "ivy@example.org";
        com.dalnolia.android.data.Report report = IssueJobsTest.signInWithReport(email);
        Project basin = project("Canal Basin", email, "4 D Street");
        // The new-issue form's project field opens it, in quick-selection mode.
        CreateIssueActivity create = IssueJobsTest.openCreateIssue(IssueJobsTest.openIssueList(report));
        // This input field is what opens the project picker from the new-issue form.
        create.getBinding().descriptionInput.performClick();
        Intent open = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(SelectProjectTabHostFragmentActivity2.class.getName(), open.getComponent().getClassName());
        SelectProjectTabHostFragmentActivity2 picker = Robolectric.buildActivity(SelectProjectTabHostFragmentActivity2.class, open).setup().visible().get();
        TestBackend.waitFor("the project list", () -> picker.getSupportFragmentManager().findFragmentByTag("HOME_TAG") != null);
        SelectProjectFragment home = (SelectProjectFragment) picker.getSupportFragmentManager().findFragmentByTag("HOME_TAG");
        // The tab bar is hidden, the list is not.
        assertEquals(View.GONE, picker.tabHost.getVisibility());
        assertTrue(home.listView.isShown());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < home.projectAdapter.getCount(); i++) {
            Cursor row = (Cursor) home.projectAdapter.getItem(i);
            rows.add(row.getString(row.getColumnIndex("name")));
        }
        // Two projects are offered, so the tap below has to choose the right one by position.
        assertEquals(2, rows.size());

        // One tap picks it: no Done needed.
        shadowOf(home.listView).performItemClick(rows.indexOf("Canal Basin"));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(basin.pkId, shadowOf(picker).getResultIntent().getStringExtra("PROJECT"));
        assertEquals("Canal Basin", shadowOf(picker).getResultIntent().getStringExtra("ProjectName"));
    }

    /** The project edit's Share tab, opened from the project's details. */
    private static app.ui.ShareUsersFragment shareTab(Project project) {
        // Builds new details and edit screens on each call, so the tab reflects what the database
        // holds at that moment.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewProjectDetailsActivity.class);
        open.putExtra("projectID", project.pkId);
        NewProjectDetailsActivity details = Robolectric.buildActivity(NewProjectDetailsActivity.class, open).setup().get();
        details.binding.projectDetailsInclude.summary.fifthButton.performClick();
        AddProjectActivity activity = Robolectric.buildActivity(AddProjectActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        // Tab 1 of the edit screen is the share tab, found by the tag "assign".
        activity.getTabs().selectTab(activity.getTabs().getTabAt(1));
        TestBackend.waitFor("the share tab", () -> activity.getSupportFragmentManager().findFragmentByTag("assign") != null);
        return (app.ui.ShareUsersFragment) activity.getSupportFragmentManager().findFragmentByTag("assign");
    }

    /** The users the Share tab lists, as "user: token" (pending or accepted). */
    private static List<String> shared(app.ui.ShareUsersFragment share) {
        // Each entry pairs the user id with the token field, giving strings like "user: pending"
        // or "user: accepted".
        android.widget.Adapter adapter = ((ListView) share.requireView().findViewById(R.id.lst_coAdmin)).getAdapter();
        List<String> users = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            users.add(((UserData) adapter.getItem(i)).userId + ": " + ((UserData) adapter.getItem(i)).token);
        }
        return users;
    }

    /** Another account signs in on this device; returns once it is the logged-in user. */
    private static Intent switchTo(String email) {
        // signIn returns before the switch is complete, so this polls the logged-in user until it
        // is the given account.
        Intent next = TestBackend.signIn(email);
        TestBackend.waitFor(email + " signed in", () -> {
            UserData user = RoleHolder.dao.getLoggedInUser();
            return user != null && email.equals(user.userId);
        });
        return next;
    }

    @Test
    public void editProjectShareTabInvitesACoAdminWhoGetsTheProjectAndLaterChanges() {
        String email = "jon@example.org";
        Intent next = TestBackend.signIn(email);
        UserData kim = new UserData();
        kim.userId = "kim@example.org";
        kim.firstName = "Kim";
        kim.lastName = "Lund";
        // The user is needed twice: as a local row the share picker can show, and as a backend
        // account that can sign in later.
        RoleHolder.dao.createUser(kim);
        TestBackend.command("cmd", "createAccount", "name", "Kim", "last_name", "Lund", "email", kim.userId, "password", "secret1");
        Project lighthouse = project("Lighthouse", email);
        ReportJobsTest.addReport(ReportJobsTest.openReports(lighthouse), "Lantern");
        // A Report object is filled by hand with the stored report's key and the project key in
        // location, enough for the issue list helpers below.
        Report lantern = new Report();
        lantern.pkId = ReportJobsTest.reportColumn("Lantern", "pk_id");
        lantern.location = lighthouse.pkId;
        // READ_CONTACTS is granted before the share tab opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        app.ui.ShareUsersFragment share = shareTab(lighthouse);
        share.requireView().findViewById(R.id.add_co_admin).performClick();
        AddProjectActivity activity = (AddProjectActivity) share.requireActivity();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelectGroupActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(lighthouse.pkId, pick.getStringExtra("PROJECT_ID_INTENT_EXTRA"));
        // The picker's answer is built by hand instead of running the picker: a list holding the
        // single user, under USER_INTENT_EXTRA.
        Intent picked = new Intent().putParcelableArrayListExtra("USER_INTENT_EXTRA", new ArrayList<>(List.of(kim)));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);
        // Done on the edit screen saves the share, which writes the type 2 invitation awaited
        // next.
        shadowOf(activity).clickMenuItem(R.id.actionDone);
        TestBackend.waitFor("the invitation", () -> count("event", "event_type_pk_id = 2 and assigned_to_id = ?", kim.userId) == 1);
        // Before the invitee answers, the share tab lists the invitation as pending.
        assertEquals(List.of("kim@example.org: pending"), shared(shareTab(lighthouse)));
        ProjectsTabActivity projects = openProjects(next);
        projects.binding.projectsPager.syncIcon.performClick();
        // is_dirty dropping to 0 means the sync sent the invitation to the server.
        TestBackend.waitFor("the invitation sent", () -> count("event", "event_type_pk_id = 2 and is_dirty = 0") == 1);
        // The loop is stopped before another user signs in on the device.
        SyncManager.Companion.getInstance().stopBlocking();

        // Kim signs in, syncs, accepts, and gets the project.
        ProjectsTabActivity kims = openProjects(switchTo(kim.userId));
        // The inviter's name in the dialog comes from the account the backend holds for the
        // signed-in owner.
        acceptAfterSync(kims, "Pat Moe " + kims.getString(R.string.invited_you_to_the_project) + " 'Lighthouse'");
        TestBackend.waitFor("the invitation accepted", () -> count("event", "event_type_pk_id = 2 and rec_status = 'accepted'") == 1);
        kims.binding.projectsPager.syncIcon.performClick();
        // The invitee becomes a co-admin only once a sync after the acceptance brings the
        // membership.
        TestBackend.waitFor("kim a co-admin", () -> IssueUtils.getCoAdmins(lighthouse.pkId).contains(kim.userId));
        ProjectsTabActivity reopened = openProjects(new Intent(RuntimeEnvironment.getApplication(), ProjectsTabActivity.class));
        TestBackend.waitFor("the shared project listed", () -> shownList(reopened).contains("Lighthouse"));
        SyncManager.Companion.getInstance().stopBlocking();

        // Kim's Reports screen lists Jon's report; she adds an issue to it and a report of her own.
        ReportsTabActivity kimsReports = ReportJobsTest.openReports(lighthouse);
        // The report the owner made is listed for the co-admin, and it is the only one.
        TestBackend.waitFor("Jon's report listed for Kim", () -> ReportJobsTest.shownReports(kimsReports).equals(List.of("Lantern")));
        IssueJobsTest.createIssue(IssueJobsTest.openIssueList(lantern), "Wick");
        ReportJobsTest.addReport(kimsReports, "Beacon");
        kims.binding.projectsPager.syncIcon.performClick();
        // Both the issue and the co-admin's own report must reach the server, shown by their
        // is_dirty being 0.
        TestBackend.waitFor("kim's issue and report sent", () -> count("issue", "company_name = 'Wick' and is_dirty = 0") == 1
                && count("report", "name = 'Beacon' and is_dirty = 0") == 1);
        SyncManager.Companion.getInstance().stopBlocking();

        // A report with an issue that Jon adds afterwards on another device reaches Kim's next sync.
        String now = com.dalnolia.android.synchronizer.NTPTimeUpdater.getInstance().getUTCDateTime();
        SyncJobsTest.secondDevice(email, "",
                row("report", "pk_id", "R-LATER", "name", "Lamp", "project_pk_id", lighthouse.pkId, "creator_pk_id", email,
                        "status", "active", "create_date_time", now, "update_date_time", now),
                row("issue", "pk_id", "I-LATER", "project_pk_id", lighthouse.pkId, "report_pk_id", "R-LATER", "identifier_id", email,
                        "company_name", "Cracked lens", "issue_status", "New", "status", "active", "assigned_status", "NA", "fix_status", "NA",
                        "approval_status", "NA", "create_date_time", now, "update_date_time", now));
        kims.binding.projectsPager.syncIcon.performClick();
        // The later issue reaching this device proves that changes made after joining also arrive.
        TestBackend.waitFor("the later issue", () -> count("issue", "pk_id = 'I-LATER'") == 1);
        SyncManager.Companion.getInstance().stopBlocking();
        ReportsTabActivity kimsLater = ReportJobsTest.openReports(lighthouse);
        TestBackend.waitFor("Jon's later report listed for Kim", () -> ReportJobsTest.shownReports(kimsLater).contains("Lamp"));

        // Jon's device, after a sync, lists Kim as an accepted co-admin.
        ProjectsTabActivity jons = openProjects(switchTo(email));
        jons.binding.projectsPager.syncIcon.performClick();
        TestBackend.waitFor("kim's place in the project", () -> IssueUtils.getCoAdmins(lighthouse.pkId).contains(kim.userId));
        assertEquals(List.of("kim@example.org: accepted"), shared(shareTab(lighthouse)));
        SyncManager.Companion.getInstance().stopBlocking();
        // ... and Kim's report, and her issue in his.
        ReportsTabActivity jonsReports = ReportJobsTest.openReports(lighthouse);
        // Both the owner's report and the co-admin's report are listed for the owner.
        TestBackend.waitFor("Kim's report listed for Jon", () -> ReportJobsTest.shownReports(jonsReports).containsAll(List.of("Lantern", "Beacon")));
        IssuesTabActivity lanternIssues = IssueJobsTest.openIssueList(lantern);
        // The co-admin's issue in the owner's report has reached the owner.
        TestBackend.waitFor("Kim's issue listed for Jon", () -> IssueJobsTest.shownIssues(lanternIssues).contains("Wick"));
        // ... and his feed shows that she accepted.
        assertTrue(EventFeedTest.feedRows(EventFeedTest.openFeed(jons)).contains(
                jons.getString(R.string.event15_project_co_admin_accepted) + " | Lighthouse | Kim Lund"));
    }

    /** Opens the projects list, ticks the named projects in edit mode and taps a bulk button. */
    private static Intent bulkSheet(ProjectsTabActivity projects, int button, String... names) {
        // Relies on a fresh editMenu, so it must be the first tapEdit of the test; the ticks
        // follow the order of the names.
        tapEdit(projects);
        for (String name : names) {
            row(projects, name).performClick();
        }
        projects.findViewById(button).performClick();
        // Returns the sheet's intent so the test can build the sheet from exactly what the screen
        // sent.
        return shadowOf(projects).getNextStartedActivityForResult().intent;
    }

    @Test
    public void copyOfAProjectWithBadDataAsksFirst() {
        String email = "lou@example.org";
        Intent next = TestBackend.signIn(email);
        Project broken = project("Weir", email);
        project("Sluice", email);
        ProjectsTabActivity projects = openProjects(next);
        TestBackend.waitFor("the project list", () -> shownList(projects).size() == 3);
        // The project is synced before the sheet opens, so the bad mark set below is the last
        // change to its row.
        sentAndBack(broken);
        Intent sheetIntent = bulkSheet(projects, R.id.txtCopyProjects, "Weir");
        // A sync has marked its data bad.
        ContentValues bad = new ContentValues();
        // is_dirty 2 is the mark this test uses for data a sync has marked bad, set after the
        // sheet intent was made.
        bad.put("is_dirty", 2);
        DatabaseHelper.getInstance().getDatabase().update("project", bad, "pk_id = ?", new String[]{broken.pkId});

        ProjectCopyActionSheet sheet = Robolectric.buildActivity(ProjectCopyActionSheet.class, sheetIntent).setup().get();
        sheet.findViewById(R.id.txtCopy).performClick();
        // The warning is an androidx AlertDialog, so it is taken from ShadowDialog's record of all
        // dialogs instead of ShadowAlertDialog.
        androidx.appcompat.app.AlertDialog warning = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        // Declining closes the sheet without a copy.
        warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestBackend.waitFor("the sheet to close", sheet::isFinishing);
        assertEquals(0, count("project", "name = ?", "Weir (copy)"));

        // The same intent opens the sheet a second time, and accepting the warning this time makes
        // the copy.
        ProjectCopyActionSheet again = Robolectric.buildActivity(ProjectCopyActionSheet.class, sheetIntent).setup().get();
        again.findViewById(R.id.txtCopy).performClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor("the copy", () -> count("project", "name = ?", "Weir (copy)") == 1);
    }

    @Test
    public void shareOfSeveralProjectsOffersNoProjectGroups() {
        String email = "max@example.org";
        Intent next = TestBackend.signIn(email);
        project("North Pier", email);
        project("South Pier", email);
        ProjectsTabActivity projects = openProjects(next);
        TestBackend.waitFor("the project list", () -> shownList(projects).size() == 3);
        Intent sheetIntent = bulkSheet(projects, R.id.txtShareProjects, "North Pier", "South Pier");

        ProjectShareActionSheet sheet = Robolectric.buildActivity(ProjectShareActionSheet.class, sheetIntent).setup().get();
        sheet.findViewById(R.id.txtSelectUsers).performClick();
        Intent pick = shadowOf(sheet).getNextStartedActivityForResult().intent;
        // With several projects ticked, no single project key goes to the picker.
        assertEquals(null, pick.getStringExtra("PROJECT_ID_INTENT_EXTRA"));
        SelectGroupActivity picker = Robolectric.buildActivity(SelectGroupActivity.class, pick).setup().get();
        View empty = picker.findViewById(R.id.project_user_empty_layout);
        // Without a project, the picker shows its empty layout with the multi-select message
        // instead of project groups.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(picker.getString(R.string.project_multi_select),
                ((TextView) empty.findViewById(R.id.message_tv)).getText().toString());
    }

    @Test
    public void shareOfSeveralProjectsInvitesAUserWhereHeIsNotYetACoAdmin() {
        String email = "noa@example.org";
        Intent next = TestBackend.signIn(email);
        UserData zed = new UserData();
        zed.userId = "zed@example.org";
        zed.firstName = "Zed";
        RoleHolder.dao.createUser(zed);
        project("East Pier", email);
        project("West Pier", email);
        ProjectsTabActivity projects = openProjects(next);
        TestBackend.waitFor("the project list", () -> shownList(projects).size() == 3);
        Intent sheetIntent = bulkSheet(projects, R.id.txtShareProjects, "East Pier", "West Pier");
        ProjectShareActionSheet sheet = Robolectric.buildActivity(ProjectShareActionSheet.class, sheetIntent).setup().get();
        // Zed is already a co-admin of the project shared first.
        String first = (String) sheet.selectedProjectIds.get(0);
        String second = (String) sheet.selectedProjectIds.get(1);
        // A direct active co-admin membership row makes the user a co-admin of the first project
        // only.
        ContentValues member = new ContentValues();
        member.put("pk_id", "CO-ADMIN-ZED");
        member.put("project_pk_id", first);
        member.put("user_pk_id", zed.userId);
        member.put("role_pk_id", IssueUtils.ROLE_CO_ADMIN);
        member.put("`group`", "project");
        member.put("status", "active");
        DatabaseHelper.getInstance().getDatabase().insertOrThrow("rel_project_report_issue_user", null, member);

        sheet.findViewById(R.id.txtSelectUsers).performClick();
        Intent pick = shadowOf(sheet).getNextStartedActivityForResult().intent;
        shadowOf(sheet).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("USER_INTENT_EXTRA", new ArrayList<>(List.of(zed))));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor("the sheet to close", sheet::isFinishing);
        // No invitation is written where the user is already a co-admin, and exactly one is
        // written for the other project.
        assertEquals(0, count("event", "event_type_pk_id = 2 and assigned_to_id = ? and project_pk_id = ?", zed.userId, first));
        assertEquals(1, count("event", "event_type_pk_id = 2 and assigned_to_id = ? and project_pk_id = ?", zed.userId, second));
    }
}
