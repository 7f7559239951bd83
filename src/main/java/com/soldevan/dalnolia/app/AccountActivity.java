/*
 * Runs the account settings screen. onCreate fetches the sync ViewModel. setupLayout then sizes
 * the rows from the screen height, wires click listeners, and fills in the plan, expiry and
 * storage figures from the session user. It also calls refreshSettings, which sets the on/off
 * toggle images from stored user settings and private preferences. onResume inflates the layout
 * and runs setupLayout again, so every return to the screen rebuilds the views and rereads the
 * data. onClick dispatches by comparing the clicked view with the fields, opening a child screen
 * or flipping and saving a toggle. onItemAdded handles a confirmed warning dialog and deliver
 * handles a loader result. A language change is remembered in languageChanged and changes where
 * back navigation goes.
 */
package com.soldevan.dalnolia.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.media.DataCache;
import androidx.recyclerview.widget.r_2;

import androidx.lifecycle.ViewModelProvider;
import com.dalnolia.android.data.Product;
import com.dalnolia.android.data.UserData;
import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import app.account.StatusHolder;
import app.dialog.WarningDialogBuilder;
import app.util2.AppHelper;
import app.database.LocalDataAccessor;
import database.SettingsRepository;
import app.database.UserRepository;
import dialog.DialogType;
import app.fetch.SyncViewModel;
import app.loader.ResultCallback;
import app.model.UserSettings;
import issues.navigation.DataType;
import issues.navigation.ItemListener;
import api.ApiResult;
import session.SessionManager;
import store.ObjectStore;
import app.ui.AccountObserver;
import app.ui.BaseToolbarActivity;
import app.ui.MultiClickListener;
import app.util.AppUtils;

import java.util.ArrayList;

