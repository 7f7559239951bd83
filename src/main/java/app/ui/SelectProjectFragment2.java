/*
 * Shows the projects the current user can see in a searchable, sortable list and returns the
 * project the user picks. onCreateView builds the views and loads a cursor of projects sorted by
 * creation date. sortProjects and loadProjects swap in a fresh cursor and adapter, and onItemClick
 * checks access and marks one row as selected. The edit action returns the choice straight away,
 * or first shows a warning dialog that is given this fragment, when the row's is_dirty value is 2.
 * onItemAdded then writes the id and name into the activity result and finishes the host activity.
 */
package app.ui;

import android.os.Bundle;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soldevan.dalnolia.app.R;

import java.util.HashMap;

import app.dialog.WarningDialogBuilder;
import app.database.DatabaseHelper;
import app.database.ProjectTable;
import app.database.RoleHolder;
import app.ui.list.ProjectCursorAdapter;
import dialog.DialogType;
import issues.navigation.ActionListener;
import issues.navigation.ItemListener;
import app.issue.IssueUtils;

public class SelectProjectFragment2 extends androidx.fragment.app.Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, ItemListener {

	public androidx.fragment.app.FragmentActivity hostActivity;

	/**
	 * Stays null until a row the user has access to is tapped. The edit action does nothing while
	 * it is null.
	 */
	public String selectedProjectId = null;
	public HashMap filterMap = new HashMap();

	public ListView listView;
	public EditText searchEditText;
	public ProjectCursorAdapter projectAdapter;
	public Cursor projectCursor;

	public View rootView;

	public LinearLayout sortAtoZLayout;
	public LinearLayout sortNoLayout;
	public LinearLayout sortCreationLayout;
	public LinearLayout sortRevisionLayout;

	public TextView sortByText;

	public String userId;
	public String searchQuery = "";
	public String sortField = "";

	public Intent resultIntent;

	/**
	 * The selected row's is_dirty value. A value of 2 routes the edit action through the warning
	 * dialog.
	 */
	public int dirtyState;
	/**
	 * -2 means no row has been checked yet, so onItemClick has no earlier row to uncheck.
	 */
	public int selectedPosition = -2;

