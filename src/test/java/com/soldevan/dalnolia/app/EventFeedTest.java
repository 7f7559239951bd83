/*
 * Robolectric tests that drive the event feed through its real screens and compare the listed
 * event labels with the app's string resources. Each test seeds the user's own work with ownWork,
 * then opens a feed from the screen that starts it. The filter tests then walk one loop: switch
 * the host to the filter tab, click a filter row, build the picker from the intent the host
 * started, tick a row, press Done, pass the picker's result intent to the filter fragment's
 * onActivityResult, apply it with the edit menu item, and read the home list again. Seeding must
 * come before openFeed so that the feed's first load already holds the rows.
 * EventTabHostFragmentActivity.tabHost is static, so it is reached through the class once the host
 * has been built.
 */
package com.soldevan.dalnolia.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.issue.IssueHelper;
import app.issue.IssueUtils;
import app.report.MediaTypes;
import app.ui.EventListFragment;
import app.ui.FilterByEventsFragment;

import com.dalnolia.android.data.Issue;
import com.dalnolia.android.data.Project;
import com.dalnolia.android.data.Report;
import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

/** The activity feed, the filtered feed and its pickers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class EventFeedTest {

    /** The user's own work, as the app's save paths write it: a project, a report created then renamed, an issue. */
    private static final class Work {
        /**
         * Sign-in result, used by openFeed as the launch intent of the projects screen.
         */
        Intent next;
        String projectId;
        String reportId;
        /**
         * Kept so a test can create a further event against the same report.
         */
        Report report;
        String issueId;
    }

    // Seeds three events for the given user, asserted newest first as issue created, report info
    // edited, report created. The project's id ties the report and the issue to that project, and
    // the report's id ties the issue to the report.
    private static Work ownWork(String email) {
        Work work = new Work();
        work.next = TestBackend.signIn(email);
        String now = NTPTimeUpdater.getInstance().getUTCDateTime();

        Project project = new Project();
        project.pkId = UUID.randomUUID().toString().toUpperCase();
        project.name = "Harbour Wall";
        project.region = email;
        IssueUtils.insertProject(project, new ArrayList());
        work.projectId = project.pkId;

        // The report is inserted under one name and then renamed through updateReport, so the feed
        // gets an edit event after the create event.
        Report report = addReport(project.pkId, email, "Pier survey");
        report.name = "Pier survey, north";
        MediaTypes.dataTypes.updateReport(report, new ArrayList<>(), new ArrayList<>());
        work.reportId = report.pkId;
        work.report = report;

        Issue issue = new Issue();
        issue.pkId = UUID.randomUUID().toString().toUpperCase();
        issue.title = "Cracked kerb";
        issue.category = "Cracked kerb";
        issue.comment = project.pkId;
        issue.reportPkId = report.pkId;
        issue.identifiedBy = email;
        issue.notes = "active";
        issue.dismissedBy = now;
        issue.assignedDate = now;
        IssueHelper.instance.insertIssue(issue);
        work.issueId = issue.pkId;
        return work;
    }

    /** Creates a report as the add-report screen saves it (its "report created" event with it). */
    private static Report addReport(String projectId, String email, String name) {
        String now = NTPTimeUpdater.getInstance().getUTCDateTime();
        Report report = new Report();
        report.pkId = UUID.randomUUID().toString().toUpperCase();
        report.name = name;
        report.number = "1";
        report.location = projectId;
        report.author = email;
        report.status = "active";
        report.createDateTime = now;
        report.updateDateTime = now;
        MediaTypes.dataTypes.insertReport(report, new ArrayList<>());
        return report;
    }

    // Builds every row with getView and a null convertView, so no measure or layout pass is
    // needed. A null adapter gives an empty list. Some feed rows hold the label in txtEventName
    // and others in textViewName, so a row that lacks txtEventName is read from textViewName.
    private static List<String> eventNames(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            android.view.View row = adapter.getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.txtEventName) != null
                    ? (TextView) row.findViewById(R.id.txtEventName)
                    : (TextView) row.findViewById(R.id.textViewName)).getText().toString());
        }
        return names;
    }

    /** The rows of the feed's home list, as "event | project path | by". */
    static List<String> feedRows(EventTabHostFragmentActivity host) {
        // Reads the home fragment found under HOME_TAG. Each row is joined as name, project number
        // and owner, separated by " | ".
        ListView list = ((EventListFragment) host.getSupportFragmentManager().findFragmentByTag("HOME_TAG")).listView;
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.textViewName)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.textViewProjectNumber)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.textViewOwnedBy)).getText());
        }
        return rows;
    }

    // Asserting against resource text keeps the expectations in line with the app's own wording.
    private static String label(int resId) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(resId);
    }

    /** Opens the filtered feed from the projects screen's Events tab, where the app starts it. */
    private static EventTabHostFragmentActivity openFeed(Work work) {
        // Permissions are granted after setup and before the tab click, so the projects screen
        // sees them when the feed is started.
        ProjectsTabActivity projects = Robolectric.buildActivity(ProjectsTabActivity.class, work.next).setup().get();
        TestBackend.allowPermissions(projects);
        return openFeed(projects);
    }

    static EventTabHostFragmentActivity openFeed(ProjectsTabActivity projects) {
        // Robolectric records started activities but does not launch them, so the test takes the
        // intent from the shadow and builds the feed activity itself.
        projects.binding.tabLayout.getTabAt(2).select();
        Intent open = shadowOf(projects).getNextStartedActivity();
        assertEquals(EventTabHostFragmentActivity.class.getName(), open.getComponent().getClassName());
        EventTabHostFragmentActivity host = Robolectric.buildActivity(EventTabHostFragmentActivity.class, open).setup().get();
        // Runs queued main-thread work, so callers see loaded lists and attached fragments.
        ShadowLooper.idleMainLooper();
        return host;
    }

    @Test
    public void reportScopedFeedListsOnlyThatReportsEvents() {
        Work work = ownWork("scoped@example.org");
        Intent details = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.soldevan.dalnolia.app.report.ReportDetailsActivity.class)
                .putExtra("reportID", work.reportId);
        com.soldevan.dalnolia.app.report.ReportDetailsActivity report = Robolectric.buildActivity(
                com.soldevan.dalnolia.app.report.ReportDetailsActivity.class, details).setup().get();
        // The share button on report details opens the report-scoped feed.
        report.binding.actionSection.shareButton.performClick();
        Intent open = shadowOf(report).getNextStartedActivity();
        assertEquals(EventListViewActivity.class.getName(), open.getComponent().getClassName());
        EventListViewActivity feed = Robolectric.buildActivity(EventListViewActivity.class, open).setup().get();

        // Only the two events of this report are listed, and the issue's event is left out, even
        // though the issue points at the report.
        assertEquals(List.of(label(R.string.event6_report_info_edited), label(R.string.event4_report_created)),
                eventNames(feed.listView));
    }

    @Test
    public void issueFilterPickedOnTheFilterTabNarrowsTheFeed() {
        EventTabHostFragmentActivity host = openFeed(ownWork("filter@example.org"));
        EventListFragment home = (EventListFragment) host.getSupportFragmentManager().findFragmentByTag("HOME_TAG");
        assertEquals(List.of(label(R.string.event7_issue_created), label(R.string.event6_report_info_edited),
                label(R.string.event4_report_created)), eventNames(home.listView));

        // Pending work is idled after the tab switch, before the filter fragment is looked up by
        // its tag.
        EventTabHostFragmentActivity.tabHost.setCurrentTabByTag("FILTER_BY_TAG");
        ShadowLooper.idleMainLooper();
        FilterByEventsFragment filter = (FilterByEventsFragment) host.getSupportFragmentManager().findFragmentByTag("FILTER_BY_TAG");
        filter.issueLayout.performClick();
        // The fragment starts the picker for a result, so the intent is taken from the for-result
        // record.
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(IssueFilterByActivity.class.getName(), pick.getComponent().getClassName());

        IssueFilterByActivity picker = Robolectric.buildActivity(IssueFilterByActivity.class, pick).setup().get();
        // Measure and layout make the ListView create its child views; without them getChildAt(0)
        // returns null. The 1080 by 1920 bounds only need to be large enough for the rows.
        picker.filterList.measure(0, 0);
        picker.filterList.layout(0, 0, 1080, 1920);
        // Row 0 is the only issue that was seeded, so the expected result is "Cracked kerb".
        picker.filterList.performItemClick(picker.filterList.getChildAt(0), 0, 0);
        picker.onOptionsItemSelected(new RoboMenuItem(R.id.actionDone));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(List.of("Cracked kerb"), picked.getStringArrayListExtra("data"));

        // The request code decides which filter row the result fills: 103 lands in the issue value
        // checked next, 102 is used for reports and 105 for senders below.
        filter.onActivityResult(103, Activity.RESULT_OK, picked);
        assertEquals("Cracked kerb", ((TextView) filter.rootView.findViewById(R.id.txtIssueValue)).getText().toString());
        // The edit menu item applies the chosen filter to the home list.
        filter.onOptionsItemSelected(new RoboMenuItem(R.id.actionEdit));
        ShadowLooper.idleMainLooper();

        // Looked up again after applying, so the assertion reads whichever fragment now holds
        // HOME_TAG.
        EventListFragment filtered = (EventListFragment) host.getSupportFragmentManager().findFragmentByTag("HOME_TAG");
        assertEquals(List.of(label(R.string.event7_issue_created)), eventNames(filtered.listView));
    }

    @Test
    public void reportFilterPickedOnTheFilterTabNarrowsTheFeedToThatReport() {
        Work work = ownWork("reports@example.org");
        // The second report brings only a created event, so filtering to it should leave exactly
        // one row.
        addReport(work.projectId, "reports@example.org", "Quay inspection");
        EventTabHostFragmentActivity host = openFeed(work);
        EventTabHostFragmentActivity.tabHost.setCurrentTabByTag("FILTER_BY_TAG");
        ShadowLooper.idleMainLooper();
        FilterByEventsFragment filter = (FilterByEventsFragment) host.getSupportFragmentManager().findFragmentByTag("FILTER_BY_TAG");
        filter.reportLayout.performClick();
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(ReportFilterByActivity.class.getName(), pick.getComponent().getClassName());

        ReportFilterByActivity picker = Robolectric.buildActivity(ReportFilterByActivity.class, pick).setup().get();
        picker.listView.measure(0, 0);
        picker.listView.layout(0, 0, 1080, 1920);
        // The picker's sort order is not fixed, so Quay's row is found by scanning the cursor's
        // name column.
        int quay = -1;
        for (int i = 0; i < picker.cursor.getCount(); i++) {
            picker.cursor.moveToPosition(i);
            if ("Quay inspection".equals(picker.cursor.getString(picker.cursor.getColumnIndex("name")))) {
                quay = i;
            }
        }
        picker.listView.performItemClick(picker.listView.getChildAt(quay), quay, 0);
        picker.onOptionsItemSelected(new RoboMenuItem(R.id.actionDone));
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(List.of("Quay inspection"), picked.getStringArrayListExtra("data"));

        filter.onActivityResult(102, Activity.RESULT_OK, picked);
        filter.onOptionsItemSelected(new RoboMenuItem(R.id.actionEdit));
        ShadowLooper.idleMainLooper();
        EventListFragment filtered = (EventListFragment) host.getSupportFragmentManager().findFragmentByTag("HOME_TAG");
        // Only the second report's created event remains, and the first report's events and the
        // issue's event are excluded.
        assertEquals(List.of(label(R.string.event4_report_created)), eventNames(filtered.listView));
    }

    @Test
    public void reportPickerAfterAResortReturnsOnlyTheReportTickedNow() {
        Work work = ownWork("resort@example.org");
        addReport(work.projectId, "resort@example.org", "Quay inspection");
        EventTabHostFragmentActivity host = openFeed(work);
        EventTabHostFragmentActivity.tabHost.setCurrentTabByTag("FILTER_BY_TAG");
        ShadowLooper.idleMainLooper();
        FilterByEventsFragment filter = (FilterByEventsFragment) host.getSupportFragmentManager().findFragmentByTag("FILTER_BY_TAG");
        filter.reportLayout.performClick();
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        ReportFilterByActivity picker = Robolectric.buildActivity(ReportFilterByActivity.class, pick).setup().get();
        // getView builds the row without a layout pass. This first tick must not carry through the
        // resort below.
        picker.listView.performItemClick(picker.listView.getAdapter().getView(0, null, picker.listView), 0, 0);
        // a new sort order lists the reports afresh, all unticked, and the user ticks the first again
        picker.findViewById(R.id.lnAtoZ).performClick();
        picker.listView.performItemClick(picker.listView.getAdapter().getView(0, null, picker.listView), 0, 0);
        // After getView for row 0, the name is read at the cursor's current position, and the test
        // takes it as the report ticked last.
        String first = picker.cursor.getString(picker.cursor.getColumnIndex("name"));
        picker.onOptionsItemSelected(new RoboMenuItem(R.id.actionDone));
        // The result must hold only that one name, not the report ticked before the resort as
        // well.
        assertEquals(List.of(first), shadowOf(picker).getResultIntent().getStringArrayListExtra("data"));
    }

    @Test
    public void eventByFilterListsTheSendersAndKeepsOnlyThePickedOnesEvents() {
        Work work = ownWork("mine@example.org");
        // A co-worker's edit of the same report, as a sync brings it in.
        app.database.SharedHolder3.helper.forwardEvent(
                app.report.ReportManager.createEvent(work.report, 6, "coworker@example.org", null, null, "na", "all", false));
        EventTabHostFragmentActivity host = openFeed(work);
        EventTabHostFragmentActivity.tabHost.setCurrentTabByTag("FILTER_BY_TAG");
        ShadowLooper.idleMainLooper();
        FilterByEventsFragment filter = (FilterByEventsFragment) host.getSupportFragmentManager().findFragmentByTag("FILTER_BY_TAG");
        filter.eventByLayout.performClick();
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(ItemSelectActivity.class.getName(), pick.getComponent().getClassName());

        ItemSelectActivity picker = Robolectric.buildActivity(ItemSelectActivity.class, pick).setup().get();
        List<String> senders = new ArrayList<>();
        for (Object item : picker.items) {
            senders.add(((com.dalnolia.android.data.Item) item).name);
        }
        // Both senders must be offered. Their order is not assumed, so the co-worker's position is
        // looked up by name.
        assertEquals(true, senders.containsAll(List.of("mine@example.org", "coworker@example.org")));
        picker.listView.measure(0, 0);
        picker.listView.layout(0, 0, 1080, 1920);
        int coworker = senders.indexOf("coworker@example.org");
        picker.listView.performItemClick(picker.listView.getChildAt(coworker), coworker, 0);
        picker.onOptionsItemSelected(new RoboMenuItem(R.id.actionDone));
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(List.of("coworker@example.org"), picked.getStringArrayListExtra("data"));

        filter.onActivityResult(105, Activity.RESULT_OK, picked);
        filter.onOptionsItemSelected(new RoboMenuItem(R.id.actionEdit));
        ShadowLooper.idleMainLooper();
        EventListFragment filtered = (EventListFragment) host.getSupportFragmentManager().findFragmentByTag("HOME_TAG");
        // One edit row remains: the co-worker's. The user's own edit of the same kind is dropped
        // along with the other events.
        assertEquals(List.of(label(R.string.event6_report_info_edited)), eventNames(filtered.listView));
    }

    @Test
    public void filterSwitchedOffKeepsTheChoiceButListsEveryEvent() {
        EventTabHostFragmentActivity host = openFeed(ownWork("switch@example.org"));
        EventTabHostFragmentActivity.tabHost.setCurrentTabByTag("FILTER_BY_TAG");
        ShadowLooper.idleMainLooper();
        FilterByEventsFragment filter = (FilterByEventsFragment) host.getSupportFragmentManager().findFragmentByTag("FILTER_BY_TAG");
        // The issue choice is injected straight through onActivityResult, without opening the
        // picker.
        filter.onActivityResult(103, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", new ArrayList<>(List.of("Cracked kerb"))));

        filter.filterToggle.performClick();
        // Switching the filter off disables the issue row.
        assertEquals(false, filter.rootView.findViewById(R.id.rlIssue).isEnabled());
        filter.onOptionsItemSelected(new RoboMenuItem(R.id.actionEdit));
        ShadowLooper.idleMainLooper();

        EventListFragment home = (EventListFragment) host.getSupportFragmentManager().findFragmentByTag("HOME_TAG");
        // The choice survives in filterMap under "Issue Name", yet all three seeded events are
        // still listed, so a stored choice alone does not narrow the feed.
        assertEquals(List.of("Cracked kerb"), home.filterMap.get("Issue Name"));
        assertEquals(3, eventNames(home.listView).size());
    }
}
