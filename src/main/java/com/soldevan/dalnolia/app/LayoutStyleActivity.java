/*
 * Lets the user choose between the "Full Report" and "Compact Report" layout styles and returns
 * the choice. onCreate sizes both rows, registers this activity as their click listener and shows
 * the check icon for the style named in the STYLE_TAG_TYPE extra. A tap on either row goes through
 * setStyleResult, which returns the tag under the same key with RESULT_OK and finishes.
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

public class LayoutStyleActivity extends BaseToolbarActivity implements View.OnClickListener {

	public Bundle bundlePrepareForResult;

	public ImageView fullReportCheck;
	public ImageView compactReportCheck;
	
	public RelativeLayout fullReportOption;
	public RelativeLayout compactReportOption;

	@Override
	public void onClick(View view) {
		if (view == fullReportOption) {
			setStyleResult("Full Report");
		} else if (view == compactReportOption) {
			setStyleResult("Compact Report");
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_style);

		int displayHeight = AppUtils.getDisplayHeight(this);
		AppUtils.getDisplayWidth(this);
		
		fullReportOption = (RelativeLayout) findViewById(R.id.rl_full_report);
		LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) this.fullReportOption
				.getLayoutParams();
		// Both rows get 8.75% of the display height, so 2400 px gives 210 px.
		linearLayoutParams.height = (int) (displayHeight * 0.0875f);
		fullReportOption.setLayoutParams(linearLayoutParams);
		
		compactReportOption = (RelativeLayout) findViewById(R.id.rl_compact_report);
		linearLayoutParams = (LinearLayout.LayoutParams) this.compactReportOption.getLayoutParams();
		linearLayoutParams.height = (int) (displayHeight * 0.0875f);
		compactReportOption.setLayoutParams(linearLayoutParams);

		fullReportOption.setOnClickListener(this);
		compactReportOption.setOnClickListener(this);
		
		fullReportCheck = (ImageView) findViewById(R.id.img_full_report);
		compactReportCheck = (ImageView) findViewById(R.id.img_compact_report);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// When extras are present the tag must be non-null. A value matching neither style
			// leaves both icons as the layout defines them.
			String str = (String) bundle.get("STYLE_TAG_TYPE");
			if (str.compareToIgnoreCase("Full Report") == 0) {
				this.fullReportCheck.setVisibility(View.VISIBLE);
				this.compactReportCheck.setVisibility(View.INVISIBLE);
			} else if (str.equalsIgnoreCase("Compact Report")) {
				this.fullReportCheck.setVisibility(View.INVISIBLE);
				this.compactReportCheck.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public final String getAppTitle() {
		return getString(R.string.layout_sm);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, the Up arrow included, just goes back without setting a result here.
		onBackPressed();
		return true;
	}

	public final void setStyleResult(String styleTag)
	{
		Intent resultIntent = new Intent();
		// A fresh bundle per call holds only the latest tag.
		this.bundlePrepareForResult = new Bundle();
		this.bundlePrepareForResult.putString("STYLE_TAG_TYPE", styleTag);
		resultIntent.putExtras(this.bundlePrepareForResult);
		setResult(RESULT_OK, resultIntent);
		finish();
	}
}
