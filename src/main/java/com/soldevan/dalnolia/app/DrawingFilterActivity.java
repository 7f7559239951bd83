/*
 * Lets the user pick drawing filters by report name, priority, status and assignee, and returns
 * them to the caller. The filters map, seeded from the "filter" extra, holds an ArrayList of
 * chosen labels under each of the keys "ReportName", "Priority", "Status" and "AssignTo". Each row
 * opens a picker for a result with its own request code; onActivityResult stores the returned
 * "data" list under a key, and showFilters writes every present key into its row. The on/off
 * switch enables or disables the rows, and Done returns the map and the switch state, emptying the
 * map first when the switch is off.
 */
package com.soldevan.dalnolia.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnolia.android.data.Item;

import app.inject.ColorBlender;

import app.ui.FilterResetListener;
import app.ui.BaseToolbarActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class DrawingFilterActivity extends BaseToolbarActivity implements View.OnClickListener {
    /**
     * Each arrow icon turns into a red minus with a reset listener once its row shows a value.
     */
    public ImageView filterToggleView, reportArrow, priorityArrow, statusArrow, assignedToArrow;
    public TextView reportValueView, priorityValueView, statusValueView, assignedToValueView;
    public LinearLayout filterContainer;
    /**
     * Starts on; toggled by the switch icon and returned to the caller under "filteronoff".
     */
    public boolean filterEnabled = true;
    public HashMap filters = new HashMap();
    /**
     * Picker lists are built on the first click of their row from the label arrays and reused on
     * later clicks.
     */
    public ArrayList priorityItems;
    public ArrayList statusItems;
    public String[] priorityLabels, statusLabels;
    /**
     * Drawable names are index-aligned with statusLabels and priorityLabels from onCreate: label 0
     * of each array pairs with name 0 here, and so on for all five.
     */
    public final String[] statusDrawableNames = new String[]{"status_new", "status_in_progress", "status_waiting", "status_done", "status_closed"};
    public final String[] priorityDrawableNames = new String[]{"priority_icon_critical", "priority_icon_high", "priority_icon_medium", "priority_icon_low", "priority_icon_none"};
    public ArrayList statusDrawables, priorityDrawables;

    /**
     * Redraws only the rows whose key is present; rows for absent keys keep whatever they showed
     * before.
     */
    public final void showFilters() {

        if (filters.size() > 0) {

            ArrayList values = new ArrayList();

            if (filters.containsKey("ReportName")) {
                values = (ArrayList) filters.get("ReportName");
                showFilterValue("ReportName", values);
            }

            if (filters.containsKey("Priority")) {
                values = (ArrayList) filters.get("Priority");
                showFilterValue("Priority", values);
            }

            if (filters.containsKey("Status")) {
                values = (ArrayList) filters.get("Status");
                showFilterValue("Status", values);
            }

            if (filters.containsKey("AssignTo")) {
                values = (ArrayList) filters.get("AssignTo");
                showFilterValue("AssignTo", values);
            }
        }
    }

    /**
     * Joins the labels with ", " and drops the trailing separator, e.g. ["High", "Low"] builds
     * "High, Low, " and becomes "High, Low"; an empty list changes nothing. Keys map to views as
     * written below: "Priority" writes to the status row and "Status" to the priority row, and the
     * reset listener gets index 0 to 3 in branch order.
     */
    public final void showFilterValue(String filterType, ArrayList labelslist) {

        String label = "";

        if (labelslist.size() > 0) {

            for (int i = 0; i < labelslist.size(); i++) {
                label = label + labelslist.get(i) + ", ";
            }

            if (label.length() > 0) {
                label = label.substring(0, label.length() - 2);
            }

            // Empty labels can trim to nothing, e.g. [""] gives ", " then "", and the row is left
            // unchanged.
            if (label.length() > 0) {

                if (filterType.equalsIgnoreCase("ReportName")) {
                    reportValueView.setText(label);
                    reportArrow.setImageResource(R.drawable.red_minus);
                    reportArrow.setOnClickListener(new FilterResetListener(this, 0));

                } else if (filterType.equalsIgnoreCase("Priority")) {
                    statusValueView.setText(label);
                    statusArrow.setImageResource(R.drawable.red_minus);
                    statusArrow.setOnClickListener(new FilterResetListener(this, 1));

                } else if (filterType.equalsIgnoreCase("Status")) {
                    priorityValueView.setText(label);
                    priorityArrow.setImageResource(R.drawable.red_minus);
                    priorityArrow.setOnClickListener(new FilterResetListener(this, 2));

                } else if (filterType.equalsIgnoreCase("AssignTo")) {
                    assignedToValueView.setText(label);
                    assignedToArrow.setImageResource(R.drawable.red_minus);
                    assignedToArrow.setOnClickListener(new FilterResetListener(this, 3));

                }

            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only RESULT_OK stores a selection; a cancelled picker leaves the map as it was, though
        // showFilters still runs.
        if (resultCode == RESULT_OK) {
            // Codes match the rows in onClick: 1 report, 2 priority picker, 3 status picker, 4
            // assignee. Code 2 is stored under "Status" and code 3 under "Priority", which
            // showFilterValue in turn shows in the priority and status rows. A new list replaces
            // any earlier one for the same key.
            if (requestCode == 1) {
                filters.put("ReportName", intent.getStringArrayListExtra("data"));

            } else if (requestCode == 2) {
                filters.put("Status", intent.getStringArrayListExtra("data"));

            } else if (requestCode == 3) {
                filters.put("Priority", intent.getStringArrayListExtra("data"));

            } else if (requestCode == 4) {
                filters.put("AssignTo", intent.getStringArrayListExtra("data"));

            }
        }
        showFilters();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgDrawingFilterOnOff:

                // Flips the flag and its icon, then applies the new state to each direct child of
                // the filter container.
                if (this.filterEnabled == true) {
                    this.filterEnabled = false;
                    this.filterToggleView.setImageResource(R.drawable.off);

                } else {
                    this.filterEnabled = true;
                    this.filterToggleView.setImageResource(R.drawable.on);

                }

                for (int i = 0; i < this.filterContainer.getChildCount(); i++) {
                    this.filterContainer.getChildAt(i).setEnabled(this.filterEnabled);
                }
                break;

            case R.id.rlReport:
                Intent intent = new Intent(this, ReportFilterByActivity.class);
                intent.putExtra("type", "reortname");
                // The report picker gets the project id that was passed to this screen.
                intent.putExtra("ProjectID", getIntent().getStringExtra("ProjectID"));
                startActivityForResult(intent, 1);
                break;

            case R.id.rlPriority:
                Intent intent2 = new Intent(this, ItemSelectActivity.class);

                // Built once per activity, so later clicks send the same Item objects back to the
                // picker.
                if (this.priorityItems == null) {
                    this.priorityItems = new ArrayList();
                    this.priorityDrawables = new ArrayList();
                    // Relies on priorityLabels from onCreate and on the drawable name array being
                    // at least as long as the labels.
                    for (int i2 = 0; i2 < this.priorityLabels.length; i2++) {
                        this.priorityItems.add(new Item(this.priorityLabels[i2]));
                        this.priorityDrawables.add(this.priorityDrawableNames[i2]);
                    }
                }
                intent2.putParcelableArrayListExtra("list", this.priorityItems);
                intent2.putExtra("type", "priority");
                intent2.putStringArrayListExtra("drawable", this.priorityDrawables);
                startActivityForResult(intent2, 2);
                break;

            case R.id.rlStatus:
                Intent intent3 = new Intent(this, ItemSelectActivity.class);

                if (this.statusItems == null) {
                    this.statusItems = new ArrayList();
                    this.statusDrawables = new ArrayList();
                    for (int i3 = 0; i3 < this.statusLabels.length; i3++) {
                        this.statusItems.add(new Item(this.statusLabels[i3]));
                        statusDrawables.add(this.statusDrawableNames[i3]);
                    }
                }
                intent3.putParcelableArrayListExtra("list", this.statusItems);
                intent3.putExtra("type", "status");
                intent3.putStringArrayListExtra("drawable", this.statusDrawables);
                startActivityForResult(intent3, 3);
                break;

            case R.id.rlAssignedTo:
                Intent intent4 = new Intent(this, ItemSelectActivity.class);
                // Assignee choices come from the assigned_to_id column and are fetched again on
                // every click; no drawable list is sent.
                intent4.putParcelableArrayListExtra("list", ColorBlender.issueHelper.getItemsByColumn("assigned_to_id"));
                intent4.putExtra("type", "assignedto");
                startActivityForResult(intent4, 4);
                break;

            default:
                break;
        }
    }

    /**
     * Action Bar Menu
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_drawing_filter, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final String getAppTitle() {
        return getString(R.string.filters);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawing_filter);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int height = metrics.heightPixels;
        // Each row is 8.75% of the screen height, truncated to whole pixels; a 1920 px tall screen
        // gives 168 px rows.
        double rowHeight = height * 0.0875;

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rlFilterOn);
        // The cast requires each row to sit directly in a LinearLayout, or it throws
        // ClassCastException.
        LinearLayout.LayoutParams rlParams1 = (LinearLayout.LayoutParams) rl.getLayoutParams();
        rlParams1.height = (int) rowHeight;
        rl.setLayoutParams(rlParams1);

        rl = (RelativeLayout) findViewById(R.id.rlReport);
        LinearLayout.LayoutParams rlParams2 = (LinearLayout.LayoutParams) rl.getLayoutParams();
        rlParams2.height = (int) rowHeight;
        rl.setLayoutParams(rlParams2);
        rl.setOnClickListener(this);

        rl = (RelativeLayout) findViewById(R.id.rlPriority);
        LinearLayout.LayoutParams rlParams3 = (LinearLayout.LayoutParams) rl.getLayoutParams();
        rlParams3.height = (int) rowHeight;
        rl.setLayoutParams(rlParams3);
        rl.setOnClickListener(this);

        rl = (RelativeLayout) findViewById(R.id.rlStatus);
        LinearLayout.LayoutParams rlParams4 = (LinearLayout.LayoutParams) rl.getLayoutParams();
        rlParams4.height = (int) rowHeight;
        rl.setLayoutParams(rlParams4);
        rl.setOnClickListener(this);

        rl = (RelativeLayout) findViewById(R.id.rlAssignedTo);
        LinearLayout.LayoutParams rlParams5 = (LinearLayout.LayoutParams) rl.getLayoutParams();
        rlParams5.height = (int) rowHeight;
        rl.setLayoutParams(rlParams5);
        rl.setOnClickListener(this);

        reportValueView = (TextView) findViewById(R.id.txtReportValue);
        priorityValueView = (TextView) findViewById(R.id.txtPriorityValue);
        statusValueView = (TextView) findViewById(R.id.txtStatusValue);
        assignedToValueView = (TextView) findViewById(R.id.txtAssignedToValue);

        filterToggleView = (ImageView) findViewById(R.id.imgDrawingFilterOnOff);
        reportArrow = (ImageView) findViewById(R.id.reportRightArrow);
        priorityArrow = (ImageView) findViewById(R.id.priorityRightArrow);
        statusArrow = (ImageView) findViewById(R.id.statusRightArrow);
        assignedToArrow = (ImageView) findViewById(R.id.assignedToRightArrow);

        filterContainer = (LinearLayout) findViewById(R.id.llfilterby);

        filterToggleView.setOnClickListener(this);

        // The icon matches the default state before any filters load.
        if (filterEnabled) {
            filterToggleView.setImageResource(R.drawable.on);
        } else {
            filterToggleView.setImageResource(R.drawable.off);
        }


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // An incoming map replaces the empty default, and showFilters right after displays the
            // caller's earlier choices.
            filters = (HashMap) extras.getSerializable("filter");
        }

        // Runs before the label arrays are built; showFilters reads only the map and the views, so
        // this order works.
        showFilters();
        // Localized labels in the same order as the drawable name arrays; the pickers use them the
        // first time they open.
        priorityLabels = new String[]{
                getResources().getString(R.string.critical),
                getResources().getString(R.string.high),
                getResources().getString(R.string.medium),
                getResources().getString(R.string.low),
                getResources().getString(R.string.none)
        };
        statusLabels = new String[]{
                getResources().getString(R.string.statusNew),
                getResources().getString(R.string.statusInProgress),
                getResources().getString(R.string.statusWaiting),
                getResources().getString(R.string.statusDone),
                getResources().getString(R.string.statusClosed)};
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Back leaves without setResult, so the caller gets RESULT_CANCELED and the choices
            // made here are dropped.
            onBackPressed();
        } else if (id == R.id.actionDone) {
            Intent intent = new Intent();
            // With the switch off, the map is emptied before being returned, so the caller gets no
            // filters along with filteronoff=false.
            if (!filterEnabled) {
                filters.clear();
            }
            intent.putExtra("filter", filters);
            intent.putExtra("filteronoff", filterEnabled);

            setResult(RESULT_OK, intent);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

}
