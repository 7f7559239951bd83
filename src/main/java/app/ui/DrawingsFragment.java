/*
 * Lists drawings from a cursor returned by the drawing DAO, filtered by search text, by an
 * optional project id from the launching intent and by a sort option stored in shared preferences.
 * The screen has three modes. Select mode, taken from the host activity's chooseDrawing, picks one
 * drawing and returns its id and name to the caller. Edit mode shows checkboxes and deletes the
 * checked drawings through an action sheet started with request 98. Otherwise a tap opens the
 * drawing's details with request 97. The fragment owns the cursor: it closes the previous cursor
 * before every new query and closes the last one in onDestroyView.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.database.PdfDrawingDao;
import app.database.RoleHolder;
import app.database.SharedHolder2;
import app.ui.list.DrawingsCheckAdapter;
import app.util.AppUtils;
import issues.navigation.ActionListener;

import com.soldevan.dalnolia.app.DrawingDetailsActivity;
import com.soldevan.dalnolia.app.DrawingsTabHostFragmentActivity;
import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.actionsheets.DrawingDeleteActionSheet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

public class DrawingsFragment extends Fragment
	implements AdapterView.OnItemClickListener, View.OnClickListener {

	public ListView listView;
	public TextView sortLabel;

	public Cursor cursor = null;
	/**
	 * Column name passed to searchDrawings; loadDrawings overwrites it from preferences on every
	 * load.
	 */
	public String sortOption = "create_date_time";
	public DrawingsCheckAdapter adapter;
	public HashMap filters = new HashMap();
	public View editBar;
	public FragmentActivity activity;
	public boolean isSelectMode = false;
	/**
	 * -2, the initial value, means no drawing has been picked in select mode yet; returnSelection
	 * and onItemClick test for it.
	 */
	public int selectedPosition = -2;
	public String selectedId = "";
	public String selectedName = "";
	public boolean isEditMode = false;
	/**
	 * Width in pixels of the checkbox column hidden off screen to the left; the edit-mode
	 * animations slide the list by this amount.
	 */
	public int editOffset = 0;
	public RelativeLayout listContainer;
	/**
	 * Ids checked in edit mode. The TreeSet keeps them sorted, which sets the order of the list
	 * sent to the delete sheet.
	 */
	public TreeSet selectedIds;
	public TextView deleteButton;
	public int selectedCount = 0;
	public View rootView;
	public ActionListener editListener;
	public String searchText = "";
	public String companyId;
	public SharedPreferences preferences;
	/**
	 * When true and the search returns exactly one drawing, that drawing is picked and returned
	 * without user input.
	 */
	public boolean isQuickSelect = false;

	@Override
	public final void onAttach(Context p1) {

		super.onAttach(p1);
		isQuickSelect = requireActivity().getIntent().getBooleanExtra("INTENT_EXTRA_QUICK_SELECTION", false);
		preferences = requireActivity().getSharedPreferences("dalnolia", Context.MODE_PRIVATE);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_drawings, container, false);
		// The host activity must be a DrawingsTabHostFragmentActivity, an ActionListener and a
		// BaseToolbarActivity, because the casts here and below assume all three.
		isSelectMode = ((DrawingsTabHostFragmentActivity) requireActivity()).chooseDrawing;
		companyId = RoleHolder.dao.getCurrentUser().userId;
		editListener = (ActionListener) requireActivity();
		activity = requireActivity();
		selectedIds = new TreeSet();
		
		final LinearLayout lnSearch = (LinearLayout) rootView.findViewById(R.id.linearLayoutSearchBar);
		listView = (ListView) rootView.findViewById(R.id.listViewID);
		listContainer = (RelativeLayout) rootView.findViewById(R.id.lnListViewContainer);
		RelativeLayout derLayout = (RelativeLayout) rootView.findViewById(R.id.rlEditLayout);
		sortLabel = (TextView) rootView.findViewById(R.id.textViewSortBy);
		
		editBar = rootView.findViewById(R.id.bottomLayoutEdit);
		deleteButton = (TextView) rootView.findViewById(R.id.deleteButton);
		deleteButton.setOnClickListener(this);

		final EditText edtSearch = (EditText) rootView.findViewById(R.id.editTextSearch);
		edtSearch.addTextChangedListener(new InputWatcher(1, this));

		listView.setOnItemClickListener(this);

		BaseToolbarActivity activity = (BaseToolbarActivity) requireActivity();
		activity.setToolbarTitle(getString(R.string.drawings));

		// Also called from onResume, so each showing re-queries; every call closes the previous
		// cursor first.
		loadDrawings();
		setHasOptionsMenu(true);

		return rootView;
	}

	@Override
	public final void onViewCreated(final View view, Bundle savedInstanceState) {

		// Outside select mode, the list container gets a negative left margin of 48 dp, which
		// pushes the checkbox column off screen until edit mode slides it in.
		if (!isSelectMode) {
			Bitmap hintBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.radio);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listContainer.getLayoutParams();
			listContainer.setLayoutParams(params);
			editOffset = AppUtils.dpToPx(activity, 48);
			params.setMargins(-editOffset, 0, 0, 0);
			listContainer.setLayoutParams(params);
			hintBitmap.recycle();
		}
	}

	@Override
	public final void onResume() {

		super.onResume();
		loadDrawings();
	}

	/*Here let's manage the results from update/delete actions when resume from previous activities*/
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {

		final PdfDrawingDao dao = SharedHolder2.instance;
		// The delete sheet's result leaves edit mode whatever the outcome. After a successful
		// delete, the selection is cleared, the list is re-queried, and RESULT_OK is set on the
		// host so its own caller sees that the drawings changed.
		if (requestCode == 98) {
			exitEditMode();
			if (resultCode == Activity.RESULT_OK) {
				selectedIds.clear();
				if (cursor != null) cursor.close();
				cursor = dao.searchDrawings(sortOption, companyId, searchText, filters);
				adapter = new DrawingsCheckAdapter(R.layout.list_view_drawings, activity, cursor);
				adapter.useAltCheck = isSelectMode;
				listView.setAdapter(adapter);
				requireActivity().setResult(FragmentActivity.RESULT_OK); //Setting result to the host activity
			}
		}
		else if (requestCode == 97) {
			// Returning from details with RESULT_OK re-queries with the current sort, search and
			// filters.
			if (resultCode == Activity.RESULT_OK) {
				if (cursor != null) cursor.close();
				cursor = dao.searchDrawings(sortOption, companyId, searchText, filters);
				adapter = new DrawingsCheckAdapter(R.layout.list_view_drawings, activity, cursor);
				adapter.useAltCheck = isSelectMode;
				listView.setAdapter(adapter);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onDestroyView() {

		if (cursor != null) {
			cursor.close();
		}
		super.onDestroyView();
	}

	@Override
	public final void onPrepareOptionsMenu(Menu menu) {

		MenuItem item = menu.findItem(R.id.actionEdit);
		// In choose mode the edit item reads as Done, since tapping it returns the selection
		// instead of toggling edit mode.
		if (((DrawingsTabHostFragmentActivity) requireActivity()).chooseDrawing) {
			item.setTitle(requireContext().getString(R.string.done));
		}
		else {
			item.setTitle(requireContext().getString(R.string.edit));
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		if (id == android.R.id.home) {
			requireActivity().onBackPressed();
		}
		else if (id == R.id.actionEdit) {
			// In select mode the menu item finishes the screen with the picked drawing; otherwise
			// it toggles edit mode and its own title between Edit and Cancel.
			if (isSelectMode) {
				returnSelection();
			}
			else {
				if (isEditMode) {
					item.setTitle(getString(R.string.edit));
					exitEditMode();
				}
				else {
					item.setTitle(getString(R.string.cancel));
					isEditMode = true;
					adapter.selectionMode = true;
					adapter.notifyDataSetChanged();
					editBar.setVisibility(View.VISIBLE);
					listView.setX(0);
					// Slides the list right by editOffset over 500 ms to reveal the checkboxes
					// hidden by the negative margin.
					Animation translateAnimation = new TranslateAnimation(0, 0, 0, editOffset,
						0, 0.0f, 0, 0.0f);
					translateAnimation.setDuration(500);
					translateAnimation.setFillEnabled(true);
					translateAnimation.setAnimationListener(new AnimationEndListener(this, 0));
					listView.startAnimation(translateAnimation);
				}
			}
		}
		// Returns false in every case, so the event is not reported as consumed.
		return false;
	}

	public final void exitEditMode () {

		isEditMode = false;
		adapter.selectionMode = false;
		selectedCount = 0;
		deleteButton.setText(" " + getString(R.string.delete) + " ");
		selectedIds.clear();

		// Every checked state is reset to false rather than the list being rebuilt, so adapter
		// rows keep their positions.
		ArrayList checkStates = adapter.checkedStates;
		Boolean unchecked = false;
		for (int i = 0; i < checkStates.size(); i++) {
			checkStates.set(i, unchecked);
		}
		adapter.notifyDataSetChanged();
		editBar.setVisibility(View.GONE);
		listView.setX(0);
		// Reverse slide of editOffset, which hides the checkbox column again; setFillAfter keeps
		// the list at its end position.
		Animation translateAnimation = new TranslateAnimation(0, editOffset, 0, 0,
			0, 0.0f, 0, 0.0f);
		translateAnimation.setDuration(500);
		translateAnimation.setFillAfter(true);
		translateAnimation.setAnimationListener(new AnimationEndListener(this, 1));
		listView.startAnimation(translateAnimation);
		editListener.clear();
	}

	public final void returnSelection () {

		Intent result = new Intent();
		// With nothing picked, the caller receives RESULT_CANCELED and an intent without extras;
		// the activity finishes in both cases.
		if (selectedPosition != -2) {
			result.putExtra("DRAWING_ID", selectedId);
			result.putExtra("DRAWING_NAME", selectedName);
			requireActivity().setResult(FragmentActivity.RESULT_OK, result);
		}
		else {
			requireActivity().setResult(FragmentActivity.RESULT_CANCELED, result);
		}
		requireActivity().finish();
	}

	public final void loadDrawings () {

		if (filters == null) {
			filters = new HashMap();
		}

		Intent intent = requireActivity().getIntent();
		String projectId = intent.getStringExtra("PROJECT_ID");
		// The project id becomes a one-element list under project_pk_id, but only if no such
		// filter exists, so repeated loads do not replace a filter set earlier.
		if (projectId != null && !projectId.isEmpty()) {
			ArrayList<String> list = new ArrayList<>();
			list.add(projectId);

			if (!filters.containsKey("project_pk_id")) {
				filters.put("project_pk_id", list);
			}
		}

		if (cursor != null) cursor.close();
		// Reading the stored option here is why setSortOption saves before calling loadDrawings;
		// with nothing stored, the default is create_date_time.
		sortOption = preferences.getString("DRAWING_LAST_SORT_OPTION",
			"create_date_time");
		updateSortLabel(sortOption);

		final PdfDrawingDao dao = SharedHolder2.instance;
		cursor = dao.searchDrawings(sortOption, companyId, searchText, filters);

		// Each load builds a new adapter on the new cursor, because the old adapter still points
		// at the closed one.
		int size = cursor.getCount();

		if (size >= 0) {
			adapter = new DrawingsCheckAdapter(R.layout.select_drawing_row, activity, cursor);
			adapter.useAltCheck = isSelectMode;
			listView.setAdapter(adapter);
		}
		if (isSelectMode) {
			adapter.selectionMode = true;
		}
		
		// Quick select with exactly one row clicks position 0, which in select mode marks that row
		// and calls returnSelection at once.
		if(cursor.getCount() == 1 && isQuickSelect){
			cursor.moveToPosition(0);
			listView.performItemClick(listView.getChildAt(0), 0, 0);
		}
	}

	public final void setSortOption (String option) {

		sortOption = option;
		preferences.edit().putString("DRAWING_LAST_SORT_OPTION", option).apply();
		updateSortLabel(option);
		loadDrawings();
	}

	public final void updateSortLabel (String option) {

		if (option.equals("create_date_time")) {
			sortLabel.setText(requireContext().getString(R.string.creationdate));
		}
		else if (option.equals("update_date_time")) {
			sortLabel.setText(requireContext().getString(R.string.revisionDate));
		}
		else if (option.equals("number")) {
			sortLabel.setText(requireContext().getString(R.string.number));
		}
		else {
			// Any option other than the three named columns is shown as alphabetical.
			sortLabel.setText("A-Z");
		}
	}

	@Override
	public final void onClick (View p1) {

		if (p1 == deleteButton) {
			// Deletion needs at least one checked drawing; the sorted ids travel as an ArrayList
			// extra, and the sheet's answer returns under request 98.
			if (selectedCount > 0) {
				ArrayList selectedIdList = new ArrayList();
				selectedIdList.addAll(selectedIds);

				Intent deleteIntent = new Intent(requireActivity(), DrawingDeleteActionSheet.class);
				deleteIntent.putExtra("selectedDrawingIdList", selectedIdList);
				startActivityForResult(deleteIntent,
					98);
				requireActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
			}
		}
	}

	@Override
	public final void onItemClick (AdapterView<?> p1, View p2, final int position, long p4) {

		// Id and name come from the clicked row; the list's binding leaves the cursor elsewhere.
		cursor.moveToPosition(position);
		final String drawingId = cursor.getString(cursor.getColumnIndex("_id"));
		final String drawingName = cursor.getString(cursor.getColumnIndex("name"));

		if (isSelectMode) {
			// Select mode is single-choice: the previous row's check is cleared before the new row
			// is marked and its id and name are kept.
			if (selectedPosition != -2) {
				adapter.checkedStates.set(selectedPosition, false);
			}
			adapter.checkedStates.set(position, true);
			adapter.notifyDataSetChanged();
			selectedPosition = position;
			selectedId = drawingId;
			selectedName = drawingName;
			if (isQuickSelect) returnSelection();
		}
		else if (isEditMode) {
			// In edit mode the toggle of this row's check is posted to the UI thread.
			activity.runOnUiThread(new DrawingCheckToggle(this, position, drawingId));
		}
		else {
			// The details screen's answer returns under request 97, which refreshes the list on
			// RESULT_OK.
			Intent intent = new Intent(requireActivity(), DrawingDetailsActivity.class);
			intent.putExtra("DRAWING_ID", drawingId);
			startActivityForResult(intent, 97);
		}
	}
}
