/*
 * Hosts two bottom tabs in a FragmentTabHost: a home tab showing EventListFragment and a filter
 * tab showing FilterByEventsFragment. The host is kept in a static field so other classes can
 * reach the host of the activity in front. Work on the filter tab comes back through the
 * ActionListener callbacks: applyFilter copies the chosen filter into the home fragment, recolours
 * the filter tab icon and switches back to home, while hideTabWidget and clear hide and re-show
 * the tab bar. onCreate must run before any callback, since it builds the tabs and sets
 * fragmentManager and tabWidget.
 */
package com.soldevan.dalnolia.app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;

import issues.navigation.ActionListener;

import app.ui.BaseToolbarActivity;
import app.ui.EventListFragment;
import app.ui.FilterByEventsFragment;
import app.ui.GlobalLayoutHandler;
import app.ui.TabChangeHandler;
import app.ui.TabTouchListener;

import java.util.HashMap;

public class EventTabHostFragmentActivity extends BaseToolbarActivity implements
		View.OnClickListener, ActionListener {

	/**
	 * Static and reassigned on every onCreate and onResume, so it refers to the host of the
	 * instance in front; cleared when that instance is destroyed.
	 */
	public static FragmentTabHost tabHost;

	public TabWidget tabWidget;

	public TabHost.TabSpec homeTabSpec, filterTabSpec;
	public MenuItem editMenuItem = null;

	public FragmentManager fragmentManager;
	/**
	 * Holds the last flag passed to applyFilter, which picks the filter icon's colour; it starts
	 * false, so the icon begins grey.
	 */
	public boolean filterActive = false;

	/**
	 * These tags name both the tab specs and the indicator views; applyFilter also uses the home
	 * tag to find the list fragment, because FragmentTabHost adds each tab's fragment under its
	 * tab tag.
	 */
	private static final String TAG_HOME_TAB = "HOME_TAG";
	private static final String TAG_FILTER_BY_TAB = "FILTER_BY_TAG";

	@Override
	public void showError(String msg1) {
		// The message goes into the edit menu item's title; until onCreateOptionsMenu has run the
		// item is null and the message is dropped.
		if (editMenuItem != null)
			editMenuItem.setTitle(msg1);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void applyFilter(HashMap filterMap, boolean filterActive) {
		// The filter is pushed straight into the home list fragment's fields, so that fragment
		// must already be attached under the home tag.
		EventListFragment eventListFragment = (EventListFragment) fragmentManager
				.findFragmentByTag(TAG_HOME_TAB);
		eventListFragment.filterMap = filterMap;
		eventListFragment.filterOn = filterActive;
		this.filterActive = filterActive;
		// Index 1 is the filter tab because onCreate adds it second; its icon turns orange while a
		// filter is on and grey otherwise.
		View view = tabWidget.getChildTabViewAt(1);
		ImageView img = view.findViewById(R.id.imgIcon);
		if (this.filterActive) {
			img.setImageDrawable(getResources().getDrawable(
					R.drawable.filter_by_img_orange));
			img.setColorFilter(Color.parseColor("#FF8102"));
		} else {
			img.setImageDrawable(getResources().getDrawable(
					R.drawable.filter_by_img));
			img.setColorFilter(Color.parseColor("#B3B3B3"));
		}

		// Switching to the home tab shows the list the filter was just applied to.
		tabHost.setCurrentTabByTag(TAG_HOME_TAB);
	}

	@Override
	public void clear() {
		tabHost.getTabWidget().setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {

		String tagIdentifier = tabHost.getCurrentTabTag();
		// Pressing back on the filter tab returns to the home tab and re-shows the tab bar, which
		// may have been hidden there, instead of closing the activity.
		if (tagIdentifier.equals(TAG_FILTER_BY_TAB)) {
			reload();
			tabHost.getTabWidget().setVisibility(View.VISIBLE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_tabhost);
		this.fragmentManager = this.getSupportFragmentManager();
		tabHost = findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager());
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		
        // Each indicator gets half the screen width and 9.25% of its height, so the two tabs share
        // the bar; on a 1080x1920 display that is 540x177 pixels.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int scrWidth = size.x;
        int scrHeight = size.y;
		
		homeTabSpec = tabHost.newTabSpec(TAG_HOME_TAB);

		View v = inflater.inflate(R.layout.navigationbar_layout, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				(int) (scrWidth * 0.5f), (int) (scrHeight * 0.0925f));
		v.setLayoutParams(params);
		v.setTag(TAG_HOME_TAB);
		v.setOnClickListener(this);
		TextView title1 = v.findViewById( R.id.txtContent);
		ImageView image1 = v.findViewById(R.id.imgIcon);
		image1.setImageDrawable(getResources().getDrawable(
				R.drawable.home_icon_new));
		// Both tabs start grey; later only applyFilter recolours the filter icon.
		image1.setColorFilter(Color.parseColor("#B3B3B3"));
		title1.setText(getResources().getString(R.string.home));
		homeTabSpec.setIndicator(v);
		tabHost.addTab(homeTabSpec, EventListFragment.class, null);

		filterTabSpec = tabHost.newTabSpec(TAG_FILTER_BY_TAB);
		View v1 = inflater.inflate(R.layout.navigationbar_layout, null);
		ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(
				(int) (scrWidth * 0.5f), (int) (scrHeight * 0.0925f));
		v1.setLayoutParams(params1);
		
		v1.setTag(TAG_FILTER_BY_TAB);
		v1.setOnClickListener(this);
		TextView title2 = v1.findViewById( R.id.txtContent);
		ImageView image2 = v1.findViewById( R.id.imgIcon);
		image2.setImageDrawable(getResources().getDrawable(
				R.drawable.filter_by_img));
		image2.setColorFilter(Color.parseColor("#B3B3B3"));
		title2.setText(getResources().getString(R.string.filter_by));
		filterTabSpec.setIndicator(v1);
		tabHost.addTab(filterTabSpec, FilterByEventsFragment.class, null);

		this.tabWidget = tabHost.getTabWidget();
		
		tabWidget.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutHandler(3,this));
		
		for (int i = 0; i < tabWidget.getTabCount(); i++) {
			View view = tabWidget.getChildAt(i);
			view.setOnTouchListener(new TabTouchListener(this,2));
		}

		tabHost.setOnTabChangedListener(new TabChangeHandler(this,1));
		tabHost.getTabWidget().setDividerDrawable(null);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Points the shared static at this instance's host again when it returns to the front,
		// since another instance may have replaced it meanwhile.
		tabHost = findViewById(android.R.id.tabhost);
	}

	@Override
	public void onDestroy() {
		// The static is cleared only while it still holds this instance's host, checked by tab
		// widget identity, so destroying an older instance does not wipe the host of a newer one.
		if (tabHost != null && tabHost.getTabWidget() == tabWidget)
			tabHost = null;
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_projects, menu);
		editMenuItem = menu.findItem(R.id.actionEdit);
		// The edit item is loaded but hidden; in this class it is used only as the text target of
		// showError.
		editMenuItem.setVisible(false);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			tabHost.getTabWidget().setVisibility(View.VISIBLE);

		}

		// Returns false so the home press is not consumed here, after the tab bar has been
		// re-shown.
		return false;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public String getAppTitle() {
		return getString(R.string.events);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void reload() {
		tabHost.setCurrentTabByTag(TAG_HOME_TAB);
	}

	@Override
	public void hideTabWidget() {
	
		// INVISIBLE, unlike GONE, keeps the bar's space in the layout.
		tabHost.getTabWidget().setVisibility(View.INVISIBLE);
	}

}
