/*
 * Shows the current user's events in a list and opens the matching issue, report or project screen
 * when a row is tapped. onCreateView reads any saved filter from the arguments, queries events
 * through the push-message handler and, when rows come back, binds them with a cursor adapter. A
 * filter screen returning with request code 101 goes through loadEvents instead, which builds its
 * own SQL and binds a list adapter over Event objects. Both paths leave their rows in the shared
 * cursor field, which onItemClick reads by list position and which is closed whenever it is
 * replaced and in onDestroy.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.soldevan.dalnolia.app.EventTabHostFragmentActivity;
import com.soldevan.dalnolia.app.NewIssueDetailsActivity;
import com.soldevan.dalnolia.app.NewProjectDetailsActivity;
import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.ReportDetailsActivity;
import com.dalnolia.android.data.Event;
import com.dalnolia.android.data.Issue;
import com.dalnolia.android.data.Project;
import com.dalnolia.android.data.Report;

import java.util.ArrayList;
import java.util.HashMap;

import app.database.ConstantsHolder;
import app.database.ConstantsHolderOne;
import app.database.DatabaseHelper;
import app.database.EventTable;
import app.database.LocalDataAccessor;
import app.database.RoleHolder;
import app.database.SharedHolder3;
import app.issue.IssueHelper;
import app.report.MediaTypes;
import app.report.ReportManager;
import app.ui.list.EventCursorAdapter;
import app.ui.list.EventsAdapter;
import app.util2.AppHelper;
import issues.navigation.IssueDataSource;
import app.database.DatabaseAccess;

public class EventListFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, IssueDataSource {

	public LinearLayout listContainer;
	public ListView listView;
	/**
	 * The rows behind the visible list. The fragment owns this cursor, so every path closes the
	 * old one before assigning a new one.
	 */
	public Cursor cursor;
	public FragmentActivity activity;
	public EventCursorAdapter adapter;
	/**
	 * Event objects built by loadEvents for the list adapter. It stays null until loadEvents has
	 * run.
	 */
	public ArrayList events;
	public String projectId;
	public String reportId;
	public String issueId;
	public app.notify.PushMessageHandler eventRepository;
	public ReportManager reportRepository;
	public Bundle arguments;
	/**
	 * Filter choices keyed by category name, such as "Project Name" or "Date", each mapped to an
	 * ArrayList of strings. It is replaced by the filter screen's result or by the fragment
	 * arguments.
	 */
	public HashMap filterMap = new HashMap();
	public String userId;
	public View rootView;

	/**
	 * Whether filterMap is applied when querying. It is set from the arguments, defaulting to true
	 * when the key is absent, or from the filter screen's result.
	 */
	public boolean filterOn = false;

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an accepted result from the filter screen (request code 101) reloads the list. A
		// cancelled result leaves the current rows and filter unchanged.
		if (requestCode == 101 && resultCode == Activity.RESULT_OK) {

			filterMap = (HashMap) data.getSerializableExtra("filter");
			filterOn = data.getExtras().getBoolean("filteronoff");
			if (filterOn) {
				loadEvents("", "", "", filterMap);
			} else {
				// Switching the filter off drops the old choices, so loadEvents gets an empty map,
				// adds no filter clause and lists all of the user's events.
				filterMap = new HashMap();
				loadEvents("", "", "", filterMap);

			}
		}

	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(
				R.layout.activity_myor_all_events_fragment, container, false);
		activity = requireActivity();
		setHasOptionsMenu(true);
		initialized = true;
		Bundle bundle = getArguments();
		if (bundle != null) {
			// If the arguments lack "filtermap" this becomes null, while filterOn still defaults
			// to true.
			filterMap = (HashMap) bundle.getSerializable("filtermap");
			filterOn = bundle.getBoolean("isFilterOn", true);
		}

		arguments = getArguments();
		if (arguments != null) {
			AppHelper.logIfNotNull("found");
			projectId = arguments.getString("projectPkID");
			reportId = arguments.getString("reportPkID");
			issueId = arguments.getString("issuePkID");

			AppHelper.logIfNotNull(projectId);
			AppHelper.logIfNotNull(reportId);
			AppHelper.logIfNotNull(issueId);

		} else {
			AppHelper.logIfNotNull("Not Found");
		}

		// Every query below limits rows to events where this user is the assignee or the sharing
		// sender.
		userId = RoleHolder.dao.getCurrentUser().userId;
		listView = (ListView) rootView.findViewById(R.id.listViewID);
		listContainer = (LinearLayout) rootView
				.findViewById(R.id.lnListViewContainer);

		listView.setOnItemClickListener(this);
		ImageView filterBYIV = (ImageView) rootView.findViewById(R.id.filterByIVID);

		((BaseToolbarActivity) requireActivity())
				.setToolbarTitle(getString(R.string.events));
		// These static holders supply the report lookup used by onItemClick and the event
		// repository used by the queries below.
		reportRepository = MediaTypes.dataTypes;

		LocalDataAccessor localDataAccessor = ConstantsHolderOne.EMPTY;
		eventRepository = SharedHolder3.helper;

		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = layoutInflater.inflate(R.layout.tittlebar_layout, null);

		if (initialized) {

			if (cursor != null && !cursor.isClosed()) {
				cursor.close(); // refreshing cursor memory.
			}
			if (filterOn) {
				// With the filter on, the map goes to queryEvents; otherwise null is passed, so no
				// filter applies.
				cursor = eventRepository.queryEvents(userId, "", "", "",
						filterMap);

			} else {
				cursor = eventRepository.queryEvents(userId, "", "", "", null);

			}
			// The adapter is set only when rows come back, so an empty result leaves the list
			// without an adapter.
			if (cursor != null && cursor.getCount() > 0) {

				adapter = new EventCursorAdapter(activity, cursor);
				listView.setAdapter(adapter);

			}
		} else {

			if (cursor != null && !cursor.isClosed()) {
				cursor.close(); // refreshing cursor memory.
			}
			if (filterOn) {

				cursor = eventRepository.queryEvents(userId, "", "", "",
						filterMap);

			} else {
				cursor = eventRepository.queryEvents(userId, "", "", "", null);
			}

			if (cursor != null && cursor.getCount() > 0) {
				// create the adapter that connects the data with the view
				adapter = new EventCursorAdapter(activity, cursor);

				listView.setAdapter(adapter);

			}
		}
		// Makes the tab bar of the static tab host visible each time this view is built.
		EventTabHostFragmentActivity.tabHost.getTabWidget().setVisibility(
				View.VISIBLE);

		// The radio drawable is decoded only to measure its width. The list container then gets a
		// negative left margin of that width, shifting it left by the drawable's width, and the
		// bitmap is recycled once it has been measured.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.radio);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listContainer
				.getLayoutParams();

		listContainer.setLayoutParams(params);

		params.setMargins(-bitmap.getWidth(), 0, 0, 0);

		listContainer.setLayoutParams(params);
		bitmap.getWidth();

		bitmap.recycle();
		bitmap = null;
		params = null;
		return rootView;
	}

	public boolean initialized = false;

	@Override
	public final void onDestroy() { // Releasing cursor resource
		super.onDestroy();

		// This closes the current cursor, so no adapter may read rows from it after this point.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	@Override
	public final void onClick(View v) {
	}

	/**
	 * Builds one SQL query over the event table, maps each row to an Event and shows the result
	 * through an EventsAdapter. Subqueries add the project, report and issue names and the user
	 * names. Rows are kept when the user is the assignee (not deleted, sender active) or the
	 * sender as a shared user (sender active). The base text ends in "and ", so every filter
	 * clause ends in "AND ", and the final "(1 = 1)" closes the condition whether or not a clause
	 * was added.
	 */
	public final void loadEvents(String projectPkID, String reportPkID,
			String issuePkID, HashMap filter) {

		String.valueOf(filter.size());

		String qry = "SELECT e.*,(select project.name from project where project.pk_id = e.project_pk_id) pname, (select report.name from report where report.pk_id = e.report_pk_id) rname, (select issue.company_name from issue where issue.pk_id = e.issue_pk_id) iname, (select user.name from user where user.pk_id = e.by_self_id) bsname, (select user.last_name from user where user.pk_id = e.by_self_id) bslastname, (select user.name from user where user.pk_id = e.assigned_to_id) atname, (select user.last_name from user where user.pk_id = e.assigned_to_id) atlastname from event e where ((assigned_to_id = '"
				+ this.userId
				+ "' and rec_status <> 'deleted'  and sender_status = 'active') or (by_self_id = '"
				+ this.userId
				+ "' and is_shared_user = 1 and sender_status = 'active')) and ";

		ArrayList<Event> events = new ArrayList<Event>();

		String inStatement = "";
		boolean isInFilter = false;
		// Only one category is applied: the first key present in the order Project Name, Report
		// Name, Issue Name, Date, Flag, Read, Event By. Later keys in the same map are ignored.
		// Each value is wrapped in single quotes with inner quotes doubled, and the trailing comma
		// is cut. For example, ["A", "B's"] becomes ( pname in ( 'A','B''s' )) AND .
		if (filter.containsKey("Project Name")) {
			for (String s : (ArrayList<String>) filter
					.get("Project Name")) {
				inStatement += "'" + String.valueOf(s).replace("'", "''") + "',";
				isInFilter = true;
			}
			// An empty value list leaves isInFilter false, so no clause is added and substring
			// never runs on an empty string.
			if (isInFilter) {
				qry += "( pname in ( " + inStatement.substring(0, inStatement.length() - 1) + " )) AND ";
			}
		}
		// FILTER BY REPORT NAME
		else if (filter.containsKey("Report Name")) {
			for (String s : (ArrayList<String>) filter
					.get("Report Name")) {
				inStatement += "'" + String.valueOf(s).replace("'", "''") + "',";
				isInFilter = true;
			}
			if (isInFilter) {
				qry += "( rname in ( " + inStatement.substring(0, inStatement.length() - 1) + " )) AND ";
			}
		}

		// FILTER BY ISSUE NAME
		else if (filter.containsKey("Issue Name")) {
			for (String s : (ArrayList<String>) filter
					.get("Issue Name")) {
				inStatement += "'" + String.valueOf(s).replace("'", "''") + "',";
				isInFilter = true;
			}
			if (isInFilter) {
				qry += "( iname in ( " + inStatement.substring(0, inStatement.length() - 1) + " )) AND ";
			}
		}
		// FILTER BY DATE

		else if (filter.containsKey("Date")) {
			for (String s : (ArrayList<String>) filter.get("Date")) {
				inStatement += "'" + String.valueOf(s).replace("'", "''") + "',";
				isInFilter = true;
			}
			if (isInFilter) {
				// Values are compared with the SQLite date() of the creation time, which has the
				// form yyyy-MM-dd, so a date must use that form to match.
				qry += "( date(e.create_date_time) in ( " + inStatement.substring(0, inStatement.length() - 1) + " )) AND ";
			}
		}
		// FILTER BY FLAG

		else if (filter.containsKey("Flag")) {
			for (String s : (ArrayList<String>) filter.get("Flag")) {
				inStatement += "'" + String.valueOf(s).replace("'", "''") + "',";
				isInFilter = true;
			}
			if (isInFilter) {
				qry += "( is_flaged in (" + inStatement.substring(0, inStatement.length() - 1) + " )) AND ";
			}
		}
		// FILTER BY READ

		else if (filter.containsKey("Read")) {
			for (String s : (ArrayList<String>) filter.get("Read")) {
				inStatement += "'" + String.valueOf(s).replace("'", "''") + "',";
				isInFilter = true;
			}
			if (isInFilter) {
				qry += "( is_read in (" + inStatement.substring(0, inStatement.length() - 1) + " )) AND ";
			}
		}

		// FILTER BY bSelf
		else if (filter.containsKey("Event By")) {
			for (String s : (ArrayList<String>) filter
					.get("Event By")) {
				inStatement += "'" + String.valueOf(s).replace("'", "''") + "',";
				isInFilter = true;
			}
			if (isInFilter) {
				// This category matches raw user ids in by_self_id, not display names.
				qry += "( by_self_id in (" + inStatement.substring(0, inStatement.length() - 1) + " )) AND ";
			}
		}

		qry += "(1 = 1) order by create_date_time desc";
		System.out.println(qry);
		DatabaseAccess database = (EventTable) this.eventRepository.target;
		// The query runs directly on the table object behind the event repository rather than
		// through queryEvents.
		Cursor cur = database.rawQuery(qry, null);

		if (cur.getCount() > 0) {
			cur.moveToFirst();
			while (cur.isAfterLast() == false) {

				Event e = new Event();

				e.pkId = cur.getString(cur
						.getColumnIndex("pk_id")).toUpperCase();
				e.projectID = cur
						.getString(cur.getColumnIndex("project_pk_id"));
				e.reportID = cur
						.getString(cur.getColumnIndex("report_pk_id"));
				e.issuePkId = cur
						.getString(cur.getColumnIndex("issue_pk_id"));
				e.eventType = cur.getInt(cur
						.getColumnIndex("event_type_pk_id"));
				e.group = cur.getString(cur
						.getColumnIndex("group"));
				e.bySelfID = cur.getString(cur
						.getColumnIndex("by_self_id"));
				e.assignedToId = cur
						.getString(cur.getColumnIndex("assigned_to_id"));
				e.createDateTime = cur
						.getString(cur.getColumnIndex("create_date_time"));
				e.updateDateTime = cur
						.getString(cur.getColumnIndex("update_date_time"));
				e.senderStatus = cur
						.getString(cur.getColumnIndex("sender_status"));
				e.description = cur.getString(cur
						.getColumnIndex("description"));
				// Any non-zero value in is_flaged or is_read counts as true.
				if (cur.getInt(cur
						.getColumnIndex("is_flaged")) == 0) {
					e.isFlaged = false;
				} else {
					e.isFlaged = true;
				}

				if (cur.getInt(cur
						.getColumnIndex("is_read")) == 0) {
					e.isRead = false;
				} else {
					e.isRead = true;
				}

				// bySelfID and assignedToId, first read as ids, are overwritten with "first last"
				// names built from the user columns joined in by the query.
				e.bySelfID = cur
						.getString(cur.getColumnIndex("bsname"))
						+ " "
						+ cur.getString(cur
								.getColumnIndex("bslastname"));

				e.assignedToId = cur
						.getString(cur.getColumnIndex("atname"))
						+ " "
						+ cur.getString(cur
								.getColumnIndex("atlastname"));

				e.atBsAll = cur.getString(cur
						.getColumnIndex("at_bs_all"));
				e.recStatus = cur.getString(cur
						.getColumnIndex("rec_status"));

				events.add(e);
				cur.moveToNext();
			}

		}
		// The loaded rows stay open as the current cursor, so clicks map to the same rows as the list.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		cursor = cur;

		this.events = events;

		// An adapter is set even for an empty list, and it replaces any cursor adapter set in
		// onCreateView.
		if (this.events.size() >= 0) {
			EventsAdapter todosAdapter = new EventsAdapter(this.activity,
					this.events);
			listView.setAdapter(todosAdapter);
		}
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Reads the tapped row from the shared cursor at the same position. Its "group" column
		// picks the detail screen, and groups other than ISSUE, REPORT and PROJECT open nothing.
		cursor.moveToPosition(position);
		String eventId = cursor.getString(cursor
				.getColumnIndex("pk_id"));

		TextView tv = (TextView) view.findViewById(R.id.textViewProjectNumber);

		String groupName = this.cursor.getString(cursor
				.getColumnIndex("group"));
		if (groupName.equalsIgnoreCase("ISSUE")) {
			Intent intent = new Intent(activity, NewIssueDetailsActivity.class);

			ArrayList<String> ids = new ArrayList<>();

			String selectedIssue = cursor.getString(cursor
					.getColumnIndex("issue_pk_id"));

			Issue obj = IssueHelper.loadIssueWithUser(selectedIssue);

			// A missing issue, or one whose notes are "deleted", shows a toast and returns before
			// any screen opens.
			if (obj == null || obj.notes.equalsIgnoreCase("deleted")) {
				Toast.makeText(activity, requireContext().getString(R.string.Issue_does_not_exist),
						Toast.LENGTH_LONG).show();
				return;
			}

			String selectedReport = cursor.getString(cursor
					.getColumnIndex("report_pk_id"));
	
			String selectedProject = cursor.getString(cursor
					.getColumnIndex("project_pk_id"));
			// The id list holds the issue only when its project, report and issue ids are all set;
			// otherwise the screen gets an empty list.
			if ((selectedProject != null) && (selectedReport != null) && (selectedIssue != null)) {
				ids.add(selectedIssue);
			}

			
			intent.putExtra("TotalIssues", 0);
			intent.putExtra("CURRENT_POSITION", 0);
			intent.putStringArrayListExtra("IssueIDList", ids);
			intent.putExtra("issueId", selectedIssue);
			startActivity(intent);
		} else if 

		(groupName.equalsIgnoreCase("REPORT")) {

			String selectedReport = cursor.getString(cursor
					.getColumnIndex("report_pk_id"));

			Report r = this.reportRepository.getReport(selectedReport);

			// Reports here, and projects below, count as gone when missing or when their status is
			// "deleted".
			if (r == null || r.status.equalsIgnoreCase("deleted")) {
				Toast.makeText(activity, requireContext().getString(R.string.Report_does_not_exist),
						Toast.LENGTH_LONG).show();
				return;
			}

			Intent intent = new Intent(activity, ReportDetailsActivity.class);
			intent.putExtra("reportID", selectedReport);
			startActivity(intent);

		} else if 

		(groupName.equalsIgnoreCase("PROJECT")) {

			String selectedProject = cursor.getString(cursor
					.getColumnIndex("project_pk_id"));

			Project p = ConstantsHolder.helper.getProject(selectedProject);

			if (p == null || p.status.equalsIgnoreCase("deleted")) {
				Toast.makeText(activity, requireContext().getString(R.string.Project_does_not_exist),
						Toast.LENGTH_LONG).show();
				return;
			}

			Intent intent = new Intent(activity, NewProjectDetailsActivity.class);
			intent.putExtra("projectID", selectedProject);
			startActivity(intent);
		}

		// Re-runs the cursor query after a click that opened a screen, when the cursor-backed list
		// is shown.
		if (listView.getAdapter() == adapter) {
			adapter.getCursor().requery();
		}

	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		// Any options item finishes the host activity. Returning false leaves the event
		// unconsumed.
		activity.finish();

		return false;
	}

	@Override
	public final ArrayList getIssueIds() {
		return null;
	}

	@Override
	public final ArrayList getPendingIds() {
		return null;
	}

	@Override
	public final HashMap getIndex() {
		return null;
	}
}
