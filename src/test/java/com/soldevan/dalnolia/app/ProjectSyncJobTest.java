package com.soldevan.dalnolia.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.os.Looper;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import app.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * B3, the projects screen's sync button, in a JVM of its own: the app's sync loop is one per
 * process, and the other project tests leave it busy with their own users' data.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectSyncJobTest {

    private static long count(String table, String where, String... args) {
        return DatabaseUtils.queryNumEntries(DatabaseHelper.getInstance().getDatabase(), table, where, args);
    }

    @Test
    public void syncButtonBringsAProjectMadeOnAnotherDevice() throws InterruptedException {
        String email = "hal@example.org";
        ProjectsTabActivity projects = Robolectric.buildActivity(ProjectsTabActivity.class, TestBackend.signIn(email)).setup().get();
        TestBackend.allowPermissions(projects);
        // Let the sync the screen starts by itself run its first pass.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("pk_id", "P-TIDE");
        row.put("name", "Tide Gauge");
        row.put("owner_pk_id", email);
        row.put("status", "active");
        row.put("create_date_time", "2026-12-01 09:00:00");
        row.put("update_date_time", "2026-12-01 09:00:00");
        stubs.Sync.putRow(TestBackend.get().store, email, "project", row);
        assertEquals(0, count("project", "pk_id = ?", "P-TIDE"));

        // The button forces a sync; without it the loop syncs only when the device has changes.
        projects.binding.projectsPager.syncIcon.performClick();
        TestBackend.waitFor("the project from the server", () -> count("project", "pk_id = ?", "P-TIDE") == 1);
    }
}
