/*
 * Tests where the launcher sends a signed-in user: to the projects, to a push target stacked above
 * the projects, or to the drawing screen for a shared PDF. Each test first signs in through the
 * real sign-in screen and clears the screens it started. It then builds the launcher with the
 * intent under test, lets it through its permission step and waits until it finishes. The started
 * intents are read back with nextScreen, which skips intents that have no component. A shadow of
 * Instrumentation makes Robolectric record the intent arrays a task stack starts, so both screens
 * of the push route can be read.
 */
package com.soldevan.dalnolia.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.dalnolia.notification.PushNotificationActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * Installs the shadow below for every test in this class, so stacked starts land in the same
 * started-activity list as single starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LauncherRoutesTest.StackRecordingInstrumentation.class)
public class LauncherRoutesTest {

    /**
     * Robolectric records the screens of startActivities but not of startActivitiesAsUser, which a
     * TaskStackBuilder uses; this records them the same way.
     */
    @Implements(Instrumentation.class)
    public static class StackRecordingInstrumentation extends ShadowInstrumentation {
        /**
         * The user id is dropped, and 0 is returned so the caller treats the start as successful.
         */
        @Implementation
        protected int execStartActivitiesAsUser(Context who, IBinder contextThread, IBinder token, Activity target,
                Intent[] intents, Bundle options, int userId) {
            // Each intent of the array is recorded in order, which is why nextScreen later returns
            // the top of the stack before the screen beneath it.
            execStartActivities(who, contextThread, token, target, intents, options);
            return 0;
        }
    }

    /** Signs in through the sign-in screen, as the user would before the app is opened again. */
    private static void signedIn(String email) {
        // The backend must exist before the account command is sent to it.
        TestBackend.get();
        // The account is created on the backend first so that the sign-in below has real
        // credentials to check.
        TestBackend.command("cmd", "createAccount", "name", "Lu", "last_name", "Ng", "email", email, "password", "secret9");
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signIn.edtEmail.setText(email);
        signIn.edtPassword.setText("secret9");
        signIn.btnLogIn.performClick();
        // Sign-in finishes asynchronously; starting its next screen is the sign that it is done.
        TestBackend.waitFor("the sign-in", () -> shadowOf(signIn).peekNextStartedActivity() != null);
        // The screens the sign-in opened are not the launcher's: empty the list of started screens.
        while (shadowOf(signIn).getNextStartedActivity() != null) {
        }
    }

    /** Opens the launcher with the given intent and lets it ask for notifications and check for updates. */
    private static LauncherActivity launch(Intent intent) {
        // The intent is given to the builder so the launcher reads its action, extras and clip
        // data during setup, just as when the system starts it.
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        // The launcher asks for notifications before it routes, so it would wait without this
        // answer.
        TestBackend.allowPermissions(activity);
        // The launcher finishes itself once it has started its next screen, so finishing marks the
        // end of routing.
        TestBackend.waitFor("the launcher to route", activity::isFinishing);
        return activity;
    }

