/*
 * Lets the user choose one of five priorities, from Critical to None, and returns it to the caller
 * when Done is tapped. onCreate binds the rows and check icons, sizes each row from the screen
 * height, and preselects the value passed in under COMMON_KEY_FOR_ACTIVITY_RESULT. Row taps go
 * through onClick to selectPriority, which shows one check icon and stores the choice in
 * selectedPriority. The Done menu action sends selectedPriority back under the same key, and Home
 * leaves without a result.
 */
package com.soldevan.dalnolia.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ui.BaseToolbarActivity;

import app.util.AppUtils;

public class PriorityActivity extends BaseToolbarActivity implements View.OnClickListener{

	public RelativeLayout criticalRow;
	public RelativeLayout highRow;
	public RelativeLayout mediumRow;
	public RelativeLayout lowRow;
	public RelativeLayout noneRow;
	public ImageView criticalSelect;
	public ImageView highSelect;
	public ImageView mediumSelect;
	public ImageView lowSelect;
	public ImageView noneSelect;
	
	public Intent intent;
	/**
	 * Null when the caller passed no value and the user tapped nothing; Done then returns null.
	 */
	public String selectedPriority;
	
	/**
	 * Comparison ignores case, so "high" lights the High icon. Null is ignored, and an
	 * unrecognised string changes no icon but still replaces selectedPriority.
	 */
	public final void selectPriority(String priority){
		if(priority==null)
			return;
		if(priority.compareToIgnoreCase("Critical")==0){
			criticalSelect.setVisibility(View.VISIBLE);
			highSelect.setVisibility(View.INVISIBLE);
			mediumSelect.setVisibility(View.INVISIBLE);
			lowSelect.setVisibility(View.INVISIBLE);
			noneSelect.setVisibility(View.INVISIBLE);
		}else if(priority.compareToIgnoreCase("High")==0){
			criticalSelect.setVisibility(View.INVISIBLE);
			highSelect.setVisibility(View.VISIBLE);
			mediumSelect.setVisibility(View.INVISIBLE);
			lowSelect.setVisibility(View.INVISIBLE);
			noneSelect.setVisibility(View.INVISIBLE);
		}else if(priority.compareToIgnoreCase("Medium")==0){
			criticalSelect.setVisibility(View.INVISIBLE);
			highSelect.setVisibility(View.INVISIBLE);
			mediumSelect.setVisibility(View.VISIBLE);
			lowSelect.setVisibility(View.INVISIBLE);
			noneSelect.setVisibility(View.INVISIBLE);
		}else if(priority.compareToIgnoreCase("Low")==0){
			criticalSelect.setVisibility(View.INVISIBLE);
			highSelect.setVisibility(View.INVISIBLE);
			mediumSelect.setVisibility(View.INVISIBLE);
			lowSelect.setVisibility(View.VISIBLE);
			noneSelect.setVisibility(View.INVISIBLE);
		}else if(priority.compareToIgnoreCase("None")==0){
			criticalSelect.setVisibility(View.INVISIBLE);
			highSelect.setVisibility(View.INVISIBLE);
			mediumSelect.setVisibility(View.INVISIBLE);
			lowSelect.setVisibility(View.INVISIBLE);
			noneSelect.setVisibility(View.VISIBLE);
		}
		selectedPriority=priority;	
	}
	
	@Override
	public void onClick(View view) {
		// These are identity checks against the rows bound in onCreate, and each branch passes the
		// canonical capitalised label.
		if(view==criticalRow){		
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
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_priority);
		criticalRow=(RelativeLayout)findViewById(R.id.rl_Critical);
		highRow=(RelativeLayout)findViewById(R.id.rl_High);
		mediumRow=(RelativeLayout)findViewById(R.id.rl_Medium);
		lowRow=(RelativeLayout)findViewById(R.id.rl_Low);
		noneRow=(RelativeLayout)findViewById(R.id.rl_None);
		criticalSelect=(ImageView)findViewById(R.id.img_Critical);
		highSelect=(ImageView)findViewById(R.id.img_High);
		mediumSelect=(ImageView)findViewById(R.id.img_Medium);
		lowSelect=(ImageView)findViewById(R.id.img_Low);
		noneSelect=(ImageView)findViewById(R.id.img_None);
		
		criticalRow.setOnClickListener(this);
		highRow.setOnClickListener(this);
		mediumRow.setOnClickListener(this);
		lowRow.setOnClickListener(this);
		noneRow.setOnClickListener(this);
		
		intent = getIntent();
		// Row height is 8.75% of the display height, truncated to an int, so a 1280-pixel display
		// gives 112. The cast requires each row's parent to be a LinearLayout.
		int dHeight=AppUtils.getDisplayHeight(this);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) criticalRow.getLayoutParams();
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
		
		// This runs after the views are bound because selectPriority touches the icons. The extra
		// is cast to String, so the caller must store a string under this key.
		Bundle extras = intent.getExtras();
		if(extras != null){
			selectedPriority = (String)extras.get("COMMON_KEY_FOR_ACTIVITY_RESULT");
			selectPriority(selectedPriority);
		}
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Home goes back with no result set, and the call then still falls through to the
		// superclass handler.
		if(item.getItemId()==android.R.id.home){
		    super.onBackPressed();
		}
		
		// Done returns under the same key used for input, so an untouched screen hands back the
		// value it received.
		if(item.getItemId()==R.id.actionDone){
			Intent returnA=new Intent();
			returnA.putExtra("COMMON_KEY_FOR_ACTIVITY_RESULT", selectedPriority);
			setResult(RESULT_OK, returnA);
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final String getAppTitle() {		
		return getString(R.string.priority);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater menuInflater = getMenuInflater();
	    // Shared menu resource that provides the actionDone item.
	    menuInflater.inflate(R.menu.activity_add_issue_manu, menu);
	    return true;
	}
	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
	   return super.onPrepareOptionsMenu(menu);
	}
}
