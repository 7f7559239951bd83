/*
 * Edits a set of form filters and returns them to the caller. The filters are held in a raw
 * HashMap from a filter name (Project, Template, SubmittedBy, AssignedTo or DueDate) to a list of
 * selected strings. onCreate seeds the map from the intent's filter extra and paints it with
 * showAllFilters. Clicking a row launches a picker under a request code, and onActivityResult
 * stores the picked strings under the matching key and repaints. The Done menu item sends the map
 * plus the filterOn switch back with RESULT_OK. showAllFilters writes into the bound views, so it
 * must run after binding is set.
 */
package com.soldevan.dalnolia.app;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import app.data.FormDao;

import app.databinding.ProjectDetailBinding;

import app.ui.BaseToolbarActivity;
import app.ui.FilterClearListener;

import com.dalnolia.android.data.Item;
import com.dalnolia.android.viewmodels.SelectTemplateViewModel;
import com.dalnolia.formfeature.form.ui.selecttemplate.SelectMultipleTemplateActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterByFormsActivity extends BaseToolbarActivity implements View.OnClickListener {

    /**
     * Raw map whose values are cast to ArrayList<String> when read, so every stored value must be
     * such a list.
     */
    public HashMap filters = new HashMap();
    public static final int FILTER_NONE = 0;
    /**
     * Toggled by imageBack and returned alongside the map; it only enables or disables the filter
     * rows, and the map is kept either way.
     */
    public boolean filterOn = true;

    public ProjectDetailBinding binding;

    public String projectId = "";

    /**
     * Joins the values with a comma and a space and writes them into the text view for the named
     * filter. It then switches that row's icon to a minus and attaches a FilterClearListener with
     * a per-filter index from 1 to 5. For [A, B] the loop builds "A, B, " and the trailing two
     * characters are cut, giving "A, B". An empty list leaves the row as it was, the name match
     * ignores case, and an unknown name does nothing.
     */
    public final void showFilterValues(String filterName, RelativeLayout relativeLayout, ArrayList<String> valueList) {

        if (valueList.size() > 0) {
            String itemNames = "";

            for (int i = 0; i < valueList.size(); i++) {
                itemNames = itemNames + valueList.get(i) + ", ";
            }

            if (itemNames.length() > 0)
                itemNames = itemNames.substring(0, itemNames.length() - 2);

            if (itemNames.length() > 0) {
                if (filterName.equalsIgnoreCase("Project")) {
                    binding.nameText.setText(itemNames);
                    binding.imageEdit.setImageResource(R.drawable.red_minus);
                    binding.imageEdit.setOnClickListener(new FilterClearListener(this, 1));
                } else if (filterName.equalsIgnoreCase("Template")) {
                    binding.creationText.setText(itemNames);
                    binding.imageTwo.setImageResource(R.drawable.red_minus);
                    binding.imageTwo.setOnClickListener(new FilterClearListener(this, 2));
                } else if (filterName.equalsIgnoreCase("SubmittedBy")) {
                    binding.idText.setText(itemNames);
                    binding.imageOne.setImageResource(R.drawable.red_minus);
                    binding.imageOne.setOnClickListener(new FilterClearListener(this, 3));
                } else if (filterName.equalsIgnoreCase("AssignedTo")) {
                    binding.titleText.setText(itemNames);
                    binding.imageThree.setImageResource(R.drawable.red_minus);
                    binding.imageThree.setOnClickListener(new FilterClearListener(this, 4));
                } else if (filterName.equalsIgnoreCase("DueDate")) {
                    binding.revisionText.setText(itemNames);
                    binding.imageFour.setImageResource(R.drawable.red_minus);
                    binding.imageFour.setOnClickListener(new FilterClearListener(this, 5));
                }
            }
        }

    }


    /**
     * Repaints each known key in a fixed order. Keys that are absent from the map, or that hold
     * empty lists, leave their rows untouched, so a repaint never clears a row.
     */
    public final void showAllFilters() {

        if (filters.size() > 0) {
            // Show 1st Filter
            if (filters.containsKey("Project")) {
                ArrayList<String> valueList = (ArrayList<String>) filters.get("Project");
                showFilterValues("Project", binding.creationLayout, valueList);
            }

            // Show 2nd Filter
            if (filters.containsKey("Template")) {
                ArrayList<String> valueList = (ArrayList<String>) filters.get("Template");
                showFilterValues("Template", binding.reportLayout, valueList);
            }

            // Show 3rd Filter
            if (filters.containsKey("AssignedTo")) {
                ArrayList<String> valueList = (ArrayList<String>) filters.get("AssignedTo");
                showFilterValues("AssignedTo", binding.nameLayout, valueList);
            }

            // Show 4th Filter
            if (filters.containsKey("SubmittedBy")) {
                ArrayList<String> valueList = (ArrayList<String>) filters.get("SubmittedBy");
                showFilterValues("SubmittedBy", binding.revisionLayout, valueList);
            }

            // Show 5th Filter
            if (filters.containsKey("DueDate")) {
                ArrayList<String> valueList = (ArrayList<String>) filters.get("DueDate");
                showFilterValues("DueDate", binding.idLayout, valueList);
            }

        }

    }

    @Override
    public void onClick(View view) {

        // Views are told apart by identity against the binding, so each branch matches exactly one
        // view.
        if (view == binding.reportLayout) {

            // Template picker; its result comes back under request code 102 as parcelable template
            // entries.
            Intent intent = new Intent(this, SelectMultipleTemplateActivity.class);
            intent.putExtra("PROJECT_ID", projectId);
            startActivityForResult(intent, 102);
        } else if (view == binding.nameLayout) {
            Intent intent = new Intent(getApplicationContext(), ItemSelectActivity.class);
            // Assigned-to choices are the active items for this project, returned under request
            // code 105. The submitted-by branch below does the same with code 103.
            ArrayList<Item> assignedToList = FormDao.getInstance().getActiveItems("assigned_to", this.projectId);
            intent.putParcelableArrayListExtra("list", assignedToList);
            startActivityForResult(intent, 105);
        } else if (view == binding.revisionLayout) {
            Intent intent = new Intent(getApplicationContext(), ItemSelectActivity.class);
            ArrayList<Item> submittedByList = FormDao.getInstance().getActiveItems("submitted_by", this.projectId);
            intent.putParcelableArrayListExtra("list", submittedByList);
            startActivityForResult(intent, 103);
        } else if (view == binding.creationLayout) {
            Intent intent = new Intent(getApplicationContext(), ProjectFilterByActivity.class);
            SQLiteDatabase db = FormDao.getInstance().getDatabase();

            ArrayList<Item> projectList = new ArrayList<>();
            // Distinct query, so each active form's project_pk_id appears once; null or empty ids
            // are skipped before being wrapped as Items. An empty cursor fails moveToFirst and the
            // list goes out empty. The cursor is closed in both cases.
            Cursor cursor = db.query(true, "ff_form", new String[]{"project_pk_id"}, "status = ?", new String[]{"active"}, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst() && cursor.getCount() > 0) {
                    do {
                        String item = cursor.getString(cursor.getColumnIndex("project_pk_id"));
                        if (item != null && !item.equals("")) {
                            projectList.add(new Item(item));
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

            intent.putParcelableArrayListExtra("list", projectList);
            intent.putExtra("type", "projectname");
            // Project picks come back under request code 101.
            startActivityForResult(intent, 101);
        } else if (view == binding.imageBack) {
            // Flips filterOn and its on/off icon, then enables or disables every child of
            // listLayout to match.
            if (filterOn) {
                filterOn = false;
                binding.imageBack.setImageResource(R.drawable.off);
            } else {
                filterOn = true;
                binding.imageBack.setImageResource(R.drawable.on);
            }

            for (int i = 0; i < binding.listLayout.getChildCount(); i++) {
                binding.listLayout.getChildAt(i).setEnabled(filterOn);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_filter_by_forms);

        projectId = getIntent().getStringExtra("PROJECT_ID");

        Bundle extras = getIntent().getExtras();

        // The map is replaced only when a non-null filter extra is present; otherwise the empty
        // map created with the field is kept.
        if (extras != null && extras.getSerializable("filter") != null) {
            filters = (HashMap) extras.getSerializable("filter");
        }

        showAllFilters();
        binding.imageBack.setOnClickListener(this);
        binding.creationLayout.setOnClickListener(this);
        binding.reportLayout.setOnClickListener(this);
        binding.nameLayout.setOnClickListener(this);
        binding.revisionLayout.setOnClickListener(this);
        // The due-date row gets a FilterClearListener with index 0 instead of this activity, so
        // onClick never sees clicks on it.
        binding.idLayout.setOnClickListener(new FilterClearListener(this, 0));
    }

    @Override
    public final String getAppTitle() {
        return getString(R.string.filters);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflator = getMenuInflater();
        inflator.inflate(R.menu.activity_add_issue_manu, menu);

        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // respond to menu item selection

        if (item.getItemId() == android.R.id.home) {
            // Home goes back without a result, yet the Done check and the superclass handler below
            // still run.
            super.onBackPressed();
        }
        if (item.getItemId() == R.id.actionDone) {
            Intent intent = new Intent();
            // The result carries the whole map, including filters not touched on this screen,
            // together with the switch state.
            intent.putExtra("filter", filters);
            intent.putExtra("filteronoff", filterOn);
            setResult(RESULT_OK, intent);
            finish();
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code maps to one filter key: 101 is Project, 102 is Template, 103 is
        // SubmittedBy and 105 is AssignedTo. A cancelled picker leaves the existing entry in
        // place, while put replaces any earlier list for that key.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {

                ArrayList<String> valueList = data.getStringArrayListExtra("data");
                filters.put("Project", valueList);
            }
        } else if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                ArrayList<SelectTemplateViewModel.SelectTemplateData> templateList = data.getParcelableArrayListExtra("templateList");
                ArrayList<String> templateNames = new ArrayList<>();
                // Only the template names are kept, so this key holds a string list like the
                // others.
                for (SelectTemplateViewModel.SelectTemplateData item : templateList) {
                    templateNames.add(item.templateName);
                }
                filters.put("Template", templateNames);
            }
        } else if (requestCode == 103) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> valueList = data.getStringArrayListExtra("data");
                filters.put("SubmittedBy", valueList);
            }
        } else if (requestCode == 105) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> valueList = data.getStringArrayListExtra("data");
                filters.put("AssignedTo", valueList);
            }
        }

        // Repaints after every result, including cancelled ones and unknown codes.
        showAllFilters();
    }

}