public class AccountActivity extends BaseToolbarActivity implements View.OnClickListener									
										, ItemListener
										, ResultCallback
{
	
	public RelativeLayout changePasswordLayout;
	public RelativeLayout userInfoLayout;
	public RelativeLayout spaceUsedLayout;
	public RelativeLayout languageLayout;
    public RelativeLayout guideLayout;
	public RelativeLayout syncStatusLayout;
	public RelativeLayout upgradeAccountLayout;

    public RelativeLayout savePhotoLayout;
    public RelativeLayout emailNotificationLayout;
	/**
	 * True when any of the five email notification flags is set. refreshSettings writes it, and
	 * onClick reads it to decide whether a tap turns them all off or all on.
	 */
	public boolean emailNotificationEnabled = true;

	public ImageView emailNotificationToggle;
	
	
	public TextView spaceUsedText;
	public TextView syncStatusText;
	// the upload line of the sync status row (the same view as syncStatusText)
	public TextView syncUploadStatusText;
	public TextView syncDownloadStatusText;
	public TextView upgradeAccountText;
	public TextView viewUserInfoText;
	public TextView upgradeText;
	
	/**
	 * Reassigned several times: first from SessionManager in setupLayout, then from UserRepository
	 * in both setupLayout and refreshSettings.
	 */
	public UserData userData;
	
	public UserSettings userSettings;
	public LocalDataAccessor settingsStore;
	
	/**
	 * Holds the unrounded used-storage percent computed in setupLayout.
	 */
	public double storageUsedPercent = 0;
	
	
	public static final int DEFAULT_CODE = 0;
	public String statusText = "";
	
	
    /**
     * Set by the first tap on the upgrade row so that repeated taps are ignored. onRestart and
     * onResume clear it. It stays set even when the upgrade screen was not opened because
     * upgradeText was hidden.
     */
    public boolean upgradeClickPending = false;
	
	public SyncViewModel viewModel;

	public WarningDialogBuilder dialog = null;

    public TextView languageText;
    /**
     * Request code given to startActivityForResult for LanguageActivity and matched in
     * onActivityResult. Being a final int with a constant initializer, it can serve as a case
     * label.
     */
    public final int languageRequestCode = 2;
    /**
     * Once set by a language result, back navigation goes to ProjectsTabActivity instead of just
     * finishing.
     */
    public boolean languageChanged;

    public RelativeLayout aboutLayout;
    public ImageView onOffToggle;
    public ImageView suggestionToggle;
    public ImageView savePhotoToggle;

    public String languageCode;
    /**
     * Cached toggle states, loaded in refreshSettings and flipped in onClick, which pick the on or
     * off drawable.
     */
    public boolean onOffEnabled = true;
    public boolean suggestionEnabled = true;
    public boolean savePhotosEnabled = true;
    public SharedPreferences preferences;

    /**
     * With a changed language, this starts ProjectsTabActivity with FLAG_ACTIVITY_CLEAR_TOP, which
     * brings an existing instance of it to the front and removes the activities above it.
     * Otherwise it only finishes this screen.
     */
    @Override
	public final void navigateBack()
	{
        if (languageChanged) {
            Intent intent = new Intent(this, ProjectsTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            finish();
        }
	}

	public final void setupLayout()
	{
        // Each fixed row is made 8.75% of the display height. For example, 1600 px gives
        // (int)140.0 = 140 px, and the sync status row, scaled by 1.25, gets 175 px.
        int height = AppUtils.getDisplayHeight(this);
		
    	changePasswordLayout = (RelativeLayout)findViewById(R.id.rlChangePassword);
		// The cast requires each row's parent to be a LinearLayout; any other parent type throws
		// ClassCastException here.
		LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams)changePasswordLayout.getLayoutParams();
		param1.height = (int)((height * 0.0875f));
		changePasswordLayout.setLayoutParams(param1);

		spaceUsedLayout = (RelativeLayout)findViewById(R.id.rlSpaceUsed);
		LinearLayout.LayoutParams param4 = (LinearLayout.LayoutParams)spaceUsedLayout.getLayoutParams();
		param4.height = (int)((height * 0.0875f));
		spaceUsedLayout.setLayoutParams(param4);
		
		languageLayout = (RelativeLayout)findViewById(R.id.rlLanguage);
		LinearLayout.LayoutParams param5 = (LinearLayout.LayoutParams)languageLayout.getLayoutParams();
		param5.height = (int)((height * 0.0875f));
		languageLayout.setLayoutParams(param5);
		
		syncStatusLayout = (RelativeLayout)findViewById(R.id.rlSyncStatus);
		LinearLayout.LayoutParams param6 = (LinearLayout.LayoutParams)syncStatusLayout.getLayoutParams();
		param6.height = (int)((height * 0.0875f * 1.25));
		syncStatusLayout.setLayoutParams(param6);

		upgradeAccountLayout = (RelativeLayout)findViewById(R.id.rlUpgradeAccount);
		LinearLayout.LayoutParams param8 = (LinearLayout.LayoutParams)upgradeAccountLayout.getLayoutParams();
		param8.height = (int)((height * 0.0875f));
		upgradeAccountLayout.setLayoutParams(param8);

		userInfoLayout = (RelativeLayout)findViewById(R.id.rlUserInfo);
		LinearLayout.LayoutParams param9 = (LinearLayout.LayoutParams)userInfoLayout.getLayoutParams();
		param9.height = (int)((height * 0.0875f));
		userInfoLayout.setLayoutParams(param9);

        emailNotificationLayout = (RelativeLayout)findViewById(R.id.rlEmailNotification);
        LinearLayout.LayoutParams param10 = (LinearLayout.LayoutParams)emailNotificationLayout.getLayoutParams();
        param10.height = (int)((height * 0.0875f));
        emailNotificationLayout.setLayoutParams(param10);

        savePhotoLayout = (RelativeLayout)findViewById(R.id.rlSavePhotoInAlbum);
        LinearLayout.LayoutParams param11 = (LinearLayout.LayoutParams)savePhotoLayout.getLayoutParams();
        param11.height = (int)((height * 0.0875f));
        savePhotoLayout.setLayoutParams(param11);

        // The guide row keeps the height given by the layout file; only its click listener is set.
        guideLayout = (RelativeLayout)findViewById(R.id.rlGuide);

		changePasswordLayout.setOnClickListener(this);
		userInfoLayout.setOnClickListener(this);
		upgradeAccountLayout.setOnClickListener(this);
		syncStatusLayout.setOnClickListener(this);
		languageLayout.setOnClickListener(this);
        guideLayout.setOnClickListener(this);

        View rlPrivacyLayout = findViewById(R.id.rlPrivacyPolicy);
        rlPrivacyLayout.setOnClickListener(new MultiClickListener(0, this));
		spaceUsedText = (TextView)findViewById(R.id.txtSpacedUsed);
		syncStatusText = (TextView)findViewById(R.id.txtSyncStatus);
		syncUploadStatusText = syncStatusText;
		syncDownloadStatusText = (TextView)findViewById(R.id.txtSyncDownloadStatus);
		upgradeAccountText = (TextView)findViewById(R.id.txtUpgradeAccount);
		viewUserInfoText = (TextView) findViewById(R.id.txtViewUserInfo);
		upgradeText = (TextView) findViewById(R.id.txtUpgrade);


        SessionManager sessionManager = SessionManager.getInstance();
        userData = sessionManager.getCurrentUser();
		
		if (userData != null) {
			// setupLayout runs again on every onResume, so existing observers are removed first.
			// Without this, each resume would stack another AccountObserver on syncStatus.
			viewModel.syncStatus.removeObservers(this);
			viewModel.syncStatus.observe(this, new AccountObserver(this, 1));

            viewUserInfoText.setText(userData.userId);

            // Storage figures come from these fields as they stand: used is rating plus longitude,
            // and the total is latitude. Both are treated as gigabytes by the formatting below.
            double l1 = userData.longitude;
            double rating = userData.rating;

            double space = userData.latitude;

            String expiryText = "";
            String accountType;
            boolean paidSub = false;
            boolean expiredSub = false;

            // The account counts as paid when country equals "pro", ignoring case. country must be
            // non-null here.
            if (userData.country.equalsIgnoreCase("pro"))
            {
                paidSub = true;
            }
            if (paidSub)
            {
                // Expired means the current UTC time from NTPTimeUpdater parses to a later value
                // than updateDateTime. A paid account that is not expired gets the subscription
                // string appended in parentheses instead.
                if (AppUtils.parseTimestamp(NTPTimeUpdater.getInstance().getUTCDateTime()) > AppUtils.parseTimestamp(userData.updateDateTime))
                {
                    expiredSub = true;
                    expiryText = " (Expired)";
                }
                if (!expiredSub)
                    expiryText = " (" + getResources().getString(R.string.subscription) + ")";
            }

            // The plan label depends only on the total space. For example, 0.5 gives Free, 3 gives
            // Pro 1, 7 gives Pro 5 and 12 gives Pro 10. The exact values 1, 5 and 10 fall into the
            // higher band.
            if (space < 1)
                accountType = "Free";
            else if (space < 5)
                accountType = "Pro 1";
            else if (space < 10)
                accountType = "Pro 5";
            else
                accountType = "Pro 10";

            upgradeAccountText.setText(accountType + expiryText);



            // The upgrade hint is hidden only for an active paid subscription. Its visibility also
            // decides, in onClick, whether tapping the upgrade row opens AccountUpgradeActivity.
            if (paidSub == true && expiredSub == false)
            {
                upgradeText.setVisibility(View.INVISIBLE);
            } else
            {
                upgradeText.setVisibility(View.VISIBLE);
            }

            double used = rating + l1;
            used = Math.max(used, 0); //do not show -

            double totalSpace = space;
            double usedSpace = used;
            // For example, used 0.75 with a total of 5 gives 15.0. A total of 0 makes this double
            // division yield Infinity or NaN rather than throw.
            double percentage = 100.0 * usedSpace / totalSpace;


            storageUsedPercent = percentage;
            // Rounds half up to a whole percent. The value stays a double, so String.valueOf
            // prints it as "15.0".
            percentage = Math.floor(percentage+0.5);

            String usedText = String.valueOf(percentage) + "% " + getResources().getString(R.string.used);
            String usedDescr = "";
            double u = used;
            u = Math.max(used, 0);
            // Amounts under 1 GB are shown in MB, so 0.75 becomes 768.00 MB. The replace turns a
            // comma decimal separator, which String.format produces under some default locales,
            // into a dot.
            if (u < 1)
            {
                double m = u * 1024;
                usedDescr = String.format("%.2f", m) + " MB";
                usedDescr = usedDescr.replace(',', '.');
            }
            else
            {
                usedDescr = String.format("%.2f", u) + " GB";
                usedDescr = usedDescr.replace(',', '.');
            }
            String allDescr = "";
            double a = totalSpace;
            if (a < 1)
            {
                double m = a * 1024;
                allDescr = String.format("%.2f", m) + " MB";
                allDescr = allDescr.replace(',', '.');
            }
            else
            {
                // Totals of 1 GB or more are truncated to a whole number, so 5.9 is shown as "5
                // GB".
                allDescr = String.valueOf((int)a) + " GB";
                allDescr = allDescr.replace(',', '.');
            }

            // Following the worked values above, the row reads "15.0% " plus the used string, then
            // " (768.00 MB/5 GB)".
            usedText += " (" + usedDescr + "/" + allDescr + ")";

            spaceUsedText.setText(usedText);
		}
		
		// This runs whether or not the session user was found above. The userData.userId reads
		// that follow need a non-null result.
		userData = UserRepository.INSTANCE.getCurrentUser();
		
		languageText = (TextView) findViewById(R.id.txtLanguage);
		UserSettings userSettings = SettingsRepository.INSTANCE.getUserSettings(userData.userId);
		
		// The selected language code is stored in appLanguage.
		String selectedLanguage = userSettings.appLanguage;
		showLanguage(languageText, selectedLanguage);
		
		// Also works as a precondition: refreshSettings, called below, looks up its own views in
		// the freshly inflated layout.
		ImageView imgSync = (ImageView)findViewById(R.id.imgSync);

        emailNotificationToggle = (ImageView) findViewById(R.id.imgEmailNotificationOnOff);
        emailNotificationToggle.setOnClickListener(this);


        upgradeClickPending = false;
        
        storageUsedPercent = 0;
        
        refreshSettings();

        
        // The STORAGE_SPACE_FULL dialog offers the upgrade screen; a positive answer arrives in
        // onItemAdded. The builder is created lazily and shared with the sign-out dialog.
        if (storageUsedPercent >= 100)
        {
        	if (dialog == null) dialog = new WarningDialogBuilder(this, 23);
        	dialog.show(this, DialogType.STORAGE_SPACE_FULL, getResources().getString(R.string.upgradeaccount_sm), getResources().getString(R.string.Storage_Space_Full), getResources().getString(R.string.yes), getResources().getString(R.string.cancel));	
        }

        // This must come after refreshSettings, which loads savePhotosEnabled from preferences and
        // binds savePhotoToggle.
        updateSavePhotoToggle();
	}
	
	/**
	 * Sets the toggle images from stored settings and preferences, then binds their listeners. It
	 * can only run after the layout is inflated, because it looks up views and writes to
	 * emailNotificationToggle, which setupLayout assigns.
	 */
	public final void refreshSettings()
	{
        SessionManager sessionManager = SessionManager.getInstance();

        DataCache settingsDao =  ObjectStore.getInstance();

        // The ObjectStore copy is preferred, and the repository is read only when the store's b
        // call returns null. onClick writes edits to both, so either path sees them.
        UserSettings obj = (UserSettings) settingsDao.b(DataType.UserSettingsData, sessionManager.userId);
        if (obj == null)
        	obj = SettingsRepository.INSTANCE.getUserSettings(sessionManager.userId);
        
        // The email toggle shows on when at least one of the five flags is true. It shows off only
        // when all five are false.
        boolean enabled = false;

            enabled |= obj.coadminEmailNotification;
            enabled |= obj.reportUserEmailNotification;
            enabled |= obj.assignedEmailNotification;
            enabled |= obj.deadlineEmailNotification;
            enabled |= obj.responseEmailNotification;
            
            
        emailNotificationEnabled = enabled;    

        if (emailNotificationEnabled) {
            emailNotificationToggle.setImageResource(R.drawable.on);
        }
        else {
            emailNotificationToggle.setImageResource(R.drawable.off);
        
        }

		settingsStore = SettingsRepository.INSTANCE;		
		// The Wi-Fi toggle uses a separate settings object from the repository. onClick later
		// changes this object and saves it through settingsStore.
		userData = UserRepository.INSTANCE.getCurrentUser();
		userSettings = settingsStore.getUserSettings(userData.userId);

        // The suggestion and save-photo switches live in the private "dalnolia" preferences, and
        // both default to true.
        preferences = getSharedPreferences("dalnolia", MODE_PRIVATE);
        suggestionEnabled = preferences.getBoolean("ISSUE_SUGGESTION", true);
        savePhotosEnabled = preferences.getBoolean("SAVE_PHOTOS_IN_ALBUM", true);

        aboutLayout = (RelativeLayout)findViewById(R.id.rlAbout);
        RelativeLayout rlWifiSync = (RelativeLayout)findViewById(R.id.rlWifiSync);
        onOffToggle = (ImageView) findViewById(R.id.imgOnOff);
        suggestionToggle = (ImageView) findViewById(R.id.imgSuggestionOnOff);
        savePhotoToggle = (ImageView) findViewById(R.id.imgSavePhotoInAlbum);

        // Loads onOffEnabled from the stored wifiSyncOnly flag, so the image and the field agree
        // before any tap.
        if (userSettings.wifiSyncOnly)
        {
            onOffEnabled = true;
            onOffToggle.setImageDrawable(getResources().getDrawable(R.drawable.on));
        }
        else
        {
            onOffEnabled = false;
            onOffToggle.setImageDrawable(getResources().getDrawable(R.drawable.off));
        }



        updateSuggestionToggle();

        // Listeners are rebound on each call; setOnClickListener replaces the previous one, so
        // repeated refreshes do not stack handlers.
        aboutLayout.setOnClickListener(this);
        onOffToggle.setOnClickListener(this);
        suggestionToggle.setOnClickListener(this);
        savePhotoToggle.setOnClickListener(this);
	}


	/**
	 * Positive-button callback from WarningDialogBuilder; the code tells which dialog was
	 * confirmed. SIGNOUT shows progress, then launches a StatusHolder task built with 1 whose
	 * state is observed through AccountObserver built with 0. STORAGE_SPACE_FULL opens the upgrade
	 * screen. Other codes are ignored.
	 */
	@Override
	public final void onItemAdded(DialogType code) 
	{	
		if (code.equals(DialogType.SIGNOUT))
		{
	        
	        showProgress();
	        StatusHolder task = new StatusHolder(1);
			task.state.observe(this, new AccountObserver(this, 0));								
	        task.launch();
		}
		else if (code.equals(DialogType.STORAGE_SPACE_FULL))
		{
			Intent intent = new Intent(this, AccountUpgradeActivity.class);           
            startActivity(intent);
		}
	}
    
	@Override
	public final void onItemRemoved(DialogType code) 
	{
		
	}


	/**
	 * Loader callback. When result.c is true, only the case where result.a is 9 is handled. There,
	 * the text of result.d is parsed by AppHelper.parseResponse under the tag "getInitialInfo". A
	 * failure shows the parsed message in a dialog. On success, the "disc_space" products are
	 * passed, together with that type, to AccountUpgradeActivity. When result.c is false, result.e
	 * is cast to String and shown as an error.
	 */
	@Override
	public final void deliver(r_2 result) 
	{
		if (result.c)
		{
			String exportStatus;
			switch(result.a)
			{
			case 9:
				exportStatus = "getInitialInfo";
				String json = result.d.toString();
				ApiResult msg = AppHelper.parseResponse(exportStatus, result.a, json);
				if (!msg.success)
				{
					AppUtils.showInfoDialog(this, "Account Upgrade", msg.message, false);
				}
				else
				{
					ArrayList<Product> products = AppUtils.parseProducts(result.d.toString(), "disc_space");
					
					Intent intent = new Intent(this, AccountUpgradeActivity.class);
		            intent.putParcelableArrayListExtra("products", products);
		            intent.putExtra("type", "disc_space");
		            startActivity(intent);
				}
				break;
			}
		}
		else
		{
			AppUtils.showInfoDialog(this, "Error", (String)result.e, false);
		}
	}

	@Override
    public final String getAppTitle()
    {
    	return getString(R.string.account);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // See which child activity is calling us back.
        switch (requestCode) {
            case languageRequestCode:
                // A cancelled result or a missing "language" extra leaves everything unchanged.
                // Otherwise the new code is displayed, applied through AppUtils.setAppLocale, and
                // flagged so that back navigation goes to ProjectsTabActivity.
                if (resultCode == Activity.RESULT_OK) {
                    String selectedLanguage = data.getStringExtra("language");
                    if (selectedLanguage != null) {
                        languageChanged = true;
                        showLanguage(languageText, selectedLanguage);
                        AppUtils.setAppLocale(this, selectedLanguage);
                    }
                }
                break;
        }
    }

    /**
     * Uses the same branch as navigateBack. super.onBackPressed still runs afterwards in both
     * cases.
     */
    @Override
    public final void onBackPressed() {
        if (languageChanged) {
            Intent intent = new Intent(this, ProjectsTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            finish();
        }
        super.onBackPressed();
    }

	@Override
	public final void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_account);		
        // The ViewModel must exist before setupLayout, which observes viewModel.syncStatus.
        // onResume then runs setupLayout a second time on first start.
        ViewModelProvider provider = new ViewModelProvider(this);
        viewModel = (SyncViewModel) provider.get(SyncViewModel.class);
        
        setupLayout();
        

	}
	
	@Override 
	
	public final boolean onCreateOptionsMenu(Menu menu) 
	{ 
		MenuInflater inflater = getMenuInflater(); 
		// Inflates the menu that holds the sign-out action.
		inflater.inflate(R.menu.activity_account_sign_out, menu); 
		return super.onCreateOptionsMenu(menu); 
	}
	
	@Override
	public final void onDestroy()
	{
		super.onDestroy();
	}

   
    @Override
    public final void onPause() 
    {
        super.onPause();
    }
	
	
    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) 
    {
    	
        return super.onPrepareOptionsMenu(menu);
    }
    
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) 
    {
		
        // Sign-out first asks for confirmation. The answer comes back through onItemAdded with
        // DialogType.SIGNOUT.
        if(item.getItemId()==R.id.actionSignOut)
        {
        	if (dialog == null) dialog = new WarningDialogBuilder(this, 23);
        	dialog.show(this, DialogType.SIGNOUT, getResources().getString(R.string.signout), getResources().getString(R.string.Are_you_sure_you_want_to_sign_out), getResources().getString(R.string.yes), getResources().getString(R.string.cancel));	
        }
        
        // Home goes through onBackPressed, so the language-change routing applies. The two checks
        // are independent, and the super call runs for every item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
    	}

        return super.onOptionsItemSelected(item);
    }
	
    
	/**
	 * Views are matched by identity against the fields. Each onResume replaces the views, and
	 * setupLayout and refreshSettings reassign these fields, so the comparisons stay valid.
	 */
	@Override
    public void onClick(View v) 
	{
		if (v == changePasswordLayout)
		{
			Intent intent = new Intent(this, ChangePassWordActivity.class);
			startActivity(intent);
		}
		else if (v == userInfoLayout)
		{
			Intent intent = new Intent(this, UserInfoActivity.class);
			startActivity(intent);
		}
		else if (v == syncStatusLayout)
		{
			Intent intent = new Intent(this, SyncStatusActivity.class);
			startActivity(intent);
		}
		else if (v == upgradeAccountLayout)
		{			
			if (!upgradeClickPending)
			{
				upgradeClickPending = true;

				// The upgrade screen opens only while the hint is visible, which means the account
				// is not an active paid one.
				if (upgradeText.getVisibility() == View.VISIBLE)
				{
					Intent intent = new Intent(this, AccountUpgradeActivity.class);           
		            startActivity(intent);
				}
			}
		}
        else if (v == emailNotificationToggle) {
        	
	        // All five email flags, together with autoSave, are set to the opposite of the current
	        // combined state. A mixed state, with some flags on, counts as on, so a tap turns
	        // everything off.
	        SessionManager sessionManager = SessionManager.getInstance();
	        DataCache settingsDao =  ObjectStore.getInstance();
	        UserSettings obj = (UserSettings) settingsDao.b(DataType.UserSettingsData, sessionManager.userId);
	        if (obj == null)
	        	obj = SettingsRepository.INSTANCE.getUserSettings(sessionManager.userId);
	        
        	boolean enabled = emailNotificationEnabled;
	        
			if (enabled)
			{
				obj.coadminEmailNotification = false;
				obj.reportUserEmailNotification = false;
				obj.assignedEmailNotification = false;
				obj.responseEmailNotification = false;
				obj.deadlineEmailNotification = false;
				obj.autoSave = false;
			}
			else
			{
				obj.coadminEmailNotification = true;
				obj.reportUserEmailNotification = true;
				obj.assignedEmailNotification = true;
				obj.responseEmailNotification = true;
				obj.deadlineEmailNotification = true;
				obj.autoSave = true;
			}
	        
			sessionManager = SessionManager.getInstance();
	        DataCache settingsDao2 =  ObjectStore.getInstance();
	        
	        // Saved to both the repository and the ObjectStore, keyed by pkId, so the
	        // following refreshSettings reads the new value from either source.
	        SettingsRepository.INSTANCE.saveUserSettings(obj);
	        settingsDao2.a(obj, obj.pkId);
	        // Rereads the just-saved settings to redraw the email toggle image.
	        refreshSettings();

        } else if (v == languageLayout) {
            Intent intent = new Intent(this, LanguageActivity.class);
            startActivityForResult(intent, languageRequestCode);
        } else if (v == aboutLayout) {
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
        } else if (v == onOffToggle) {
            // Flips the image, onOffEnabled and wifiSyncOnly together. confirmDelete is set to
            // true on every tap, whichever way the toggle goes, before the settings are saved.
            if (onOffEnabled)
            {
                onOffToggle.setImageDrawable(getResources().getDrawable(R.drawable.off));
                userSettings.wifiSyncOnly = false;
                onOffEnabled = false;
            }
            else
            {
                onOffToggle.setImageDrawable(getResources().getDrawable(R.drawable.on));
                onOffEnabled = true;
                userSettings.wifiSyncOnly = true;
            }
            userSettings.confirmDelete = true;
            settingsStore.saveUserSettings(userSettings);
        } else if (v == suggestionToggle) {
            suggestionEnabled = !suggestionEnabled;
            // apply writes the preference asynchronously. The in-memory field already holds the
            // new value that the image uses.
            preferences.edit().putBoolean("ISSUE_SUGGESTION", suggestionEnabled).apply();
            updateSuggestionToggle();
        } else if (v == guideLayout) {
            // Opens the guide page in whichever app handles ACTION_VIEW for that address.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.guides.example/da/knowledge/kvalitetssikring"));
            startActivity(browserIntent);
        } else if (v == savePhotoToggle) {
            savePhotosEnabled = !savePhotosEnabled;
            preferences.edit().putBoolean("SAVE_PHOTOS_IN_ALBUM", savePhotosEnabled).apply();
            updateSavePhotoToggle();
        }
	}

    /**
     * Only redraws the image from suggestionEnabled; it does not read or write preferences.
     */
    public final void updateSuggestionToggle() {
        if (suggestionEnabled)
            suggestionToggle.setImageDrawable(getDrawable(R.drawable.on));
        else
            suggestionToggle.setImageDrawable(getDrawable(R.drawable.off));
    }

    /**
     * Same pattern as updateSuggestionToggle, driven by savePhotosEnabled.
     */
    public final void updateSavePhotoToggle() {
        if (savePhotosEnabled)
            savePhotoToggle.setImageDrawable(getDrawable(R.drawable.on));
        else
            savePhotoToggle.setImageDrawable(getDrawable(R.drawable.off));
    }

    /**
     * The two resource arrays are parallel: the code at index i pairs with the localized name at
     * index i. The loop is bounded by the localized array, so the codes array must be at least as
     * long. With no match the text stays as it was. A null selectedLanguage throws
     * NullPointerException.
     */
    public final void showLanguage(TextView textView, String selectedLanguage) {
        String[] languagesLocalized = getResources().getStringArray(R.array.languages_localized);
        String[] languageCodes = getResources().getStringArray(R.array.languages_code);

        // Set the language display
        for (int i = 0; i < languagesLocalized.length; i++) {
            if (selectedLanguage.equals(languageCodes[i])) {
                textView.setText(languagesLocalized[i]);
                break;
            }
        }
    }
    
	@Override
 	public final void onRestart() 
 	{
     	// Clears the double-tap guard so the upgrade row responds again after returning from
     	// another screen.
     	upgradeClickPending = false;
 	     
 	    super.onRestart();
 	}
	
	@Override
	public final void onResume()
	{  
		// On every resume this clears the guard, re-inflates the layout and reruns setupLayout.
		// That discards the previous views and rereads user data, settings and preferences.
		upgradeClickPending = false;
		
        super.onResume();
        
        setContentView(R.layout.activity_account);		
        setupLayout();
	}
}
