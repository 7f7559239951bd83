/*
 * Checks under Robolectric that a launch with no signed-in user shows the three choices (sign in,
 * create account, later) once notifications are allowed, and that tapping sign in starts the
 * sign-in screen.
 */
package com.soldevan.dalnolia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalnolia.android.DalnoliaApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void freshInstallShowsTheThreeChoicesAndSignInOpensSignIn() {
        // The backend is set up before the launcher is built, so the launcher has it when it
        // starts.
        TestBackend.get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof DalnoliaApplication);
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        // The user allows notifications; the update check then fails without a store app and the
        // launch goes on to show the choices.
        TestBackend.allowPermissions(activity);
        // The body only becomes visible after the permission and update steps, so the test waits
        // for it instead of reading the texts straight after setup.
        TestBackend.waitFor("the launcher's body", () -> activity.findViewById(R.id.lnBody).getVisibility() == View.VISIBLE);
        TextView signIn = activity.findViewById(R.id.txtSignIn);
        assertEquals("Sign in", signIn.getText().toString());
        assertEquals("Create account", ((TextView) activity.findViewById(R.id.txtCreateAccount)).getText().toString());
        assertEquals("Later", ((TextView) activity.findViewById(R.id.txtLater)).getText().toString());

        signIn.performClick();
        // This takes the most recently started screen first, so the sign-in intent comes back
        // ahead of the earlier permission dialog.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
    }
}
