/*
 * Shows a Yes/No picker screen. It sizes both option rows to a fixed share of the display height
 * and marks the current answer from the launching intent's "YES_NO" extra. It titles the toolbar
 * from "COMMON_INTENT_DATA". Tapping a row hands back RESULT_OK with "YES_NO" set to "Yes" or "No"
 * and closes the screen, while any toolbar menu item simply acts as back.
 */
package com.soldevan.dalnolia.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ui.BaseToolbarActivity;

import app.util.AppUtils;

public class YesNoSelectionActivity extends BaseToolbarActivity implements View.OnClickListener {

    public ImageView imgYes, imgNo;
    /**
     * Stays null when the activity starts with no extras, because the app-name default below only
     * applies when extras exist but lack the key.
     */
    public String commonIntentData;

    @Override
    public final String getAppTitle() {
        return commonIntentData;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yes_no_selection);

        int screenHeight = AppUtils.getDisplayHeight(this);

        RelativeLayout rlYes = findViewById(R.id.rlYes);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlYes.getLayoutParams();
        // Each row gets 8.75% of display height, truncated by the cast: a 2000 px display gives
        // 175 px. The cast assumes the row's parent is a LinearLayout and throws
        // ClassCastException otherwise.
        params.height = (int) (screenHeight * 0.0875F);
        rlYes.setLayoutParams(params);

        RelativeLayout rlNo = findViewById(R.id.rlNo);
        params = (LinearLayout.LayoutParams) rlNo.getLayoutParams();
        params.height = (int) (screenHeight * 0.0875F);
        rlNo.setLayoutParams(params);

        imgYes = findViewById(R.id.imgYes);
        imgNo = findViewById(R.id.imgNo);

        rlYes.setOnClickListener(this);
        rlNo.setOnClickListener(this);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String YesNo = extras.getString("YES_NO");
            commonIntentData = extras.getString("COMMON_INTENT_DATA", getString(R.string.app_name));
            // With no "YES_NO" value both marks keep their layout visibility. Any value other than
            // "Yes" in any case, such as "maybe", shows the No mark.
            if (YesNo != null) {
                if (YesNo.equalsIgnoreCase("Yes")) {
                    imgYes.setVisibility(View.VISIBLE);
                    imgNo.setVisibility(View.GONE);
                } else {
                    imgYes.setVisibility(View.GONE);
                    imgNo.setVisibility(View.VISIBLE);
                }
            }
        }

        // Also runs without extras, then passing a null title.
        setToolbarTitle(commonIntentData);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlYes:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("YES_NO", "Yes");
                intent.putExtras(bundle);
                // The result is set before finish() so the caller receives it when this screen
                // closes.
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.rlNo:
                intent = new Intent();
                bundle = new Bundle();
                bundle.putString("YES_NO", "No");
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
