/*
 * Shows a list of events for the current user, drawn from DBHelper and bound to a ListView through
 * EventCursorAdapter. The scope is the first of report, project or issue id found in the intent,
 * and events can be filtered by issue names passed with the intent. The list is loaded in onCreate
 * and loaded again on each later resume. Each load replaces the adapter and closes the old cursor,
 * and the last cursor is closed in onDestroy.
 */
package com.soldevan.dalnolia.app;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import app.ui.BaseToolbarActivity;
import app.ui.EventCursorAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import app.util.AppUtils;

import app.database.DBHelper;
import app.database.RoleHolder;

public class EventListViewActivity extends BaseToolbarActivity {

    public ListView listView;
    /**
     * Only one of these ids is filled from the intent; the rest stay empty strings, and all three
     * go to the query.
     */
    public String projectId = "", reportId = "", issueId = "";
    public final HashMap<String, ArrayList<String>> filterParams = new HashMap<>();
    public EventListViewActivity activityRef;
    public Cursor cursor;
    public String userId;

    /**
     * Set after the first load so that the onResume that directly follows onCreate skips a second
     * query; it is then cleared so that later resumes refresh the list.
     */
    public boolean loadedFlag = false;

    public Activity activity;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        setContentView(R.layout.event_list_container);
        activityRef = this;
        activity = this;

        userId = RoleHolder.instance.getCurrentUser().userId;
        listView = (ListView) findViewById(R.id.listEvent);
        Intent intent = activityRef.getIntent();

        // Precedence is report, then project, then issue; for example, an intent with both
        // reportID and projectID is scoped to the report only.
        if (intent.getStringExtra("reportID") != null) {
            reportId = intent.getStringExtra("reportID");

        } else if (intent.getStringExtra("projectID") != null) {
            projectId = intent.getStringExtra("projectID");
        } else if(intent.getStringExtra("issueID") != null){
            issueId = intent.getStringExtra("issueID");
        }
        // The value may be null when the intent has no such list; it is stored as is under the
        // IssueName filter key.
        filterParams.put("IssueName", (ArrayList<String>) intent.getStringArrayListExtra("COMMON_INTENT_DATA"));
        loadEvents(projectId, reportId, issueId, userId, filterParams);

        loadedFlag = true;

    }

    /**
     * The old cursor is closed only after the new adapter is in place and only when it is a
     * different cursor, so the list never points at a closed cursor.
     */
    public final void loadEvents(String projectId, String reportId, String issueId, String userId, HashMap<String, ArrayList<String>> filterParams) {
        Cursor oldCursor = cursor;
        cursor = DBHelper.instance.queryEvents(userId, projectId, reportId, issueId, filterParams);

        if (cursor != null) {

            if(cursor.getCount()>=0) {
                EventCursorAdapter adapter = new EventCursorAdapter(activity, cursor);
                listView.setAdapter(adapter);
            }
            if (oldCursor != null && oldCursor != cursor && !oldCursor.isClosed()) {
                oldCursor.close();
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_report_details, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        if (item.getItemId() == android.R.id.home) {
        super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Hides the first item of the shared report-details menu, which this screen does not use.
        menu.getItem(0).setVisible(false);
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public final String getAppTitle() {
        return getString(R.string.events);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!loadedFlag) {

            // The current user is read again before reloading, so the list follows a user change
            // made while this screen was in the background.
            userId = RoleHolder.instance.getCurrentUser().userId;

            loadEvents(projectId, reportId, issueId, userId, filterParams);
        } else {
            loadedFlag = false;
        }
        AppUtils.hideKeyboard(this, this.getCurrentFocus());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
