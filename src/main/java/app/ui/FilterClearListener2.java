/*
 * Clears one filter on the templates filter screen. The mode chosen at construction picks the
 * filter key removed from the activity's filters, the arrow icon reset to accessory_right and the
 * value text emptied. Modes 0, 1 and 2 remove the Project, Industry and CreatedBy keys; any other
 * value removes Language.
 */
package app.ui;

import android.view.View;

import com.soldevan.dalnolia.app.FilterByTemplatesActivity;
import com.soldevan.dalnolia.app.R;

public final class FilterClearListener2 implements View.OnClickListener {
    public final FilterByTemplatesActivity activity;
    public final int mode;

    public FilterClearListener2(FilterByTemplatesActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: // Project
                activity.binding.assignedToArrow.setImageResource(com.soldevan.dalnolia.app.R.drawable.accessory_right);
                activity.filters.remove("Project");
                activity.binding.dueDateValue.setText("");
                break;

            case 1: // Industry
                activity.binding.templateArrow.setImageResource(com.soldevan.dalnolia.app.R.drawable.accessory_right);
                activity.filters.remove("Industry");
                activity.binding.templateValue.setText("");
                break;

            case 2: // CreatedBy
                activity.binding.emailNotificationIcon.setImageResource(com.soldevan.dalnolia.app.R.drawable.accessory_right);
                activity.filters.remove("CreatedBy");
                activity.binding.projectValue.setText("");
                break;

            // Any mode outside 0 to 2, negatives included, lands here.
            default: // Language
                activity.binding.submittedByArrow.setImageResource(com.soldevan.dalnolia.app.R.drawable.accessory_right);
                activity.filters.remove("Language");
                activity.binding.dueDateLabel.setText("");
                break;
        }
    }
}
