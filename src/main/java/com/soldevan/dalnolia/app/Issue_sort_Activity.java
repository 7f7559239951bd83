/*
 * Offers two issue sort orders, A-Z and ID number, and returns whichever one is checked to the
 * caller. onCreate shows the check icon for the order named by the "value" extra and sizes both
 * rows. Their clicks go to IssueSortToggleListener instances tagged 0 and 1. Leaving by the back
 * key or through applySort runs returnSortResult, which reads the visible check icon to choose the
 * "result" string and finishes with RESULT_OK.
 */
package com.soldevan.dalnolia.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ui.BaseToolbarActivity;
import app.ui.IssueSortToggleListener;

import app.util.AppUtils;

public class Issue_sort_Activity extends BaseToolbarActivity {
	public ImageView azCheck;
	public ImageView idNumberCheck;
	public LinearLayout spaceOneLayout;
	public RelativeLayout byAzOption, byIdNumberOption;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.export_sort_issues);
		Intent intent = getIntent(); 
		final int displayheight = AppUtils.getDisplayHeight(this);
		AppUtils.getDisplayWidth(this);
		
		spaceOneLayout = (LinearLayout) findViewById(R.id.lnSpaceOne);
        LinearLayout.LayoutParams spaceForOneParams =  (LinearLayout.LayoutParams) spaceOneLayout.getLayoutParams();
        // The spacer gets a fixed 60 pixels, not a share of the screen.
        spaceForOneParams.height = 60;
        spaceOneLayout.setLayoutParams(spaceForOneParams);
		
		idNumberCheck = (ImageView) findViewById(R.id.id_number_selected);
		azCheck = (ImageView) findViewById(R.id.az_selected);

		final Bundle extras = intent.getExtras();
		// The intent must carry extras with a "value" string. Any value other than exactly "A-Z"
		// checks the ID number row.
		if(extras.getString("value").equals("A-Z")){
			azCheck.setVisibility(View.VISIBLE);
			idNumberCheck.setVisibility(View.INVISIBLE);
		}else{
			idNumberCheck.setVisibility(View.VISIBLE);
			azCheck.setVisibility(View.INVISIBLE);
		}

		byAzOption = (RelativeLayout) findViewById(R.id.sort_az);
		LinearLayout.LayoutParams androidImageView = (LinearLayout.LayoutParams) byAzOption
				.getLayoutParams();
		// Row height is 8.75% of the display height, so 1920 px gives 168 px. The ID number row
		// copies this height.
		androidImageView.height = (int) (displayheight * 0.0875f);
		byAzOption.setLayoutParams(androidImageView);
		byAzOption.setOnClickListener(new IssueSortToggleListener(this, 0));

		byIdNumberOption = (RelativeLayout) findViewById(R.id.sort_id_number);
		LinearLayout.LayoutParams idNumberParams = (LinearLayout.LayoutParams) byIdNumberOption
				.getLayoutParams();
		idNumberParams.height = androidImageView.height;
		byIdNumberOption.setLayoutParams(idNumberParams);
		byIdNumberOption.setOnClickListener(new IssueSortToggleListener(this, 1));

	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Calls the superclass back handler directly, so the onBackPressed override below is
		// skipped and no sort result is set.
		if (id == android.R.id.home) {
			super.onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	@Override
	public final String getAppTitle() {
		return getString(R.string.sortIssuesBy);
	}
	@Override
	public final void onBackPressed() {
		returnSortResult();
	}
	public final void applySort() {
		returnSortResult();
	}

	public final void returnSortResult(){
		Intent returnIntent = new Intent();
		// isShown is false for the INVISIBLE icon, so whichever icon onCreate or the toggle
		// listener left visible decides the result.
		if(azCheck.isShown()){
			returnIntent.putExtra("result","az_selected");
		}else{
			returnIntent.putExtra("result","id_number_selected");
		}
		setResult(RESULT_OK,returnIntent);
		finish();
	}
}
