/*
 * Click handler that clears one filter row of the drawing filter screen: the row's arrow icon goes
 * back to accessory_right, one key is removed from the activity's filters map, and the row's value
 * text is emptied. The id given at construction picks the row, and any id other than 0, 1 or 2
 * clears the assigned-to row.
 */
package app.ui;

import android.view.View;

import com.soldevan.dalnolia.app.DrawingFilterActivity;
import com.soldevan.dalnolia.app.R;

public final class FilterResetListener implements View.OnClickListener {
    /**
     * Fixed at construction; it selects which switch case, and so which row, this listener resets.
     */
    public final int id;
    public final DrawingFilterActivity activity;

    public FilterResetListener(DrawingFilterActivity drawingFilterActivity, int i) {
        this.id = i;
        this.activity = drawingFilterActivity;
    }

    @Override
    public final void onClick(View v) {
        // Each case returns right after its three updates, so one click resets exactly one row.
        switch (this.id) {
            case 0:
                this.activity.reportArrow.setImageResource(R.drawable.accessory_right);
                this.activity.filters.remove("ReportName");
                this.activity.reportValueView.setText("");
                return;
            case 1:
                this.activity.statusArrow.setImageResource(R.drawable.accessory_right);
                this.activity.filters.remove("Priority");
                this.activity.statusValueView.setText("");
                return;
            case 2:
                this.activity.priorityArrow.setImageResource(R.drawable.accessory_right);
                this.activity.filters.remove("Status");
                this.activity.priorityValueView.setText("");
                return;
            default:
                this.activity.assignedToArrow.setImageResource(R.drawable.accessory_right);
                this.activity.filters.remove("AssignTo");
                this.activity.assignedToValueView.setText("");
                return;
        }
    }
}
