/*
 * Lets the user build a map of project filters and hands it back to the activity that opened this
 * screen. onCreate reads the map from the "filter" extra, draws any values already chosen, and
 * wires up the four filter rows and the on/off toggle. Tapping a row opens ItemSelectActivity with
 * request codes 101 to 104. onActivityResult stores the returned string list under a fixed key and
 * redraws. The Done menu item returns the map and the toggle state. The keys "Project Address",
 * "Client", "OwnedBy" and "Co-admin" must match exactly between onActivityResult, refreshFilters
 * and showFilterValues.
 */
package com.soldevan.dalnolia.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.BaseToolbarActivity;
import app.ui.FilterClearClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import app.issue.IssueUtils;

import app.database.ConstantsHolder;
import app.database.Singletons;
import app.database.LocalDataAccessor;

public class FilterbyProjectActivity extends BaseToolbarActivity implements OnClickListener {

	/**
	 * Tapping this image flips filterEnabled and swaps between the on and off drawables.
	 */
	public ImageView notificationToggle;

	public RelativeLayout addressRow, clientRow, ownerRow, coAdminRow;
	public LinearLayout filterContainer;
	/**
	 * Maps each filter key to an ArrayList<String> of chosen values. onCreate replaces this empty
	 * map with the map from the launching intent.
	 */
	public HashMap filters = new HashMap();
	/**
	 * Starts true on every launch, because it is not read from the intent. The toggle flips it,
	 * and Done returns it as "filteronoff".
	 */
	public boolean filterEnabled = true;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filterby_project);
		notificationToggle = (ImageView) findViewById(R.id.imgEmailNotificationOnOff);
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry a serializable HashMap under "filter". refreshFilters
		// calls size() on this map straight away.
		filters =(HashMap)extras.getSerializable("filter");
		// This runs before the row fields are assigned, which works because refreshFilters looks
		// each row up by id itself.
		refreshFilters();
		LocalDataAccessor helper = ConstantsHolder.helper;

		addressRow = (RelativeLayout) findViewById(R.id.rlProjectAddress);
		addressRow.setOnClickListener(this);

		clientRow = (RelativeLayout) findViewById(R.id.rlClient);
		clientRow.setOnClickListener(this);

		ownerRow = (RelativeLayout) findViewById(R.id.rlOwnedBy);
		ownerRow.setOnClickListener(this);

		coAdminRow = (RelativeLayout) findViewById(R.id.rlCoAdmin);
		coAdminRow.setOnClickListener(this);
		// Only the direct children of this layout are enabled or disabled by the toggle in
		// onClick.
		filterContainer= (LinearLayout) findViewById(R.id.llfilterby);
		notificationToggle.setOnClickListener(this);
	}

	/**
	 * For each of the four keys present in filters, casts the value to ArrayList<String> and draws
	 * it in the matching row. A key that is absent leaves its row as it was, so a refresh never
	 * clears a row that is already shown.
	 */
	public final void refreshFilters() {
		if(filters.size()>0){
			ArrayList<String> listToShow = new ArrayList<String>();
			if(filters.containsKey("Project Address")){
				
				 listToShow = (ArrayList<String>)filters.get("Project Address");
				 RelativeLayout layout = (RelativeLayout)findViewById(R.id.rlProjectAddress);
				 showFilterValues("Project Address", layout,listToShow);

			}
			if(filters.containsKey("Client")){
				
				 listToShow = (ArrayList<String>)filters.get("Client");
				 RelativeLayout layout = (RelativeLayout)findViewById(R.id.rlClient);
				 showFilterValues("Client", layout,listToShow);
			}
			if(filters.containsKey("OwnedBy")){
				
				 listToShow = (ArrayList<String>)filters.get("OwnedBy");
				 RelativeLayout layout = (RelativeLayout)findViewById(R.id.rlOwnedBy);
				 showFilterValues("OwnedBy", layout,listToShow);
			}
			if(filters.containsKey("Co-admin")){
				
				 listToShow = (ArrayList<String>)filters.get("Co-admin");
				 RelativeLayout layout = (RelativeLayout)findViewById(R.id.rlCoAdmin);
				 showFilterValues("Co-admin", layout,listToShow);
			}
		}
	}

	/**
	 * Joins the values with ", " and drops the last separator, so ["A","B"] builds "A, B, " and
	 * then "A, B". It then picks the value TextView by a case-insensitive match on addressType,
	 * sets the text, and turns the row's arrow into a red minus. Each row has its own arrow with
	 * the id imageViewArrow, so the arrow is searched inside rlRow, while each value TextView has
	 * a unique id and is found at activity level. An empty list changes nothing.
	 */
	public final void showFilterValues(String addressType, RelativeLayout rlRow, ArrayList<String> listToShow) {
		if(listToShow.size()>0){
			String valueToShow ="";
			for(int i=0;i<listToShow.size();i++){
				valueToShow += listToShow.get(i)+", ";
			}
			// drop the trailing ", "
			if(valueToShow.length()>0)
			valueToShow= valueToShow.substring(0,valueToShow.length()-2);
			
			// The text can still be empty after trimming, for example with [""]: the loop builds
			// ", ", trimming leaves "", and the row is not touched.
			if(valueToShow.length()>0){
				
				if(addressType.equalsIgnoreCase("Project Address")){
					TextView txtProjectAtValue= (TextView)findViewById(R.id.txtProjectAddressValue);
					txtProjectAtValue.setText(valueToShow);
					ImageView imageViewArrow= (ImageView)rlRow.findViewById(R.id.imageViewArrow);
					imageViewArrow.setImageResource(R.drawable.red_minus);
					// The last argument tells FilterClearClickListener which category it clears: 0
					// for address, 1 for client, 2 for owner and 3 for co-admin.
					imageViewArrow.setOnClickListener(new FilterClearClickListener(FilterbyProjectActivity.this, imageViewArrow, txtProjectAtValue, 0));
				}else
					if(addressType.equalsIgnoreCase("Client")){
						TextView txtClientValue= (TextView)findViewById(R.id.txtClientValue);
						txtClientValue.setText(valueToShow);
						ImageView imageViewArrow= (ImageView)rlRow.findViewById(R.id.imageViewArrow);
						imageViewArrow.setImageResource(R.drawable.red_minus);
						imageViewArrow.setOnClickListener(new FilterClearClickListener(FilterbyProjectActivity.this, imageViewArrow, txtClientValue, 1));
					}else
						if(addressType.equalsIgnoreCase("OwnedBy")){
							TextView txtOwnedByValue= (TextView)findViewById(R.id.txtOwnedByValue);
							txtOwnedByValue.setText(valueToShow);
							ImageView imageViewArrow= (ImageView)rlRow.findViewById(R.id.imageViewArrow);
							imageViewArrow.setImageResource(R.drawable.red_minus);
							imageViewArrow.setOnClickListener(new FilterClearClickListener(FilterbyProjectActivity.this, imageViewArrow, txtOwnedByValue, 2));
						}else
							if(addressType.equalsIgnoreCase("Co-admin")){
								TextView txtCoadminValue= (TextView)findViewById(R.id.txtCoadminValue);
								txtCoadminValue.setText(valueToShow);
								ImageView imageViewArrow= (ImageView)rlRow.findViewById(R.id.imageViewArrow);
								imageViewArrow.setImageResource(R.drawable.red_minus);
								imageViewArrow.setOnClickListener(new FilterClearClickListener(FilterbyProjectActivity.this, imageViewArrow, txtCoadminValue, 3));
							}

				
			}
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_add_issue_manu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 101 to 104 match the ones started in onClick. A RESULT_OK stores the
		// "data" list under the key that refreshFilters reads. A cancelled result leaves the map
		// unchanged.
		if(requestCode==101){//address
			if(resultCode==RESULT_OK){
				ArrayList<String> addressList = data.getStringArrayListExtra("data");
				filters.put("Project Address", addressList);

			}
		}
		else if(requestCode==102){//client

			if(resultCode==RESULT_OK){
				ArrayList<String> clientsList = data.getStringArrayListExtra("data");
				filters.put("Client", clientsList);
			}
		}
		else if(requestCode==103){//ownedBy

			if(resultCode==RESULT_OK){
				ArrayList<String> ownerList = data.getStringArrayListExtra("data");
				filters.put("OwnedBy", ownerList);

			}
		}else if(requestCode==104){//coadmin

			if(resultCode==RESULT_OK){
				ArrayList<String> coAdminList = data.getStringArrayListExtra("data");
				filters.put("Co-admin", coAdminList);
			}
		}
		// Redraws after every result, including cancelled ones and unknown request codes.
		refreshFilters();
	}

	@Override
	public final String getAppTitle() {
		return getString(R.string.filters);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// These are two separate ifs, not an else-if, and both fall through to the super call at
		// the end.
		if (item.getItemId() == android.R.id.home) {
			super.onBackPressed();
		}if (item.getItemId() == R.id.actionDone) {
			// Done sends the current map as a Serializable extra, together with the toggle state,
			// and finishes with RESULT_OK.
			Intent detailIntent = new Intent();
			detailIntent.putExtra("filter", filters);
			detailIntent.putExtra("filteronoff", filterEnabled);
			setResult(RESULT_OK, detailIntent);
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		// Compares views by identity with the fields set in onCreate. Each row sends its candidate
		// list as "list" plus a "type" string. Owners come from IssueUtils under "owner_pk_id",
		// and co-admins come from Singletons instead.
		if(v==addressRow){
			Intent selectItemIntent = new Intent(getApplicationContext(), ItemSelectActivity.class);
			ArrayList arrAddressList = IssueUtils.getFilterList("address");
			selectItemIntent.putParcelableArrayListExtra("list", arrAddressList);
			selectItemIntent.putExtra("type", "address");
			startActivityForResult(selectItemIntent, 101);
		
		}else
			if(v==clientRow){
				Intent selectItemIntent = new Intent(getApplicationContext(), ItemSelectActivity.class);
				ArrayList arrAddressList = IssueUtils.getFilterList("client");
				selectItemIntent.putParcelableArrayListExtra("list", arrAddressList);
				selectItemIntent.putExtra("type", "client");
				startActivityForResult(selectItemIntent, 102);
				
			}else
				if(v==ownerRow){
					Intent selectItemIntent = new Intent(getApplicationContext(), ItemSelectActivity.class);
					ArrayList arrAddressList = IssueUtils.getFilterList("owner_pk_id");
					selectItemIntent.putParcelableArrayListExtra("list", arrAddressList);
					selectItemIntent.putExtra("type", "owner");
					startActivityForResult(selectItemIntent, 103);
				}
				else
					if(v==coAdminRow){
						Intent selectItemIntent = new Intent(getApplicationContext(), ItemSelectActivity.class);
						ArrayList arrAddressList = Singletons.instance.getCoAdminList();
						selectItemIntent.putParcelableArrayListExtra("list", arrAddressList);
						selectItemIntent.putExtra("type", "co-admin");
						startActivityForResult(selectItemIntent, 104);
					}
					else
						if(v==notificationToggle){//changeNotificationSetting
							// After flipping the flag and its image, the loop enables or disables
							// only the direct children of filterContainer.
							if(filterEnabled){
								filterEnabled=false;
								notificationToggle.setImageResource(R.drawable.off);
							}else{
								filterEnabled = true;
								notificationToggle.setImageResource(R.drawable.on);
							}
							System.out.println("Is enabled?-"+ filterEnabled);
							for(int i=0; i<filterContainer.getChildCount(); i++){
								View v1 = filterContainer.getChildAt(i);
								v1.setEnabled(filterEnabled);
							}
						}
	}
}
