/*
 * Robolectric tests of the account page and the screens it opens, each starting from an account
 * signed in by signedIn. Server-side effects are checked with TestBackend.command or awaited with
 * TestBackend.waitFor. Local effects are read from RoleHolder.userDao, UserSettingsAccessor and
 * shared preferences. Steps between screens are replayed by hand: a screen's started intent builds
 * the next one, and results are handed back with receiveResult.
 */
package com.soldevan.dalnolia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import app.database.RoleHolder;

import com.dalnolia.android.data.UserData;

import database.UserSettingsAccessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The account page and its settings and language screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountPageTest {

    /** Creates the account on the stand-in and signs in through SignInActivity. */
    private static Intent signedIn(String email, String password) {
        TestBackend.get();
        TestBackend.command("cmd", "createAccount", "name", "Al", "last_name", "Page", "email", email, "password", password);
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        activity.edtEmail.setText(email);
        activity.edtPassword.setText(password);
        activity.btnLogIn.performClick();
        // Waits until the sign-in has queued its next screen, then returns that intent after
        // taking it off the queue.
        TestBackend.waitFor("the sign-in", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Gives the latest alert dialog only when it is a shown answer. Null, the progress dialog and
     * a dismissed dialog all give null, which keeps a waitFor polling.
     */
    private static AlertDialog latestAnswer() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || dialog instanceof ProgressDialog || !dialog.isShowing() ? null : dialog;
    }

    @Test
    public void changePasswordChangesItOnTheServer() {
        signedIn("cp@example.org", "secret1");
        ChangePassWordActivity activity = Robolectric.buildActivity(ChangePassWordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edtOldPassword)).setText("secret1");
        ((EditText) activity.findViewById(R.id.edtNewPassword)).setText("newsecret");
        ((EditText) activity.findViewById(R.id.edtConfirmPassword)).setText("newsecret");
        activity.findViewById(R.id.btnChangePassword).performClick();

        TestBackend.waitFor("the server's answer", () -> latestAnswer() != null);
        assertEquals(activity.getString(R.string.passwordChanged), shadowOf(latestAnswer()).getMessage().toString());
        assertEquals(true, TestBackend.command("cmd", "signInUser", "email", "cp@example.org", "password", "newsecret").contains("\"error_code\":0"));
    }

    @Test
    public void accountPageShowsTheFreePlanOfANewAccount() {
        signedIn("free@example.org", "secret2");
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();

        // Both texts are read right after setup with no wait. A new account shows the free plan,
        // and the user info line shows the signed-in address.
        assertEquals("Free", ((TextView) activity.findViewById(R.id.txtUpgradeAccount)).getText().toString());
        assertEquals("free@example.org", ((TextView) activity.findViewById(R.id.txtViewUserInfo)).getText().toString());
    }

    @Test
    public void accountPageShowsTheStorageTheAccountUses() {
        TestBackend.command("cmd", "createAccount", "name", "Al", "last_name", "Page", "email", "full@example.org", "password", "secret4");
        // another device of the account has synced a photo of 0.1 GB (content_size, in GB as disc_space)
        SyncJobsTest.secondDevice("full@example.org", "", ProjectJobsTest.row("media", "pk_id", "M-FULL", "meta_object_type", "project",
                "content_size", 0.1, "media_owner", "full@example.org", "status", "active", "update_date_time", "2026-12-01 10:00:00"));
        signedIn("full@example.org", "secret4");
        // The expected text follows from 0.1 / 0.5 = 20.0%, 0.1 × 1024 = 102.40 MB and 0.5 × 1024
        // = 512.00 MB. The page converts GB to MB at 1024 per GB.
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // 0.1 GB of the free 0.5 GB
        assertEquals("20.0% " + activity.getString(R.string.used) + " (102.40 MB/512.00 MB)",
                ((TextView) activity.findViewById(R.id.txtSpacedUsed)).getText().toString());
    }

    @Test
    public void signOutSavesTheUserUnverifiedAndReportsTheLogout() {
        signedIn("out@example.org", "secret3");
        // Opened as the projects screen's Account tab opens it (for a result). The projects screen
        // itself can't start under this run yet (FirebaseMessaging has no component registrar in
        // the manifest), so its step back to the Launcher is checked from the result it reads.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class);
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class, open).setup().get();
        // Calls the menu handler directly with a RoboMenuItem carrying the sign-out id, so no menu
        // has to be inflated or shown.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.actionSignOut));
        // The confirm dialog is AppCompat's.
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // getLatestDialog is used because getLatestAlertDialog returns only platform AlertDialogs.
        // The message is read from the dialog's android.R.id.message view.
        assertNotNull(confirm);
        assertEquals(activity.getString(R.string.Are_you_sure_you_want_to_sign_out), ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // Tapping the positive button confirms the sign-out, and the test then waits for the
        // activity to finish.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TestBackend.waitFor("the sign-out", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The result carries isloggedout = true for the screen that opened the page. The user row
        // stays in the DAO with verified set to false instead of being removed.
        assertEquals(true, result.getBooleanExtra("isloggedout", false));
        UserData user = RoleHolder.userDao.find("out@example.org");
        assertNotNull(user);
        assertEquals(false, user.verified);

        // No notification may be left posted after signing out.
        assertEquals(false, shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class)).size() > 0);
    }

    @Test
    public void languageDoneSavesTheChosenLanguage() {
        signedIn("lang@example.org", "secret4");
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        String[] codes = activity.getResources().getStringArray(R.array.languages_code);
        // Picks a code other than the one selected, so the click makes a change. If the selection
        // matches codes[0] ignoring case, codes[1] is taken, at position 1; otherwise codes[0] is
        // taken, at position 0.
        String other = codes[0].equalsIgnoreCase(activity.selectedLanguageCode) ? codes[1] : codes[0];
        int position = java.util.Arrays.asList(codes).indexOf(other);
        // Measuring and laying out the list at 1080 by 1920 makes the RecyclerView create its row
        // views; without this, findViewByPosition returns null.
        activity.recyclerView.measure(0, 0);
        activity.recyclerView.layout(0, 0, 1080, 1920);
        activity.recyclerView.getLayoutManager().findViewByPosition(position).performClick();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.actionDone));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(other, shadowOf(activity).getResultIntent().getStringExtra("language"));
        // The choice is returned in the language extra and also saved as appLanguage in the user's
        // settings.
        assertEquals(other, UserSettingsAccessor.instance.getUserSettings("lang@example.org").appLanguage);
    }

    @Test
    public void danishFromTheLanguagePageShowsDanishOnTheProjectsScreen() {
        signedIn("dansk@example.org", "secret6");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        account.findViewById(R.id.rlLanguage).performClick();
        // The language row opens LanguageActivity for a result. Its intent builds that screen and
        // later matches the result handed back.
        ShadowActivity.IntentForResult open = shadowOf(account).getNextStartedActivityForResult();
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, open.intent).setup().get();
        int dansk = java.util.Arrays.asList(language.getResources().getStringArray(R.array.languages_localized)).indexOf("Dansk");
        language.recyclerView.measure(0, 0);
        language.recyclerView.layout(0, 0, 1080, 1920);
        language.recyclerView.getLayoutManager().findViewByPosition(dansk).performClick();
        language.onOptionsItemSelected(new RoboMenuItem(R.id.actionDone));
        // receiveResult hands the language screen's result to the account page. Back then starts
        // the projects screen, whose queued intent builds it below.
        shadowOf(account).receiveResult(open.intent, shadowOf(language).getResultCode(), shadowOf(language).getResultIntent());
        account.onBackPressed();

        ProjectsTabActivity projects = Robolectric.buildActivity(ProjectsTabActivity.class, shadowOf(account).getNextStartedActivity()).setup().get();
        // Tab 3 must show its Danish label, so the chosen language has to reach the next screen.
        assertEquals("Konto", projects.binding.tabLayout.getTabAt(3).getText().toString());
    }

    @Test
    public void wifiSyncToggleIsSavedInTheUserSettings() {
        signedIn("wifi@example.org", "secret5");
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // Reading the value before the tap keeps the check independent of the default.
        boolean before = UserSettingsAccessor.instance.getUserSettings("wifi@example.org").wifiSyncOnly;
        activity.findViewById(R.id.imgOnOff).performClick();

        assertEquals(!before, UserSettingsAccessor.instance.getUserSettings("wifi@example.org").wifiSyncOnly);
        activity.findViewById(R.id.imgSuggestionOnOff).performClick();
        // getBoolean defaults to true, so this passes only if the tap stored ISSUE_SUGGESTION as
        // false in the dalnolia preferences.
        assertEquals(false, activity.getSharedPreferences("dalnolia", Activity.MODE_PRIVATE).getBoolean("ISSUE_SUGGESTION", true));
    }
}