    /** The next screen the launcher started, past the system's permission dialog. */
    private static Intent nextScreen(LauncherActivity activity) {
        // Permission dialog intents carry no component, so any null-component intent is skipped.
        // The method returns null once the list is exhausted.
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void aSignedInUserGoesStraightToTheProjects() {
        signedIn("route@example.org");
        Application app = RuntimeEnvironment.getApplication();
        LauncherActivity activity = launch(new Intent(app, LauncherActivity.class));

        Intent next = nextScreen(activity);
        assertEquals(ProjectsTabActivity.class.getName(), next.getComponent().getClassName());
        // The projects screen is told that the user was already signed in.
        assertTrue(next.getBooleanExtra("isloginbefore", false));
    }

    @Test
    public void aPushPayloadOpensItsTargetAboveTheProjectsAndOthersOpenTheProjects() {
        signedIn("push@example.org");
        Application app = RuntimeEnvironment.getApplication();
        // Payload with event type 5 and a report id; the test expects this to open the push screen
        // for that report.
        Intent tray = new Intent(app, LauncherActivity.class)
                .putExtra("payload", "{\"map\":{\"event_type\":5,\"report_id\":\"r-17\"}}");
        LauncherActivity activity = launch(tray);

        // Robolectric hands back the latest screen first: the target, then the projects below it.
        Intent target = nextScreen(activity);
        // The second read gives the projects screen, which was started beneath the target in the
        // same stack.
        Intent below = nextScreen(activity);
        assertEquals(ProjectsTabActivity.class.getName(), below.getComponent().getClassName());
        assertEquals(PushNotificationActivity.class.getName(), target.getComponent().getClassName());
        // The payload's report id becomes the target's id extra, with its type set to "report".
        assertEquals("report", target.getStringExtra("type"));
        assertEquals("r-17", target.getStringExtra("id"));

        // Same report id but event type 27: here only the projects screen is expected, with no
        // push target.
        Intent other = new Intent(app, LauncherActivity.class)
                .putExtra("payload", "{\"map\":{\"event_type\":27,\"report_id\":\"r-17\"}}");
        LauncherActivity second = launch(other);
        assertEquals(ProjectsTabActivity.class.getName(), nextScreen(second).getComponent().getClassName());
    }

    @Test
    public void aPushDeliveredToTheRunningLauncherOpensItsTarget() {
        signedIn("again@example.org");
        Application app = RuntimeEnvironment.getApplication();
        LauncherActivity activity = launch(new Intent(app, LauncherActivity.class));
        assertEquals(ProjectsTabActivity.class.getName(), nextScreen(activity).getComponent().getClassName());

        // The push arrives while the launcher is already running, so it comes through onNewIntent
        // rather than a fresh launch.
        activity.onNewIntent(new Intent(app, LauncherActivity.class)
                .putExtra("payload", "{\"map\":{\"event_type\":5,\"report_id\":\"r-18\"}}"));
        Intent target = nextScreen(activity);
        assertEquals(PushNotificationActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("r-18", target.getStringExtra("id"));
    }

    @Test
    public void aSharedPdfIsCopiedAndOpensTheAddDrawingScreen() throws IOException {
        signedIn("share@example.org");
        Application app = RuntimeEnvironment.getApplication();
        // A minimal PDF in ASCII bytes, kept so the copy can be compared byte for byte.
        byte[] pdf = "%PDF-1.4\n1 0 obj<<>>endobj\ntrailer<<>>\n%%EOF\n".getBytes(StandardCharsets.US_ASCII);
        File shared = new File(app.getCacheDir(), "site-plan.pdf");
        try (FileOutputStream out = new FileOutputStream(shared)) {
            out.write(pdf);
        }
        // The authority must match the FileProvider declared in the manifest, otherwise
        // getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(app, "com.soldevan.dalnolia.app.provider", shared);
        // another app shares it: Android finds the app by the manifest and puts the stream into ClipData
        Intent send = new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, uri);
        // Resolving the share intent checks that the manifest routes a PDF sent with ACTION_SEND
        // to the launcher.
        android.content.pm.ResolveInfo receiver = app.getPackageManager().resolveActivity(send, 0);
        assertEquals(LauncherActivity.class.getName(), receiver.activityInfo.name);
        // The explicit class and the ClipData are what the system would add when delivering the
        // share, so they are set here by hand.
        send.setClassName(app, receiver.activityInfo.name);
        send.setClipData(ClipData.newRawUri("", uri));
        LauncherActivity activity = launch(send);

        Intent next = nextScreen(activity);
        assertEquals(DrawingsTabHostFragmentActivity.class.getName(), next.getComponent().getClassName());
        File copy = new File(next.getStringExtra("DRAWING_PATH"));
        // The shared file is expected to be copied into the app's files directory under its
        // original name. Canonical paths are compared so that different spellings of the same path
        // still match.
        assertEquals(new File(app.getFilesDir(), "site-plan.pdf").getCanonicalPath(), copy.getCanonicalPath());
        assertArrayEquals(pdf, Files.readAllBytes(copy.toPath()));
    }
}
