package com.soldevan.dalnolia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;

import app.database.RoleHolder;

import com.dalnolia.android.data.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static SignInActivity signIn(String email, String password) {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        activity.edtEmail.setText(email);
        activity.edtPassword.setText(password);
        activity.btnLogIn.performClick();
        return activity;
    }

    @Test
    public void signInSavesTheUserAndOpensTheProjects() {
        TestBackend.get();
        TestBackend.command("cmd", "createAccount", "name", "Ann", "last_name", "Lee", "email", "ann@example.org", "password", "secret1");

        SignInActivity activity = signIn("ann@example.org", "secret1");

        TestBackend.waitFor("the projects screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProjectsTabActivity.class.getName(), next.getComponent().getClassName());
        UserData user = RoleHolder.userDao.getCurrentUser();
        assertNotNull(user);
        assertEquals("ann@example.org", user.userId);
    }

    @Test
    public void aWrongPasswordLeavesTheUserSignedOut() {
        TestBackend.get();
        TestBackend.command("cmd", "createAccount", "name", "Bo", "last_name", "Ek", "email", "bo@example.org", "password", "secret2");

        SignInActivity activity = signIn("bo@example.org", "wrong-password");

        TestBackend.waitFor("the server's answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("Invalid email or password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        UserData user = RoleHolder.userDao.getCurrentUser();
        assertEquals(true, user == null || !"bo@example.org".equals(user.userId));
    }
}
