/*
 * Builds the event filter screen: five rows (project, report, issue, date, event by) plus an
 * on/off toggle. Tapping a row starts a picker activity for result with request codes 101 to 105.
 * onActivityResult stores the returned strings in selections under the row's key.
 * refreshSelections then writes each stored list into its row and turns the row's arrow into a
 * minus icon bound to ClearFilterClickListener. The host activity must be both an ActionListener
 * and a BaseToolbarActivity; it receives reload on Home, and applyFilter with selections and
 * filterEnabled on the Done item.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.database.EventTable;
import app.database.SharedHolder3;
import app.text.StringAppender;
import app.notify.PushMessageHandler;
import app.util.SqlStrings;
import issues.navigation.ActionListener;

import com.soldevan.dalnolia.app.IssueFilterByActivity;
import com.soldevan.dalnolia.app.ItemSelectActivity;
import com.soldevan.dalnolia.app.ProjectFilterByActivity;
import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.ReportFilterByActivity;
import com.dalnolia.android.data.Item;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterByEventsFragment extends androidx.fragment.app.Fragment implements OnClickListener {

	public RelativeLayout projectLayout, reportLayout, issueLayout, dateLayout, eventByLayout, filterOnLayout;
	public View rootView;
	public androidx.fragment.app.FragmentActivity activity;
	public ImageView filterToggle;
	public LinearLayout filterContainer;
	public boolean filterEnabled = true;
	/**
	 * Keys are the row labels "Project Name", "Report Name", "Issue Name", "Date" and "Event By",
	 * and a new result for a key replaces its earlier list. The map lives on the fragment, so a
	 * recreated view redraws the same choices.
	 */
	public final HashMap<String, ArrayList<String>> selections = new HashMap<String, ArrayList<String>>();
	public ActionListener listener = null;
	/**
	 * Shared pixel height for all six rows, set in onCreateView.
	 */
	public int rowHeight;
	/**
	 * Its target is cast to EventTable to read the candidate values for the date and event-by
	 * rows.
	 */
	public PushMessageHandler presenter;
	
	@Override
	public final void onActivityResult(int i, int resultCode, Intent data) {
		// A result with any other request code, or without RESULT_OK, stores nothing, but the rows
		// are still redrawn below.
		if (i == 101) {
			if (resultCode == Activity.RESULT_OK) {
				// The picker must return its choices as a string list extra named "data".
				ArrayList<String> selects = data.getStringArrayListExtra("data");
				this.selections.put("Project Name", selects);
			}
		} else if (i == 102) {
			if (resultCode == Activity.RESULT_OK) {
				ArrayList<String> selects = data.getStringArrayListExtra("data");
				this.selections.put("Report Name", selects);
			}
		} else if (i == 103) {
			if (resultCode == Activity.RESULT_OK) {
				ArrayList<String> selects = data.getStringArrayListExtra("data");
				this.selections.put("Issue Name", selects);
			}
		} else if (i == 104) {
			if (resultCode == Activity.RESULT_OK) {
				ArrayList<String> selects = data.getStringArrayListExtra("data");
				this.selections.put("Date", selects);
			}
		} else if (i == 105) {
			if (resultCode == Activity.RESULT_OK) {
				ArrayList<String> selects = data.getStringArrayListExtra("data");
				this.selections.put("Event By", selects);
			}
		}
		refreshSelections();
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
		// The casts throw if the host is not an ActionListener or a BaseToolbarActivity; onStarted
		// runs before the layout is inflated.
		activity = requireActivity();
		listener = (ActionListener)activity;
		listener.onStarted();
		rootView = inflator.inflate(R.layout.fragment_filter_by_events, container, false);
        setHasOptionsMenu(true);
        ((BaseToolbarActivity)requireActivity()).setToolbarTitle(getString(R.string.filters));
        // Safe to call before the row fields are assigned, because showSelection finds its views
        // through rootView. On first creation selections is empty, so nothing changes.
        refreshSelections();
        
        LinearLayout.LayoutParams lpFilterOn = null;
        
        presenter = SharedHolder3.helper;
        
        // 8.75 percent of the screen height, truncated: a 1920 px tall display gives 168 px per
        // row.
        rowHeight = (int) ((requireActivity().getResources().getDisplayMetrics().heightPixels) * 0.0875);
        
		filterOnLayout = (RelativeLayout)rootView.findViewById(R.id.rlFilterOn);
		// The cast requires each row to be a direct child of a LinearLayout.
		lpFilterOn = (LinearLayout.LayoutParams) filterOnLayout.getLayoutParams();
		lpFilterOn.height = rowHeight;
		filterOnLayout.setLayoutParams(lpFilterOn);
		filterToggle = (ImageView)rootView.findViewById(R.id.imgFilterOnOff);
		// The icon follows filterEnabled, which keeps its value across view recreation while the
		// fragment instance lives.
		if(filterEnabled)
		{
			filterToggle.setImageResource(R.drawable.on);
		}
		else
		{
			filterToggle.setImageResource(R.drawable.off);
		}
		filterToggle.setOnClickListener(this);
		
		LinearLayout.LayoutParams lpProject = null;
		
		projectLayout = (RelativeLayout)rootView.findViewById(R.id.rlProject);
		lpProject = (LinearLayout.LayoutParams) projectLayout.getLayoutParams();
		lpProject.height = rowHeight;
		projectLayout.setLayoutParams(lpProject);
		projectLayout.setOnClickListener(this);
		
		LinearLayout.LayoutParams lpReport = null;
		
		reportLayout = (RelativeLayout)rootView.findViewById(R.id.rlReport);
		lpReport = (LinearLayout.LayoutParams) reportLayout.getLayoutParams();
		lpReport.height = rowHeight;
		reportLayout.setLayoutParams(lpReport);
		reportLayout.setOnClickListener(this);
		
		LinearLayout.LayoutParams lpIssue = null;
		
		issueLayout = (RelativeLayout)rootView.findViewById(R.id.rlIssue);
		lpIssue = (LinearLayout.LayoutParams) issueLayout.getLayoutParams();
		lpIssue.height = rowHeight;
		issueLayout.setLayoutParams(lpIssue);
		issueLayout.setOnClickListener(this);
		
		LinearLayout.LayoutParams lpDate = null;
		
		dateLayout = (RelativeLayout)rootView.findViewById(R.id.rlDate);
		lpDate = (LinearLayout.LayoutParams) dateLayout.getLayoutParams();
		lpDate.height = rowHeight;
		dateLayout.setLayoutParams(lpDate);
		dateLayout.setOnClickListener(this);
		
		LinearLayout.LayoutParams lpEventBy = null;
		
		eventByLayout = (RelativeLayout)rootView.findViewById(R.id.rlEventBy);
		lpEventBy = (LinearLayout.LayoutParams) eventByLayout.getLayoutParams();
		lpEventBy.height = rowHeight;
		eventByLayout.setLayoutParams(lpEventBy);
		eventByLayout.setOnClickListener(this);
		
		// Its direct children are enabled or disabled when the toggle is tapped.
		filterContainer = (LinearLayout)rootView.findViewById(R.id.llfilterby); 
		
		// Signals the listener with "Done" once every row is sized and wired.
		listener.showError("Done");
		return rootView;
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Both checks run independently, and the event is reported as consumed for every item,
		// including ones that match neither.
		if (item.getItemId() == android.R.id.home) {
			listener.reload();
		}
		if (item.getItemId() == R.id.actionEdit) {
			listener.applyFilter(selections, filterEnabled);
		}
		return true;
	}
	
	/**
	 * Method for show Right side done button
	 */
	@Override
	public final void onPrepareOptionsMenu(Menu menu) {
		MenuItem item = menu.findItem(R.id.actionEdit);
		item.setVisible(true);
		item.setTitle(requireContext().getString(
				R.string.done));
	}
	
	public final void refreshSelections() {
		// Only rows whose key is present are updated; rows without a key keep the text and icon
		// they already show.
		if (selections.size() > 0) {
			ArrayList<String> list = new ArrayList<String>();
			if (selections.containsKey("Project Name")) {
				list = selections.get("Project Name");
				String filter_name = "Project Name";
				RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.rlProject);
				showSelection(filter_name, layout, list);
			}
			if (selections.containsKey("Report Name")) {
				list = selections.get("Report Name");
				String filter_name = "Report Name";
				RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.rlReport);
				showSelection(filter_name, layout, list);
			}
			if (selections.containsKey("Issue Name")) {
				list = selections.get("Issue Name");
				String filter_name = "Issue Name";
				RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.rlIssue);
				showSelection(filter_name, layout, list);
			}
			if (selections.containsKey("Date")) {
				list = selections.get("Date");
				String filter_name = "Date";
				RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.rlDate);
				showSelection(filter_name, layout, list);
			}
			if (selections.containsKey("Event By")) {
				list = selections.get("Event By");
				String filter_name = "Event By";
				RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.rlEventBy);
				showSelection(filter_name, layout, list);
			}
		}
	}

	public final void showSelection(String filter_name, RelativeLayout layout,
			ArrayList<String> list) {
		// An empty list leaves the row unchanged.
		if (list.size() > 0) {
			String value = "";
			for (int i = 0; i < list.size(); i++) {
				// Each entry is appended with a "," separator through SqlStrings, and
				// trimEnd(value, 1, 0) is then applied to the joined text before it is shown.
				value = SqlStrings.append(StringAppender.newBuilder(value), list.get(i), ",");
			}
			if (value.length() > 0)
				value = SqlStrings.trimEnd(value, 1, 0);

			if (value.length() > 0) {
				// Names are compared case-insensitively. The number given to
				// ClearFilterClickListener is the row index in screen order: 0 project, 1 report,
				// 2 issue, 3 date, 4 event by.
				if (filter_name.equalsIgnoreCase("Project Name")) {
					TextView txt = (TextView) rootView
							.findViewById(R.id.txtProjectValue);
					txt.setText(value);
					
					// The arrow is searched within the row, while the value text is searched from
					// the whole root view.
					ImageView image = (ImageView) layout
							.findViewById(R.id.filterRightArrow);
					image.setImageResource(R.drawable.red_minus);
					image.setOnClickListener(new ClearFilterClickListener(this,image,
							txt, 0));
				} else if (filter_name.equalsIgnoreCase("Report Name")) {
					TextView txt = (TextView) rootView
							.findViewById(R.id.txtReportValue);
					txt.setText(value);
					
					ImageView image = (ImageView) layout
							.findViewById(R.id.reportRightArrow);
					image.setImageResource(R.drawable.red_minus);
					image.setOnClickListener(new ClearFilterClickListener(this,image,
							txt, 1));
				} else if (filter_name.equalsIgnoreCase("Issue Name")) {
					TextView txt = (TextView) rootView
							.findViewById(R.id.txtIssueValue);
					txt.setText(value);
					
					ImageView image = (ImageView) layout
							.findViewById(R.id.issueRightArrow);
					image.setImageResource(R.drawable.red_minus);
					image.setOnClickListener(new ClearFilterClickListener(this,image,
							txt, 2));
				} else if (filter_name.equalsIgnoreCase("Date")) {
					TextView txt = (TextView) rootView
							.findViewById(R.id.txtDateValue);
					txt.setText(value);
					
					ImageView image = (ImageView) layout
							.findViewById(R.id.dateRightArrow);
					image.setImageResource(R.drawable.red_minus);
					image.setOnClickListener(new ClearFilterClickListener(this,image,
							txt, 3));
				} else if (filter_name.equalsIgnoreCase("Event By")) {
					TextView txt = (TextView) rootView
							.findViewById(R.id.txtEventValue);
					txt.setText(value);
					
					ImageView image = (ImageView) layout
							.findViewById(R.id.imageViewArrow);
					image.setImageResource(R.drawable.red_minus);
					image.setOnClickListener(new ClearFilterClickListener(this,image,
							txt, 4));
				}
			}
		}
	}

	@Override
	public final void onClick(View arg0) {
		// Views are matched by identity against the stored row fields.
		if(arg0 == projectLayout){
			Intent intentproject = new Intent(activity.getApplicationContext(), ProjectFilterByActivity.class);
			// The "type" extra tells the picker which list to offer, and request code 101 routes
			// its result back under the "Project Name" key.
			intentproject.putExtra("type", "projectname");
			startActivityForResult(intentproject, 101);
		}else if(arg0 == reportLayout){
			Intent intentreport = new Intent(activity.getApplicationContext(), ReportFilterByActivity.class);
			intentreport.putExtra("type", "reportname");
			startActivityForResult(intentreport, 102);
		}else if(arg0 == issueLayout){
			Intent intentissue = new Intent(activity.getApplicationContext(), IssueFilterByActivity.class);
			intentissue.putExtra("type", "issuename");
			startActivityForResult(intentissue, 103);
		}else if(arg0 == dateLayout){
			Intent intentreport = new Intent(activity.getApplicationContext(), ItemSelectActivity.class);
			
			ArrayList<Item> list = new ArrayList<Item>();
			// Reads the create_date_time column of every event row synchronously on the click
			// thread. Null or empty values are skipped and duplicates are kept; the cursor is
			// closed once read.
			Cursor cursor = ((EventTable) presenter.target).query("event", new String[]{"create_date_time"}, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					String value = cursor.getString(cursor.getColumnIndex("create_date_time"));
					if (value != null && !value.equalsIgnoreCase("")) {
						list.add(new Item(value));
					}
				} while (cursor.moveToNext());
			}
			if (cursor != null) cursor.close();
			
			// The candidates reach ItemSelectActivity as a parcelable list extra named "list".
			intentreport.putParcelableArrayListExtra("list", list);
			intentreport.putExtra("type", "date");
			startActivityForResult(intentreport, 104);
			
			// Called right after the picker is started, and only for the date row.
			activity.showDialog(1);
		}else if(arg0 == eventByLayout){
			Intent intentreport = new Intent(activity.getApplicationContext(), ItemSelectActivity.class);
			
			ArrayList<Item> list = new ArrayList<Item>();
			// Same steps as the date row but reads by_self_id, and its result comes back with code
			// 105.
			Cursor cursor = ((EventTable) presenter.target).query("event", new String[]{"by_self_id"}, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					String value = cursor.getString(cursor.getColumnIndex("by_self_id"));
					if (value != null && !value.equalsIgnoreCase("")) {
						list.add(new Item(value));
					}
				} while (cursor.moveToNext());
			}
			if (cursor != null) cursor.close();
			
			intentreport.putParcelableArrayListExtra("list", list);
			intentreport.putExtra("type", "eventby");
			startActivityForResult(intentreport, 105);
		}else if(arg0 == filterToggle)
		{
			// Flips the flag and its icon, then sets every direct child of filterContainer to the
			// new enabled state; setEnabled on a container does not reach its nested views.
			if(filterEnabled)
			{
				filterEnabled=false;
				filterToggle.setImageResource(R.drawable.off);						
			}
			else
			{
				filterEnabled=true;
				filterToggle.setImageResource(R.drawable.on);
			}
			for(int i=0;i<filterContainer.getChildCount();i++)
			{
				View child = filterContainer.getChildAt(i);
				child.setEnabled(filterEnabled);
			}
		}
	}

}
