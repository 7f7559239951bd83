/*
 * Lets the user pick projects from a sortable list with checkboxes and returns the chosen names
 * and ids to the calling activity. onCreate binds the views and loads the list sorted by creation
 * date. Each tap on a sort option in onClick restyles the options, clears the selection and
 * reloads through loadItems, which swaps the shared cursor and adapter. Row taps and the all/none
 * row go to listeners that are given this activity, and selectedIds is filled through
 * appendSelected. The Done action reads each selected position back from the current cursor, so
 * selectedIds must refer to rows of the cursor that is bound at that moment.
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


import app.database.ConstantsHolder;
import app.database.RoleHolder;
import app.ui.BaseToolbarActivity;
import app.ui.FilterItemClickListener;
import app.ui.SwitchClickListener;
import app.ui.list.ProjectCursorAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ProjectFilterByActivity extends BaseToolbarActivity implements View.OnClickListener {
    public ListView listView;
    public Cursor cursor;
    public ProjectCursorAdapter adapter;

    public LinearLayout sortAtoZLayout, sortNumberLayout, sortCreationLayout, sortRevisionLayout, selectedSortLayout;

    public TextView atoZText, idNoText, creationDateText, revisionText, sortByLabel;

    public final String filter = "";
    public final HashMap filterMap = new HashMap();
    /**
     * One slot per row of the latest query; loadItems recreates it on every reload, so its
     * contents do not survive a re-sort.
     */
    public int positions [];
    public boolean sortMenuOpen = false;
    // selectedIds holds the comma-separated cursor positions of the selected projects
    public String selectedIds = "", sortKey = "" , userId;
    public ImageView sortIcon;


    @Override
    public final String getAppTitle() {
        return getString(R.string.selectproject);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_project_filter_by);

        sortAtoZLayout = findViewById(R.id.lnAtoZ);
        sortNumberLayout = findViewById(R.id.lnNo);
        sortCreationLayout = findViewById(R.id.lnCreation);
        sortRevisionLayout = findViewById(R.id.lnRevision);
        atoZText = findViewById(R.id.txtAtoZ);
        idNoText = findViewById(R.id.txtIdNo);
        creationDateText = findViewById(R.id.txtCreationDate);
        revisionText = findViewById(R.id.txtRevission);
        sortByLabel = findViewById(R.id.textViewSortBy);

        sortIcon = findViewById(R.id.sortByIVID);
        sortIcon.setColorFilter(Color.parseColor("#B3B3B3"));

        ImageView sortAllNoneimg = findViewById(R.id.imgAllNone);
        sortAllNoneimg.setColorFilter(Color.parseColor("#B3B3B3"));

        sortAtoZLayout.setOnClickListener(this);
        sortNumberLayout.setOnClickListener(this);
        sortCreationLayout.setOnClickListener(this);
        sortRevisionLayout.setOnClickListener(this);

        // Creation date is the default sort, matching the key of the first load below.
        // selectedSortLayout remembers the highlighted option so that onClick can clear its
        // background on the next pick.
        selectedSortLayout = sortCreationLayout;

        sortByLabel.setText(getResources().getString(R.string.creationdate));
        creationDateText.setTextColor(Color.parseColor("#FF000000"));

        selectedSortLayout.setBackground(getResources().getDrawable(R.drawable.orange_button));

        listView = (ListView)findViewById(R.id.listViewID);

        // Every query on this screen is scoped to the logged-in user's id.
        userId = RoleHolder.dao.getLoggedInUser().userId;

        // The first load passes a null filter map, while reloads from onClick pass the empty
        // filterMap field.
        loadItems(userId, "create_date_time", "", null);
        listView.setOnItemClickListener(new FilterItemClickListener(this, 2));

        LinearLayout selAll = (LinearLayout) findViewById(R.id.lnAllNone);
        selAll.setOnClickListener(new SwitchClickListener(6,this));

        final LinearLayout bottombar = (LinearLayout) findViewById(R.id.bottom_menu);

        final LinearLayout sortby = bottombar.findViewById(R.id.sort_by);
        final FrameLayout sort_fl = (FrameLayout) findViewById(R.id.fl_sort_by);

        // The sort button in the bottom bar toggles the sort panel between visible and gone, and a
        // pick in onClick hides it again.
        sortby.setOnClickListener(v -> sort_fl.setVisibility(sort_fl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
    }

    /**
     * Queries projects for the user with the given sort key, search text and filter map. A new
     * adapter is bound only when rows came back, so with zero rows the list keeps showing the
     * previous adapter. positions is resized to the new row count in both cases.
     */
    public final void loadItems(String userId,String sortkey,String searchString,HashMap hashMap){
        Cursor previous = cursor;
        cursor = ConstantsHolder.helper.queryItems(userId,sortkey,searchString,hashMap);
        positions = new int [cursor.getCount()];
        if(cursor.getCount() > 0){
            adapter = new ProjectCursorAdapter(this, cursor);
            adapter.filterActive = true;
            listView.setAdapter(adapter);
        }
        // The old cursor is closed only when it is a different object and is no longer displayed.
        // That holds when a new adapter replaced it (count > 0) or when no adapter was ever
        // created. If the new query is empty but an adapter exists, the old cursor stays open
        // because the list still reads from it.
        if (previous != null && previous != cursor && (cursor.getCount() > 0 || adapter == null)) {
            previous.close();
        }

    }

    /**
     * Appends the text as given and adds no separator, so the caller supplies the commas. For
     * example, appending "2," and then "5," gives "2,5,", which the Done action splits into
     * positions 2 and 5.
     */
    public static void appendSelected(ProjectFilterByActivity v, String data) {
        v.selectedIds += data;
    }

    @Override
    public void onClick(View v) {

        // Clears the old highlight before moving it to the tapped view. onCreate registers this
        // listener only on the four sort rows, so the LinearLayout cast holds.
        selectedSortLayout.setBackgroundColor(getResources().getColor(R.color.search_background));

        selectedSortLayout = (LinearLayout) v;
        selectedSortLayout.setBackgroundColor(getResources().getColor(R.color.orange_button));

        // All four labels are first reset to white so that only the matching branch below paints
        // its own label black.
        atoZText.setTextColor(Color.parseColor("#FFFFFFFF"));
        idNoText.setTextColor(Color.parseColor("#FFFFFFFF"));
        creationDateText.setTextColor(Color.parseColor("#FFFFFFFF"));
        revisionText.setTextColor(Color.parseColor("#FFFFFFFF"));

        if(v == sortAtoZLayout){

            sortKey = "name";

            sortByLabel.setText("A-Z");
            atoZText.setTextColor(Color.parseColor("#FF000000"));



        }else if(v == sortNumberLayout){
            sortKey = "number";

            sortByLabel.setText(getResources().getString(R.string.no));
            idNoText.setTextColor(Color.parseColor("#FF000000"));



        } else if(v == sortCreationLayout){

            sortKey = "create_date_time";

            sortByLabel.setText(getResources().getString(R.string.creationdate));
            creationDateText.setTextColor(Color.parseColor("#FF000000"));



        } else if(v == sortRevisionLayout){

            sortKey = "update_date_time";

            sortByLabel.setText(getResources().getString(R.string.revisionDate));
            revisionText.setTextColor(Color.parseColor("#FF000000"));



        }

        // The selection stores cursor positions, and a new sort order would make the same
        // positions point at different projects, so it is cleared before reloading.
        selectedIds = "";
        loadItems(userId, sortKey, filter, filterMap);

        final LinearLayout bottombar = (LinearLayout) findViewById(R.id.bottom_menu);

        final LinearLayout sortby = bottombar.findViewById(R.id.sort_by);
        final FrameLayout sort_fl = (FrameLayout) findViewById(R.id.fl_sort_by);

        sortIcon.setColorFilter(Color.parseColor("#B3B3B3"));
        sort_fl.setVisibility(View.GONE);
        sortMenuOpen = false;
    }

    @Override
    public void onDestroy() {
        if (cursor != null) {
            cursor.close();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_add_issue_manu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // Home runs the back action but does not return early, so the Done check and the
        // superclass call still run.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }

        if(item.getItemId() == R.id.actionDone){
            final Intent result = new Intent();

            // Builds two lists from the same positions: names under "data" and pk_id values under
            // "ids", so entry i of each list describes the same project. An empty selection
            // returns two empty lists. A piece that is not an integer makes Integer.parseInt
            // throw. String.split drops trailing empty pieces, so a trailing comma is harmless.
            ArrayList<String> list = new ArrayList<>();
            if(selectedIds.length() > 0) {
                String [] positionid =  selectedIds.split(",");
                for (int i = 0; i < positionid.length; i++) {
                    cursor.moveToPosition(Integer.parseInt(positionid[i]));
                    list.add(cursor.getString(cursor.getColumnIndex("name")));
                }
            }
            result.putStringArrayListExtra("data", list);

            ArrayList<String> list1 = new ArrayList<>();
            if(selectedIds.length() > 0) {
                String [] positionid1 =  selectedIds.split(",");
                for (int i = 0; i < positionid1.length; i++) {
                    cursor.moveToPosition(Integer.parseInt(positionid1[i]));
                    list1.add(cursor.getString(cursor.getColumnIndex("pk_id")));
                }
            }
            result.putStringArrayListExtra("ids", list1);

            setResult(Activity.RESULT_OK, result);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
