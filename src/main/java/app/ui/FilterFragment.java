/*
 * Shows a drawing filter screen with three rows (project, number and added-by), each of which
 * opens a picker activity for one column. Picker results arrive in onActivityResult and are stored
 * in the filters map under the column name. applyFilterSummaries then writes each stored choice
 * into its row and swaps the row's arrow for a red minus wired to a FilterClearListener4. A switch
 * turns filtering on or off, and the Done menu item hands the map to the host activity's
 * ActionListener, or an empty map when filtering is off.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.soldevan.dalnolia.app.ItemSelectActivity;
import com.soldevan.dalnolia.app.ProjectFilterByActivity;
import com.soldevan.dalnolia.app.R;

import app.util.SqlStrings;
import issues.navigation.ActionListener;
import app.text.StringAppender;
import app.database.ConstantsHolder;
import app.database.PdfDrawingDao;
import app.database.SharedHolder2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The host activity must implement ActionListener and extend BaseToolbarActivity, because
 * onViewCreated casts it to both.
 */
public class FilterFragment extends Fragment implements View.OnClickListener {
    /**
     * Maps a column key ("project_pk_id", "number" or "drawing_added_by") to the ArrayList of
     * chosen values. The project entry holds ids, while their names are kept in projectText. A new
     * pick replaces the list for its key rather than merging with it.
     */
    public final HashMap filters;
    /**
     * Starts true; only the on/off icon flips it, and it is read when Done is pressed.
     */
    public boolean filterEnabled;
    /**
     * The host activity itself, set in onViewCreated; it is null before that, so menu handling
     * depends on the view having been created.
     */
    public ActionListener filterListener;
    public LinearLayout filterContainer;
    public ImageView addedByArrow;
    public TextView projectValueView;
    public ImageView filterOnOffIcon;
    public ImageView numberArrow;
    public ImageView projectArrow;
    public TextView numberValueView;
    public TextView addedByValueView;
    /**
     * Display text for the project row, needed because the project list in filters holds ids, not
     * names.
     */
    public String projectText;
    public FragmentActivity hostActivity;

    public FilterFragment() {
        filterEnabled = true;
        filters = new HashMap();
        projectText = "";
    }

    /**
     * Joins the list with ", " separators, trims the result with SqlStrings.substringOf and shows
     * it in the row for key. For the project key the row shows projectText instead of the joined
     * ids. An empty list, or a key other than the three handled, leaves the row as it was. Clear
     * modes 0, 1 and 2 of FilterClearListener4 stand for project, number and added-by.
     */
    public final void updateFilterSummary(String key, ArrayList data) {
        if (data.size() > 0) {
            String value = "";
            for (int i = 0; i < data.size(); i++) {
                value = SqlStrings.joinParts(StringAppender.snapshot(value), (String) data.get(i), ", ");
            }
            if (value.length() > 0) {
                value = SqlStrings.substringOf(value, 2, 0);
            }
            if (value.length() > 0) {
                if (key.equalsIgnoreCase("project_pk_id")) {
                    projectValueView.setText(projectText);
                    projectArrow.setImageResource(R.drawable.red_minus);
                    FilterClearListener4 clearListener = new FilterClearListener4(this, 0);
                    projectArrow.setOnClickListener(clearListener);
                } else if (key.equalsIgnoreCase("number")) {
                    numberValueView.setText(value);
                    numberArrow.setImageResource(R.drawable.red_minus);
                    FilterClearListener4 clearListener = new FilterClearListener4(this, 1);
                    numberArrow.setOnClickListener(clearListener);
                } else if (key.equalsIgnoreCase("drawing_added_by")) {
                    addedByValueView.setText(value);
                    addedByArrow.setImageResource(R.drawable.red_minus);
                    FilterClearListener4 clearListener = new FilterClearListener4(this, 2);
                    addedByArrow.setOnClickListener(clearListener);
                }
            }
        }
    }

    /**
     * Refreshes rows in a fixed order (project, number, added-by) and only for keys present in the
     * map; an empty map changes nothing.
     */
    public final void applyFilterSummaries() {
        HashMap filterTable = filters;
        int entriesCount = filterTable.size();
        if (entriesCount > 0) {
            ArrayList<String> items = new ArrayList<>();
            if (filterTable.containsKey("project_pk_id")) {
                updateFilterSummary("project_pk_id", (ArrayList) filterTable.get("project_pk_id"));
            }
            if (filterTable.containsKey("number")) {
                updateFilterSummary("number", (ArrayList) filterTable.get("number"));
            }
            if (filterTable.containsKey("drawing_added_by")) {
                updateFilterSummary("drawing_added_by", (ArrayList) filterTable.get("drawing_added_by"));
            }

        }
    }

