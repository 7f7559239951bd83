/*
 * Lists the current user's projects from a database cursor and returns the tapped one as the
 * activity result. Search text, sort column and filter map are kept in fields, and each sort or
 * filter change rebuilds the cursor and adapter through loadProjects with all three, so none is
 * lost. Filters are edited in FilterbyProjectActivity under request code 101 and come back through
 * onActivityResult. The Done item sends the chosen Project back with RESULT_OK, while the back key
 * sends RESULT_CANCELED.
 */
package com.soldevan.dalnolia.app;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.ui.list.ProjectCursorAdapter;
import app.database.ConstantsHolder;
import app.database.DatabaseHelper;
import app.database.RoleHolder;
import app.ui.BaseToolbarActivity;
import app.ui.InputWatcher;

import com.dalnolia.android.data.Project;
import com.dalnolia.android.data.UserData;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectProjectsActivity extends BaseToolbarActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener {

    public Intent resultIntent;
    public ProjectCursorAdapter projectAdapter;
    public LinearLayout filterByLayout;
    public LinearLayout addProjectLayout;
    public LinearLayout sortByLayout;
    public ImageView filterIcon;
    public LinearLayout sortOptionsPanel;
    public ImageView sortIcon;
    public LinearLayout selectedSortLayout;
    public LinearLayout atoZLayout;
    public LinearLayout noLayout;
    public LinearLayout creationLayout;
    public LinearLayout revisionLayout;

    public ListView projectList;
    /**
     * Check box views tapped in onItemClick, appended on every tap, so one view can appear more
     * than once.
     */
    public ArrayList checkBoxViews;

    /**
     * Owned by this activity: loadProjects closes the old cursor after the swap, and onDestroy
     * closes the last one.
     */
    public Cursor projectCursor;
    public Project selectedProject = null;
    /**
     * Holds the current user's userId, read in onCreate and again in onResume, and passed as the
     * first argument of loadProjects.
     */
    public String activeDatabase;

    /**
     * An empty map means no filter; it is replaced by the map the filter screen returns.
     */
    public HashMap filterCriteria = new HashMap();
    public String searchText = "";
    /**
     * Column last chosen from the sort rows; empty until one is tapped, while the first load
     * itself uses create_date_time.
     */
    public String sortColumn = "";
    public boolean filterEnabled = false;
    /**
     * Tracks whether the sort options panel is shown, so the sort tab can toggle it.
     */
    public boolean sortOptionsVisible = false;

    /**
     * Queries again and swaps in a fresh adapter over the new cursor, with multiSelect and
     * selectAll on. The old cursor is closed only after the list has the new adapter, so the list
     * never reads a closed cursor. The close is skipped when the query hands back the same object.
     */
    public final void loadProjects(String userId, String sortText, String filterText,
            HashMap filterData) {
        Cursor oldCursor = projectCursor;
        projectCursor = ConstantsHolder.helper.queryProjects(userId, sortText, filterText,
                filterData);
        this.projectAdapter = new ProjectCursorAdapter(this, projectCursor);
        this.projectAdapter.multiSelect = true;
        this.projectAdapter.selectAll = true;
        this.projectList.setAdapter(projectAdapter);
        if (oldCursor != null && oldCursor != projectCursor)
            oldCursor.close();
    }

    /**
     * Closes the last cursor; earlier ones were closed as loadProjects replaced them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (projectCursor != null)
            projectCursor.close();
    }

    /**
     * Handles only the filter screen's reply (101 with RESULT_OK); its data must carry the filter
     * map and the filteronoff flag. The icon turns orange when the flag is on. When the flag is
     * off, the returned map is replaced by an empty one, so a switched-off filter does not narrow
     * later loads.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            this.filterCriteria = (HashMap) data.getSerializableExtra("filter");
            this.filterEnabled = data.getExtras().getBoolean("filteronoff");
            if (this.filterEnabled)
                this.filterIcon.setImageResource(R.drawable.filter_by_icon_orange);
            else
                this.filterIcon.setImageResource(R.drawable.filter_by_img);
            if (this.filterEnabled)
                loadProjects(this.activeDatabase, this.sortColumn, this.searchText,
                        this.filterCriteria);
            else {
                this.filterCriteria = new HashMap();
                loadProjects(this.activeDatabase, this.sortColumn, this.searchText,
                        this.filterCriteria);
            }
        }
    }

    /**
     * Reports RESULT_CANCELED so the caller knows no project was chosen.
     */
    @Override
    public final void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Routes taps from the filter, add project and sort tabs and from the sort rows. The A to Z,
     * number and creation rows each move the orange background from the old selection to
     * themselves, store name, number or create_date_time in sortColumn, and reload with the
     * current search and filter; the panel stays open.
     */
    @Override
    public void onClick(View caller) {
        if (caller == this.filterByLayout) {
            Intent intent = new Intent(getApplicationContext(), FilterbyProjectActivity.class);
            intent.putExtra("filter", this.filterCriteria);
            // Request code 101 is the code onActivityResult checks for.
            startActivityForResult(intent, 101);
        } else if (caller == this.addProjectLayout) {
            Intent intent = new Intent(this, AddProjectActivity.class);
            // Started without asking for a result.
            startActivity(intent);
            return;
        } else if (caller == this.sortByLayout) {
            if (!this.sortOptionsVisible) {
                // The flag must change together with the
                // visibility, or the next tap toggles the wrong way.
                this.sortOptionsPanel.setVisibility(View.VISIBLE);
                this.sortOptionsVisible = true;
                this.sortIcon.setImageResource(R.drawable.sort_by_icon_orange);
            } else {
                this.sortOptionsPanel.setVisibility(View.GONE);
                this.sortOptionsVisible = false;
                this.sortIcon.setImageResource(R.drawable.sort_by_img);
            }
            // Whether the panel opens or closes, the selected row keeps its orange background.
            this.selectedSortLayout.setBackgroundResource(R.drawable.button_bg_orange);
        } else if (caller == this.atoZLayout) {
            this.atoZLayout.setBackgroundResource(R.drawable.button_bg_orange);
            this.selectedSortLayout.setBackgroundResource(R.drawable.button_bg);
            this.selectedSortLayout = this.atoZLayout;
            this.sortColumn = "name";
            loadProjects(this.activeDatabase, "name", this.searchText, this.filterCriteria);
        } else if (caller == this.noLayout) {
            this.noLayout.setBackgroundResource(R.drawable.button_bg_orange);
            this.selectedSortLayout.setBackgroundResource(R.drawable.button_bg);
            this.selectedSortLayout = this.noLayout;
            this.sortColumn = "number";
            loadProjects(this.activeDatabase, "number", this.searchText, this.filterCriteria);
        } else if (caller == this.creationLayout) {
            this.creationLayout.setBackgroundResource(R.drawable.button_bg_orange);
            this.selectedSortLayout.setBackgroundResource(R.drawable.button_bg);
            this.selectedSortLayout = this.creationLayout;
            this.sortColumn = "create_date_time";
            loadProjects(this.activeDatabase, "create_date_time", this.searchText,
                    this.filterCriteria);
        } else if (caller == this.revisionLayout) {
            this.revisionLayout.setBackgroundResource(R.drawable.button_bg_orange);
            this.selectedSortLayout.setBackgroundResource(R.drawable.button_bg);
            this.selectedSortLayout = this.revisionLayout;
        }
    }

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_select_project);
        this.activeDatabase = RoleHolder.dao.getCurrentUser().userId;
        this.checkBoxViews = new ArrayList();
        this.projectList = ((ListView) findViewById(R.id.listViewID));
        ((EditText) findViewById(R.id.editTextSearch)).addTextChangedListener(new InputWatcher(8,
                this));

        this.filterIcon = ((ImageView) findViewById(R.id.filterByIVID));
        this.filterByLayout = ((LinearLayout) findViewById(R.id.filter_by));
        this.filterByLayout.setOnClickListener(this);

        this.addProjectLayout = ((LinearLayout) findViewById(R.id.llAddProject));
        this.addProjectLayout.setOnClickListener(this);

        this.sortByLayout = ((LinearLayout) findViewById(R.id.llSortBy));
        this.sortByLayout.setOnClickListener(this);

        this.sortOptionsPanel = ((LinearLayout) findViewById(R.id.llSortOptions));

        this.sortIcon = ((ImageView) findViewById(R.id.sortByIVID));

        // Same view as creationLayout, so creation is highlighted at start, matching the
        // create_date_time sort of the first load.
        this.selectedSortLayout = ((LinearLayout) findViewById(R.id.lnCreation));
        this.atoZLayout = ((LinearLayout) findViewById(R.id.lnAtoZ));
        this.noLayout = ((LinearLayout) findViewById(R.id.lnNo));
        this.creationLayout = ((LinearLayout) findViewById(R.id.lnCreation));
        this.revisionLayout = ((LinearLayout) findViewById(R.id.lnRevision));

        this.atoZLayout.setOnClickListener(this);
        this.noLayout.setOnClickListener(this);
        this.creationLayout.setOnClickListener(this);
        this.revisionLayout.setOnClickListener(this);

        // Counts active rows in the project table; count stays 0 when the cursor is null or has no
        // row.
        String sqlCheck = "select count(" + "pk_id" + ") as total_project from " + "project"
                + " where " + "status" + " = 'active'";

        Cursor cur = DatabaseHelper.getInstance().getDatabase()
                .rawQuery(sqlCheck, null);
        int count = 0;
        if (cur != null) {
            if (cur.moveToFirst() && cur.getCount() > 0)
                count = cur.getInt(cur.getColumnIndex("total_project"));
            cur.close();
        }
        boolean[] itemChecked = new boolean[count];

        loadProjects(this.activeDatabase, "create_date_time", this.searchText, this.filterCriteria);

        this.projectList.setOnItemClickListener(this);
    }

    /**
     * Reads the tapped row's _id from the cursor, loads the full Project and fills its owner names
     * from the user found by its region field. A missing project leaves selectedProject null, so
     * Done does nothing. It then fills the tapped check box and empties the others.
     */
    @Override
    public final void onItemClick(AdapterView<?> a, View v, int position, long id) {
        this.projectCursor.moveToPosition(position);
        String projectId = this.projectCursor.getString(this.projectCursor
                .getColumnIndex("_id"));

        Project selectedProject = ConstantsHolder.helper.getProject(projectId);
        if (selectedProject != null) {

            UserData user = RoleHolder.dao.getUser(selectedProject.region);

            selectedProject.ownerLastName = user.getLastName();
            selectedProject.ownerName = user.getFullName();
        }
        this.selectedProject = selectedProject;
        ImageView checkBox = (ImageView) v.findViewById(R.id.checkBox);
        // The tapped view is appended last, so the loop's final match leaves checkedStates true at
        // position, even though each non-matching view writes false to that same index. Example:
        // views A and B, then a tap on C at position 2: A and B turn empty and set index 2 false,
        // then C fills, clears all states and sets index 2 true.
        this.checkBoxViews.add(checkBox);
        for (ImageView viewObject : ((ArrayList<ImageView>) this.checkBoxViews))
            if (viewObject.equals(checkBox)) {
                viewObject.setImageResource(R.drawable.ic_check_fill);
                for (int i = 0; i < this.projectAdapter.checkedStates.size(); i++)
                    this.projectAdapter.checkedStates.set(i, Boolean.valueOf(false));
                this.projectAdapter.checkedStates.set(position, Boolean.valueOf(true));
            } else {
                viewObject.setImageResource(R.drawable.ic_check_empty);
                this.projectAdapter.checkedStates.set(position, Boolean.valueOf(false));
            }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Done does nothing here until a project has been tapped.
        if ((item.getItemId() == R.id.actionDone) && (this.selectedProject != null)) {
            this.resultIntent = new Intent();
            this.resultIntent.putExtra("PROJECT", this.selectedProject);
            setResult(RESULT_OK, this.resultIntent);
            finish();
        } else if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Refreshes the user id so later reloads use whoever is current; the list itself is not
     * reloaded.
     */
    @Override
    public final void onResume() {
        super.onResume();
        this.activeDatabase = RoleHolder.dao.getCurrentUser().userId;
    }

    @Override
    public final String getAppTitle() {
        return getString(R.string.selectproject);
    }

    /**
     * Returning true shows the inflated menu.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.export_settings, menu);
        return true;
    }
}
