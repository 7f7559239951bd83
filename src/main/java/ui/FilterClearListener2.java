package ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldevan.dalnolia.app.FilterbyIssueActivity;
import com.soldevan.dalnolia.app.R;

/**
 * Clears one row of the issue filter: the row's value is removed from the filter map, its text
 * blanked and its clear button turned back into the row arrow. The kind names the row: 0 project,
 * 1 OmniClass, 2 CuNeCo, 3 report, 4 drawing, 5 status, 6 priority, 7 assignee, 8 deadline,
 * 9 component, 10 location, 11 tags.
 */
public final class FilterClearListener2 implements View.OnClickListener {
    private static final String[][] KEYS = {
            {"ProjectName", "ProjectIds"},
            {"OmniClass"},
            {"Cuneco"},
            {"ReportName"},
            {"drawingName", "drawing", "pk_id"},
            {"Status"},
            {"Priority"},
            {"AssignedTo"},
            {"Deadline"},
            {"Component Name"},
            {"Location"},
            {"Tags"},
    };

    public final FilterbyIssueActivity activity;
    public final ImageView icon;
    public final TextView label;
    public final int kind;

    public FilterClearListener2(FilterbyIssueActivity activity, ImageView icon, TextView label, int kind) {
        this.activity = activity;
        this.icon = icon;
        this.label = label;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind >= 0 && kind < KEYS.length) {
            for (String key : KEYS[kind]) {
                activity.filters.remove(key);
            }
        }
        label.setText("");
        icon.setImageResource(R.drawable.accessory_right);
        icon.setOnClickListener(null);
    }
}