    /**
     * Only Activity.RESULT_OK is handled, so a cancelled picker leaves filters untouched. Request
     * codes match onClick: 1 project, 2 added-by, 3 number.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            HashMap filterTable = filters;
            if (requestCode != 1) {
                if (requestCode != 2) {
                    // Any other request code stores nothing but still refreshes the rows below.
                    if (requestCode == 3) {
                        filterTable.put("number", data.getStringArrayListExtra("data"));
                    }
                } else {
                    filterTable.put("drawing_added_by", data.getStringArrayListExtra("data"));
                }
            } else {
                // For the project picker, "data" carries the names and "ids" the matching ids. The
                // names become projectText and the ids go into filters; for example, names ["A",
                // "B"] build "A, B, " before the trim.
                ArrayList<String> items = data.getStringArrayListExtra("data");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < items.size(); i++) {
                    sb.append(items.get(i) + ", ");
                }
                projectText = sb.toString();
                if (projectText.length() > 0) {
                    projectText = SqlStrings.substringOf(projectText, 2, 0);
                }
                filterTable.put("project_pk_id", data.getStringArrayListExtra("ids"));
            }
            // Runs after every RESULT_OK, so the row for the picked column shows the new choice at
            // once.
            applyFilterSummaries();
        }
    }

    /**
     * Home goes back, and actionEdit sends the filters to the host. Returning false lets the
     * system keep routing the item to other handlers.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            requireActivity().onBackPressed();
        }
        if (item.getItemId() == R.id.actionEdit) {
            Intent intent = new Intent();
            HashMap filterTable = filters;
            intent.putExtra("filter", filterTable);
            intent.putExtra("filteronoff", this.filterEnabled);
            // When filtering is off, an empty map is sent so the host sees no active filter. The
            // stored choices stay in filters for when the switch is turned back on.
            if (filterEnabled) {
                filterListener.applyFilter(filterTable, this.filterEnabled);
            } else {
                filterListener.applyFilter(new HashMap(), this.filterEnabled);
            }
        }
        return false;
    }

    /**
     * Renames the actionEdit item to the "done" string each time the menu is prepared.
     */
    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.actionEdit);
        String s = requireContext().getString(R.string.done);
        item.setTitle(s);
    }

    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        hostActivity = requireActivity();
        filterListener = (ActionListener) hostActivity;
        // The host is told the filter screen has started before any view is set up.
        filterListener.onStarted();
        BaseToolbarActivity baseActivity = (BaseToolbarActivity) requireActivity();
        String filtersTitle = getString(R.string.filters);
        baseActivity.setToolbarTitle(filtersTitle);
        setHasOptionsMenu(true);
        DisplayMetrics displayMetrics = requireActivity().getResources().getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;
        // Each row is 8.75% of the screen height, truncated to an int: a 1920-pixel screen gives
        // 1920 × 0.0875 = 168 pixels.
        Double size = (double) screenHeight * 0.0875;
        int rowHeight = size.intValue();
        RelativeLayout filterOnContainer = v.findViewById(R.id.rlFilterOn);
        // The cast requires each row to sit directly in a LinearLayout; any other parent layout
        // throws ClassCastException.
        LinearLayout.LayoutParams filterOnParams = (LinearLayout.LayoutParams) filterOnContainer.getLayoutParams();
        filterOnParams.height = rowHeight;
        filterOnContainer.setLayoutParams(filterOnParams);
        RelativeLayout projectRow = v.findViewById(R.id.rlProject);
        LinearLayout.LayoutParams projectParams = (LinearLayout.LayoutParams) projectRow.getLayoutParams();
        projectParams.height = rowHeight;
        projectRow.setLayoutParams(projectParams);
        projectRow.setOnClickListener(this);
        RelativeLayout numberRow = v.findViewById(R.id.rlNumber);
        LinearLayout.LayoutParams numberParams = (LinearLayout.LayoutParams) numberRow.getLayoutParams();
        numberParams.height = rowHeight;
        numberRow.setLayoutParams(numberParams);
        numberRow.setOnClickListener(this);
        RelativeLayout addedByRow = v.findViewById(R.id.rlAddedBy);
        LinearLayout.LayoutParams addedByParams = (LinearLayout.LayoutParams) addedByRow.getLayoutParams();
        addedByParams.height = rowHeight;
        addedByRow.setLayoutParams(addedByParams);
        addedByRow.setOnClickListener(this);
        projectValueView = v.findViewById(R.id.txtProjectValue);
        numberValueView = v.findViewById(R.id.txtNumberValue);
        addedByValueView = v.findViewById(R.id.txtAddedByValue);
        filterOnOffIcon = v.findViewById(R.id.imgDrawingFilterOnOff);
        projectArrow = v.findViewById(R.id.projectRightArrow);
        numberArrow = v.findViewById(R.id.numberRightArrow);
        addedByArrow = v.findViewById(R.id.addedByRightArrow);
        filterContainer = v.findViewById(R.id.llfilterby);
        filterOnOffIcon.setOnClickListener(this);
        // The icon follows filterEnabled, which is a fragment field, so a recreated view shows the
        // last setting.
        if (filterEnabled) {
            filterOnOffIcon.setImageResource(R.drawable.on);
        } else {
            filterOnOffIcon.setImageResource(R.drawable.off);
        }
        // A missing or empty PROJECT_ID leaves filters as they are. Otherwise the project
        // preselects the project filter (its id), shown by its name.
        String intentProjectId = hostActivity.getIntent().getStringExtra("PROJECT_ID");
        if (!TextUtils.isEmpty(intentProjectId)) {
            ArrayList<String> preselectedProjects = new ArrayList<>();
            String projectName = ConstantsHolder.helper.getProject(intentProjectId).name;
            projectText = projectName;
            preselectedProjects.add(intentProjectId);
            // Replaces any project choice already in filters with the single preselected id.
            filters.put("project_pk_id", preselectedProjects);
        }
        // Draws whatever filters hold, including picks made before the view was recreated.
        applyFilterSummaries();
    }

    @Override
    public final void onClick(View v) {
        // The checks below are separate ifs, and a view id matches at most one of them.
        int viewId = v.getId();
        PdfDrawingDao shared = SharedHolder2.instance;
        if (viewId == R.id.imgDrawingFilterOnOff) {
            if (filterEnabled) {
                filterEnabled = false;
                filterOnOffIcon.setImageResource(R.drawable.off);
            } else {
                filterEnabled = true;
                filterOnOffIcon.setImageResource(R.drawable.on);
            }
            System.out.println("Is enabled?-" + filterEnabled);
            // Only direct children of llfilterby are enabled or disabled; views nested deeper keep
            // their state.
            for (int i = 0; i < filterContainer.getChildCount(); i++) {
                filterContainer.getChildAt(i).setEnabled(filterEnabled);
            }
        }
        if (viewId == R.id.rlProject) {
            // Each picker gets its column's selectable values from the shared PdfDrawingDao, plus
            // a "type" extra. The project row uses ProjectFilterByActivity, which also returns
            // ids, while the other two rows share ItemSelectActivity.
            Intent intent = new Intent(requireActivity(), ProjectFilterByActivity.class);
            intent.putParcelableArrayListExtra("list", shared.getColumnItems("project_pk_id"));
            intent.putExtra("type", "projectname");
            startActivityForResult(intent, 1);
        }

        if(viewId == R.id.rlAddedBy) {
            Intent intent = new Intent(hostActivity, ItemSelectActivity.class);
            String key = "drawing_added_by";
            intent.putParcelableArrayListExtra("list", shared.getColumnItems(key));
            String type = "owner";
            intent.putExtra("type", type);
            startActivityForResult(intent, 2);
        }

        if(viewId == R.id.rlNumber) {
            Intent intent = new Intent(hostActivity, ItemSelectActivity.class);
            String key = "number";
            intent.putParcelableArrayListExtra("list", shared.getColumnItems(key));
            String type = "number";
            intent.putExtra("type", type);
            startActivityForResult(intent, 3);
        }
    }

    /**
     * Inflates without attaching, since the fragment manager adds the returned view to the
     * container itself.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = R.layout.fragment_fragment_drawing_filter;
        boolean attachToRoot = false;
        View view = inflater.inflate(layoutId, container, attachToRoot);
        return view;
    }
}
