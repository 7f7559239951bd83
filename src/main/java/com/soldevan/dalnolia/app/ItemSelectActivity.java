/*
 * Shows a checkable list of Item objects passed in the launching intent and returns the names of
 * the checked ones. Row taps go to a FilterItemClickListener tagged 1, and the all/none bar goes
 * to a SwitchClickListener tagged 5. setAllSelected is the helper that sets every item's
 * isSelected flag and redraws the list. The Done action collects the checked names in list order
 * and finishes with RESULT_OK.
 */
package com.soldevan.dalnolia.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalnolia.android.data.Item;

import app.ui.BaseToolbarActivity;
import app.ui.FilterItemClickListener;
import app.ui.SwitchClickListener;

import java.util.ArrayList;

import app.ui.list.ItemAdapter;

public class ItemSelectActivity extends BaseToolbarActivity {
	public ArrayList selectedNames;
	
	public ArrayList items;

	public ArrayList itemDrawables;
	
	public ListView listView;

	/**
	 * Starts with empty lists, so the adapter built in onCreate has data even when the intent has
	 * no extras.
	 */
	public ItemSelectActivity() {
		selectedNames = new ArrayList();
		
		items = new ArrayList();
		itemDrawables = new ArrayList();
	}
	

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_item_select);

		listView = (ListView) findViewById(R.id.listViewID);
		 
		Intent intent = getIntent(); 
		
		Bundle extras = intent.getExtras();
		if (extras != null) {
			items = extras.getParcelableArrayList("list");
			
			extras.getString("type");
			itemDrawables = extras.getStringArrayList("drawable");
		}

		listView.setAdapter(new ItemAdapter(this, items, itemDrawables));

		listView.setOnItemClickListener(new FilterItemClickListener(this, 1));

		((ImageView) findViewById(R.id.homeIVID)).setColorFilter(Color.parseColor("#B3B3B3"));

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.lnAllNone);
		linearLayout.setOnClickListener(new SwitchClickListener(5, this));
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.activity_add_issue_manu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			super.onBackPressed();
		}

		// Done rebuilds selectedNames from scratch. For example, items A (checked), B and C
		// (checked) give ["A", "C"] under the "data" key.
		if (item.getItemId() == R.id.actionDone) {
			Intent returnIntent = new Intent();

			int size = items.size();
			
			selectedNames = new ArrayList();
			for (int i = 0; i < size; i++)
			{
				Item item1 = (Item) items.get(i);
				if (item1.isSelected)
					selectedNames.add(item1.name);
			}
			returnIntent.putStringArrayListExtra("data" , selectedNames);
			setResult(RESULT_OK, returnIntent);
			finish();
		}

		return super.onOptionsItemSelected(item);
	}


	@Override
	public final String getAppTitle() {
		return getString(R.string.select);
	}
	/**
	 * Static, so a listener holding the activity can call it. It changes the shared Item objects
	 * in place, and notifyDataSetChanged then makes the ListView redraw the check states.
	 */
	public static void setAllSelected(ItemSelectActivity activity, boolean flag)
	{
		int size = activity.items.size();
		for (int i = 0; i < size; i++)
			((Item) activity.items.get(i)).isSelected = flag;

		((BaseAdapter) activity.listView.getAdapter()).notifyDataSetChanged();
	}

}