	public ActionListener navigationCallback = null;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.activity_select_project_fragment,container, false);

		hostActivity = requireActivity();
		// The object from requireActivity() must implement ActionListener, or this cast throws
		// ClassCastException while the view is built.
		navigationCallback = (ActionListener) hostActivity;
	
		// This id is the first argument of every loadProjects call and of the access check in
		// onItemClick.
		userId = RoleHolder.dao.getCurrentUser().userId;

		listView = (ListView) rootView.findViewById(R.id.listViewID);
	
		searchEditText = (EditText) rootView.findViewById(R.id.editTextSearch);
		sortByText = (TextView) rootView.findViewById(R.id.textViewSortBy);		
		sortByText.setText(requireContext().getString(R.string.creationdate));
		searchEditText.addTextChangedListener(new InputWatcher(6,this));
	
		LinearLayout searchBarContainer = (LinearLayout) rootView.findViewById(R.id.lnListViewContainer);
		ImageView filterByView = (ImageView) rootView.findViewById(R.id.filterByIVID);

		((LinearLayout) rootView.findViewById(R.id.filter_by)).setOnClickListener(this);
		((LinearLayout) rootView.findViewById(R.id.llAddProject)).setOnClickListener(this);
		((LinearLayout) rootView.findViewById(R.id.llSortBy)).setOnClickListener(this);

		LinearLayout SortByLayout = (LinearLayout) rootView.findViewById(R.id.llSortOptions);

		ImageView sortByView = (ImageView) rootView.findViewById(R.id.sortByIVID);
		LinearLayout sortCreationLayout = (LinearLayout) rootView.findViewById(R.id.lnCreation);
		sortAtoZLayout = (LinearLayout) rootView.findViewById(R.id.lnAtoZ);
		sortNoLayout = (LinearLayout) rootView.findViewById(R.id.lnNo);
		this.sortCreationLayout = (LinearLayout) rootView.findViewById(R.id.lnCreation);
		sortRevisionLayout = (LinearLayout) rootView.findViewById(R.id.lnRevision);

		sortAtoZLayout.setOnClickListener(this);
		sortNoLayout.setOnClickListener(this);
		this.sortCreationLayout.setOnClickListener(this);
		sortRevisionLayout.setOnClickListener(this);
	     
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
	       		// Counts active projects. total stays 0 when the cursor is null or has no row, and
	       		// the cursor is closed once it has been read.
	       		String query = "select count(pk_id) as total_project from project where status = 'active'";
		    	Cursor thecursor = null;
		    	thecursor = databaseHelper.getDatabase().rawQuery(query, null);
		    	
		    	int total = 0;
		    	if(thecursor!=null){
		    		if(thecursor.moveToFirst()){
		    			if(thecursor.getCount() > 0){
		    				total =  thecursor.getInt(thecursor.getColumnIndex("total_project"));
		    			}
			    	}
		    		 thecursor.close();
		    	}
		 boolean isCheckeds[] = new boolean[total];
		    
		// The first load sorts by creation date to match the label set above. sortField stays
		// empty until sortProjects runs.
		loadProjects(userId, "create_date_time", searchQuery, filterMap);
		listView.setOnItemClickListener(this);
		
		setHasOptionsMenu(true);
		
		return rootView;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		
		if (item.getItemId() == R.id.actionEdit) {			
			if (selectedProjectId != null) {				
				// A dirty value of 2 asks for confirmation first. Any other value goes straight to
				// onItemAdded with the same dialog type.
				if (dirtyState == 2) {
					WarningDialogBuilder alert=new WarningDialogBuilder(requireActivity(), 23);
					alert.showDialog(SelectProjectFragment2.this, DialogType.UNSAFE_DATA_WARNING, requireContext().getString(R.string.warning),requireContext().getString(R.string.bad_data_warning_message), requireContext().getString(R.string.proceed), requireContext().getString(R.string.cancel));
				} else {
					onItemAdded(DialogType.UNSAFE_DATA_WARNING);

				}				
			}
			
		}else if (item.getItemId() == android.R.id.home) {
			// The home button tells the host to reload and then closes it without setting a
			// result.
			navigationCallback.reload();
			requireActivity().finish();				
		}
		// Returns false for every item, after acting on it.
		return false;
	}
	

	@Override
	public final void onPrepareOptionsMenu(Menu menu) {
		MenuItem doneButton = menu.findItem(R.id.actionEdit);
		doneButton.setTitle(requireContext().getString(R.string.done));		
	}

	@Override
	public final void onClick(View v) {
	}

	public final void loadProjects(String phoneNumber, String sortBy,
			String filterString, HashMap filterMap) {
		// The old cursor is closed only after the list has its new adapter, so the list is not
		// left bound to a closed cursor. The identity check also stops the just-installed cursor
		// from being closed if the query returned the same object.
		Cursor oldCursor = projectCursor;
		projectCursor = app.database.ConstantsHolder.helper.queryProjects(phoneNumber, sortBy,
				filterString, filterMap);

		projectAdapter = new ProjectCursorAdapter(hostActivity, projectCursor);		
		projectAdapter.multiSelect= true;
		projectAdapter.selectAll= true;
		
		listView.setAdapter(projectAdapter);
		if (oldCursor != null && oldCursor != projectCursor) {
			oldCursor.close();
		}
		
		
	}

	/**
	 * Keys are matched case-insensitively. For example, "sortby_no" sets the field to number and
	 * the label to R.string.no. An unrecognised key leaves sortField unchanged and reloads with
	 * the previous field.
	 */
	public final void sortProjects(String sortBy) {

		if (sortBy.equalsIgnoreCase("SORTBY_A_TO_Z")) {
			sortField = "name";
			sortByText.setText("A-Z");
		} else if (sortBy.equalsIgnoreCase("SORTBY_NO")) {
			sortField = "number";
			sortByText.setText(requireContext().getString(R.string.no));
		} else if (sortBy.equalsIgnoreCase("SORTBY_CREATION")) {
			sortField = "create_date_time";
			sortByText.setText(requireContext().getString(R.string.creationdate));
		} else if (sortBy.equalsIgnoreCase("SORTBY_REVISION")) {
			sortField = "update_date_time";
			sortByText.setText(requireContext().getString(R.string.revisionDate));
		}
		
		loadProjects(userId, sortField, searchQuery, filterMap);
	}

	
	@SuppressWarnings("unchecked")
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
		Cursor cursor = projectCursor;
		// position indexes the cursor directly, so list rows and cursor rows must stay in the same
		// order.
		cursor.moveToPosition(position);
		String projectId = cursor.getString(cursor.getColumnIndex("pk_id"));			
		// Rows the current user cannot access are ignored, and any earlier selection stays in
		// place.
		if (!IssueUtils.hasAccess(projectId,userId)) {
			return;
		}		
		selectedProjectId = projectId;

		dirtyState = cursor.getInt(cursor.getColumnIndex("is_dirty"));
		
		// Unchecks the previous row before checking this one, so at most one row is checked. For
		// example, tapping row 3 after row 1 clears 1, sets 3 and stores 3.
		if (selectedPosition != -2) {
			projectAdapter.checkedStates.set(selectedPosition, false);
		}		
		projectAdapter.checkedStates.set(position, true);
		projectAdapter.notifyDataSetChanged();

		selectedPosition = position;

			
	}

	@Override
	public final void onItemAdded(DialogType type) {
		
		// Only the unsafe-data type completes the choice. The result carries the project id under
		// PROJECT and its looked-up name under ProjectName, with RESULT_OK.
		if (type.equals(DialogType.UNSAFE_DATA_WARNING)) {						
			resultIntent = new Intent();
	        resultIntent.putExtra("PROJECT", selectedProjectId);
		    String projectName = app.database.ConstantsHolder.helper.getProjectName(selectedProjectId);
		    resultIntent.putExtra("ProjectName", projectName);
		    requireActivity().setResult(Activity.RESULT_OK, resultIntent);
		    
			// Tells the host to reload before the activity finishes, as the home button does.
			navigationCallback.reload();
			requireActivity().finish();				
		}
	}

	@Override
	public final void onItemRemoved(DialogType type) {
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Setting the field to null stops a later loadProjects from closing this cursor a second
		// time.
		if (projectCursor != null) {
			projectCursor.close();
			projectCursor = null;
		}
	}

	

}
