/*
 * Shows the current user's drawings, optionally limited to one project, and lets the user tick
 * several of them and return their ids and names. loadDrawings runs a search sorted by sortColumn
 * and builds a new adapter each time the sort changes, so ticks are kept in selectedIds and
 * selectedNames and copied back into the adapter after each reload. onClick handles the sort
 * options, the sort panel toggle and the all/none button, and onItemClick toggles one row. The
 * Done menu item puts the ids under "data" and a comma-joined name string under "name" in the
 * result.
 */
package com.soldevan.dalnolia.app;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.database.RoleHolder;
import app.database.SharedHolder2;
import app.ui.BaseToolbarActivity;
import app.ui.list.DrawingsListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectDrawingForFilterActivity extends BaseToolbarActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    public String userId;
    public String projectId;

    public DrawingsListAdapter drawingAdapter;
    public ArrayList<String> selectedIds;
    public ArrayList<String> selectedNames;
    /**
     * The column handed to searchDrawings; it starts as creation date, and setSortOrder changes it
     * to one of three values.
     */
    public String sortColumn = "create_date_time";
    public final String filterText = "";
    /**
     * The cursor behind the current adapter; each reload closes the previous one and onDestroy
     * closes the last one.
     */
    public Cursor cursor = null;
    public LinearLayout revisionOption;
    public LinearLayout creationOption;
    public LinearLayout atoZOption;
    public LinearLayout sortByPanel;
    /**
     * The sort option that is highlighted now, so the next choice can reset its background before
     * highlighting the new one.
     */
    public LinearLayout selectedOption;
    public ImageView sortByIcon;
    public TextView revisionText;
    public TextView creationText;
    public TextView atoZText;
    public TextView sortByLabel;
    public ListView drawingList;
    /**
     * This map persists across reloads; only its "project_pk_id" key is written, and each reload
     * overwrites it with the same one-item list.
     */
    public final HashMap filters =  new HashMap<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_drawing_for_filter);
        userId = RoleHolder.dao.getCurrentUser().userId;
        selectedIds = new ArrayList<>();
        selectedNames =  new ArrayList<>();
        drawingList = (ListView) findViewById(R.id.lstDrawings);
        sortByLabel = findViewById(R.id.textViewSortBy);
        sortByPanel = findViewById(R.id.fl_sort_by);
        atoZOption = findViewById(R.id.lnAtoZ);
        creationOption = findViewById(R.id.lnCreation);
        revisionOption = findViewById(R.id.lnRevision);
        // Creation date is the initial sort, so its option starts highlighted to match sortColumn.
        creationOption.setBackground(getResources().getDrawable(R.drawable.orange_button));
        selectedOption = creationOption;

        ((ImageView) findViewById(R.id.imgAllNone)).setColorFilter(Color.parseColor("#B3B3B3"));
        sortByIcon = findViewById(R.id.sortByIVID);
        sortByIcon.setColorFilter(Color.parseColor("#B3B3B3"));
        atoZText = findViewById(R.id.txtReportAtoZ);
        creationText = findViewById(R.id.txtReportCreation);
        revisionText = findViewById(R.id.txtReportRevision);
        LinearLayout sortBy = findViewById(R.id.sort_by);
        findViewById(R.id.lnAllNone).setOnClickListener(this);
        atoZOption.setOnClickListener(this);
        creationOption.setOnClickListener(this);
        revisionOption.setOnClickListener(this);
        sortBy.setOnClickListener(this);
        drawingList.setOnItemClickListener(this);
        // A missing ProjectID extra becomes "", which loadDrawings treats as no project filter.
        projectId = getIntent().getStringExtra("ProjectID") != null ? getIntent().getStringExtra("ProjectID") : "";
        loadDrawings();
    }

    /**
     * Runs again on every sort change and replaces the adapter; row check marks are restored from
     * selectedIds. selectedIds and selectedNames are not cleared here and keep their earlier entries.
     */
    public final void loadDrawings(){
        if(!TextUtils.isEmpty(projectId)){
            ArrayList projectIds =  new ArrayList();
            projectIds.add(projectId);
            filters.put("project_pk_id",projectIds);
        }
        // The old cursor is kept until the new adapter is in place, so the list never holds a
        // closed cursor.
        Cursor oldCursor = cursor;
        cursor = SharedHolder2.instance.searchDrawings(sortColumn, userId, filterText, filters);
        if (cursor.getCount() >= 0) {
            drawingAdapter = new DrawingsListAdapter(this, cursor);
            // Ticks are restored by id, so a drawing stays ticked after a sort reorders the rows.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                if (selectedIds.contains(cursor.getString(cursor.getColumnIndex("_id")))) {
                    drawingAdapter.checkedStates.set(i, true);
                }
            }
            drawingList.setAdapter(drawingAdapter);
        }
        // The identity check stops the cursor just installed from being closed if the search
        // returns the same object.
        if (oldCursor != null && oldCursor != cursor) {
            oldCursor.close();
        }
    }

    @Override
    public void onDestroy() {
        if (cursor != null) {
            cursor.close();
        }
        super.onDestroy();
    }

    /**
     * Any value other than the two date columns selects name order with an "A-Z" label; onClick
     * passes "A-Z" for that case.
     */
    public final void setSortOrder(String orderText) {
        sortColumn = orderText;
        if(sortColumn.equals("create_date_time")) {
            sortByLabel.setText(getResources().getString(R.string.creationdate));
        } else if(sortColumn.equals("update_date_time")) {
            sortByLabel.setText(getResources().getString(R.string.revisionDate));
        } else {
            sortByLabel.setText(("A-Z"));
            // The label is set before this line, so it shows "A-Z" while the query sorts by the
            // "name" column.
            sortColumn = "name";
        }
        loadDrawings();
    }

    /**
     * When changeSortIcon is true, the sort icon is reset to its default image and grey tint, the
     * same state it has when the panel is closed.
     */
    public final void hideSortPanel(boolean changeSortIcon) {
        sortByPanel.setVisibility(View.GONE);
        if(changeSortIcon) {
            ImageView iv = (ImageView) findViewById(R.id.sortByIVID);
            iv.setImageDrawable(getResources().getDrawable(R.drawable.sort_by_img));
            iv.setColorFilter(Color.parseColor("#B3B3B3"));
        }
    }

    @Override
    public void onClick(View view) {

        // The three sort options share one pattern: black text on the chosen option, white on the
        // others, the old highlight replaced, the panel closed, then a reload.
        if (view == atoZOption) {
            atoZText.setTextColor(Color.parseColor("#FF000000"));
            creationText.setTextColor(Color.parseColor("#FFFFFFFF"));
            revisionText.setTextColor(Color.parseColor("#FFFFFFFF"));
            selectedOption.setBackgroundColor(getResources().getColor(R.color.search_background));
            selectedOption = atoZOption;
            atoZOption.setBackground(getResources().getDrawable(R.drawable.orange_button));
            hideSortPanel(true);
            setSortOrder("A-Z");
        } else if(view == creationOption) {
            atoZText.setTextColor(Color.parseColor("#FFFFFFFF"));
            creationText.setTextColor(Color.parseColor("#FF000000"));
            revisionText.setTextColor(Color.parseColor("#FFFFFFFF"));
            selectedOption.setBackgroundColor(getResources().getColor(R.color.search_background));
            selectedOption = creationOption;
            creationOption.setBackground(getResources().getDrawable(R.drawable.orange_button));
            hideSortPanel(true);
            setSortOrder("create_date_time");
        } else if(view == revisionOption) {
            atoZText.setTextColor(Color.parseColor("#FFFFFFFF"));
            creationText.setTextColor(Color.parseColor("#FFFFFFFF"));
            revisionText.setTextColor(Color.parseColor("#FF000000"));
            selectedOption.setBackgroundColor(getResources().getColor(R.color.search_background));
            selectedOption = revisionOption;
            revisionOption.setBackground(getResources().getDrawable(R.drawable.orange_button));
            hideSortPanel(true);
            setSortOrder("update_date_time");
        } else if(view.getId() == R.id.sort_by) {
            // The panel toggles, and the icon is tinted orange while it is open and grey while it
            // is closed.
            if(sortByPanel.getVisibility() == View.GONE){
                sortByIcon.setColorFilter(Color.parseColor("#FF8102"));
                sortByPanel.setVisibility(View.VISIBLE);
            } else {
                sortByIcon.setColorFilter(Color.parseColor("#B3B3B3"));
                sortByPanel.setVisibility(View.GONE);
            }
        } else if(view.getId() == R.id.lnAllNone){

            // With any selection present, the button clears all ticks; with none, it ticks every
            // row. It never inverts single rows.
            if(selectedIds != null && selectedIds.size() > 0){
                // de-select all.
                for (int i = 0; i < cursor.getCount(); i++) {
                    drawingAdapter.checkedStates.set(i, false);
                }
                selectedIds.clear();
                selectedNames.clear();
            } else {
                // Select All.
                for (int i = 0; i < cursor.getCount(); i++) {
                    // A row beyond the end of checkedStates counts as unticked.
                    boolean isSelected = i < drawingAdapter.checkedStates.size() ?
                            drawingAdapter.checkedStates.get(i) : false;
                    if(!isSelected){
                        drawingAdapter.checkedStates.set(i, true);
                        // getItem moves the shared cursor to row i, so the column indexes taken
                        // from cursor read that row.
                        String issueId = ((Cursor) drawingAdapter.getItem(i))
                                .getString(cursor.getColumnIndex("_id"));
                        String name = ((Cursor) drawingAdapter.getItem(i))
                                .getString(cursor.getColumnIndex("name"));
                        selectedIds.add(issueId);
                        selectedNames.add(name);
                    }
                }
            }
            // A single refresh after the loop redraws every changed check box at once.
            drawingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_projects, menu);
        // The shared projects menu is reused, and its edit item is renamed to act as Done.
        MenuItem action = menu.findItem(R.id.actionEdit);
        action.setTitle(getResources().getString(R.string.done));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id and name are read now, before the lambda runs, so a later move of the shared
        // cursor cannot change them.
        Cursor selectedCursor = (Cursor) drawingAdapter.getItem(position);
        String issueId =
                selectedCursor.getString(selectedCursor.getColumnIndex("_id"));
        String name = selectedCursor.getString(selectedCursor.getColumnIndex("name"));
        // Click callbacks already run on the UI thread, and runOnUiThread runs the block at once
        // in that case.
        runOnUiThread(() -> {
            //Update the check box UI using the shared adapter.
            DrawingsListAdapter adapter = (DrawingsListAdapter) drawingList.getAdapter();
            boolean previousState = adapter.checkedStates.get(position);
            adapter.checkedStates.set(position, !previousState);
            adapter.notifyDataSetChanged();
            //Add the item to the result list.
            if (previousState) {
                // remove(Object) drops the first equal entry, so the ids and names are removed by
                // value and not by position.
                selectedIds.remove(issueId);
                selectedNames.remove(name);
            } else {
                selectedIds.add(issueId);
                selectedNames.add(name);
            }
        });
    }

    @Override
    public final String getAppTitle() {
        return getString(R.string.drawings);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up arrow leaves without setting a result.
            onBackPressed();
        } else if (item.getItemId() == R.id.actionEdit) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("data", selectedIds );
            StringBuilder stringBuilder = new StringBuilder();
            for (String val : selectedNames) {
                // Each name is followed by ", " and the last separator is cut off. For example,
                // ["A","B"] gives "A, B, " and then "A, B". No selection gives "". A single empty
                // name gives ", ", whose length of 2 is not above 2, so it stays as it is.
                stringBuilder.append(val).append(", ");
            }
            if(stringBuilder.length() > 2)
                stringBuilder.delete(stringBuilder.length() - 2, stringBuilder.length());
            intent.putExtra("name", stringBuilder.toString());
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
