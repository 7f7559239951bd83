/*
 * Item-click listener shared by four list screens; the mode fixes which screen type the activity
 * is cast to. Three modes keep an array of 0/1 flags per position, a comma-terminated string of
 * selected positions and the row's check image in step. The item mode toggles isSelected on the
 * list's Item instead. removeId deletes one position from the string.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.soldevan.dalnolia.app.IssueFilterByActivity;
import com.soldevan.dalnolia.app.ItemSelectActivity;
import com.soldevan.dalnolia.app.ProjectFilterByActivity;
import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.ReportFilterByActivity;
import com.dalnolia.android.data.Item;

public final class FilterItemClickListener implements AdapterView.OnItemClickListener {
    public final BaseToolbarActivity activity;
    public final int mode;

    /**
     * mode 0 is the issue filter, 1 item selection, 2 the project filter, and anything else the
     * report filter. The activity must be the matching subclass, or the casts in onItemClick throw
     * ClassCastException.
     */
    public FilterItemClickListener(BaseToolbarActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (mode) {
            case 0: // Filter By Issue
                // The check image is looked up inside the clicked row. The flag array is indexed
                // by adapter position, with 0 meaning unchecked, and must cover every position.
                ImageView checkBoxImage0 = view.findViewById(R.id.imgRightArrow);
                if (((IssueFilterByActivity) activity).selectedFlags[position] == 0) {
                    // Checking appends the position with a trailing comma, so selecting 2 and then
                    // 5 gives "2,5,".
                    checkBoxImage0.setImageResource(R.drawable.checkbox_checked);
                    ((IssueFilterByActivity) activity).selectedFlags[position] = 1;
                    ((IssueFilterByActivity) activity).selectedIds = ((IssueFilterByActivity) activity).selectedIds + position + ",";
                } else {
                    // Unchecking removes the first whole entry equal to position. Removing 2 from
                    // "2,5," leaves "5,".
                    checkBoxImage0.setImageResource(R.drawable.checkbox_unchecked);
                    ((IssueFilterByActivity) activity).selectedFlags[position] = 0;
                    ((IssueFilterByActivity) activity).selectedIds = removeId(((IssueFilterByActivity) activity).selectedIds, position);
                }
                // only a null check on the adapter
                ((IssueFilterByActivity) activity).issueAdapter.getClass();
                break;

            case 1: // Item selection
                System.out.println("item: " + position);
                // Mode 1 keeps the selection on the Item objects themselves, indexed by position,
                // and redraws the whole list so the changed row shows it.
                Item item = (Item) ((ItemSelectActivity) activity).items.get(position);
                if (!item.isSelected) {
                    item.isSelected = true;
                } else {
                    item.isSelected = false;
                }
                ((BaseAdapter) ((ItemSelectActivity) activity).listView.getAdapter()).notifyDataSetChanged();
                break;

            // Mode 2 and the default do the same work on the project and report screens.
            // Afterwards they hand the updated string to the screen's adapter so its rows render
            // the current selection.
            case 2: // Filter By Project
                ImageView checkBoxImage2 = view.findViewById(R.id.checkBox);
                if (((ProjectFilterByActivity) activity).positions[position] == 0) {
                    checkBoxImage2.setImageResource(R.drawable.ic_check_fill);
                    ((ProjectFilterByActivity) activity).positions[position] = 1;
                    ProjectFilterByActivity.appendSelected((ProjectFilterByActivity) activity, position + ",");
                } else {
                    checkBoxImage2.setImageResource(R.drawable.ic_check_empty);
                    ((ProjectFilterByActivity) activity).positions[position] = 0;
                    ((ProjectFilterByActivity) activity).selectedIds = removeId(((ProjectFilterByActivity) activity).selectedIds, position);
                }
                ((ProjectFilterByActivity) activity).adapter.selectedIds = ((ProjectFilterByActivity) activity).selectedIds;
                break;

            default: // Filter By Report
                ImageView checkBoxImage3 = view.findViewById(R.id.checkBox);
                if (((ReportFilterByActivity) activity).positions[position] == 0) {
                    checkBoxImage3.setImageResource(R.drawable.ic_check_fill);
                    ((ReportFilterByActivity) activity).positions[position] = 1;
                    ReportFilterByActivity.appendSelected((ReportFilterByActivity) activity, position + ",");
                } else {
                    checkBoxImage3.setImageResource(R.drawable.ic_check_empty);
                    ((ReportFilterByActivity) activity).positions[position] = 0;
                    ((ReportFilterByActivity) activity).selectedIds = removeId(((ReportFilterByActivity) activity).selectedIds, position);
                }
                ((ReportFilterByActivity) activity).adapter.selectedIds = ((ReportFilterByActivity) activity).selectedIds;
                break;
        }
    }

    /**
     * Deletes one whole "position," entry from a comma-terminated list and returns the string
     * unchanged if the entry is absent; ids must not be null. A leading match is cut off directly.
     * Otherwise ",position," is searched for, so removing 2 from "12,2," skips the "2," inside
     * "12," and gives "12,". Removing 5 from "2,5,12," finds index 1 and keeps "2," plus "12,".
     */
    private static String removeId(String ids, int position) {
        String token = position + ",";
        if (ids.startsWith(token)) {
            return ids.substring(token.length());
        }
        int i = ids.indexOf("," + token);
        return i < 0 ? ids : ids.substring(0, i + 1) + ids.substring(i + 1 + token.length());
    }
}
