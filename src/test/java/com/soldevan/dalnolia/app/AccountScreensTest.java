/*
 * Robolectric tests that walk the account screens the way a user reaches them. Each test prepares
 * the fake backend, usually signs a user in, builds the first activity and clicks a row or button.
 * It then builds the next activity from the intent the shadow recorded. Assertions read back what
 * the screens leave behind: saved user rows, user settings, toasts, dialog buttons, link spans,
 * started intents and finishing state.
 */
package com.soldevan.dalnolia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import app.database.RoleHolder;
import app.model.UserSettings;
import app.util.AppUtils;

import com.dalnolia.android.actionsheets.CreateAccountActionSheet;
import com.dalnolia.android.data.Product;
import com.dalnolia.android.data.UserData;

import database.UserSettingsAccessor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Profile, upgrade page, guest prompt, device info, settings, about, links and guide. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /** The Account screen, opened as the projects screen's Account tab opens it. */
    private static AccountActivity accountPage(String email) {
        // The user must be signed in before setup() runs, because setup() drives the activity
        // through create, start and resume and the screen reads the account then.
        TestBackend.signIn(email);
        return Robolectric.buildActivity(AccountActivity.class).setup().get();
    }

    /**
     * Builds the next screen from the recorded intent itself, so its extras reach the activity.
     * The class check first makes a wrong navigation fail at this hop, not at a later cast or
     * lookup.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Only explicit intents fit here; getComponent() returns null for an implicit one and this
        // line would then throw.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void profileSavesNamesCompanyRoleAndAddress() {
        AccountActivity account = accountPage("prof@example.org");
        account.findViewById(R.id.rlUserInfo).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each recorded
        // start can be taken only once.
        UserInfoActivity info = open(UserInfoActivity.class, shadowOf(account).getNextStartedActivity());
        // The form is prefilled from the stored user before any edit is typed.
        assertEquals("Pat", info.firstNameEdit.getText().toString());

        info.firstNameEdit.setText("Patricia");
        info.lastNameEdit.setText("Moeller");
        info.mobileEdit.setText("Harbour Works");
        info.companyEdit.setText("Site manager");
        info.companyAddressEdit.setText("Quay 4");
        info.jobTitleEdit.setText("Aarhus");
        // Done is sent straight to onOptionsItemSelected with a fake item, so the menu never has
        // to be inflated.
        info.onOptionsItemSelected(new RoboMenuItem(R.id.actionDone));

        assertTrue(info.isFinishing());
        assertEquals(info.getString(R.string.User_Information_updated_successfully), ShadowToast.getTextOfLatestToast());
        UserData saved = RoleHolder.userDao.find("prof@example.org");
        // The six boxes were filled in order, so this pins down which stored field each box
        // writes: firstName, lastName, company, role, address, city.
        assertEquals(List.of("Patricia", "Moeller", "Harbour Works", "Site manager", "Quay 4", "Aarhus"),
                List.of(saved.firstName, saved.lastName, saved.company, saved.role, saved.address, saved.city));
    }

    @Test
    public void logoOfAFreeAccountOpensTheUpgradePageWithTheLogoProducts() {
        // Two add_logo products and one disc_space product go into the store. The page must list
        // product 3 alone, leaving out the other type and the second add_logo entry, whose price
        // is "0".
        Map<String, String> logo = product("3", "add_logo", "Company logo", "49.00");
        TestBackend.get().store.products.add(logo);
        TestBackend.get().store.products.add(product("7", "disc_space", "Professional", "99.00"));
        TestBackend.get().store.products.add(product("8", "add_logo", "Trial logo", "0"));
        AccountActivity account = accountPage("logo@example.org");
        account.findViewById(R.id.rlUserInfo).performClick();
        UserInfoActivity info = open(UserInfoActivity.class, shadowOf(account).getNextStartedActivity());

        info.addLogoButton.performClick();

        // The upgrade page starts only after work that runs off the click, so the test polls. peek
        // leaves the intent queued for the getNextStartedActivity call that follows.
        TestBackend.waitFor("the upgrade page", () -> shadowOf(info).peekNextStartedActivity() != null);
        AccountUpgradeActivity upgrade = open(AccountUpgradeActivity.class, shadowOf(info).getNextStartedActivity());
        assertEquals("add_logo", upgrade.getIntent().getStringExtra("type"));
        assertEquals(1, upgrade.products.size());
        Product shown = upgrade.products.get(0);
        assertEquals(List.of("3", "Company logo", "49.00"), List.of(shown.productId, shown.productName, shown.price));
    }

    /**
     * Builds a store row with every column a product has, always active. product_identifier joins
     * a fixed prefix, the type and the id: type add_logo with id 3 gives "dalnolia.add_logo.3".
     */
    private static Map<String, String> product(String id, String type, String name, String price) {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("product_id", id);
        p.put("product_type", type);
        p.put("product_name", name);
        p.put("price", price);
        p.put("status", "active");
        p.put("create_time", "2026-01-01 00:00:00");
        p.put("product_identifier", "dalnolia." + type + "." + id);
        p.put("period_days", "365");
        p.put("unit", "year");
        p.put("disc_space", "5GB");
        return p;
    }

    @Test
    public void guestPromptOffersSignInCreateAccountAndCancel() {
        // No account is signed in: the share and export screens then show this prompt.
        TestBackend.get();
        // The sign-in screen only hosts the dialog here; any activity would do.
        SignInActivity host = Robolectric.buildActivity(SignInActivity.class).setup().get();
        AppUtils.showLoginRequiredDialog(host, host.getString(R.string.Create_Account_to_Share));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's work is posted to the main looper; idling runs it so the start of
        // the action sheet is recorded.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        CreateAccountActionSheet sheet = open(CreateAccountActionSheet.class, shadowOf(host).getNextStartedActivity());
        // The sheet's "later" view is labelled Cancel.
        assertEquals(sheet.getString(R.string.cancel), sheet.laterView.getText().toString());
        sheet.createAccountView.performClick();
        // Both sheet options start their screens for a result, so they are read from the
        // for-result queue, not from getNextStartedActivity.
        assertEquals(CreateAccountActivity.class.getName(), shadowOf(sheet).getNextStartedActivityForResult().intent.getComponent().getClassName());
        sheet.signInView.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult signIn = shadowOf(sheet).getNextStartedActivityForResult();
        assertEquals(SignInActivity.class.getName(), signIn.intent.getComponent().getClassName());

        // Coming back from sign-in without signing in closes the prompt.
        shadowOf(sheet).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        // A cancelled sign-in result makes the sheet finish itself.
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void projectsScreenRecordsDeviceAndAppVersionInUserSettings() {
        // signIn returns the intent that the projects screen is launched with after sign-in.
        Intent next = TestBackend.signIn("device@example.org");
        ProjectsTabActivity projects = Robolectric.buildActivity(ProjectsTabActivity.class, next).setup().get();
        TestBackend.allowPermissions(projects);

        UserSettings settings = UserSettingsAccessor.instance.getUserSettings("device@example.org");
        // The three settings fields, used under their stored names, hold the platform, the app
        // version (the one About shows) and the device string. That string is model, brand and
        // manufacturer joined by single spaces.
        assertEquals("android", settings.defaultProject);
        assertEquals("8.3.9", settings.fontFamily);
        assertEquals(Build.MODEL + " " + Build.BRAND + " " + Build.MANUFACTURER, settings.exportFormat);
    }

    @Test
    public void settingsScreenSavesTheWifiToggleAndOpensAbout() {
        TestBackend.signIn("settings@example.org");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The value is read before the tap, so the test holds whatever default the settings start
        // with.
        boolean before = UserSettingsAccessor.instance.getUserSettings("settings@example.org").wifiSyncOnly;
        settings.imgOnOff.performClick();
        assertEquals(!before, UserSettingsAccessor.instance.getUserSettings("settings@example.org").wifiSyncOnly);

        settings.rlAbout.performClick();
        AboutActivity about = open(AboutActivity.class, shadowOf(settings).getNextStartedActivity());
        assertEquals("Version 8.3.9", about.versionView.getText().toString());
    }

    @Test
    public void aboutRowShowsVersionWebsiteAndSupportLinks() {
        AccountActivity account = accountPage("about@example.org");
        account.findViewById(R.id.rlAbout).performClick();
        AboutActivity about = open(AboutActivity.class, shadowOf(account).getNextStartedActivity());

        assertEquals("Version 8.3.9", about.versionView.getText().toString());
        // The website and e-mail links are URLSpans inside the views' text; the cast needs that
        // text to be Spanned.
        URLSpan[] web = ((Spanned) about.websiteView.getText()).getSpans(0, about.websiteView.length(), URLSpan.class);
        URLSpan[] mail = ((Spanned) about.emailView.getText()).getSpans(0, about.emailView.length(), URLSpan.class);
        assertEquals("http://www.appvendor.example", web[0].getURL());
        assertEquals("mailto:support@appvendor.example", mail[0].getURL());
    }

    @Test
    public void privacyAndGuideRowsOpenTheBrowser() {
        AccountActivity account = accountPage("links@example.org");
        account.findViewById(R.id.rlPrivacyPolicy).performClick();
        // Each row queues its own view intent; they are taken in click order.
        Intent privacy = shadowOf(account).getNextStartedActivity();
        account.findViewById(R.id.rlGuide).performClick();
        Intent guide = shadowOf(account).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://vendor.example/privacy-policy/", privacy.getDataString());
        assertEquals(Intent.ACTION_VIEW, guide.getAction());
        assertEquals("https://www.guides.example/da/knowledge/kvalitetssikring", guide.getDataString());
    }

    @Test
    public void userGuidePagesForwardAndPlaysThatPagesVideo() {
        TestBackend.signIn("guide@example.org");
        UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class).setup().get();
        // One forward tap shows the create-report page. Two more reach the add-issue page, where
        // the right arrow is hidden because no page follows.
        guide.rightArrow.performClick();
        assertEquals(guide.getString(R.string.user_guide_create_report_title), guide.titleText.getText().toString());
        guide.rightArrow.performClick();
        guide.rightArrow.performClick();
        assertEquals(guide.getString(R.string.user_guide_add_issue_title), guide.titleText.getText().toString());
        assertEquals(android.view.View.INVISIBLE, guide.rightArrow.getVisibility());

        guide.videoThumbnail.performClick();
        VideoPlayerActivity player = open(VideoPlayerActivity.class, shadowOf(guide).getNextStartedActivity());
        assertEquals("http://guide.example/wp-content/uploads/2016/02/Add-an-Issue.mp4", player.uriAddress);
        // The player's VideoView was handed the same address that was passed in the intent.
        assertEquals(player.uriAddress, shadowOf(player.videoView).getVideoURIString());

        guide.closeButton.performClick();
        // The close button finishes the guide.
        assertTrue(guide.isFinishing());
    }
}
