/*
 * Lets the user pick a color from options supplied by the launching intent and shows them in a
 * RecyclerView with the current color marked. onCreate zips the parallel names, colorCodes and
 * colors arrays into ColorOption rows. It records the matching row in selectedIndex and hands the
 * list to a ColorAdapter, whose click handling goes through a SwitchClickListener built with code
 * 4 and this activity. Nothing is built when the intent carries no extras.
 */
package com.soldevan.dalnolia.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BaseToolbarActivity;
import app.ui.ColorOption;
import app.ui.SwitchClickListener;

import java.util.ArrayList;

import app.ui.list.ColorAdapter;

public class IssueFrameTitleBarColorSelector extends BaseToolbarActivity {

	public ArrayList colorOptions;

	public String currentColor;

	public String resultColor;
	/** Name of the color picked last; returned with it as "color_name". */
	public String colorLabel;
	
	public String[] names;
	public String[] colorCodes;
	public String[] colors;

	public RecyclerView recyclerView;
	public ColorAdapter adapter;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_issue_frame_title_bar_color_selector);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// Must be non-null, because the loop below calls equals on it for every option.
			currentColor = (String) extras.get("COMMON_KEY_FOR_ACTIVITY_RESULT");
			names = extras.getStringArray("names");
			colorCodes = extras.getStringArray("colorCodes");
			colors = extras.getStringArray("colors");
			
			colorOptions = new ArrayList(10);
			boolean flag = true;

			// colors drives the loop, so names and colorCodes need at least as many entries. If
			// several options share the current hex, each is marked and selectedIndex ends on the
			// last match. The fallback below uses index 8, so the arrays need at least nine
			// entries.
			for (int i = 0; i < colors.length; i++) {
				ColorOption option = new ColorOption(colors[i], names[i], colorCodes[i]);
				if (currentColor.equals(option.colorHex))
				{
					option.selected = true;
					selectedIndex = i;
					flag = false;
				}
				colorOptions.add(option);
			}

			// No option matched the current color: the ninth entry takes it over
			if (flag)
			{
				((ColorOption) colorOptions.get(8)).selected = true;
				((ColorOption) colorOptions.get(8)).colorHex = currentColor;
				selectedIndex = 8;
			}
			
			recyclerView = (RecyclerView) findViewById(R.id.recycler_color_option);
			
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
			recyclerView.setLayoutManager(linearLayoutManager);
	
			adapter = new ColorAdapter(this, colorOptions, new SwitchClickListener(4, this));
			recyclerView.setAdapter(adapter);
		}
	}
	/**
	 * Index of the marked option: the last exact match, or 8 when nothing matched.
	 */
	public int selectedIndex;

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			super.onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final String getAppTitle() {
		return getString(R.string.title_color);
	}
}
