package com.soldevan.dalnolia.app;

import com.dalnolia.android.network.ServerSetting;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import java.time.Duration;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

import stubs.Backend;
import stubs.TimeServer;

import com.dalnolia.android.synchronizer.NTPTimeUpdater;

/**
 * The backend stand-in for the tests: one per test JVM, the app pointed at it by its one setting,
 * with the time stand-in (TimeServer) at the current time, whose port the setting's property names.
 */
final class TestBackend {
    private static Backend backend;
    private static TimeServer timeServer;

    private TestBackend() {
    }

    static synchronized Backend get() {
        if (backend == null) {
            try {
                backend = Backend.start(Files.createTempDirectory("backend").toFile());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty(ServerSetting.PROPERTY, backend.url());
        }
        if (timeServer == null) {
            try {
                timeServer = TimeServer.start(java.time.Instant.now());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty(ServerSetting.TIME_PORT_PROPERTY, String.valueOf(timeServer.port()));
        }
        // The app asks the time server as it starts (LauncherActivity); the tests that open a
        // screen directly start it here, and wait for its answer so edits carry today's time.
        NTPTimeUpdater.getInstance().gatherTimeServerData();
        waitFor("the time server's time", () -> !NTPTimeUpdater.getInstance().getUTCDateTime().startsWith("19"));
        // Android creates the manifest's providers as the app starts; Robolectric only on first use,
        // so the start creates Firebase's (it reads the app's Firebase settings).
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.soldevan.dalnolia.app.firebaseinitprovider");
        }
        // A device has an Android id; Robolectric's starts without one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        return backend;
    }

    /** Calls CommandServlet on the stand-in directly (test set-up, as another device would). */
    static String command(String... keyValues) {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            query.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], StandardCharsets.UTF_8));
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(get().url() + "/service/v2/CommandServlet?" + query).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Creates the account on the stand-in and signs in as a user would; returns the intent for the projects screen. */
    static Intent signIn(String email) {
        command("cmd", "createAccount", "name", "Pat", "last_name", "Moe", "email", email, "password", "secret1");
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signIn.edtEmail.setText(email);
        signIn.edtPassword.setText("secret1");
        signIn.btnLogIn.performClick();
        waitFor("the projects screen", () -> shadowOf(signIn).peekNextStartedActivity() != null);
        return shadowOf(signIn).getNextStartedActivity();
    }

    /** The user answers the activity's pending permission request with Allow. */
    static void allowPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Runs the main looper until the condition holds (work on background threads included), or fails. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}
