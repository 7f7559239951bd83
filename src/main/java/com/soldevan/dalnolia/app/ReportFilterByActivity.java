/*
 * Lets the user pick reports of one project from a sortable list with checkboxes and returns the
 * chosen report names. onCreate reads the project id, loads the reports sorted by creation date
 * and wires up the row, all/none and sort-panel listeners. A tap on a sort option in onClick
 * restyles the options and calls loadReports, which closes the old cursors, runs the query again
 * and resets the selection. selectedIds holds positions in the current cursor and is filled
 * through appendSelected. The Done action reads the names back from those positions.
 */
package com.soldevan.dalnolia.app;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;


import app.database.RoleHolder;
import app.report.DbInstance;
import app.report.MediaTypes;
import app.ui.BaseToolbarActivity;
import app.ui.FilterItemClickListener;
import app.ui.SwitchClickListener;
import app.ui.list.ReportListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ReportFilterByActivity extends BaseToolbarActivity implements View.OnClickListener {

    public ListView listView;
    public LinearLayout sortAtoZLayout, sortCreationLayout, sortRevisionLayout, selectedSortLayout, selectAllLayout;
    public TextView atoZText, creationDateText, revisionText, sortLabel;
    public ImageView sortIcon;

    public String projectId,userId;
    /**
     * Resized to the row count whenever a query returns a non-null cursor.
     */
    public int[] positions;
    public boolean sortMenuOpen = false;

    public Cursor cursor;

    // comma-separated cursor positions of the selected reports
    public String selectedIds = "";

    public ReportListAdapter adapter;

    @Override
    public final String getAppTitle() {
        return getString(R.string.selectreports);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_report_filter_by);

        sortAtoZLayout = (LinearLayout) findViewById(R.id.lnAtoZ);
        sortCreationLayout = (LinearLayout) findViewById(R.id.lnCreation);
        sortRevisionLayout = (LinearLayout) findViewById(R.id.lnRevision);
        atoZText = (TextView) findViewById(R.id.txtAtoZ);
        creationDateText = (TextView) findViewById(R.id.txtCreationDate);
        revisionText = (TextView) findViewById(R.id.txtRevission);
        sortLabel = (TextView) findViewById(R.id.textViewSortBy);

        ImageView iv = (ImageView) findViewById(R.id.imgAllNone);
        iv.setColorFilter(Color.parseColor("#B3B3B3"));

        sortIcon = (ImageView) findViewById(R.id.sortByIVID);
        sortIcon.setColorFilter(Color.parseColor("#B3B3B3"));

        sortAtoZLayout.setOnClickListener(this);
        sortCreationLayout.setOnClickListener(this);
        sortRevisionLayout.setOnClickListener(this);

        // Creation date is the default sort, matching the first loadReports call.
        // selectedSortLayout lets onClick clear the old highlight.
        selectedSortLayout = sortCreationLayout;

        sortLabel.setText(getResources().getString(R.string.creationdate));
        creationDateText.setTextColor(Color.parseColor("#FF000000"));

        selectedSortLayout.setBackground(getResources().getDrawable(R.drawable.orange_button));

        final DbInstance dataTypes = MediaTypes.dataTypes;

        listView = (ListView)findViewById(R.id.listViewID);


        userId = RoleHolder.dao.getLoggedInUser().userId;


        // A missing "ProjectID" extra becomes an empty string rather than null, and that value is
        // passed to every query.
        if (getIntent().getStringExtra("ProjectID") != null) {
            projectId = getIntent().getStringExtra("ProjectID");
        } else {
            projectId = "";
        }

        loadReports(projectId, userId, "create_date_time", "", null);

        selectAllLayout = (LinearLayout) findViewById(R.id.lnAllNone);


        listView.setOnItemClickListener(new FilterItemClickListener(this, 3));

        selectAllLayout.setOnClickListener(new SwitchClickListener(7,this));

        final LinearLayout bottombar = (LinearLayout) findViewById(R.id.bottom_menu);

        final LinearLayout sortby = bottombar.findViewById(R.id.sort_by);
        final FrameLayout sort_fl = (FrameLayout) findViewById(R.id.fl_sort_by);

        sortby.setOnClickListener(v -> sort_fl.setVisibility(sort_fl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));


    }

    /**
     * Closes the adapter's cursor and the field cursor, then queries reports by project, user and
     * sort key. For a non-null result, positions is resized and the selection cleared, since old
     * positions no longer match the new order. A new adapter is bound only when rows exist. A null
     * cursor leaves positions, the selection and the adapter as they were.
     */
    public final void loadReports(String projectId, String userId,String sortkey,String searchString,HashMap hashMap) {

        if(adapter != null){
            if(adapter.cursor != null && !adapter.cursor.isClosed()) {
                adapter.cursor.close();
            }
        }
        final DbInstance dataTypes = MediaTypes.dataTypes;

        // Each close is guarded by isClosed, so a cursor already closed through the other
        // reference is skipped rather than closed again.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        cursor = dataTypes.queryReportCursor(projectId, userId,sortkey,"",null);

        if(cursor != null){
        positions = new int [cursor.getCount()];
        selectedIds = "";
        if(cursor.getCount() > 0){
            adapter = new ReportListAdapter(this, cursor);
            adapter.checkBoxVisible = true;
            listView.setAdapter(adapter);
        }
        }
    }
    /**
     * Appends the text as given, so the caller supplies the commas. For example, "0," and then
     * "4," gives "0,4,", which the Done action reads as positions 0 and 4.
     */
    public static void appendSelected(ReportFilterByActivity v, String data) {
        v.selectedIds += data;
    }

    @Override
    public void onClick(View v) {

        // onCreate registers this listener only on the three sort rows, so one branch below always
        // replaces this empty key and the LinearLayout cast holds.
        String sortByString = "";

        selectedSortLayout.setBackgroundColor(getResources().getColor(R.color.search_background));

        selectedSortLayout = (LinearLayout) v;
        selectedSortLayout.setBackgroundColor(getResources().getColor(R.color.orange_button));

        atoZText.setTextColor(Color.parseColor("#FFFFFFFF"));
        creationDateText.setTextColor(Color.parseColor("#FFFFFFFF"));
        revisionText.setTextColor(Color.parseColor("#FFFFFFFF"));

        if (v == sortAtoZLayout) {

            sortByString = "name";

            sortLabel.setText("A-Z");
            atoZText.setTextColor(Color.parseColor("#FF000000"));

        } else if (v == sortCreationLayout) {

            sortByString = "create_date_time";
            sortLabel.setText(getResources().getString(R.string.creationdate));
            creationDateText.setTextColor(Color.parseColor("#FF000000"));

        } else if (v == sortRevisionLayout) {

            sortByString = "update_date_time";
            sortLabel.setText(getResources().getString(R.string.revisionDate));
            revisionText.setTextColor(Color.parseColor("#FF000000"));

        }

        // No separate selection reset is needed here because loadReports clears selectedIds itself
        // whenever the query returns a cursor.
        loadReports(this.projectId, userId, sortByString, "", null);

        final LinearLayout bottombar = (LinearLayout) findViewById(R.id.bottom_menu);

        final LinearLayout sortby = bottombar.findViewById(R.id.sort_by);
        final FrameLayout sort_fl = (FrameLayout) findViewById(R.id.fl_sort_by);
        // After a pick, the icon tint is restored, the sort panel is hidden and the open flag is
        // cleared.
        sortIcon.setColorFilter(Color.parseColor("#B3B3B3"));
        sort_fl.setVisibility(View.GONE);
        sortMenuOpen = false;
    }



    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_add_issue_manu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // Home does not return early, so the Done check and the superclass call still run
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }

        if(item.getItemId() == R.id.actionDone){
            final Intent result = new Intent();

            // Only report names are returned, under "data", and an empty selection returns an
            // empty list. A piece that is not an integer makes Integer.parseInt throw.
            ArrayList<String> list = new ArrayList<>();
            if(selectedIds.length() > 0) {
                String [] positionid =  selectedIds.split(",");
                for (int i = 0; i < positionid.length; i++) {
                    cursor.moveToPosition(Integer.parseInt(positionid[i]));
                    list.add(cursor.getString(cursor.getColumnIndex("name")));
                }
            }
            result.putStringArrayListExtra("data", list);
            setResult(Activity.RESULT_OK, result);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDestroy() {
        // Runs after super.onDestroy and closes both the field cursor and the adapter's cursor.
        // The isClosed guards skip whichever one loadReports or the other check already closed.
        super.onDestroy();

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if(adapter != null){
            if(adapter.cursor != null && !adapter.cursor.isClosed()) {
                adapter.cursor.close();
            }
        }
    }
}
