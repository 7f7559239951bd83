package com.soldevan.dalnolia.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;

import app.database.RoleHolder;

import com.dalnolia.android.data.UserData;

import session.SessionManager;

import com.dalnolia.notification.PushNotificationService;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules under push: when a push posts nothing. */
@RunWith(RobolectricTestRunner.class)
public class PushRulesTest {

    @Test
    public void aPushPostsNothingWhenNobodyIsSignedInOrItsTypeIsUnknown() throws Exception {
        TestBackend.get();
        // Whoever an earlier test signed in has signed out, as the sign-out saves the user.
        UserData previous = RoleHolder.userDao.getLoggedInUser();
        if (previous != null) {
            previous.verified = false;
            SessionManager.getInstance().updateUser(previous);
        }
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        PushNotificationService service = Robolectric.setupService(PushNotificationService.class);
        // The app is open on its start screen (a push to an app in the background is shown by
        // Firebase itself, not by the app's service).
        Robolectric.buildActivity(LauncherActivity.class).setup();

        service.handleIntent(PushJobsTest.pushIntent("r-1", "{\"map\":{\"event_type\":2,\"project_id\":\"P-1\"}}"));
        assertEquals(0, shadowOf(manager).size());

        TestBackend.signIn("rules@example.org");
        service.handleIntent(PushJobsTest.pushIntent("r-2", "{\"map\":{\"event_type\":12,\"issue_id\":\"I-1\"}}"));
        service.handleIntent(PushJobsTest.pushIntent("r-3", "{\"map\":{\"event_type\":2}}"));
        assertEquals(0, shadowOf(manager).size());
    }
}
