/*
 * Handles clicks on the filter screen's fields, with one listener instance per field chosen by
 * kind. Kind 0 only expands or collapses the extra-filter panel. Every other branch first stores
 * the tapped field in activity.filterContainer and then opens a picker: a date dialog for kind 10,
 * or a selection activity started for a result with a request code. List choices come from
 * IssueHelper column values, from an active-tag query, or from status and priority labels cached
 * on the activity. How many project ids the activity holds decides what some pickers are given.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.soldevan.dalnolia.app.FilterbyIssueActivity;
import com.soldevan.dalnolia.app.ItemSelectActivity;
import com.soldevan.dalnolia.app.ProjectFilterByActivity;
import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.ReportFilterByActivity;
import com.soldevan.dalnolia.app.SelectDrawingForFilterActivity;
import com.soldevan.dalnolia.app.ShowAssignToByGroupActivity;
import app.database.ConstantsHolderThree;
import app.database.IssueTagsTable;
import app.database.LocalDataAccessor;
import app.inject.ColorBlender;
import app.issue.IssueHelper;
import com.dalnolia.android.data.Item;

import java.util.ArrayList;
import java.util.Calendar;

public final class FilterFieldClickListener implements android.view.View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 12 have their own cases, and every other value
     * falls to the assigned-to branch.
     */
    public final int kind;
    public final FilterbyIssueActivity activity;

    public FilterFieldClickListener(FilterbyIssueActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Fetched once per click, though only the branches that list column values use it.
        IssueHelper issueManager = IssueHelper.instance;
        switch (this.kind) {
            case 0: {
                // 8 is the value of View.GONE. A hidden panel is shown with an up arrow, and a
                // visible or invisible one is hidden with a down arrow.
                if (activity.binding.moreFiltersLayout.getVisibility() == 8) {
                    activity.binding.moreFiltersLayout.setVisibility(View.VISIBLE);
                    activity.binding.moreFiltersArrow.setImageResource(R.drawable.accessory_up);
                } else {
                    activity.binding.moreFiltersLayout.setVisibility(View.GONE);
                    activity.binding.moreFiltersArrow.setImageResource(R.drawable.accessory_down);
                }
                return;
            }
            case 1: {
                // Each picker branch records its field here before launching. The value stays on
                // the activity until a later click replaces it.
                activity.filterContainer = activity.binding.componentField;
                Intent intent = new Intent(activity, ItemSelectActivity.class);
                // The component list is built from the company_name column, not from a column
                // named after components.
                ArrayList<Item> items = issueManager.getItemsByColumn("company_name");
                intent.putParcelableArrayListExtra("list", items);
                intent.putExtra("type", "component");
                // Several list branches reuse request code 999, so the field stored in
                // filterContainer is what differs between them.
                activity.startActivityForResult(intent, 999);
                return;
            }
            case 2: {
                activity.filterContainer = activity.binding.locationField;
                Intent intent = new Intent(activity, ItemSelectActivity.class);
                ArrayList<Item> locations = issueManager.getItemsByColumn("location");
                intent.putParcelableArrayListExtra("list", locations);
                intent.putExtra("type", "location");
                activity.startActivityForResult(intent, 999);
                return;
            }
            case 3: {
                activity.filterContainer = activity.binding.tagsField;
                Intent intent = new Intent(activity, ItemSelectActivity.class);
                // Tags are read straight from the issue_tags table instead of through IssueHelper.
                LocalDataAccessor tagsTable = ConstantsHolderThree.EMPTY;
                ArrayList<Item> tagItems = new ArrayList<Item>();
                // Only the tag column of rows whose status equals "active" is requested.
                Cursor cursor = ((IssueTagsTable) tagsTable.target).query("issue_tags", new String[]{"tag"}, "status = ?", new String[]{"active"}, null, null);
                // The count check matters because the do-while reads the first row before calling
                // moveToNext. On an empty cursor, getString would fail.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        String tag = cursor.getString(cursor.getColumnIndex("tag"));
                        // Null and empty tags are skipped, but duplicates are not, so two active
                        // rows tagged "roof" give two items.
                        if (tag != null && !tag.equalsIgnoreCase("")) {
                            tagItems.add(new Item(tag));
                        }
                    } while (cursor.moveToNext());
                }
                // Closed whether or not it had rows, once the items are copied out.
                if (cursor != null) {
                    cursor.close();
                }
                intent.putParcelableArrayListExtra("list", tagItems);
                intent.putExtra("type", "tags");
                activity.startActivityForResult(intent, 999);
                return;
            }
            case 4: {
                activity.filterContainer = activity.binding.omniclassField;
                Intent intent = new Intent(activity, ItemSelectActivity.class);
                ArrayList<Item> omniClassItems = issueManager.getItemsByColumn("omniclass_no");
                intent.putParcelableArrayListExtra("list", omniClassItems);
                intent.putExtra("type", "omniclass");
                activity.startActivityForResult(intent, 999);
                return;
            }
            case 5: {
                activity.filterContainer = activity.binding.cunecoField;
                Intent intent = new Intent(activity, ItemSelectActivity.class);
                ArrayList<Item> cunecoItems = issueManager.getItemsByColumn("cuneco");
                intent.putParcelableArrayListExtra("list", cunecoItems);
                intent.putExtra("type", "cuneco");
                activity.startActivityForResult(intent, 999);
                return;
            }
            case 6: {
                activity.filterContainer = activity.binding.projectNameField;
                // Projects use their own picker and request code 9999, and no list extra is
                // attached.
                Intent intent = new Intent(activity, ProjectFilterByActivity.class);
                intent.putExtra("type", "projectname");
                activity.startActivityForResult(intent, 9999);
                return;
            }
            case 7: {
                activity.filterContainer = activity.binding.reportNameField;
                Intent intent = new Intent(activity, ReportFilterByActivity.class);
                // The project id is passed only when exactly one project is selected. With none,
                // several or a null list, the picker gets no ProjectID extra.
                if (activity.projectIds != null && activity.projectIds.size() == 1) {
                    String projectId = activity.projectIds.get(0);
                    intent.putExtra("ProjectID", projectId);
                }
                intent.putExtra("type", "reortname");
                activity.startActivityForResult(intent, 999);
                return;
            }
            case 8: {
                activity.filterContainer = activity.binding.drawingField;
                Intent intent = new Intent(activity, SelectDrawingForFilterActivity.class);
                if (activity.projectIds != null && activity.projectIds.size() == 1) {
                    String projectId = activity.projectIds.get(0);
                    intent.putExtra("ProjectID", projectId);
                }
                // CHOOSE_DRAWING is always true here, and the project is passed under the same
                // one-project rule as the report picker.
                intent.putExtra("CHOOSE_DRAWING", true);
                activity.startActivityForResult(intent, 112);
                return;
            }
            case 9: {
                activity.filterContainer = activity.binding.statusField;
                Intent intent = new Intent(activity, ItemSelectActivity.class);
                // Status items and their icon keys are built once and cached on the activity, so
                // later clicks reuse the same Item objects.
                if (activity.items == null) {
                    activity.items = new ArrayList<Item>();
                    activity.extras = new ArrayList<String>();
                    int i = 0;
                    // statusIconKeys must be at least as long as statusLabels, because index i
                    // pairs label i with icon i. With three labels, both lists get three entries.
                    while (i < activity.statusLabels.length) {
                        Item item = new Item(activity.statusLabels[i]);
                        activity.items.add(item);
                        String icon = new String(activity.statusIconKeys[i]);
                        activity.extras.add(icon);
                        i++;
                    }
                }
                intent.putParcelableArrayListExtra("list", activity.items);
                intent.putExtra("type", "status");
                intent.putStringArrayListExtra("drawable", activity.extras);
                // The status, priority and assign-by-group results use their own request codes:
                // 113, 114 and 115.
                activity.startActivityForResult(intent, 113);
                return;
            }
            case 10: {
                activity.filterContainer = activity.binding.dateField;
                // The dialog opens on today's date. Calendar.MONTH is zero-based, which is what
                // DatePickerDialog expects, so January passes 0.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // DateSetListener with kind 1 receives the chosen date, which is not read here.
                DateSetListener listener = new DateSetListener(activity, 1);
                DatePickerDialog dialog = new DatePickerDialog(activity, listener, year, month, day);
                dialog.show();
                return;
            }
            case 11: {
                activity.filterContainer = activity.binding.priorityField;
                Intent intent = new Intent(activity, ItemSelectActivity.class);
                // Uses the same one-time caching as the status list, filling values and
                // priorityIcons. priorityIconKeys must cover every index of priorityLabels.
                if (activity.values == null) {
                    activity.values = new ArrayList<Item>();
                    activity.priorityIcons = new ArrayList<String>();
                    int i = 0;
                    while (i < activity.priorityLabels.length) {
                        Item item = new Item(activity.priorityLabels[i]);
                        activity.values.add(item);
                        String iconKey = activity.priorityIconKeys[i];
                        activity.priorityIcons.add(iconKey);
                        i++;
                    }
                }
                intent.putParcelableArrayListExtra("list", activity.values);
                intent.putExtra("type", "priority");
                intent.putStringArrayListExtra("drawable", activity.priorityIcons);
                activity.startActivityForResult(intent, 114);
                return;
            }
            case 12: {
                activity.filterContainer = activity.binding.identifiedByField;
                Intent intent = new Intent(activity, ItemSelectActivity.class);
                // Identified-by choices come from the identifier_id column.
                ArrayList<Item> identifiers = issueManager.getItemsByColumn("identifier_id");
                intent.putParcelableArrayListExtra("list", identifiers);
                intent.putExtra("type", "identifiedby");
                activity.startActivityForResult(intent, 999);
                return;
            }
            default: {
                activity.filterContainer = activity.binding.assignedToField;
                // With exactly one selected project, the group-based assignee screen opens for
                // that project. Otherwise the flat list of assigned_to_id values is shown.
                if (activity.projectIds != null && activity.projectIds.size() == 1) {
                    Intent intent = new Intent(activity, ShowAssignToByGroupActivity.class);
                    String projectId = activity.projectIds.get(0);
                    intent.putExtra("PROJECT_ID_INTENT_EXTRA", projectId);
                    activity.startActivityForResult(intent, 115);
                } else {
                    Intent intent = new Intent(activity, ItemSelectActivity.class);
                    ArrayList<Item> assignedToItems = issueManager.getItemsByColumn("assigned_to_id");
                    intent.putParcelableArrayListExtra("list", assignedToItems);
                    intent.putExtra("type", "assignedto");
                    activity.startActivityForResult(intent, 999);
                }
                return;
            }
        }
    }
}
