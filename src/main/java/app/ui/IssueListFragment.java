/*
 * Shows a cursor-backed list of issues, scoped by the host intent to a report, a project, a set of
 * issue ids or project names, and narrowed by sort column, filter map and search text. loadIssues
 * is the single reload path: every sort change, filter result, bulk-action result and onResume
 * goes through it, and it replaces both cursor and adapter. An edit mode, toggled from the options
 * menu, slides the list right to reveal selection boxes and shows a bar of bulk actions. Each bulk
 * action opens an action sheet with request code 102, and a 102 result reloads the list and leaves
 * edit mode. skipResume lets onCreateView and a cancelled screen stop the next onResume from
 * reloading.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.soldevan.dalnolia.app.CreateIssueActivity;
import com.soldevan.dalnolia.app.FilterbyIssueActivity;
import com.soldevan.dalnolia.app.NewIssueDetailsActivity;
import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.actionsheets.IssueAssignActionSheet;
import com.dalnolia.android.actionsheets.IssueCopyActionSheet;
import com.dalnolia.android.actionsheets.IssueDeleteActionSheet;
import com.dalnolia.android.actionsheets.IssueMoveActionSheet;
import com.dalnolia.android.actionsheets.IssueUpdateStatusPriorityActionSheet;

import app.database.IssueHolder;
import app.database.IssueTable;
import app.database.LocalDataAccessor;
import app.database.RoleHolder;
import app.tasks.IssueSelectRunnable;
import app.ui.list.IssueListAdapter;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import android.os.Bundle;

public class IssueListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	/**
	 * Distance in pixels (40 dp) that the list is shifted left in normal mode and slid back right
	 * in edit mode.
	 */
	public int listSlideOffset = 0;
	public LinearLayout listViewContainer;
	public ListView issueListView;
	public Activity activity;
	public boolean editMode = false;
	public ImageView filterByIcon;
	/**
	 * Passed unchanged to the query and to the filter screen; keys set here are "pk_id" (a list of
	 * issue ids) and "ProjectName" (a list of project names).
	 */
	public HashMap filterParams = new HashMap();
	public MenuItem editMenuItem;
	/**
	 * Number of selected issues; every bulk action does nothing while it is 0, and the button
	 * labels show it as "Copy (3)" and so on.
	 */
	public int selectedCount = 0;
	public LinearLayout editBottomLayout;
	/**
	 * Empty strings mean no report or project scope.
	 */
	public String projectId = "", reportId = "";
	/**
	 * Column expression handed to the query as the sort order; kept here so later reloads keep the
	 * user's choice.
	 */
	public String sortColumn = "create_date_time";
	public boolean filterEnabled = false;
	public EditText searchEditText;
	public String searchText = "";
	public LocalDataAccessor issueRepository;
	public Cursor issueCursor;
	public TextView sortByText;
	public String sortLabel = "";
	public LinearLayout bottomLayout;
	public LinearLayout sortByLayout;
	public LinearLayout filterByLayout;
	public IssueListAdapter issueAdapter;
	public TextView assignButton, copyButton, moveButton, updateButton;
	public TextView deleteIssuesButton;
	public ImageView addNewButton;
	public Intent detailIntent;
	public LinearLayout selectedSortLayout;
	public LinearLayout nameSortLayout;
	public LinearLayout idSortLayout;
	public LinearLayout creationSortLayout;
	public LinearLayout revisionSortLayout;
	public View rootView;
	public FragmentActivity hostActivity;
	public LinearLayout homeButton;
	public String ownerId;
	/**
	 * TreeSet, so ids are kept sorted and without duplicates, and the lists handed to the action
	 * sheets follow that order.
	 */
	public TreeSet selectedIssueIds;
	public HashMap selectedIssueMap;
	/**
	 * Query string built from the same arguments as the current cursor, handed to the detail
	 * screen.
	 */
	public String currentQuery;
	public boolean skipResume = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_issues, container, false);
		hostActivity = requireActivity();
		activity = hostActivity;
		selectedIssueIds = new TreeSet();
		selectedIssueMap = new HashMap();
		ownerId = RoleHolder.dao.getCurrentUser().userId;
		issueRepository = IssueHolder.accessor;
		
		editBottomLayout = (LinearLayout) rootView.findViewById(R.id.bottomLayoutEdit);
		LinearLayout bottomLayoutCurrent = (LinearLayout) rootView.findViewById(R.id.bottomLayout);
		
		addNewButton = (ImageView) rootView.findViewById(R.id.addNewIVID);
		addNewButton.setOnClickListener(this);
		
		assignButton = (TextView) rootView.findViewById(R.id.deleteButton);
		assignButton.setOnClickListener(this);
		
		copyButton = (TextView) rootView.findViewById(R.id.copyButton);
		copyButton.setOnClickListener(this);
		
		moveButton = (TextView) rootView.findViewById(R.id.moveButton);
		moveButton.setOnClickListener(this);
		
		updateButton = (TextView) rootView.findViewById(R.id.updateButton);
		updateButton.setOnClickListener(this);

		deleteIssuesButton = (TextView) rootView.findViewById(R.id.deleteIssuesButton);
		deleteIssuesButton.setOnClickListener(this);
		
		issueListView = (ListView) rootView.findViewById(R.id.lstIssue);
		issueListView.setOnItemClickListener(this);
		listViewContainer = (LinearLayout) rootView.findViewById(R.id.lnListViewContainer);
		
		homeButton = (LinearLayout) rootView.findViewById(R.id.homeButton);
		homeButton.setOnClickListener(this);
		
		bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottomLayout);
		LinearLayout searchBarLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutSearchBar);
		
		filterByLayout = (LinearLayout) bottomLayout.findViewById(R.id.filter_by);
		filterByIcon = (ImageView) rootView.findViewById(R.id.filterByIVID);
		
		sortByLayout = (LinearLayout) bottomLayout.findViewById(R.id.sort_by);
		FrameLayout filterSortBayFrameLayout = (FrameLayout) rootView.findViewById(R.id.fl_sort_by);
		
		ImageView sortByIcon = (ImageView) rootView.findViewById(R.id.sortByIVID);
		
		// Starts as the same view as creationSortLayout, matching the default sortColumn of
		// create_date_time, so the first sort choice un-highlights the creation option.
		selectedSortLayout = (LinearLayout) rootView.findViewById(R.id.lnCreation);
		nameSortLayout = (LinearLayout) rootView.findViewById(R.id.lnAtoZ);
		idSortLayout = (LinearLayout) rootView.findViewById(R.id.lnIdNo);
		creationSortLayout = (LinearLayout) rootView.findViewById(R.id.lnCreation);
		revisionSortLayout = (LinearLayout) rootView.findViewById(R.id.lnRevision);
		sortByText = (TextView) rootView.findViewById(R.id.textViewSortBy);
		if (sortLabel.isEmpty())
			sortLabel = getString(R.string.identification_date_sm);
		sortByText.setText(sortLabel);
		
		nameSortLayout.setOnClickListener(this);
		idSortLayout.setOnClickListener(this);
		creationSortLayout.setOnClickListener(this);
		revisionSortLayout.setOnClickListener(this);
		sortByLayout.setOnClickListener(this);
		filterByLayout.setOnClickListener(this);
		searchEditText = (EditText) rootView.findViewById(R.id.editTextSearch);
		// Two watchers with different modes are attached to the same field; both run on every
		// edit.
		searchEditText.addTextChangedListener(new SearchTextWatcher(this,0));
		searchEditText.addTextChangedListener(new SearchTextWatcher(this,1));
		Intent selectIssueIntent = hostActivity.getIntent();
		// An explicit list of issue ids wins over everything else and becomes the pk_id filter.
		if (selectIssueIntent.getStringArrayListExtra("issues") != null) {
			filterParams.put("pk_id", selectIssueIntent.getStringArrayListExtra("issues"));
			loadIssues(projectId, reportId, ownerId, sortColumn, filterParams, searchText);
		}
		else if (selectIssueIntent.getStringArrayListExtra("COMMON_INTENT_DATA") == null) {
			// With no project-name list, a report id takes precedence over a project id; when
			// neither is present the query runs without scope.
			if (selectIssueIntent.getStringExtra("reportid") != null)
				reportId = selectIssueIntent.getStringExtra("reportid");
			else if (selectIssueIntent.getStringExtra("projectid") != null)
				projectId = selectIssueIntent.getStringExtra("projectid");
			loadIssues(projectId, reportId, ownerId, sortColumn, filterParams, searchText);
		}
		else {
			// Otherwise the passed list is used as a project-name filter.
			List projectsList = selectIssueIntent.getStringArrayListExtra("COMMON_INTENT_DATA");
			filterParams.put("ProjectName", projectsList);
			loadIssues(projectId, reportId, ownerId, sortColumn, filterParams, searchText);
		}
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_check_fill);
		RelativeLayout.LayoutParams listViewLayoutParams = (RelativeLayout.LayoutParams) listViewContainer.getLayoutParams();
		listViewContainer.setLayoutParams(listViewLayoutParams);
		// For example, at a density of 2.0, 40 dp gives 80 px, so the container sits 80 px to the
		// left of its slot.
		listSlideOffset = 0 + AppUtils.dpToPx(hostActivity,40);
		// shift the list left so the selection checkboxes stay hidden until edit mode
		listViewLayoutParams.setMargins(-(listSlideOffset), 0, 0, 0);
		listViewContainer.setLayoutParams(listViewLayoutParams);
		bitmap.recycle();
		setHasOptionsMenu(true);
		// The list was just loaded above, so the next onResume() call skips its reload once. It clears
		// the flag again.
		skipResume = true;
		return rootView;
	}
	
	@Override
	public void onActivityResult(int n, int n2, Intent intent) {
		// Filter screen result: the returned map replaces filterParams completely, so the issue-id
		// restriction from the host intent is put back into it afterwards.
		if (n == 101 && n2 == Activity.RESULT_OK) {
			filterParams = (HashMap) intent.getSerializableExtra("filter");
			if (hostActivity.getIntent().getStringArrayListExtra("issues") != null)
				filterParams.put("pk_id", hostActivity.getIntent().getStringArrayListExtra("issues"));
			filterEnabled = intent.getExtras().getBoolean("filteronoff");
			if (filterEnabled)
				filterByIcon.setImageResource(R.drawable.filter_by_icon_orange);
			else
				filterByIcon.setImageResource(R.drawable.filter_by_img);
			// The list is reloaded here only when the returned filter is switched on.
			if (filterEnabled)
				loadIssues(projectId, reportId, ownerId, sortColumn, filterParams, searchText);
		}
		// Tested on the result code alone, so any screen that ends with 102 triggers this. The
		// list reloads without the filter map, and the selection is cleared before the labels are
		// rebuilt from selectedCount, which this block leaves as it was.
		if (n2 == 102) {
			loadIssues(projectId, reportId, ownerId, sortColumn, null, searchText);
			selectedIssueIds.clear();
			selectedIssueMap.clear();
			issueAdapter.clearSelection();
			if (selectedCount == 0) {
				copyButton.setText(getString(R.string.copy));
				assignButton.setText(getString(R.string.assign));
				moveButton.setText(getString(R.string.move2));
				updateButton.setText(getString(R.string.update));
			}
			else {
				copyButton.setText(getString(R.string.copy) + " (" + selectedCount + ")");
				assignButton.setText(getString(R.string.assign) + " (" + selectedCount + ")");
				moveButton.setText(getString(R.string.move2) + " (" + selectedCount + ")");
				updateButton.setText(getString(R.string.update) + " (" + selectedCount + ")");
			}
			// editMenuItem is the item stored by onOptionsItemSelected.
			editMenuItem.setTitle(getString(R.string.edit));
			editMode = false;
			selectedIssueIds.clear();
			selectedIssueMap.clear();
			issueAdapter.clearSelection();
			editBottomLayout.setVisibility(View.GONE);
			slideListViewBack();
			return;
		}
		// A cancelled screen sets skipResume so that onResume() keeps the current list and selection
		// once, instead of reloading and zeroing selectedCount.
		if (n2 == Activity.RESULT_CANCELED) {
			skipResume = true;
			return;
		}
	}
	

	@Override
	public boolean  onOptionsItemSelected(MenuItem item) {
		// Stored so that onActivityResult can reset the edit item's title later.
		editMenuItem = item;
		if (item.getItemId() == R.id.actionEdit) {
			// Leaving edit mode: adapter, counter, labels and both selection collections are reset
			// together, then the list slides back left.
			if (editMode) {
				item.setTitle(getString(R.string.edit));
				editMode = false;
				issueAdapter.selectionMode = editMode;
				issueAdapter.notifyDataSetChanged();
				selectedCount = 0;
				copyButton.setText(getString(R.string.copy));
				assignButton.setText(getString(R.string.assign));
				moveButton.setText(getString(R.string.move2));
				updateButton.setText(getString(R.string.update));
				selectedIssueIds.clear();
				selectedIssueMap.clear();
				issueAdapter.clearSelection();
				editBottomLayout.setVisibility(View.GONE);
				slideListViewBack();
				
			} else {
				// Entering edit mode: the list slides right by listSlideOffset over 500 ms,
				// cancelling the negative left margin set in onCreateView and bringing the
				// selection boxes into view.
				item.setTitle(getString(R.string.cancel));
				editMode = true;
				issueAdapter.selectionMode = editMode;
				issueAdapter.notifyDataSetChanged();
				editBottomLayout.setVisibility(View.VISIBLE);
				issueListView.setX(0);
				Animation slideAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, listSlideOffset, Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
						0);
				slideAnimation.setDuration(500);
				slideAnimation.setFillEnabled(true);
				slideAnimation.setAnimationListener(new SlideAnimationListener(this, 0));
				issueListView.startAnimation(slideAnimation);
			}
		}
		else if (item.getItemId() == android.R.id.home) {
			hostActivity.onBackPressed();
		}
		
		// Runs for every item, and true is returned even for items not handled here.
		AppUtils.hideKeyboard(hostActivity, hostActivity.getCurrentFocus());
		return true;
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Each time the menu is prepared, the edit item's title is reset to Edit.
		menu.findItem(R.id.actionEdit).setTitle(getResources().getString(R.string.edit));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The current user is read again because it may differ since the last load. selectedCount
		// and the labels are reset, but editMode and the selection collections are kept.
		if (!skipResume) {
			ownerId = RoleHolder.dao.getCurrentUser().userId;
			loadIssues(projectId, reportId, ownerId, sortColumn, filterParams, searchText);
			issueAdapter.selectionMode = editMode;
			selectedCount = 0;
			copyButton.setText(getString(R.string.copy));
			assignButton.setText(getString(R.string.assign));
			moveButton.setText(getString(R.string.move2));
			updateButton.setText(getString(R.string.update));
		}else{
			skipResume = false;
		}
		AppUtils.hideKeyboard(requireActivity(), requireActivity().getCurrentFocus());
	}
	
	@Override
	public void onDestroyView() {
		// The fragment owns its cursor and closes it when its views go away.
		if ((this.issueCursor != null) && (!this.issueCursor.isClosed()))
			this.issueCursor.close();
		super.onDestroyView();
	}
	
	public void slideListViewBack() {
		issueListView.setX(0);
		// Reverse of the edit-mode slide: from listSlideOffset back to 0 over 500 ms, keeping the
		// end position because fill-after is set.
		Animation slideAnimation = new TranslateAnimation(Animation.ABSOLUTE, listSlideOffset, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
		slideAnimation.setDuration(500);
		slideAnimation.setFillAfter(true);
		slideAnimation.setAnimationListener(new SlideAnimationListener(this, 1));
		issueListView.startAnimation(slideAnimation);
	}
	
	/**
	 * Arguments, in order: project id, report id, owner id, sort column, filter map and search
	 * text. The old cursor is closed first, because a new adapter replaces the old one on every
	 * successful load. The adapter's selection mode starts fresh, so callers that keep edit mode
	 * set selectionMode again.
	 */
	public void loadIssues(String paramString1, String paramString2, String paramString3, String paramString4, HashMap paramHashMap, String paramString5) {
		if ((this.issueCursor != null) && (!this.issueCursor.isClosed()))
			this.issueCursor.close();
		// Saved for onItemClick, which hands it to the detail screen together with the tapped
		// position.
		currentQuery = IssueTable.buildFilterQuery(paramString1, paramString2, paramString3, paramString4, paramHashMap, paramString5);
		this.issueCursor = this.issueRepository.searchProjects(paramString1, paramString2, paramString3, paramString4, paramHashMap, paramString5);
		if ((this.issueCursor != null) && (this.issueCursor.getCount() >= 0)) {
			this.issueAdapter = new IssueListAdapter(R.layout.select_issue_row, this.activity, this.issueCursor);
			this.issueListView.setAdapter(this.issueAdapter);
		}
	}

	@Override
	public void onClick(View view) {
		// Buttons are matched by identity against the fields set in onCreateView; each branch
		// returns.
		if (view == addNewButton) {
			Intent intent = new Intent(activity, CreateIssueActivity.class);
			intent.putExtra("extra.report.id", this.reportId);
			activity.startActivity(intent);
			return;
		}
		else if (view == assignButton) {
			if (this.selectedCount > 0) {
				boolean wantIntent = false;
				ArrayList uuidsList = new ArrayList(selectedIssueIds);
				Intent in = new Intent(requireActivity(),IssueAssignActionSheet.class);
				// The flag is true only when the selection map holds exactly one entry.
				if (selectedIssueMap.size() == 1)
					wantIntent = true;
				else
					wantIntent = false;
				in.putExtra("IS_REPORT_FROM_SAME_PROJECT_INTENT_EXTRA", wantIntent);
				in.putExtra("selectedIssueIdList", uuidsList);
				startActivityForResult(in, 102);
			}
			return;
		}
		else if (view == copyButton) {
			if (this.selectedCount > 0) {
				ArrayList uuidsList = new ArrayList();
				uuidsList.addAll(selectedIssueIds);
				Intent in = new Intent(requireActivity(), IssueCopyActionSheet.class);
				in.putExtra("selectedIssueIdList", uuidsList);
				startActivityForResult(in, 102);
				requireActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
			}
			return;
		}
		else if (view == updateButton) {
			if (this.selectedCount > 0) {
				ArrayList uuidsList = new ArrayList(selectedIssueIds);
				Intent in = new Intent(requireActivity(), IssueUpdateStatusPriorityActionSheet.class);
				in.putExtra("selectedIssueIdList", uuidsList);
				startActivityForResult(in, 102);
				requireActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
			}
			return;
		}
		else if (view == moveButton) {
			// Move is the only bulk action that checks the network first, and it does so before
			// the selection count, so with no network a toast appears even with nothing selected.
			if (AppUtils.isNetworkAvailable(getContext(), RoleHolder.dao.getCurrentUser().userId)) {
				if (this.selectedCount > 0) {
					ArrayList uuidsList = new ArrayList();
					Iterator iterator = this.selectedIssueIds.iterator();
					while (iterator.hasNext())
						uuidsList.add((String) iterator.next());
					Intent in = new Intent(requireActivity(), IssueMoveActionSheet.class);
					in.putExtra("selectedIssueIdList", uuidsList);
					in.putExtra("strOwnerId", this.ownerId);
					startActivityForResult(in, 102);
					requireActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
				}
			}else {
				Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_LONG).show();
			}
			return;
		}
		else if (view == homeButton) {
			hostActivity.onBackPressed();
			return;
		}
		else if (view == sortByLayout) {
			// Opening the sort options raises the list's bottom margin to the sort panel's height
			// and highlights the current option.
			setListMargin(false);
			this.selectedSortLayout.setBackgroundResource(R.drawable.button_bg_orange);
			return;
		}
		else if (view == nameSortLayout) {
			nameSortLayout.setBackgroundResource(R.drawable.button_bg_orange);
			selectedSortLayout.setBackgroundResource(R.drawable.button_bg);
			selectedSortLayout = nameSortLayout;
			// Each sort option swaps the highlight, stores its column, reloads with the same
			// filter and search, and drops the bottom margin again; the id option sorts by two
			// columns, report_id then id_number.
			sortColumn = "company_name";
			loadIssues(projectId, reportId, ownerId, "company_name", filterParams, searchText);
			setListMargin(true);
			return;
		}
		else if (view == idSortLayout) {
			idSortLayout.setBackgroundResource(R.drawable.button_bg_orange);
			selectedSortLayout.setBackgroundResource(R.drawable.button_bg);
			selectedSortLayout = idSortLayout;
			sortColumn = "report_id, id_number";
			loadIssues(projectId, reportId, ownerId, "report_id, id_number", filterParams, searchText);
			setListMargin(true);
			return;
		}
		else if (view == creationSortLayout) {
			creationSortLayout.setBackgroundResource(R.drawable.button_bg_orange);
			selectedSortLayout.setBackgroundResource(R.drawable.button_bg);
			selectedSortLayout = creationSortLayout;
			sortColumn = "create_date_time";
			loadIssues(projectId, reportId, ownerId, "create_date_time", filterParams, searchText);
			setListMargin(true);
			return;
		}
		else if (view == revisionSortLayout) {
			revisionSortLayout.setBackgroundResource(R.drawable.button_bg_orange);
			selectedSortLayout.setBackgroundResource(R.drawable.button_bg);
			selectedSortLayout = revisionSortLayout;
			sortColumn = "update_date_time";
			loadIssues(projectId, reportId, ownerId, "update_date_time", filterParams, searchText);
			setListMargin(true);
			return;
		}
		if (view == deleteIssuesButton) {
			// Delete, like the other bulk actions, ends with result 102, which reloads the list.
			if (this.selectedCount > 0) {
				Intent in = new Intent(requireActivity(), IssueDeleteActionSheet.class);
				in.putExtra("selectedIssueIdList", new ArrayList(selectedIssueIds));
				startActivityForResult(in, 102);
			}
			return;
		}
		// The current filter map goes to the filter screen, and its result returns under request
		// code 101.
		if (view == filterByLayout) {
			Intent intent = new Intent(requireActivity(), FilterbyIssueActivity.class);
			intent.putExtra("filter", filterParams);
			startActivityForResult(intent, 101);
			return;
		}
	}
	
	@Override
	public void onItemClick(AdapterView adapterView, View view, int n, long l) {
		// In normal mode a tap opens the detail screen at position n of the list built from
		// currentQuery.
		if (this.editMode == false) {
			this.detailIntent = new Intent(activity, NewIssueDetailsActivity.class);
			this.detailIntent.putExtra("CURRENT_POSITION", n);
			this.detailIntent.putExtra("QUERY", currentQuery);
			this.startActivity(this.detailIntent);
			return;
		}
		else {
			// In edit mode the tap toggles selection of position n through a runnable posted to
			// the UI thread (mode 1).
			hostActivity.runOnUiThread(new IssueSelectRunnable(n, 1, this));
			return;
		}
	}
	
	/**
	 * false reserves space at the bottom for the sort panel (flsortby_height); true sets the
	 * bottom margin back to 0. The left, top and right margins are kept, so the negative left
	 * margin survives.
	 */
	public void setListMargin(boolean isFilter) {
		if (!isFilter) {
			int topMargin = (int) getResources().getDimension(R.dimen.flsortby_height);
			RelativeLayout.LayoutParams paramRelativeLayout = (RelativeLayout.LayoutParams) this.listViewContainer.getLayoutParams();
			paramRelativeLayout.setMargins(paramRelativeLayout.leftMargin, paramRelativeLayout.topMargin, paramRelativeLayout.rightMargin, topMargin);
			this.listViewContainer.setLayoutParams(paramRelativeLayout);
		}
		else {
			RelativeLayout.LayoutParams paramRelativeLayout = (RelativeLayout.LayoutParams) this.listViewContainer.getLayoutParams();
			paramRelativeLayout.setMargins(paramRelativeLayout.leftMargin, paramRelativeLayout.topMargin, paramRelativeLayout.rightMargin, 0);
			this.listViewContainer.setLayoutParams(paramRelativeLayout);
		}
	}
}
