package com.soldevan.dalnolia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.database.DatabaseHelper;
import app.issue.IssueUtils;

import com.dalnolia.android.data.Project;
import com.dalnolia.android.synchronizer.Message;
import com.dalnolia.android.synchronizer.Message.SyncRequest.lTable;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.dalnolia.android.network.ServerSetting;
import com.dalnolia.android.synchronizer.SyncManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.FileStore;
import stubs.Store;
import stubs.Sync;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {

    /**
     * setup() runs the activity through create, start and resume before the permissions are
     * granted, so anything the screen does on start has already run by then.
     */
    private static ProjectsTabActivity openProjects(Intent intent) {
        ProjectsTabActivity projects = Robolectric.buildActivity(ProjectsTabActivity.class, intent).setup().get();
        TestBackend.allowPermissions(projects);
        return projects;
    }

    /** The names of the projects the projects screen lists. */
    private static List<String> shownProjects(ProjectsTabActivity projects) {
        // Walks every group and every child of the expandable list, casting each child to Project;
        // with no adapter set yet the loop condition fails at once and the result is an empty
        // list, so a caller polling for a name just keeps waiting.
        android.widget.ExpandableListAdapter adapter = projects.binding.projectsPager.projectList.getExpandableListAdapter();
        List<String> shown = new ArrayList<>();
        for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                shown.add(((Project) adapter.getChild(g, c)).name);
            }
        }
        return shown;
    }

    /** Waits for the project's row to be synced (clean on this device). */
    static void synced(Project project) {
        try {
            TestBackend.waitFor("the project synced", () -> "0".equals(value("select is_dirty from project where pk_id = ?", project.pkId)));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ": is_dirty " + value("select is_dirty from project where pk_id = ?", project.pkId)
                    + ", on the stand-in " + Sync.rows(TestBackend.get().store, RuntimeEnvironment.getApplication() == null ? "" : value("select password from user where is_logged_in = 1"), "project").keySet()
                    + ", device id " + android.provider.Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), "android_id"), e);
        }
    }

    /** One column of one row of the first device's database, or null. */
    private static String value(String sql, String... args) {
        // Reads the DatabaseHelper singleton directly, the same database the app writes, and
        // try-with-resources closes the cursor on every path; only column 0 of the first row is
        // read, and an empty result gives null, which the delete test relies on.
        try (Cursor cursor = DatabaseHelper.getInstance().getDatabase().rawQuery(sql, args)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** A second device of the same account: sends a sync request to the stand-in as the app would. */
    static Message.SyncResponse secondDevice(String email, String lastSync, lTable... tables) {
        // lastSync is the time the reply should start from; the epoch string that tests pass in
        // asks a fresh device for everything, while a reply's getCurrentSyncTime carries on from
        // that point. Any tables given are this device's local changes to upload.
        Message.SyncRequest.Builder request = Message.SyncRequest.newBuilder().setUserId(email).setLastSyncTime(lastSync);
        for (lTable table : tables) {
            request.addLocalTable(table);
        }
        try {
            // The request body is the serialized SyncRequest and the reply body a serialized
            // SyncResponse, so no other framing is set up.
            HttpURLConnection connection = (HttpURLConnection) new URL(TestBackend.get().url() + "/app/v2/Sync").openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("device_id", "device-2");
            try (OutputStream out = connection.getOutputStream()) {
                request.build().writeTo(out);
            }
            try (InputStream in = connection.getInputStream()) {
                return Message.SyncResponse.parseFrom(in);
            }
        } catch (IOException e) {
            // Wrapped unchecked so the helper can be called from tests without declaring
            // IOException.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Returns the first reply table with that name, or null when the reply has none.
     */
    private static lTable table(Message.SyncResponse response, String name) {
        for (lTable table : response.getRemoteTableList()) {
            if (table.getName().equals(name)) {
                return table;
            }
        }
        return null;
    }

    /** The value of a column in a row of a reply table. */
    private static String field(lTable table, lTable.Row row, String column) {
        // Columns and field values are parallel lists, so the index of the first column with the
        // name picks the field of the row; a missing column gives null.
        for (int i = 0; i < table.getColumnCount(); i++) {
            if (table.getColumn(i).getName().equals(column)) {
                return row.getFieldValue(i).getStringValue();
            }
        }
        return null;
    }

    /** The row with the given pk_id, changed in one string column and stamped with the given time. */
    private static lTable changed(lTable table, String pkId, String column, String value, String time) {
        // The copy keeps the name and all columns, but only rows whose pk_id matches; if none
        // match the table has no rows and a later getRow(0) on it would throw.
        lTable.Builder out = lTable.newBuilder().setName(table.getName());
        for (lTable.Column c : table.getColumnList()) {
            out.addColumn(c);
        }
        for (lTable.Row row : table.getRowList()) {
            if (!pkId.equals(field(table, row, "pk_id"))) {
                continue;
            }
            lTable.Row.Builder copy = lTable.Row.newBuilder();
            for (int i = 0; i < table.getColumnCount(); i++) {
                String name = table.getColumn(i).getName();
                // The named column takes the given value and update_date_time takes the given
                // time; when column is itself update_date_time the first branch wins. For example,
                // changed(media, "M-UP", "pk_id", "M-DOWN", later) gives a copy of that photo's
                // row under a new key, stamped later.
                copy.addFieldValue(name.equals(column) ? lTable.Row.Field.newBuilder().setStringValue(value).build()
                        : name.equals("update_date_time") ? lTable.Row.Field.newBuilder().setStringValue(time).build()
                        : row.getFieldValue(i));
            }
            out.addRow(copy);
        }
        return out.build();
    }

    /**
     * Formats in UTC with a fixed locale, so the string does not depend on the machine's zone;
     * millis 0 gives the same epoch string the tests pass as a first last-sync time.
     */
    static String utc(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    @Test
    public void aProjectMadeOnOneDeviceShowsOnTheSecondAndItsChangeComesBack() {
        String email = "nia@example.org";
        ProjectsTabActivity projects = openProjects(TestBackend.signIn(email));
        Project project = new Project();
        project.name = "Dry Dock";
        project.region = email;
        // The later queries use the pkId that the insert leaves on the project object.
        IssueUtils.insertProject(project, new ArrayList());

        projects.binding.projectsPager.syncIcon.performClick();
        synced(project);
        assertEquals("Dry Dock", Sync.rows(TestBackend.get().store, email, "project").get(project.pkId).get("name"));

        // the second device, fresh, gets the project and the user's place in it
        Message.SyncResponse down = secondDevice(email, "1970-01-01 00:00:00");
        // The fresh device's reply should hold the project and the relation row tying the user to
        // it, which the projects list needs to show it.
        lTable projectTable = table(down, "project");
        assertNotNull(projectTable);
        assertEquals("Dry Dock", field(projectTable, projectTable.getRow(0), "name"));
        lTable relations = table(down, "rel_project_report_issue_user");
        assertEquals(project.pkId, field(relations, relations.getRow(0), "project_pk_id"));

        // renamed there, later than the first device's version; the first device's next sync takes it
        secondDevice(email, down.getCurrentSyncTime(), changed(projectTable, project.pkId, "name", "Dry Dock East", utc(System.currentTimeMillis() + 5000)));
        projects.binding.projectsPager.syncIcon.performClick();
        TestBackend.waitFor("the new name on the first device", () -> "Dry Dock East".equals(value("select name from project where pk_id = ?", project.pkId)));
        // The incoming row replaces the local one without marking it dirty, so it is not sent
        // back.
        assertEquals("0", value("select is_dirty from project where pk_id = ?", project.pkId));
        // the projects list shows it, through the user's place in the project that the server gave
        ProjectsTabActivity reopened = openProjects(new Intent(RuntimeEnvironment.getApplication(), ProjectsTabActivity.class));
        // A new activity is opened because the list is read from the database on open.
        TestBackend.waitFor("the list showing the new name", () -> shownProjects(reopened).contains("Dry Dock East"));
    }

    /** A project of the user, made on the first device as the projects screen saves one. */
    private static Project newProject(String name, String email) {
        Project project = new Project();
        project.name = name;
        project.region = email;
        IssueUtils.insertProject(project, new ArrayList());
        return project;
    }

    /**
     * Used as both the photo content and its thumbnail; its length is the expected downloaded size
     * at the end of the photo test.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 13, 'I', 'H', 'D', 'R',
        0, 0, 0, 1, 0, 0, 0, 1, 8, 6, 0, 0, 0, 0x1f, 0x15, (byte) 0xc4, (byte) 0x89, 0, 0, 0, 13, 'I', 'D', 'A', 'T',
        0x78, (byte) 0x9c, 0x63, (byte) 0xf8, (byte) 0xcf, (byte) 0xc0, (byte) 0xf0, 0x1f, 0, 5, 0, 1, (byte) 0xff,
        (byte) 0x89, (byte) 0x99, 0x3d, 0x1d, 0, 0, 0, 0, 'I', 'E', 'N', 'D', (byte) 0xae, 'B', 0x60, (byte) 0x82};

    @Test
    public void aReportMadeOnOneDeviceShowsOnTheSecondWithTheFormTemplatesAndTheirIssueComesBack() {
        String email = "lea@example.org";
        ProjectsTabActivity projects = openProjects(TestBackend.signIn(email));
        Project project = newProject("Sea Lock", email);
        // the report is added from the project's reports tab, as a user adds one
        ReportJobsTest.addReport(ReportJobsTest.openReports(project), "Gate Survey");
        // The report's pk_id is assigned inside the reports screen, so it is looked up by name.
        String reportId = value("select pk_id from report where name = 'Gate Survey'");

        projects.binding.projectsPager.syncIcon.performClick();
        TestBackend.waitFor("the report synced", () -> "0".equals(value("select is_dirty from report where pk_id = ?", reportId)));
        // the reply brought the project's form templates, linked to the report
        assertTrue(Integer.parseInt(value("select count(*) from ff_template where project_pk_id = ?", project.pkId)) > 0);
        // Each template of the project should be linked to the new report once, so both counts
        // must match.
        assertEquals(value("select count(*) from ff_template where project_pk_id = ?", project.pkId),
                value("select count(*) from ff_rel_template_report where report_pk_id = ?", reportId));

        Message.SyncResponse down = secondDevice(email, "1970-01-01 00:00:00");
        lTable reportTable = table(down, "report");
        assertEquals("Gate Survey", field(reportTable, reportTable.getRow(0), "name"));
        assertEquals(project.pkId, field(reportTable, reportTable.getRow(0), "project_pk_id"));
        assertNotNull(table(down, "ff_template"));

        // an issue the second device adds to that report comes to the first device, with the user's place in it
        String later = utc(System.currentTimeMillis() + 2000);
        lTable.Builder issue = lTable.newBuilder().setName("issue");
        String[] columns = {"pk_id", "name", "description", "report_pk_id", "project_pk_id", "identifier_id", "create_date_time", "update_date_time", "status"};
        lTable.Row.Builder row = lTable.Row.newBuilder();
        // Values line up with the columns array by index; the issue names the report and project
        // made above and the user as its identifier.
        String[] values = {"I-2", "Cracked coping", "North side", reportId, project.pkId, email, later, later, "active"};
        for (int i = 0; i < columns.length; i++) {
            issue.addColumn(lTable.Column.newBuilder().setName(columns[i]).setType(lTable.Column.Type.STRING));
            row.addFieldValue(lTable.Row.Field.newBuilder().setStringValue(values[i]));
        }
        issue.addRow(row);
        secondDevice(email, down.getCurrentSyncTime(), issue.build());
        projects.binding.projectsPager.syncIcon.performClick();
        TestBackend.waitFor("the issue on the first device", () -> "Cracked coping".equals(value("select name from issue where pk_id = 'I-2'")));
        // The sync also gives the first device the user's relation row for the new issue.
        assertEquals("active", value("select status from rel_project_report_issue_user where issue_pk_id = 'I-2' and user_pk_id = ?", email));
    }

    @Test
    public void theNewestVersionWinsOnBothSidesAndADeleteRemovesTheRowEverywhere() {
        String email = "max@example.org";
        ProjectsTabActivity projects = openProjects(TestBackend.signIn(email));
        Project project = newProject("Tide Mill", email);
        projects.binding.projectsPager.syncIcon.performClick();
        synced(project);
        Message.SyncResponse down = secondDevice(email, "1970-01-01 00:00:00");
        lTable projectTable = table(down, "project");

        // the second device renames it later than the first device's own, still unsent, edit
        secondDevice(email, down.getCurrentSyncTime(), changed(projectTable, project.pkId, "name", "Tide Mill North", utc(System.currentTimeMillis() + 60000)));
        ContentValues edit = new ContentValues();
        edit.put("name", "Tide Mill South");
        edit.put("update_date_time", utc(System.currentTimeMillis()));
        edit.put("is_dirty", 1);
        // Written straight to the table with is_dirty 1, as an unsent local edit, so this sync
        // both sends and receives a version of the row.
        DatabaseHelper.getInstance().getDatabase().update("project", edit, "pk_id = ?", new String[]{project.pkId});
        projects.binding.projectsPager.syncIcon.performClick();
        TestBackend.waitFor("the newer name on the first device", () -> "Tide Mill North".equals(value("select name from project where pk_id = ?", project.pkId)));
        assertEquals("0", value("select is_dirty from project where pk_id = ?", project.pkId));
        assertEquals("Tide Mill North", Sync.rows(TestBackend.get().store, email, "project").get(project.pkId).get("name"));

        // the second device deletes it: the first device's row goes on its next sync
        secondDevice(email, down.getCurrentSyncTime(), changed(projectTable, project.pkId, "status", "deleted", utc(System.currentTimeMillis() + 120000)));
        projects.binding.projectsPager.syncIcon.performClick();
        TestBackend.waitFor("the row deleted on the first device", () -> value("select pk_id from project where pk_id = ?", project.pkId) == null);
    }

    @Test
    public void aSyncWhileTheServerIsDownLeavesTheRowDirtyAndTheLoopRetries() {
        String email = "oda@example.org";
        ProjectsTabActivity projects = openProjects(TestBackend.signIn(email));
        // The setting is a JVM-wide system property, so the original value is saved here and put
        // back in finally even when an assertion fails, or later tests would sync against the
        // wrong server.
        String server = ServerSetting.server();
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:9");
        try {
            Project project = newProject("Slipway", email);
            projects.binding.projectsPager.syncIcon.performClick();
            // Waits until the sync manager reports that a pass happened, so the checks below run
            // after a failed attempt and not before any attempt.
            TestBackend.waitFor("a sync pass", () -> Boolean.TRUE.equals(SyncManager.Companion.getInstance().getSyncEventOccurredLiveData().getValue()));
            assertEquals("1", value("select is_dirty from project where pk_id = ?", project.pkId));
            assertEquals(null, Sync.rows(TestBackend.get().store, email, "project").get(project.pkId));

            System.setProperty(ServerSetting.PROPERTY, server);
            // no tap: the sync loop's next pass (every 10 s) sends the dirty row again
            TestBackend.waitFor("the retried sync", () -> "0".equals(value("select is_dirty from project where pk_id = ?", project.pkId)));
            assertEquals("Slipway", Sync.rows(TestBackend.get().store, email, "project").get(project.pkId).get("name"));
        } finally {
            System.setProperty(ServerSetting.PROPERTY, server);
        }
    }

    @Test
    public void photosGoUpToTheFileStoreAndTheOtherDevicesPhotoComesDown() {
        String email = "pia@example.org";
        ProjectsTabActivity projects = openProjects(TestBackend.signIn(email));
        Project project = newProject("Pier 4", email);
        // a photo of the project as the camera leaves it: media row and its content, both dirty
        String now = utc(System.currentTimeMillis());
        ContentValues media = new ContentValues();
        media.put("pk_id", "M-UP");
        media.put("meta_object_type", "project");
        media.put("meta_object_id", project.pkId);
        media.put("type", "image");
        media.put("content_size", PNG.length);
        media.put("status", "active");
        media.put("media_owner", email);
        media.put("small_image", PNG);
        media.put("create_date_time", now);
        media.put("update_date_time", now);
        media.put("is_dirty", 1);
        // insertOrThrow fails the test at once if the media row cannot be inserted; insert for the
        // content row returns -1 instead of throwing, and the waits below catch that.
        DatabaseHelper.getInstance().getDatabase().insertOrThrow("media", null, media);
        ContentValues content = new ContentValues();
        content.put("media_pk_id", "M-UP");
        content.put("content", PNG);
        content.put("last_sync_time", now);
        content.put("is_dirty", 1);
        DatabaseHelper.getInstance().getDatabase().insert("media_content", null, content);

        projects.binding.projectsPager.syncIcon.performClick();
        Store store = TestBackend.get().store;
        // Both the original and the thumbnail must reach their folders in the file store under the
        // media id with a png ending before the upload counts.
        TestBackend.waitFor("the photo in the file store", () -> FileStore.read(store, "mediaoriginaldir", "M-UP.png") != null
                && FileStore.read(store, "mediasmalldir", "M-UP.png") != null);
        TestBackend.waitFor("the photo marked uploaded", () -> "0".equals(value("select is_dirty from media_content where media_pk_id = 'M-UP'")));
        // The uploaded media row still points at the project it was taken of.
        assertEquals(project.pkId, Sync.rows(store, email, "media").get("M-UP").get("meta_object_id"));

        // the second device's photo of the same project: its file, then its row through the sync
        FileStore.write(store, "mediaoriginaldir", "M-DOWN.png", PNG);
        FileStore.write(store, "mediasmalldir", "M-DOWN.png", PNG);
        Message.SyncResponse down = secondDevice(email, "1970-01-01 00:00:00");
        lTable mediaTable = table(down, "media");
        String later = utc(System.currentTimeMillis() + 2000);
        lTable.Builder theirs = lTable.newBuilder().setName("media");
        for (lTable.Column c : mediaTable.getColumnList()) {
            theirs.addColumn(c);
        }
        // The first device's photo row, renamed and stamped later, stands in for a photo the
        // second device took of the same project.
        theirs.addRow(changed(mediaTable, "M-UP", "pk_id", "M-DOWN", later).getRow(0));
        secondDevice(email, down.getCurrentSyncTime(), theirs.build());

        projects.binding.projectsPager.syncIcon.performClick();
        // length(content) is null with no row, and 0 while the row exists without its bytes, so
        // both are waited past before the size is compared.
        TestBackend.waitFor("the other device's photo on this device", () -> value("select length(content) from media_content where media_pk_id = 'M-DOWN'") != null
                && !"0".equals(value("select length(content) from media_content where media_pk_id = 'M-DOWN'")));
        TestBackend.waitFor("its thumbnail", () -> value("select length(small_image) from media where pk_id = 'M-DOWN'") != null);
        assertEquals(String.valueOf(PNG.length), value("select length(content) from media_content where media_pk_id = 'M-DOWN'"));
    }

    @Test
    public void theAccountSyncRowShowsTheSyncStateAndOpensSyncStatus() {
        String email = "ros@example.org";
        ProjectsTabActivity projects = openProjects(TestBackend.signIn(email));
        Project project = newProject("Lock Gate", email);
        projects.binding.projectsPager.syncIcon.performClick();
        synced(project);

        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // The expected row is built from the app's own string resources, so it matches in any
        // locale the resources give.
        String upload = account.getString(R.string.upload_data) + " (100%). " + account.getString(R.string.photos) + " (" + account.getString(R.string.done_1) + ")";
        TestBackend.waitFor("the sync row", () -> upload.contentEquals(account.syncUploadStatusText.getText()));
        // Only the download text's prefix is fixed; the rest of it varies.
        assertTrue(account.syncDownloadStatusText.getText().toString().startsWith(account.getString(R.string.download_data) + " ("));

        account.syncStatusLayout.performClick();
        // The click starts the status screen as an intent, which Robolectric records instead of
        // launching.
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(SyncStatusActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void exportPutsTheTablesAsCsvInTheFileStoreAndMailsThem() {
        String email = "una@example.org";
        ProjectsTabActivity projects = openProjects(TestBackend.signIn(email));
        newProject("Boat House", email);
        SyncStatusActivity status = Robolectric.buildActivity(SyncStatusActivity.class).setup().get();

        status.exportButton.performClick();
        // The OK button appears only when the export has finished, so it marks the end of the
        // background work.
        TestBackend.waitFor("the export result", () -> status.okButton.getVisibility() == View.VISIBLE);
        assertEquals("Export Finished!", status.exportStatusText.getText().toString());

        Store store = TestBackend.get().store;
        List<String> files = FileStore.keys(store, "dalnoliauserdbbackup/" + email + "/device-1");
        // The backup folder is keyed by the user and the device, and holds one file per exported
        // table; the test expects exactly this count.
        assertEquals(19, files.size());
        String projectCsv = new String(FileStore.read(store, "dalnoliauserdbbackup/" + email + "/device-1", "project.csv"));
        assertTrue(projectCsv, projectCsv.contains("Boat House"));
        List<Store.Mail> mails = store.outbox();
        Store.Mail mail = mails.get(mails.size() - 1);
        assertEquals(email, mail.to);
        assertTrue(mail.body, mail.body.contains("project.csv") && mail.body.contains("Boat House"));

        status.okButton.performClick();
        // OK hides the status panel again.
        assertEquals(View.INVISIBLE, status.statusLayout.getVisibility());
    }

    @Test
    public void resetStopsTheSyncAndReturnsToSignInKeepingTheTables() {
        String email = "val@example.org";
        openProjects(TestBackend.signIn(email));
        Project project = newProject("Weir", email);
        SyncStatusActivity status = Robolectric.buildActivity(SyncStatusActivity.class).setup().get();

        status.resetButton.performClick();
        // The reset asks for confirmation first; the test checks the dialog text and confirms it.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(status.getString(R.string.sync_status_reset_dialog), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // (the screen's own start asks for permissions first)
        List<Intent> started = new ArrayList<>();
        TestBackend.waitFor("the sign-in screen", () -> {
            // getNextStartedActivity removes each intent it returns, so every poll drains them
            // into started; the sign-in screen may come after others, and collecting them keeps
            // earlier ones from being lost between polls.
            for (Intent next = shadowOf(status).getNextStartedActivity(); next != null; next = shadowOf(status).getNextStartedActivity()) {
                started.add(next);
            }
            return started.stream().anyMatch(i -> i.getComponent() != null && i.getComponent().getClassName().equals(SignInActivity.class.getName()));
        });
        assertTrue(status.isFinishing());
        // The reset keeps the tables: the project row is still there after returning to sign-in.
        assertEquals("Weir", value("select name from project where pk_id = ?", project.pkId));
    }

    @Test
    public void aFailedDownloadQueuedAgainIsNotReloadedAfterItIsServed() {
        com.dalnolia.android.synchronizer.MediaRequestPool pool = new com.dalnolia.android.synchronizer.MediaRequestPool();
        // A request is queued, served once and put back as failed, with its timestamp parsed from
        // the stored string.
        pool.pushMediaID("M1", "2026-12-01 10:00:00");
        android.util.Pair<String, String> served = pool.returnTopMediaID();
        pool.pushFailedMediaRequest(served.first, app.util.AppUtils.parseTimestamp(served.second));
        // a later sync asks for the same photo again, and this time it downloads
        pool.pushMediaID("M1", "2026-12-02 10:00:00");
        assertEquals("M1", pool.returnTopMediaID().first);
        pool.loadAllFailedMediaRequest();
        // Reloading the failed requests must not bring the served photo back, so the pool ends
        // empty.
        assertTrue(pool.isEmpty());
    }
}
