/*
 * A settings screen with an About link and two on/off icons. Each tap on the Wi-Fi icon flips
 * bln_wifiSync and the loaded settingsEntity together, then saves the whole record through
 * UserSettingsAccessor. The suggestion icon flips isEnabledSuggestion, writes it to preferences
 * and redraws the icon.
 */
package com.soldevan.dalnolia.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalnolia.android.data.UserData;

import app.ui.BaseToolbarActivity;

import app.model.UserSettings;

import app.database.LocalDataAccessor;
import app.database.RoleHolder;
import database.UserSettingsAccessor;

/**
 * Two toggles, stored in different places. The Wi-Fi flag belongs to the per-user settings record.
 * The issue suggestion flag lives in the shared preferences file.
 */
public class SettingsActivity extends BaseToolbarActivity implements View.OnClickListener {

    public RelativeLayout rlAbout;
    /**
     * The default is overwritten in onCreate from the stored settings before any click can read
     * it.
     */
    public boolean bln_wifiSync = true;
    public UserSettings settingsEntity;
    public LocalDataAccessor settingsRepository;

    public SharedPreferences prefs;

    public ImageView imgOnOff, imgSuggestionOnOff;
    public boolean isEnabledSuggestion = true;

    @Override
    public final String getAppTitle() {
        return getString(R.string.action_settings);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_settings);

        settingsRepository = UserSettingsAccessor.instance;

        UserData user = RoleHolder.instance.getCurrentUser();
        String currentUserId = user.userId;
        // Loaded once for the signed-in user. Each later save writes back this same object.
        settingsEntity = settingsRepository.getUserSettings(currentUserId);

        // This is the same "dalnolia" file that SignInActivity uses for the saved email.
        // ISSUE_SUGGESTION is treated as on until it is first written.
        prefs = getSharedPreferences("dalnolia", MODE_PRIVATE);
        isEnabledSuggestion = prefs.getBoolean("ISSUE_SUGGESTION", true);


        rlAbout = (RelativeLayout) findViewById(R.id.rlAbout);
        RelativeLayout rlWifiSync = (RelativeLayout) findViewById(R.id.rlWifiSync);
        imgOnOff = (ImageView) findViewById(R.id.imgOnOff);
        imgSuggestionOnOff = (ImageView) findViewById(R.id.imgSuggestionOnOff);

        // bln_wifiSync and the icon start out matching settingsEntity.wifiSyncOnly and are flipped
        // together in onClick.
        if (settingsEntity.wifiSyncOnly) {
            bln_wifiSync = true;
            imgOnOff.setImageDrawable(getResources().getDrawable(R.drawable.on));
        } else {
            bln_wifiSync = false;
            imgOnOff.setImageDrawable(getResources().getDrawable(R.drawable.off));
        }

        showSuggestionOnOff();

        rlAbout.setOnClickListener(this);
        imgOnOff.setOnClickListener(this);
        imgSuggestionOnOff.setOnClickListener(this);

    }

    /**
     * Called from onCreate and after each toggle, so the icon always reflects isEnabledSuggestion
     * rather than the stored value.
     */
    public final void showSuggestionOnOff() {
        if (isEnabledSuggestion) {
            imgSuggestionOnOff.setImageDrawable(getDrawable(R.drawable.on));
        } else {
            imgSuggestionOnOff.setImageDrawable(getDrawable(R.drawable.off));
        }
    }
    /*-------------------------------------------Overridden Methods--------------------------------------------------*/
    /* Overryde Method of OnClickListener*/
    @Override
    public void onClick(View v) {
        if (v == rlAbout) {
            startActivity(new Intent(SettingsActivity.this, AboutActivity.class));

        } else if (v == imgOnOff) {
            if (bln_wifiSync) {
                imgOnOff.setImageDrawable(getResources().getDrawable(R.drawable.off));
                bln_wifiSync = false;
                settingsEntity.wifiSyncOnly = false;
            } else {
                imgOnOff.setImageDrawable(getResources().getDrawable(R.drawable.on));
                bln_wifiSync = true;
                settingsEntity.wifiSyncOnly = true;
            }
            // Every save of the Wi-Fi toggle also sets confirmDelete to true, whatever it held
            // before.
            settingsEntity.confirmDelete = true;
            settingsRepository.saveUserSettings(settingsEntity);
        } else if (v == imgSuggestionOnOff) {
            isEnabledSuggestion = !isEnabledSuggestion;
            // apply writes in the background. The in-memory field is already updated, so the icon
            // redrawn next is correct at once.
            prefs.edit().putBoolean("ISSUE_SUGGESTION", isEnabledSuggestion).apply();
            showSuggestionOnOff();
        }

    }
}
