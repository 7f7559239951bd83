/*
 * Edits template filters and hands them back to the caller. The filters are kept in a raw HashMap
 * from Project, Industry, CreatedBy or Language to a list of chosen strings. onCreate takes the
 * map from the intent's filter extra and paints it through showAllFilters. Each row click opens a
 * picker fed with distinct template column values under its own request code. onActivityResult
 * stores the returned strings under the matching key and repaints, and the Done item returns the
 * map and the filterOn switch with RESULT_OK.
 */
package com.soldevan.dalnolia.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import app.data.TemplateDao;

import app.databinding.FilterRowsBinding;

import app.ui.BaseToolbarActivity;
import app.ui.FilterClearListener2;

import com.dalnolia.android.data.Item;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterByTemplatesActivity extends BaseToolbarActivity implements View.OnClickListener {

    /**
     * Values are read back with an ArrayList<String> cast, so only string lists may be stored.
     */
    public HashMap filters = new HashMap();
    /**
     * Switched by projectArrow and returned with the map; it is used to enable or disable the rows
     * in filterByLayout.
     */
    public boolean filterOn = true;


    public FilterRowsBinding binding;

    /**
     * Builds a comma-separated line from the list: [en, fr] becomes "en, fr, " and then "en, fr"
     * once the last two characters are dropped. It writes that line to the view for the filter,
     * sets a minus icon and attaches a FilterClearListener2 indexed 0 to 3. Empty lists and
     * unmatched names change nothing, and names match regardless of case.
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
                    binding.dueDateValue.setText(itemNames);
                    binding.assignedToArrow.setImageResource(R.drawable.red_minus);
                    binding.assignedToArrow.setOnClickListener(new FilterClearListener2(this, 0));
                } else if (filterName.equalsIgnoreCase("Industry")) {
                    binding.templateValue.setText(itemNames);
                    binding.templateArrow.setImageResource(R.drawable.red_minus);
                    binding.templateArrow.setOnClickListener(new FilterClearListener2(this, 1));
                } else if (filterName.equalsIgnoreCase("CreatedBy")) {
                    binding.projectValue.setText(itemNames);
                    binding.emailNotificationIcon.setImageResource(R.drawable.red_minus);
                    binding.emailNotificationIcon.setOnClickListener(new FilterClearListener2(this, 2));
                } else if (filterName.equalsIgnoreCase("Language")) {
                    binding.dueDateLabel.setText(itemNames);
                    binding.submittedByArrow.setImageResource(R.drawable.red_minus);
                    binding.submittedByArrow.setOnClickListener(new FilterClearListener2(this, 3));
                }
            }
        }

    }


    /**
     * Walks the four keys in a fixed order; a missing key or an empty list leaves its row as it
     * already is.
     */
    public final void showAllFilters() {

        if (filters.size() > 0) {
            // Show 1st Filter
            if (filters.containsKey("Project")) {
                ArrayList<String> valueList = (ArrayList<String>) filters.get("Project");
                showFilterValues("Project", binding.assignedToRow, valueList);
            }

            // Show 2nd Filter
            if (filters.containsKey("Industry")) {
                ArrayList<String> valueList = (ArrayList<String>) filters.get("Industry");
                showFilterValues("Industry", binding.templateRow, valueList);

            }

            // Show 3rd Filter
            if (filters.containsKey("CreatedBy")) {
                ArrayList<String> valueList = (ArrayList<String>) filters.get("CreatedBy");
                showFilterValues("CreatedBy", binding.projectRow, valueList);
            }

            // Show 4th Filter
            if (filters.containsKey("Language")) {
                ArrayList<String> valueList = (ArrayList<String>) filters.get("Language");
                showFilterValues("Language", binding.submittedByRow, valueList);

            }

        }

    }

    @Override
    public void onClick(View view) {

        // Each row sends the distinct values of one template column to a picker under its own
        // code: industry 104, language 103 and created_by 102. The project row sends project_pk_id
        // to the project picker with code 101.
        if (view == binding.templateRow) {

            Intent intent = new Intent(this, ItemSelectActivity.class);
            ArrayList<Item> industryList = TemplateDao.getInstance().getDistinctValues("industry");
            intent.putParcelableArrayListExtra("list", industryList);
            startActivityForResult(intent, 104);
        } else if (view == binding.submittedByRow) {
            Intent intent = new Intent(this, ItemSelectActivity.class);
            ArrayList<Item> languageListList = TemplateDao.getInstance().getDistinctValues("language");
            intent.putParcelableArrayListExtra("list", languageListList);
            startActivityForResult(intent, 103);
        } else if (view == binding.projectRow) {
            Intent intent = new Intent(getApplicationContext(), ItemSelectActivity.class);
            ArrayList<Item> assignedToList = TemplateDao.getInstance().getDistinctValues("created_by");
            intent.putParcelableArrayListExtra("list", assignedToList);
            startActivityForResult(intent, 102);
        } else if (view == binding.assignedToRow) {
            Intent intent = new Intent(getApplicationContext(), ProjectFilterByActivity.class);
            ArrayList<Item> projectList = TemplateDao.getInstance().getDistinctValues("project_pk_id");

            intent.putParcelableArrayListExtra("list", projectList);
            intent.putExtra("type", "projectname");
            startActivityForResult(intent, 101);
        } else if (view == binding.projectArrow) {
            // Flips filterOn and the on/off icon, then sets every child of filterByLayout enabled
            // or disabled to match.
            if (filterOn) {
                filterOn = false;
                binding.projectArrow.setImageResource(R.drawable.off);
            } else {
                filterOn = true;
                binding.projectArrow.setImageResource(R.drawable.on);
            }

            for (int i = 0; i < binding.filterByLayout.getChildCount(); i++) {
                binding.filterByLayout.getChildAt(i).setEnabled(filterOn);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_filter_by_templates);


        Bundle extras = getIntent().getExtras();

        // Whenever any extras are present, the map is taken from the filter extra, replacing the
        // empty default.
        if (extras != null) {
            filters = (HashMap) extras.getSerializable("filter");
        }

        showAllFilters();
        binding.projectArrow.setOnClickListener(this);
        binding.assignedToRow.setOnClickListener(this);
        binding.templateRow.setOnClickListener(this);
        binding.submittedByRow.setOnClickListener(this);
        binding.projectRow.setOnClickListener(this);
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
            // Going back returns no result, and the checks below still run afterwards.
            super.onBackPressed();
        }
        if (item.getItemId() == R.id.actionDone) {
            Intent intent = new Intent();
            // The whole map goes back, so keys set before this screen opened are returned
            // unchanged.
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
        // Request codes map to keys: 101 is Project, 102 is CreatedBy, 103 is Language and 104 is
        // Industry. A non-OK result keeps the earlier list, and an OK result overwrites it.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {

                ArrayList<String> valueList = data.getStringArrayListExtra("data");
                filters.put("Project", valueList);
            }
        } else if (requestCode == 102) {
            if (resultCode == RESULT_OK) {

                ArrayList<String> valueList = data.getStringArrayListExtra("data");
                filters.put("CreatedBy", valueList);
            }
        } else if (requestCode == 103) {
            if (resultCode == RESULT_OK) {

                ArrayList<String> valueList = data.getStringArrayListExtra("data");
                filters.put("Language", valueList);
            }
        } else if (requestCode == 104) {
            if (resultCode == RESULT_OK) {

                ArrayList<String> valueList = data.getStringArrayListExtra("data");
                filters.put("Industry", valueList);
            }
        }

        // Repaints after every returned picker, whatever the code or result.
        showAllFilters();

    }

}
