/*
 * Robolectric tests of sign-in, account creation and password reset against the TestBackend.
 * Accounts are created or checked through TestBackend.command, and each screen is driven by
 * filling its fields and clicking. TestBackend.waitFor polls until the asynchronous server reply
 * has had its effect. Only then do the assertions read the started activity, the latest dialog,
 * the saved user or the backend's store.
 */
package com.soldevan.dalnolia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;

import app.database.RoleHolder;

import com.dalnolia.android.data.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.Backend;
import stubs.Store;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Builds the sign-in screen through its full setup, fills both fields and taps log-in. The
     * reply arrives later, so callers wait on the returned activity.
     */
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

        // peekNextStartedActivity leaves the started intent queued, so the wait does not consume
        // it and getNextStartedActivity can still read it.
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

        // The progress dialog shown during the request is itself an AlertDialog, so it is
        // excluded. Only the dialog that replaces it carries the server's message.
        TestBackend.waitFor("the server's answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("Invalid email or password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        UserData user = RoleHolder.userDao.getCurrentUser();
        // Passes when no user is current or the current one has another id, so it fails only if
        // this account became the signed-in user.
        assertEquals(true, user == null || !"bo@example.org".equals(user.userId));
    }

    @Test
    public void createAccountMakesAFreeAccountOnTheServer() {
        Backend backend = TestBackend.get();
        CreateAccountActivity activity = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edtFirstName)).setText("Cy");
        ((EditText) activity.findViewById(R.id.edtLastName)).setText("Dahl");
        ((EditText) activity.findViewById(R.id.edtEmail)).setText("Cy@Example.org");
        ((EditText) activity.findViewById(R.id.edtPassword)).setText("secret3");
        ((EditText) activity.findViewById(R.id.edtConfirmPassword)).setText("secret3");
        // Ticks the terms box; without it the create button only shows a prompt, as the next test
        // checks.
        activity.findViewById(R.id.chkAgree).performClick();
        activity.findViewById(R.id.btnCreate).performClick();

        // The address was typed with capitals but is awaited under its lower-case form, so the
        // test needs it lowercased on its way to the store.
        TestBackend.waitFor("the new account", () -> backend.store.accounts.containsKey("cy@example.org"));
        // the app shows the server's reply (and nothing of it is left to arrive after the test)
        TestBackend.waitFor("the created message", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && activity.getString(R.string.Account_created_successfully).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        Store.Account account = backend.store.accounts.get("cy@example.org");
        assertEquals("Cy", account.name);
        assertEquals("free", account.accountType);
    }

    @Test
    public void createAccountWithoutTheTermsTickSendsNothing() {
        Backend backend = TestBackend.get();
        CreateAccountActivity activity = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edtFirstName)).setText("Di");
        ((EditText) activity.findViewById(R.id.edtLastName)).setText("Fox");
        ((EditText) activity.findViewById(R.id.edtEmail)).setText("di@example.org");
        ((EditText) activity.findViewById(R.id.edtPassword)).setText("secret4");
        ((EditText) activity.findViewById(R.id.edtConfirmPassword)).setText("secret4");
        // The terms box stays unticked. The prompt is read right after the click with no wait, so
        // it must appear at once, and the store must hold no account for the address.
        activity.findViewById(R.id.btnCreate).performClick();

        assertEquals(activity.getString(R.string.Please_agree_to_the_terms_of_services),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(false, backend.store.accounts.containsKey("di@example.org"));
    }

    @Test
    public void forgotPasswordMailsANewPasswordThatSignsIn() {
        Backend backend = TestBackend.get();
        TestBackend.command("cmd", "createAccount", "name", "Ed", "last_name", "Gray", "email", "ed@example.org", "password", "secret5");
        ForgotPassActivity activity = Robolectric.buildActivity(ForgotPassActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edtEmailForgotPass)).setText("ed@example.org");
        activity.findViewById(R.id.btnResetPass).performClick();

        TestBackend.waitFor("the reset mail", () -> backend.store.outbox().stream().anyMatch(m -> m.to.equals("ed@example.org")));
        String body = backend.store.outbox().stream().filter(m -> m.to.equals("ed@example.org")).findFirst().get().body;
        // Takes the text after the body's last space as the new password, so the mail must end
        // with it.
        String password = body.substring(body.lastIndexOf(' ') + 1);
        // Signs in directly through the backend command; error_code 0 in the JSON reply means the
        // mailed password is accepted.
        assertEquals(true, TestBackend.command("cmd", "signInUser", "email", "ed@example.org", "password", password).contains("\"error_code\":0"));
    }
}
