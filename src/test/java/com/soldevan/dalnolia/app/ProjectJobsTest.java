package com.soldevan.dalnolia.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProjectJobsTest {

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
        if (adapter == null) {
            return shown;
        }
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            shown.add(String.valueOf(adapter.getGroup(g)));
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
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
        project.region = email;
        IssueUtils.insertProject(project, new ArrayList());

        ProjectsTabActivity projects = openProjects(next);

        TestBackend.waitFor("the project list", () -> !shownList(projects).isEmpty());
        assertEquals(List.of(projects.getString(R.string.all_projects), "Harbour Wall"), shownList(projects));
    }

    @Test
    public void createProjectStoresItAndShowsItInTheList() {
        ProjectsTabActivity projects = openProjects(TestBackend.signIn("quin@example.org"));
        projects.binding.projectsPager.addProjectIcon.performClick();
        Intent add = shadowOf(projects).getNextStartedActivity();
        assertEquals(AddNewProjectActivity.class.getName(), add.getComponent().getClassName());

        AddNewProjectActivity activity = Robolectric.buildActivity(AddNewProjectActivity.class, add).setup().get();
        TestBackend.waitFor("the info tab", () -> activity.getSupportFragmentManager().findFragmentByTag("info") != null);
        AddProjectInfoFragment info = (AddProjectInfoFragment) activity.getSupportFragmentManager().findFragmentByTag("info");
        shadowOf(activity).clickMenuItem(R.id.actionEdit);
        assertEquals(activity.getString(R.string.Please_enter_a_project_name), ShadowToast.getTextOfLatestToast());
        assertEquals(0, DatabaseUtils.queryNumEntries(DatabaseHelper.getInstance().getDatabase(), "project"));

        info.binding.edtProjectName.setText("North Depot");
        info.binding.edtProjectNumber.setText("P-17");
        shadowOf(activity).clickMenuItem(R.id.actionEdit);

        TestBackend.waitFor("the new project row", () -> projectOwner("North Depot") != null);
        assertEquals("quin@example.org", projectOwner("North Depot"));
        ProjectsTabActivity reopened = openProjects(new Intent(activity, ProjectsTabActivity.class));
        TestBackend.waitFor("the project list", () -> shownList(reopened).contains("North Depot"));
    }

    private static String projectOwner(String name) {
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
        TestBackend.waitFor("the project list", () -> shownList(projects).contains("Old Mill"));

        ExpandableListView list = projects.binding.projectsPager.projectList;
        list.getExpandableListAdapter().getChildView(0, 0, true, null, list).performClick();
        Intent details = shadowOf(projects).getNextStartedActivity();
        assertEquals(NewProjectDetailsActivity.class.getName(), details.getComponent().getClassName());

        NewProjectDetailsActivity activity = Robolectric.buildActivity(NewProjectDetailsActivity.class, details).setup().get();
        TestBackend.waitFor("the project summary", () -> "Old Mill".contentEquals(activity.binding.projectDetailsInclude.summary.nameView.getText()));
        assertEquals("1 River Road", activity.binding.projectDetailsInclude.summary.addressView.getText().toString());
    }

    @Test
    public void editProjectFromItsDetailsSavesTheNewAddress() {
        String email = "sol@example.org";
        TestBackend.signIn(email);
        Project project = new Project();
        project.name = "Quay Sheds";
        project.address = "2 Dock Lane";
        project.region = email;
        IssueUtils.insertProject(project, new ArrayList());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewProjectDetailsActivity.class);
        open.putExtra("projectID", project.pkId);
        NewProjectDetailsActivity details = Robolectric.buildActivity(NewProjectDetailsActivity.class, open).setup().get();
        details.binding.projectDetailsInclude.summary.fifthButton.performClick();
        Intent edit = shadowOf(details).getNextStartedActivity();
        assertEquals(AddProjectActivity.class.getName(), edit.getComponent().getClassName());

        AddProjectActivity activity = Robolectric.buildActivity(AddProjectActivity.class, edit).setup().get();
        TestBackend.waitFor("the info tab", () -> activity.getSupportFragmentManager().findFragmentByTag("info") != null);
        AddProjectInfoFragment info = (AddProjectInfoFragment) activity.getSupportFragmentManager().findFragmentByTag("info");
        assertEquals("Quay Sheds", info.binding.edtProjectName.getText().toString());
        info.binding.edtProjectAddress.setText("3 Dock Lane");
        shadowOf(activity).clickMenuItem(R.id.actionDone);

        TestBackend.waitFor("the saved address", () -> "3 Dock Lane".equals(column("address", project.pkId)));
        assertEquals("Quay Sheds", column("name", project.pkId));
    }

    private static String column(String column, String pkId) {
        try (Cursor cursor = DatabaseHelper.getInstance().getDatabase().rawQuery(
                "select " + column + " from project where pk_id = ?", new String[]{pkId})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
