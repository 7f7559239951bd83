/*
 * Handles clicks on a filter row's clear icon. Each click drops one criterion from the host
 * fragment's filters map, blanks the row's value text and restores the right-arrow icon.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldevan.dalnolia.app.R;

public final class ClearFilterListener implements View.OnClickListener {
    /**
     * Chooses which key is removed: 0 removes ProjectName, 1 removes ReportType, 2 removes
     * CreatedBy, and any other value removes ReportUser.
     */
    public final int kind;

    public final FilterByReportsFragment filterHost;

    public final ImageView icon;
    public final TextView valueText;



    @Override
    public final void onClick(final View v) {
        final int kind = this.kind;
        final TextView valueText = this.valueText;
        final FilterByReportsFragment filterHost = this.filterHost;
        final ImageView icon = this.icon;
        // Every branch runs the same three steps. Removing a key that is not in the map leaves the
        // map unchanged, so a second click only resets the icon and the text again.
        switch (kind) {
            case 0:
                icon.setImageResource(R.drawable.accessory_right);
                filterHost.filters.remove("ProjectName");
                valueText.setText("");
                break;

            case 1:
                icon.setImageResource(R.drawable.accessory_right);
                filterHost.filters.remove("ReportType");
                valueText.setText("");
                break;

            case 2:
                icon.setImageResource(R.drawable.accessory_right);
                filterHost.filters.remove("CreatedBy");
                valueText.setText("");
                break;

            default:
                icon.setImageResource(R.drawable.accessory_right);
                filterHost.filters.remove("ReportUser");
                valueText.setText("");
        }
    }

    public ClearFilterListener(FilterByReportsFragment it, ImageView icon, TextView valueText, int kind
    ) {
        this.kind = kind;
        this.filterHost = it;
        this.icon = icon;
        this.valueText = valueText;
    }
}
