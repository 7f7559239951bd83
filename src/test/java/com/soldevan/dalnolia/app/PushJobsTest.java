package com.soldevan.dalnolia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.database.Cursor;

import app.database.DatabaseHelper;
import app.ui.ProjectsTabObserver;

import com.dalnolia.android.synchronizer.NTPTimeUpdater;
import com.dalnolia.notification.PushNotificationActivity;
import com.dalnolia.notification.PushNotificationService;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.sentry.Sentry;
import io.sentry.protocol.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;


/** Push and its channels, device registration, time, app update, error-report user and the e-mail notification toggle. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /** The SNTP stand-in: the start (TestBackend) runs it at the current time; the server setting names its host. */
    private static void timeServerUp() {
        TestBackend.get();
    }

    /** Play's app-update service as it answers when a newer version is in the store. */
    @Implements(AppUpdateManagerFactory.class)
    public static class UpdateInStore {
        @Implementation
        protected static AppUpdateManager create(Context context) {
            FakeAppUpdateManager manager = new FakeAppUpdateManager(context);
            manager.setUpdateAvailable(999);
            return manager;
        }
    }

    private static ProjectsTabActivity openProjects(Intent intent) {
        ProjectsTabActivity projects = Robolectric.buildActivity(ProjectsTabActivity.class, intent).setup().get();
        TestBackend.allowPermissions(projects);
        return projects;
    }

    /** A message as Firebase hands it to the app's messaging service: a notification with a data payload. */
    static Intent pushIntent(String messageId, String payload) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtra("from", "1234567890");
        intent.putExtra("google.message_id", messageId);
        intent.putExtra("gcm.n.e", "1");
        intent.putExtra("gcm.notification.title", "Issue assigned");
        intent.putExtra("gcm.notification.body", "Crack in the east wall was assigned to you");
        intent.putExtra("payload", payload);
        return intent;
    }

    @Test
    public void aPushPostsANotificationOnItsChannelThatOpensTheTarget() {
        timeServerUp();
        TestBackend.signIn("push@example.org");
        PushNotificationService service = Robolectric.setupService(PushNotificationService.class);

        service.handleIntent(pushIntent("m-1", "{\"map\":{\"event_type\":8,\"issue_id\":\"ISS-7\"}}"));

        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification(1731);
        assertNotNull(notification);
        assertEquals("Report Notification", notification.getChannelId());
        assertNotNull(manager.getNotificationChannel("Report Notification"));
        // The app's start made the channel its sync notices use.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.channel_name),
                manager.getNotificationChannel("com.dalnolia.android.NOTIFICATION_CHANNEL_NORMAL").getName().toString());
        assertEquals("Issue assigned", shadowOf(notification).getContentTitle().toString());

        // a second push, of a report, lies in the tray beside it; each opens its own target
        service.handleIntent(pushIntent("m-2", "{\"map\":{\"event_type\":5,\"report_id\":\"REP-3\"}}"));
        assertEquals(2, shadowOf(manager).size());
        assertEquals(List.of("issue ISS-7", "report REP-3"), List.of(opened(manager, 1731), opened(manager, 1730)));
    }

    /** Taps the notification in the tray: the type and id of the screen its content intent starts. */
    private static String opened(NotificationManager manager, int id) {
        android.app.PendingIntent tap = shadowOf(manager).getNotification(id).contentIntent;
        // a device refuses a PendingIntent that is neither immutable nor mutable (targetSdk 31+)
        assertTrue(shadowOf(tap).isImmutable());
        try {
            tap.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        Intent target = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PushNotificationActivity.class.getName(), target.getComponent().getClassName());
        return target.getStringExtra("type") + " " + target.getStringExtra("id");
    }

    @Test
    public void theTokenFromMessagingRegistersTheDeviceOnTheServer() {
        timeServerUp();
        ProjectsTabActivity projects = openProjects(TestBackend.signIn("token@example.org"));

        // Messaging completes the token request the projects screen made.
        new ProjectsTabObserver(projects, 3).onComplete(Tasks.forResult("fcm-token-1"));

        Map<String, Map<String, String>> devices = TestBackend.get().store.devices;
        TestBackend.waitFor("the device on the server", () -> devices.containsKey("device-1")
                && "fcm-token-1".equals(devices.get("device-1").get("firebase_id")));
        assertEquals("token@example.org", devices.get("device-1").get("user_id"));
        assertEquals("android", devices.get("device-1").get("device_os"));
        TestBackend.waitFor("the stored id", () -> "device-1".equals(projects.tertiaryLazy.getValue().preferences.getString("FIREBASE_ID", "")));
    }

    @Test
    public void editsAreStampedWithTheTimeServersTime() {
        timeServerUp();
        Intent next = TestBackend.signIn("time@example.org");
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // today, as the time server tells it (the device clock under Robolectric stands in 1970)
        String today = java.time.LocalDate.now(java.time.ZoneOffset.UTC).toString();
        TestBackend.waitFor("the time server's answer", () -> NTPTimeUpdater.getInstance().getUTCDateTime().startsWith(today));

        // The projects screen saves the device's details into the user settings: an edit.
        openProjects(next);

        try (Cursor cursor = DatabaseHelper.getInstance().getDatabase().rawQuery(
                "select update_date_time from user_settings where user_pk_id = ?", new String[]{"time@example.org"})) {
            assertTrue(cursor.moveToFirst());
            assertTrue(cursor.getString(0), cursor.getString(0).startsWith(today));
        }
    }

    @Test
    @Config(shadows = UpdateInStore.class)
    public void anUpdateInTheStoreShowsTheUpdateDialogThatOpensTheStore() {
        timeServerUp();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        TestBackend.allowPermissions(launcher);

        TestBackend.waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(launcher.getString(R.string.update), shadowOf(dialog).getTitle().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent store = shadowOf(launcher).getNextStartedActivity();
        while (store != null && !Intent.ACTION_VIEW.equals(store.getAction())) {
            store = shadowOf(launcher).getNextStartedActivity(); // past the system's permission dialog
        }
        assertEquals("market://details?id=" + launcher.getPackageName(), store.getDataString());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void theEmailNotificationToggleSetsTheFiveFlags() {
        timeServerUp();
        TestBackend.signIn("mail@example.org");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        int before = emailFlags("mail@example.org");

        account.findViewById(R.id.imgEmailNotificationOnOff).performClick();
        assertEquals(before == 0 ? 5 : 0, emailFlags("mail@example.org"));
        // Marked for the next sync, which takes the flags to the server.
        try (Cursor cursor = DatabaseHelper.getInstance().getDatabase().rawQuery(
                "select is_dirty from user_settings where user_pk_id = ?", new String[]{"mail@example.org"})) {
            assertTrue(cursor.moveToFirst());
            assertEquals(1, cursor.getInt(0));
        }
        account.findViewById(R.id.imgEmailNotificationOnOff).performClick();
        assertEquals(before == 0 ? 0 : 5, emailFlags("mail@example.org"));
    }

    @Test
    public void theProjectsScreenPutsTheUserIntoTheErrorReportContext() {
        timeServerUp();
        // Error reporting switched on, as a release build has it (its address here is the stand-in's).
        Sentry.init(options -> options.setDsn(TestBackend.get().url().replace("http://", "http://key@") + "/1"));
        try {
            openProjects(TestBackend.signIn("report@example.org"));
            AtomicReference<User> user = new AtomicReference<>();
            Sentry.configureScope(scope -> user.set(scope.getUser()));
            assertEquals("Pat", user.get().getUsername());
            assertEquals("report@example.org", user.get().getEmail());
        } finally {
            Sentry.close();
        }
    }

    /** How many of the five e-mail flags are on in the user's settings row. */
    private static int emailFlags(String email) {
        try (Cursor cursor = DatabaseHelper.getInstance().getDatabase().rawQuery(
                "select coadmin_email_notification + reportuser_email_notification + assigned_email_notification"
                        + " + deadline_email_notification + response_email_notification from user_settings where user_pk_id = ?",
                new String[]{email})) {
            assertTrue(cursor.moveToFirst());
            return cursor.getInt(0);
        }
    }
}
