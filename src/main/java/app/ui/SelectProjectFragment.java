/*
 * Lets the user pick one project from a database-backed list and hands it back to the host
 * activity as the result. onCreateView wires the views and runs the first query, sorted by
 * creation date. loadProjects swaps in a new cursor and adapter and closes the old cursor, and
 * applySortBy changes the sort column and reloads. A row click records the project's id and dirty
 * flag and moves the single check mark. Confirming, through the Done item or the click itself in
 * quick-selection mode, warns first when the dirty flag is 2; then onItemAdded puts PROJECT and
 * ProjectName into the result, reloads the host and finishes it.
 */
package app.ui;

import android.os.Bundle;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;

import app.database.ConstantsHolder;
import app.database.ProjectTable;
import app.database.RoleHolder;
import dialog.DialogType;
import app.ui.list.ProjectCursorAdapter;
import app.dialog.WarningDialogBuilder;
import com.soldevan.dalnolia.app.R;
import issues.navigation.ActionListener;
import issues.navigation.ItemListener;

import java.util.HashMap;

public class SelectProjectFragment extends Fragment
		implements View.OnClickListener, AdapterView.OnItemClickListener, ItemListener {
	public ListView listView;
	public Cursor projectCursor;
	public ProjectCursorAdapter projectAdapter;
	public String projectId = null;
	public FragmentActivity hostActivity;
	public View rootView;
	public EditText searchEditText;
	public Intent intentFragmentCall;
	public String searchBy = "";
	public String sortBy = "";
	public ActionListener actionListener = null;
	/**
	 * -2 means no row is checked yet; onItemClick clears the previous row only when this differs
	 * from -2.
	 */
	public int selectedPosition = -2;
	public String userId;

	public TextView sortByText;
	/**
	 * Read from the host intent in onAttach; when true, a row click confirms at once.
	 */
	public boolean quickSelection = false;
	/**
	 * is_dirty of the selected row; the value 2 brings up the unsafe data warning before the
	 * result is returned.
	 */
	public int selectedIsDirty;
	public LinearLayout sortAtoZLayout;
	public LinearLayout sortNoLayout;
	public LinearLayout sortCreationLayout;
	public LinearLayout sortRevisionLayout;

	@Override
	public final void onAttach(Context activity) {
		super.onAttach(activity);
		Intent getIntent = requireActivity().getIntent();
		// A missing extra gives false.
		quickSelection = getIntent.getBooleanExtra("INTENT_EXTRA_QUICK_SELECTION", false);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_select_project_fragment,
				container, false);
		hostActivity = requireActivity();
		// The host activity must implement ActionListener, or this cast throws ClassCastException.
		actionListener = (ActionListener) hostActivity;
		userId = RoleHolder.dao.getCurrentUser().userId;

		listView = (ListView) rootView.findViewById(R.id.listViewID);
		searchEditText = (EditText) rootView.findViewById(R.id.editTextSearch);

		sortByText = (TextView) rootView.findViewById(R.id.textViewSortBy);
		sortByText.setText(requireContext().getString(R.string.creationdate));

		searchEditText.addTextChangedListener(new InputWatcher(7, this));
		LinearLayout list_container = (LinearLayout) rootView.findViewById(R.id.lnListViewContainer);

		LinearLayout fliter_by = (LinearLayout) rootView.findViewById(R.id.filter_by);
		ImageView filterByIVID = (ImageView) rootView.findViewById(R.id.filterByIVID);
		fliter_by.setOnClickListener(this);

		LinearLayout llAddProject = (LinearLayout) rootView.findViewById(R.id.llAddProject);
		llAddProject.setOnClickListener(this);
		LinearLayout sortByLayout = (LinearLayout) rootView.findViewById(R.id.llSortBy);
		sortByLayout.setOnClickListener(this);

		// sort by view
		LinearLayout llSortOptions = (LinearLayout) rootView.findViewById(R.id.llSortOptions);
		ImageView sortByIVID = (ImageView) rootView.findViewById(R.id.sortByIVID);
		sortCreationLayout = (LinearLayout) rootView.findViewById(R.id.lnCreation);
		sortAtoZLayout = (LinearLayout) rootView.findViewById(R.id.lnAtoZ);
		sortNoLayout = (LinearLayout) rootView.findViewById(R.id.lnNo);
		sortCreationLayout = (LinearLayout) rootView
				.findViewById(R.id.lnCreation);
		sortRevisionLayout = (LinearLayout) rootView
				.findViewById(R.id.lnRevision);

		sortAtoZLayout.setOnClickListener(this);
		sortNoLayout.setOnClickListener(this);
		sortCreationLayout.setOnClickListener(this);
		sortRevisionLayout.setOnClickListener(this);

		// Counts the active projects; maxCount stays 0 when the cursor is null or has no first
		// row.
		SQLiteDatabase db = ProjectTable.getInstance().getDatabase();
		String sql = "select count(pk_id) as total_project from project where status = 'active'";
		Cursor cursor =  db.rawQuery(sql, null);
		int maxCount = 0;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				if (cursor.getCount() > 0) {
					int totalProjectIndex = cursor
							.getColumnIndex("total_project");
					maxCount = cursor.getInt(totalProjectIndex);
				}
			}
			cursor.close();
		}


		boolean selectedProjects[] = new boolean[maxCount];

		// fetch projects
		loadProjects(userId, "create_date_time", searchBy, filterMap);

		listView.setOnItemClickListener(this);

		// Required so that onPrepareOptionsMenu and onOptionsItemSelected are called for this
		// fragment.
		setHasOptionsMenu(true);

		return rootView;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.actionEdit) {
			confirmSelection();
		} else if (item.getItemId() == android.R.id.home) {
			// Home reloads the host and finishes without setting a result.
			actionListener.reload();
			requireActivity().finish();
		}
		// Returning false leaves the item unconsumed, so other menu handlers still see it.
		return false;
	}

	public final void confirmSelection() {
		// With no row clicked yet, projectId is null and confirming does nothing.
		if (projectId != null) {
			// Only the exact value 2 asks for confirmation; any other dirty value goes straight to
			// the result.
			if (selectedIsDirty == 2) {
				new WarningDialogBuilder(requireActivity(), 23)
						.show(this, DialogType.UNSAFE_DATA_WARNING,
								requireContext().getString(R.string.warning),
								requireContext().getString(R.string.bad_data_warning_message),
								requireContext().getString(R.string.proceed),
								requireContext().getString(R.string.cancel));
			}
			else {
				// Passing the warning tag reuses the same result-building path in onItemAdded,
				// only without the dialog.
				onItemAdded(DialogType.UNSAFE_DATA_WARNING);
			}
		}
	}

	@Override
	public final void onPrepareOptionsMenu(Menu menu) {
		MenuItem item = menu.findItem(R.id.actionEdit);
		item.setTitle(requireContext().getString(R.string.done));
	}

	@Override
	public final void onClick(View v) {

	}

	public final void loadProjects(String userID, String sortColumn, String filter,
			HashMap allSelectedProjectsTypes) {
		Cursor previousCursor = projectCursor;
		// The new cursor is installed in a fresh adapter before the old one is closed, so the list
		// is never left holding a closed cursor.
		projectCursor = ConstantsHolder.helper.queryProjects(userID, sortColumn, filter, allSelectedProjectsTypes);
		projectAdapter = new ProjectCursorAdapter(hostActivity, projectCursor);
		projectAdapter.multiSelect = true;
		projectAdapter.selectAll = true;
		listView.setAdapter(projectAdapter);
		if (previousCursor != null) {
			previousCursor.close();
		}
	}


	public final void applySortBy(String sortBy) {
		// Keys are compared ignoring case. For example, SORTBY_NO sorts by the number column and
		// shows R.string.no. An unknown key leaves sortBy and the label unchanged but still
		// reloads.
		if (sortBy.equalsIgnoreCase("SORTBY_A_TO_Z")) {
			this.sortBy = "name";
			sortByText.setText("A-Z");
		} else if (sortBy.equalsIgnoreCase("SORTBY_NO")) {
			this.sortBy = "number";
			sortByText.setText(requireContext().getString(R.string.no));
		} else if (sortBy.equalsIgnoreCase("SORTBY_CREATION")) {
			this.sortBy = "create_date_time";
			sortByText.setText(requireContext()
					.getString(R.string.creationdate));
		} else if (sortBy.equalsIgnoreCase("SORTBY_REVISION")) {
			this.sortBy = "update_date_time";
			sortByText.setText(requireContext()
					.getString(R.string.revisionDate));
		}
		// The reload keeps the current search text and filter map.
		loadProjects(userId, this.sortBy, searchBy, filterMap);

	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position is used directly as the cursor row, so the list must show the cursor
		// rows in order.
		projectCursor.moveToPosition(position);
		projectId = projectCursor.getString(projectCursor.getColumnIndex("pk_id"));
		selectedIsDirty = projectCursor.getInt(projectCursor.getColumnIndex("is_dirty"));
		if(selectedPosition != -2)
			projectAdapter.checkedStates.set(selectedPosition, false);
		// Only one row stays checked: the old row is cleared, the new one is set, and the list is
		// redrawn.
		projectAdapter.checkedStates.set(position, true);
		projectAdapter.notifyDataSetChanged();
		selectedPosition = position;
		if(quickSelection) {
			confirmSelection();
		}
	}

	@Override
	public final void onItemAdded(DialogType tag) {
		// Any other tag is ignored.
		if(tag.equals(DialogType.UNSAFE_DATA_WARNING)) {
			intentFragmentCall = new Intent();
			intentFragmentCall.putExtra("PROJECT",projectId);
			// The name is looked up by the selected id for the second extra.
			final String projectName = ConstantsHolder.helper.getProjectName(projectId);
			intentFragmentCall.putExtra("ProjectName",projectName);
			requireActivity().setResult(Activity.RESULT_OK, intentFragmentCall);
			// The host is reloaded before it finishes with RESULT_OK and the intent above.
			actionListener.reload();
			requireActivity().finish();
		}
	}

	@Override
	public final void onItemRemoved(DialogType tag) {

	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// Closes the cursor opened by the last loadProjects together with the view.
		if (projectCursor != null) {
			projectCursor.close();
		}
	}


	/**
	 * Passed to every query; it starts empty and nothing in this class adds to it.
	 */
	public HashMap filterMap = new HashMap<>();

}
