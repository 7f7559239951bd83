/*
 * Handles the clear buttons on the issue filter screen, one instance for each filter row. The
 * action code picks which keys a click removes from the activity's filters map. Every branch then
 * sets the row's icon to accessory_right and sets its label to the empty string. Action 0 also
 * sets the activity's projectIds to null. Action 4 and the default branch (any code other than 0
 * to 11) remove the same three drawing keys.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldevan.dalnolia.app.FilterbyIssueActivity;
import com.soldevan.dalnolia.app.R;

public final class FilterClearListener3 implements View.OnClickListener {
    /**
     * Chooses the keys a click removes: 0 ProjectName and ProjectIds, 1 OmniClass, 2 Cuneco, 3
     * ReportName, 4 the drawing keys, 5 Status, 6 Priority, 7 AssignedTo, 8 Deadline, 9 Component
     * Name, 10 Location, 11 Tags. Any other value behaves like 4.
     */
    public final int action;
    /**
     * Shows the row's current value; every clear sets it to "".
     */
    public final TextView label;
    /**
     * Owns the filters map and the projectIds field that a click clears.
     */
    public final FilterbyIssueActivity activity;
    /**
     * Arrow icon of the row; every branch sets it to accessory_right.
     */
    public final ImageView icon;

    public FilterClearListener3(FilterbyIssueActivity filterbyIssueActivity, ImageView imageView, TextView textView, int action) {
        this.action = action;
        this.activity = filterbyIssueActivity;
        this.icon = imageView;
        this.label = textView;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        TextView textView = this.label;
        ImageView imageView = this.icon;
        FilterbyIssueActivity filterbyIssueActivity = this.activity;
        // The branches differ only in which keys they remove. The icon reset and the label reset
        // are the same in every case.
        switch (action) {
            case 0:
                int projectCode = FilterbyIssueActivity.ZERO_VALUE;
                imageView.setImageResource(R.drawable.accessory_right);
                // The project filter is held in three places: the ProjectName key, the ProjectIds
                // key and the projectIds field. All three are cleared together, so none of them
                // survives the clear.
                filterbyIssueActivity.filters.remove("ProjectName");
                filterbyIssueActivity.filters.remove("ProjectIds");
                filterbyIssueActivity.projectIds = null;
                textView.setText("");
                return;
            case 1:
                int omniClassCode = FilterbyIssueActivity.ZERO_VALUE;
                imageView.setImageResource(R.drawable.accessory_right);
                filterbyIssueActivity.filters.remove("OmniClass");
                textView.setText("");
                return;
            case 2:
                int cunecoCode = FilterbyIssueActivity.ZERO_VALUE;
                imageView.setImageResource(R.drawable.accessory_right);
                filterbyIssueActivity.filters.remove("Cuneco");
                textView.setText("");
                return;
            case 3:
                int reportCode = FilterbyIssueActivity.ZERO_VALUE;
                imageView.setImageResource(R.drawable.accessory_right);
                filterbyIssueActivity.filters.remove("ReportName");
                textView.setText("");
                return;
            case 4:
                int drawingCode = FilterbyIssueActivity.ZERO_VALUE;
                imageView.setImageResource(R.drawable.accessory_right);
                // The drawing filter spans three keys, drawing, pk_id and drawingName, and they
                // are removed together. The default branch does exactly the same.
                filterbyIssueActivity.filters.remove("drawing");
                filterbyIssueActivity.filters.remove("pk_id");
                filterbyIssueActivity.filters.remove("drawingName");
                textView.setText("");
                return;
            case 5:
                int statusCode = FilterbyIssueActivity.ZERO_VALUE;
                imageView.setImageResource(R.drawable.accessory_right);
                filterbyIssueActivity.filters.remove("Status");
                textView.setText("");
                return;
            case 6:
                int priorityCode = FilterbyIssueActivity.ZERO_VALUE;
                imageView.setImageResource(R.drawable.accessory_right);
                filterbyIssueActivity.filters.remove("Priority");
                textView.setText("");
                return;
            case 7:
                int assigneeCode = FilterbyIssueActivity.ZERO_VALUE;
                imageView.setImageResource(R.drawable.accessory_right);
                filterbyIssueActivity.filters.remove("AssignedTo");
                textView.setText("");
                return;
            case 8:
                int deadlineCode = FilterbyIssueActivity.ZERO_VALUE;
                imageView.setImageResource(R.drawable.accessory_right);
                filterbyIssueActivity.filters.remove("Deadline");
                textView.setText("");
                return;
            case 9:
                int componentCode = FilterbyIssueActivity.ZERO_VALUE;
                imageView.setImageResource(R.drawable.accessory_right);
                // This key contains a space. A removal only takes effect when the key matches the
                // stored one exactly, so the spelling "Component Name" matters.
                filterbyIssueActivity.filters.remove("Component Name");
                textView.setText("");
                return;
            case 10:
                int locationCode = FilterbyIssueActivity.ZERO_VALUE;
                imageView.setImageResource(R.drawable.accessory_right);
                filterbyIssueActivity.filters.remove("Location");
                textView.setText("");
                return;
            case 11:
                int tagsCode = FilterbyIssueActivity.ZERO_VALUE;
                imageView.setImageResource(R.drawable.accessory_right);
                filterbyIssueActivity.filters.remove("Tags");
                textView.setText("");
                return;
            // Any code outside 0 to 11 lands here and clears the drawing keys, the same as action
            // 4.
            default:
                int defaultDrawingCode = FilterbyIssueActivity.ZERO_VALUE;
                imageView.setImageResource(R.drawable.accessory_right);
                filterbyIssueActivity.filters.remove("drawing");
                filterbyIssueActivity.filters.remove("pk_id");
                filterbyIssueActivity.filters.remove("drawingName");
                textView.setText("");
                return;
        }
    }
}
