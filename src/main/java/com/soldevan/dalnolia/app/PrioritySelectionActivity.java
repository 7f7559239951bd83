/*
 * Lets the user pick a priority filter, either All or one of five levels, and returns it as soon
 * as a row is tapped. onCreate binds six rows and their check icons, sizes them from the screen
 * height, and preselects the value passed under issue_priority. onClick routes a tap to
 * selectPriority, which shows one check icon and stores the label in priority. onClick then puts
 * that field in the result under the same key and finishes. There is no Done action, and Home
 * leaves without setting a result.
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

public class PrioritySelectionActivity extends BaseToolbarActivity implements View.OnClickListener{

	public RelativeLayout allRow;
	public RelativeLayout criticalRow;
	public RelativeLayout highRow;
	public RelativeLayout mediumRow;
	public RelativeLayout lowRow;
	public RelativeLayout noneRow;
	public ImageView allSelect;
	public ImageView criticalSelect;
	public ImageView highSelect;
	public ImageView mediumSelect;
	public ImageView lowSelect;
	public ImageView noneSelect;
	
	public Intent intent;
	/**
	 * Holds the incoming value and then the tapped label; onClick returns whatever this field
	 * holds.
	 */
	public String priority;
	
	/**
	 * Requires a non-null argument, since compareToIgnoreCase is called on it straight away.
	 * Matching ignores case, and an unknown string changes no icon but is still stored.
	 */
	public final void selectPriority(String priority){
		// All is tested in its own if, so the chain below also runs, but none of its labels equals
		// All, so the icons set here are left as they are.
		if(priority.compareToIgnoreCase("All")==0){
			allSelect.setVisibility(View.VISIBLE);
			criticalSelect.setVisibility(View.INVISIBLE);
			highSelect.setVisibility(View.INVISIBLE);
			mediumSelect.setVisibility(View.INVISIBLE);
			lowSelect.setVisibility(View.INVISIBLE);
			noneSelect.setVisibility(View.INVISIBLE);
		}
		if(priority.compareToIgnoreCase("Critical")==0){
			allSelect.setVisibility(View.INVISIBLE);
			criticalSelect.setVisibility(View.VISIBLE);
			highSelect.setVisibility(View.INVISIBLE);
			mediumSelect.setVisibility(View.INVISIBLE);
			lowSelect.setVisibility(View.INVISIBLE);
			noneSelect.setVisibility(View.INVISIBLE);
		}else if(priority.compareToIgnoreCase("High")==0){
			allSelect.setVisibility(View.INVISIBLE);
			criticalSelect.setVisibility(View.INVISIBLE);
			highSelect.setVisibility(View.VISIBLE);
			mediumSelect.setVisibility(View.INVISIBLE);
			lowSelect.setVisibility(View.INVISIBLE);
			noneSelect.setVisibility(View.INVISIBLE);
		}else if(priority.compareToIgnoreCase("Medium")==0){
			allSelect.setVisibility(View.INVISIBLE);
			criticalSelect.setVisibility(View.INVISIBLE);
			highSelect.setVisibility(View.INVISIBLE);
			mediumSelect.setVisibility(View.VISIBLE);
			lowSelect.setVisibility(View.INVISIBLE);
			noneSelect.setVisibility(View.INVISIBLE);
		}else if(priority.compareToIgnoreCase("Low")==0){
			allSelect.setVisibility(View.INVISIBLE);
			criticalSelect.setVisibility(View.INVISIBLE);
			highSelect.setVisibility(View.INVISIBLE);
			mediumSelect.setVisibility(View.INVISIBLE);
			lowSelect.setVisibility(View.VISIBLE);
			noneSelect.setVisibility(View.INVISIBLE);
		}else if(priority.compareToIgnoreCase("None")==0){
			allSelect.setVisibility(View.INVISIBLE);
			criticalSelect.setVisibility(View.INVISIBLE);
			highSelect.setVisibility(View.INVISIBLE);
			mediumSelect.setVisibility(View.INVISIBLE);
			lowSelect.setVisibility(View.INVISIBLE);
			noneSelect.setVisibility(View.VISIBLE);
		}
		this.priority=priority;	
	}
	
	@Override
	public void onClick(View view) {
		// Each branch passes the canonical label, so the returned string is capitalised as written
		// here whatever case the caller used.
		if(view==allRow){
			
			selectPriority("All");
		}
		else if(view==criticalRow){
			
			selectPriority("Critical");
		}else if(view==highRow){
			
			selectPriority("High");
		}else if(view==mediumRow){
			
			selectPriority("Medium");
		}else if(view==lowRow){
			
			selectPriority("Low");
		}else if(view==noneRow){
			
			selectPriority("None");
		}
		
		// Every tap finishes the screen with RESULT_OK and returns priority under issue_priority,
		// the same key it was read from in onCreate.
		String result=priority;
		Intent returnA=new Intent();
		returnA.putExtra("issue_priority", result);
		setResult(RESULT_OK, returnA);
		finish();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_priority_selection);
		allRow=(RelativeLayout)findViewById(R.id.rl_All);
		criticalRow=(RelativeLayout)findViewById(R.id.rl_Critical);
		highRow=(RelativeLayout)findViewById(R.id.rl_High);
		mediumRow=(RelativeLayout)findViewById(R.id.rl_Medium);
		lowRow=(RelativeLayout)findViewById(R.id.rl_Low);
		noneRow=(RelativeLayout)findViewById(R.id.rl_None);
		allSelect=(ImageView)findViewById(R.id.img_all);
		criticalSelect=(ImageView)findViewById(R.id.img_Critical);
		highSelect=(ImageView)findViewById(R.id.img_High);
		mediumSelect=(ImageView)findViewById(R.id.img_Medium);
		lowSelect=(ImageView)findViewById(R.id.img_Low);
		noneSelect=(ImageView)findViewById(R.id.img_None);
		
		allRow.setOnClickListener(this);
		criticalRow.setOnClickListener(this);
		highRow.setOnClickListener(this);
		mediumRow.setOnClickListener(this);
		lowRow.setOnClickListener(this);
		noneRow.setOnClickListener(this);
		
		intent = getIntent();
		// Each of the six rows gets 8.75% of the display height, truncated. On an 800-pixel
		// display that is 70 pixels per row, so the list takes 420 pixels, 52.5% of the screen.
		int dHeight=AppUtils.getDisplayHeight(this);
		LinearLayout.LayoutParams params;
		params  = (LinearLayout.LayoutParams) allRow.getLayoutParams();
		params.height=(int)(dHeight*.0875f);		
		allRow.setLayoutParams(params);
		
		params = (LinearLayout.LayoutParams) criticalRow.getLayoutParams();
		params.height=(int)(dHeight*.0875f);		
		criticalRow.setLayoutParams(params);
		
		params = (LinearLayout.LayoutParams) highRow.getLayoutParams();
		params.height=(int)(dHeight*.0875f);
		highRow.setLayoutParams(params);
		
		params = (LinearLayout.LayoutParams) mediumRow.getLayoutParams();
		params.height=(int)(dHeight*.0875f);
		mediumRow.setLayoutParams(params);
		
		params = (LinearLayout.LayoutParams) lowRow.getLayoutParams();
		params.height=(int)(dHeight*.0875f);
		lowRow.setLayoutParams(params);
		
		params = (LinearLayout.LayoutParams) noneRow.getLayoutParams();
		params.height=(int)(dHeight*.0875f);
		noneRow.setLayoutParams(params);
		
		// When extras exist, issue_priority must hold a non-null string, because the value goes
		// straight to selectPriority.
		Bundle extras = intent.getExtras();
		if(extras != null){
			priority = (String)extras.get("issue_priority");
			selectPriority(priority);
		}
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Home returns with no result set, so the caller sees the default cancel.
		if(item.getItemId()==android.R.id.home){
		    super.onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final String getAppTitle() {		
		return getString(R.string.priority);
	}
}
