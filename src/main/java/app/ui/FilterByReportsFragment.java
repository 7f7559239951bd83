/*
 * Lets the user build a report filter from four criteria: project name, report type, creator and
 * report user. Each is chosen in a separate selection activity started for result with request
 * codes 101 to 104. The returned string lists are stored in the filters map under a fixed key per
 * criterion, and updateFilterViews writes a comma-joined summary into that row and turns its arrow
 * into a clear button. An on/off toggle enables or disables the rows, and the done menu item
 * passes the map, or null when filtering is off, to the host's ActionListener. The host activity
 * must implement ActionListener and extend BaseToolbarActivity, since onCreateView casts it to
 * both.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldevan.dalnolia.app.ItemSelectActivity;
import com.soldevan.dalnolia.app.ProjectFilterByActivity;
import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.data.Item;
import app.report.MediaTypes;
import app.report.ReportManager;
import app.database.ConstantsHolder;
import app.database.LocalDataAccessor;
import app.database.ProjectReportIssueUserSchema;
import app.database.DatabaseAccess;
import issues.navigation.ActionListener;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterByReportsFragment extends androidx.fragment.app.Fragment implements View.OnClickListener {
    /**
     * Null until onCreateView casts the host activity into it.
     */
    public ActionListener callbacks = null;
    public View rootView;
    public LinearLayout filterContainer;
    public RelativeLayout filterOnLayout;
    public RelativeLayout reportTypeLayout;
    public RelativeLayout projectLayout;
    public RelativeLayout createdByLayout;
    public RelativeLayout reportUserLayout;
    /**
     * Height given to each filter row: 8.75% of the screen height, e.g. 168 px on a 1920 px
     * screen.
     */
    public int rowHeight;
    /**
     * Starts true; it is flipped only by the toggle icon and read when the done item is pressed.
     */
    public boolean filterOn;
    public ImageView notificationToggle;

    public ReportManager repository;
    /**
     * Replaced in onCreateView by the project_id intent extra, which can be null; it scopes the
     * creator, type and user lookups.
     */
    public String projectId = "";
    /**
     * The keys ProjectName, ReportType, CreatedBy and ReportUser map to ArrayLists of display
     * strings; a new selection replaces the previous list for that key.
     */
    public final HashMap filters = new HashMap<>();

    public FilterByReportsFragment() {
        new ArrayList<>();
        filterOn = true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 101 to 104 match the launches in onClick; a cancelled result leaves the
        // map unchanged.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                filters.put("ProjectName", data.getStringArrayListExtra("data"));
            }
        } else if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                filters.put("ReportType", data.getStringArrayListExtra("data"));
            }
        } else if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {
                filters.put("CreatedBy", data.getStringArrayListExtra("data"));
            }
        } else if (requestCode == 104) {
            if (resultCode == Activity.RESULT_OK) {
                filters.put("ReportUser", data.getStringArrayListExtra("data"));
            }
        }
        // Runs for every result, so the rows reflect the current map.
        updateFilterViews();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Throws ClassCastException if the host activity does not implement ActionListener.
        this.callbacks = (ActionListener) this.requireActivity();
        callbacks.onStarted();
        this.rootView = inflater.inflate(R.layout.activity_filter_by_reports, container, false);
        this.setHasOptionsMenu(true);
        this.filterOn = true;
        ((BaseToolbarActivity) this.requireActivity()).setToolbarTitle(this.getString(R.string.filters));
        this.rowHeight = (int) ((double) this.requireActivity().getResources().getDisplayMetrics().heightPixels * 0.0875);
        this.repository = MediaTypes.dataTypes;
        this.filterContainer = rootView.findViewById(R.id.llfilterby);
        this.notificationToggle = rootView.findViewById(R.id.imgEmailNotificationOnOff);
        this.notificationToggle.setOnClickListener(this);

        this.filterOnLayout = rootView.findViewById(R.id.rlFilterOn);
        LinearLayout.LayoutParams filterOnLayoutParams = (LinearLayout.LayoutParams) filterOnLayout.getLayoutParams();
        filterOnLayoutParams.height = rowHeight;
        filterOnLayout.setLayoutParams(filterOnLayoutParams);
        // Works before the row fields below are assigned, because it looks the rows up through
        // rootView rather than through those fields.
        updateFilterViews();

        this.projectLayout = rootView.findViewById(R.id.rlProject);
        LinearLayout.LayoutParams projectLayoutParams = (LinearLayout.LayoutParams) projectLayout.getLayoutParams();
        projectLayoutParams.height = rowHeight;
        projectLayout.setLayoutParams(projectLayoutParams);
        this.projectLayout.setOnClickListener(this);

        this.reportTypeLayout = rootView.findViewById(R.id.rlReportType);
        LinearLayout.LayoutParams reportTypeLayoutParams = (LinearLayout.LayoutParams) reportTypeLayout.getLayoutParams();
        reportTypeLayoutParams.height = rowHeight;
        reportTypeLayout.setLayoutParams(reportTypeLayoutParams);
        this.reportTypeLayout.setOnClickListener(this);


        this.createdByLayout = rootView.findViewById(R.id.rlCreatedBy);
        LinearLayout.LayoutParams createdByLayoutParams = (LinearLayout.LayoutParams) createdByLayout.getLayoutParams();
        createdByLayoutParams.height = rowHeight;
        createdByLayout.setLayoutParams(createdByLayoutParams);
        this.createdByLayout.setOnClickListener(this);

        this.reportUserLayout = rootView.findViewById(R.id.rlReportUser);
        LinearLayout.LayoutParams reportUserLayoutParams = (LinearLayout.LayoutParams) reportUserLayout.getLayoutParams();
        reportUserLayoutParams.height = rowHeight;
        reportUserLayout.setLayoutParams(reportUserLayoutParams);
        this.reportUserLayout.setOnClickListener(this);

        this.projectId = this.requireActivity().getIntent().getStringExtra("project_id");

        // When the screen is opened for a specific project, the project filter starts pre-filled
        // with that project's name, looked up through ConstantsHolder.helper.
        if (!TextUtils.isEmpty(projectId)) {
            ArrayList projects = new ArrayList();
            projects.add(ConstantsHolder.helper.getProject(projectId).name);

            this.filters.put("ProjectName", projects);
            this.updateFilterViews();
        }
        callbacks.showError(getString(R.string.done));
        return rootView;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            callbacks.reload();
        }
        if (item.getItemId() == R.id.actionEdit) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("filter", this.filters);
            resultIntent.putExtra("filteronoff", filterOn);
            filters.size();

            // With filtering on, the live filters map itself goes to applyFilter; with it off,
            // null is passed instead of the map.
            if (filterOn) {
                callbacks.applyFilter(filters, filterOn);
            } else {
                callbacks.applyFilter(null, filterOn);
            }

        }
        // Returning false lets the host activity also receive the menu event, including the home
        // event after reload.
        return false;
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        MenuItem doneItem = menu.findItem(R.id.actionEdit);
        // Relabels the actionEdit item; the menu must contain it, since findItem returns null
        // otherwise.
        doneItem.setTitle(requireContext().getString(R.string.done));
    }

    public final void updateFilterViews() {
        HashMap filters = this.filters;

        // An empty map changes nothing, and rows whose key is absent keep whatever text they
        // already show.
        if (filters.size() > 0) {
            new ArrayList<>();
            if (filters.containsKey("ProjectName")) {
                ArrayList pItems = (ArrayList) filters.get("ProjectName");

                RelativeLayout projectLayout = this.rootView.findViewById(R.id.rlProject);
                this.showFilterValue("ProjectName", projectLayout, pItems);
            }

            if (this.filters.containsKey("ReportType")) {
                ArrayList typeItems = (ArrayList) filters.get("ReportType");

                RelativeLayout reportLayout = this.rootView.findViewById(R.id.rlReportType);
                this.showFilterValue("ReportType", reportLayout, typeItems);
            }

            if (this.filters.containsKey("CreatedBy")) {
                ArrayList createdByItems = (ArrayList) filters.get("CreatedBy");

                RelativeLayout layoutCreatedBy = this.rootView.findViewById(R.id.rlCreatedBy);
                this.showFilterValue("CreatedBy", layoutCreatedBy, createdByItems);
            }

            if (this.filters.containsKey("ReportUser")) {
                ArrayList reportUserItems = (ArrayList) filters.get("ReportUser");

                RelativeLayout reportUserLayout = this.rootView.findViewById(R.id.rlReportUser);
                this.showFilterValue("ReportUser", reportUserLayout, reportUserItems);
            }
        }
    }

    public final void showFilterValue(String filterName, RelativeLayout paramRelativeLayout, ArrayList filterItems) {

        // Joins the items with ", " and drops the trailing separator: [A, B] becomes "A, B, " and
        // then "A, B". An empty list leaves the row untouched, and so does a list holding only an
        // empty string, because ", " trims to "".
        if (filterItems.size() > 0) {
            String strFilter = "";
            for (int i = 0; i < filterItems.size(); i++) {
                strFilter = strFilter + (String) filterItems.get(i) + ", ";
            }
            if (strFilter.length() > 0) {
                strFilter = strFilter.substring(0, strFilter.length() - 2);
            }
            if (strFilter.length() > 0) {
                // Each branch fills the row's value text, swaps its arrow for the red minus icon
                // and gives that icon a ClearFilterListener. The last argument, 0 to 3, differs
                // per row in the order project, report type, creator, report user.
                if (filterName.equalsIgnoreCase("ProjectName")) {
                    TextView projectNameValueTV = (TextView) this.rootView.findViewById(R.id.txtProjectValue);
                    projectNameValueTV.setText(strFilter);
                    ImageView projectIconArrow = (ImageView) paramRelativeLayout.findViewById(R.id.projectRightArrow);
                    projectIconArrow.setImageResource(R.drawable.red_minus);
                    projectIconArrow.setOnClickListener(new ClearFilterListener(this, projectIconArrow, projectNameValueTV, 0));
                    return;
                }
                if (filterName.equalsIgnoreCase("ReportType")) {
                    TextView reportNameValueTV = (TextView) this.rootView.findViewById(R.id.txtReportValue);
                    reportNameValueTV.setText(strFilter);
                    ImageView reportIconArrow = (ImageView) paramRelativeLayout.findViewById(R.id.reportRightArrow);
                    reportIconArrow.setImageResource(R.drawable.red_minus);
                    reportIconArrow.setOnClickListener(new ClearFilterListener(this, reportIconArrow, reportNameValueTV, 1));
                    return;
                }
                if (filterName.equalsIgnoreCase("CreatedBy")) {
                    TextView createdByValueTV = (TextView) this.rootView.findViewById(R.id.txtCreatedByValue);
                    createdByValueTV.setText(strFilter);
                    ImageView createIconArrow = (ImageView) paramRelativeLayout.findViewById(R.id.creatorRightArrow);
                    createIconArrow.setImageResource(R.drawable.red_minus);
                    createIconArrow.setOnClickListener(new ClearFilterListener(this, createIconArrow, createdByValueTV, 2));
                    return;
                }
                if (filterName.equalsIgnoreCase("ReportUser")) {
                    TextView userNameValueTV = (TextView) this.rootView.findViewById(R.id.txtReportUserValue);
                    userNameValueTV.setText(strFilter);
                    ImageView userIconArrow = (ImageView) paramRelativeLayout.findViewById(R.id.imageViewArrow);
                    userIconArrow.setImageResource(R.drawable.red_minus);
                    userIconArrow.setOnClickListener(new ClearFilterListener(this, userIconArrow, userNameValueTV, 3));
                }
            }
        }
    }

    @Override
    public final void onClick(View view) {
        // Rows are told apart by identity against the fields set in onCreateView.
        if (view == this.createdByLayout) {
            Intent reportCategoryIntent = new Intent(this.requireActivity(), ItemSelectActivity.class);
            ReportManager reportManager = MediaTypes.dataTypes;
            String projectID = this.projectId;
            // Creator choices come from the report manager keyed by the creator_pk_id column and
            // scoped to projectId.
            ArrayList created_bys = reportManager.getReportItems("creator_pk_id", projectID);

            reportCategoryIntent.putParcelableArrayListExtra("list", created_bys);
            reportCategoryIntent.putExtra("type", "createdby");
            this.startActivityForResult(reportCategoryIntent, 103);
        } else if (view == this.projectLayout) {
            Intent intent = new Intent(this.requireActivity(), ProjectFilterByActivity.class);
            DatabaseAccess projectRepository = MediaTypes.dataTypes.reportStore.helper;
            ArrayList reportProjects = new ArrayList();
            // Project choices are the project_pk_id of each report whose status is active,
            // skipping null or empty IDs; this list is not scoped by projectId.
            Cursor cursor = projectRepository.query("report", new String[]{"project_pk_id"}, "status = ?", new String[]{"active"}, null, null);
            if (cursor != null) {
                // moveToFirst returns false on an empty cursor, so no row is read; the cursor is
                // closed either way.
                if (cursor.moveToFirst() && cursor.getCount() > 0) {
                    do {
                        String project_pk_id = cursor.getString(cursor.getColumnIndex("project_pk_id"));
                        if ((project_pk_id != null) && (!project_pk_id.equals(""))) {
                            reportProjects.add(new Item(project_pk_id));
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            intent.putParcelableArrayListExtra("list", reportProjects);
            intent.putExtra("type", "projectname");
            this.startActivityForResult(intent, 101);
        } else if (view == this.reportTypeLayout) {
            Intent reportCategoryIntent = new Intent(this.requireActivity(), ItemSelectActivity.class);
            ReportManager reportManager = MediaTypes.dataTypes;
            String projectID = this.projectId;
            // Same lookup as the creator list, but on the type column.
            ArrayList report_types = reportManager.getReportItems("type", projectID);

            reportCategoryIntent.putParcelableArrayListExtra("list", report_types);
            reportCategoryIntent.putExtra("type", "reporttype");
            this.startActivityForResult(reportCategoryIntent, 102);
        } else if (view == this.reportUserLayout) {
            Intent reportUserIntent = new Intent(this.requireActivity(), ItemSelectActivity.class);
            ReportManager reportManager = this.repository;
            String projectID = this.projectId;
            LocalDataAccessor relationStore = reportManager.relationStore;
            ArrayList report_users = new ArrayList();
            // The relation store's target is cast to the schema class to run the query; the cast
            // throws if the target is of any other type.
            ProjectReportIssueUserSchema prius = (ProjectReportIssueUserSchema) relationStore.target;
            // group is backquoted because GROUP is an SQL keyword; the role filter is fixed in the
            // SQL, while projectId is bound as a parameter.
            Cursor usersCursor = prius.query("rel_project_report_issue_user", new String[]{"user_pk_id"}, "role_pk_id = '4' AND `group` = 'report' AND project_pk_id = ?", new String[]{projectID}, null, null);

            if (usersCursor != null && usersCursor.getCount() > 0) {
                usersCursor.moveToFirst();
                do {
                    String user_pk_id = usersCursor.getString(usersCursor.getColumnIndex("user_pk_id"));

                    if (user_pk_id != null && !user_pk_id.equalsIgnoreCase("")) {
                        report_users.add(new Item(user_pk_id));
                    }
                } while (usersCursor.moveToNext());
            }
            usersCursor.close();
            reportUserIntent.putParcelableArrayListExtra("list", report_users);
            reportUserIntent.putExtra("type", "reportuser");
            this.startActivityForResult(reportUserIntent, 104);
        } else if (view == this.filterOnLayout) {
            Intent filterIntent = new Intent(this.requireActivity(), ProjectFilterByActivity.class);
            filterIntent.putExtra("type", "projectname");
            this.startActivityForResult(filterIntent, 101);
        } else if (view == this.notificationToggle) {
            // Flips filterOn and its icon, then sets each direct child of filterContainer enabled
            // to match; setEnabled does not pass down to a child's own descendants.
            if (filterOn) {
                filterOn = false;
                this.notificationToggle.setImageResource(R.drawable.off);
            } else {
                filterOn = true;
                this.notificationToggle.setImageResource(R.drawable.on);
            }
            for (int i = 0; i < this.filterContainer.getChildCount(); i++) {
                View child = this.filterContainer.getChildAt(i);
                child.setEnabled(filterOn);
            }
        }
    }
}
