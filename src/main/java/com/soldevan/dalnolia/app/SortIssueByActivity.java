/*
 * Lets the user pick a sort order and returns it to the caller. The launching intent's extras
 * supply the current "sort_by" value, an array of labels, a matching array of values and the
 * screen title. The list is backed by SortIssueByAdapter, and this activity is its click listener.
 * A row tap, asAllInfo or asId each put a sort key under "sort_by", set RESULT_OK and finish. Any
 * menu item acts as back, so the caller then gets no result set here.
 */
package com.soldevan.dalnolia.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BaseToolbarActivity;
import app.ui.SortIssueByAdapter;

import app.util.AppUtils;

public class SortIssueByActivity extends BaseToolbarActivity implements
		OnClickListener {
	/**
	 * Positions reported by this view index sortValues directly in onClick.
	 */
	public RecyclerView recyclerView;
	public Intent resultIntent;
	public Bundle resultBundle;
	public String screenTitle;
	/**
	 * Starts as the caller's "sort_by" extra and is replaced by the tapped row's value just before
	 * the result is sent.
	 */
	public String selectedSort;
	public String[] sortLabels;
	public String[] sortValues;
	/**
	 * Computed in onCreate as 8.75% of the display height, truncated toward zero.
	 */
	public int itemHeight = 0;
	public SortIssueByAdapter adapter;

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sort_issue_by);
		final Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			// When the intent has no extras, these four fields stay null and the title is null.
			selectedSort = (String) mBundle.get("sort_by");
			sortLabels = mBundle
					.getStringArray("COMMON_INTENT_DATA");
			sortValues = mBundle
					.getStringArray("COMMON_INTENT_DATA_VALUE");
			screenTitle = mBundle.getString("title");
		}
		final int height = AppUtils.getDisplayHeight(this);
		AppUtils.getDisplayWidth(this);
		// For a 1920-pixel-high display, 1920 * 0.0875 = 168.0, which the cast turns into 168.
		final float h = (height * .0875f);
		itemHeight = (int) h;

		recyclerView = (RecyclerView) findViewById(R.id.recycler_text_selection);
		recyclerView.setLayoutManager(new LinearLayoutManager(/* context */this));
		recyclerView.setHasFixedSize(true);
		// create an Object for Adapter
		adapter = new SortIssueByAdapter(this, this);
		recyclerView.setAdapter(adapter);

	}

	@Override
	public final String getAppTitle() {
		return screenTitle;
	}

	/**
	 * Returns the fixed key "A-Z" whatever row is selected, using the same result path as onClick.
	 */
	public void asAllInfo(final View view) {
		resultIntent = new Intent();
		resultBundle = new Bundle();
		resultBundle.putString("sort_by", "A-Z");
		resultIntent.putExtras(resultBundle);
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	public void asId(final View view) {
		resultIntent = new Intent();
		resultBundle = new Bundle();
		resultBundle.putString("sort_by", "ID");
		resultIntent.putExtras(resultBundle);
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		// Every menu item, the toolbar home included, is handled as back, and returning true marks
		// it consumed.
		onBackPressed();
		return true;
	}

	@Override
	public void onClick(final View v) {
		final int pos = recyclerView.getChildAdapterPosition(v);
		// The row position must line up with sortValues: position 2 sends sortValues[2].
		selectedSort = sortValues[pos];
		adapter.notifyDataSetChanged();
		resultIntent = new Intent();
		resultBundle = new Bundle();
		resultBundle.putString("sort_by", selectedSort);
		resultIntent.putExtras(resultBundle);
		setResult(RESULT_OK, resultIntent);
		finish();
	}

}
