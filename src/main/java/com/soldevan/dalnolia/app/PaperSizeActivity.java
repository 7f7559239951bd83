/*
 * Shows two paper sizes, A4 and Letter, marks the one passed in by the caller, and returns
 * whichever row the user taps as the activity result. onCreate sizes and binds the rows. A tap
 * goes through onClick to asA4 or asLetter, which put the tapped row's label text in the result
 * and finish immediately, so there is no separate confirm step.
 */
package com.soldevan.dalnolia.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.BaseToolbarActivity;

import app.util.AppUtils;

public class PaperSizeActivity extends BaseToolbarActivity implements View.OnClickListener{
	public Intent mIntent;
	
	public TextView mA4Label;
	public TextView mLetterLabel;
	
	public RelativeLayout mA4Layout;
	public RelativeLayout mLetterLayout;
	
	public ImageView mA4Check;
	public ImageView mLetterCheck;
	
	/**
	 * The returned value is the text shown in the A4 label, not a fixed constant, so changing that
	 * label's text changes what the caller receives.
	 */
	public void asA4(View view){
		mIntent=new Intent();
		Bundle paperSize=new Bundle();
		paperSize.putString("PAPER_TAG_TYPE", mA4Label.getText().toString());
		mIntent.putExtras(paperSize);
		setResult(RESULT_OK, mIntent);
		this.finish();
	}
	
	public void asLetter(View view){
		mIntent=new Intent();
		Bundle paperSize=new Bundle();
		paperSize.putString("PAPER_TAG_TYPE", mLetterLabel.getText().toString());
		mIntent.putExtras(paperSize);
		setResult(RESULT_OK, mIntent);
		this.finish();
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paper_size);
		int dHeight = AppUtils.getDisplayHeight(this);
		AppUtils.getDisplayWidth(this);
		
		// Each row gets 8.75% of the display height, truncated, which is 168 pixels on a
		// 1920-pixel display.
		mA4Layout = (RelativeLayout) findViewById(R.id.rl_a4);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mA4Layout.getLayoutParams();
		params.height = (int) (dHeight * .0875f);
		mA4Layout.setLayoutParams(params);
		
		mLetterLayout = (RelativeLayout) findViewById(R.id.rl_letter);
		params = (LinearLayout.LayoutParams) mLetterLayout.getLayoutParams();
		params.height = (int) (dHeight * .0875f);
		mLetterLayout.setLayoutParams(params);
		
		mA4Layout.setOnClickListener(this);
		mLetterLayout.setOnClickListener(this);
		
		mA4Label=(TextView)findViewById(R.id.tv_a4);
		mLetterLabel=(TextView)findViewById(R.id.tv_letter);
		
		mA4Check=(ImageView)findViewById(R.id.imgA4);
		mLetterCheck=(ImageView)findViewById(R.id.imgLetter);
		
		mIntent=getIntent();
		Bundle extras = mIntent.getExtras();
		if(extras!= null){
			// Preselection compares case-insensitively with "A4" and "Letter". Any other value
			// leaves both check icons in their layout default state.
			String value = (String)extras.get("PAPER_TAG_TYPE");
			if(value.compareToIgnoreCase("A4")==0){
				mA4Check.setVisibility(View.VISIBLE);
				mLetterCheck.setVisibility(View.INVISIBLE);
			}else if(value.compareToIgnoreCase("Letter")==0){
				mA4Check.setVisibility(View.INVISIBLE);
				mLetterCheck.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, not only Home, acts as back and finishes without a result.
		onBackPressed();
		return true;
	}

	@Override
	public void onClick(View view) {
		if(view==mA4Layout){
			asA4(view);
		}else if(view==mLetterLayout){
			asLetter(view);
		}
	}

}
