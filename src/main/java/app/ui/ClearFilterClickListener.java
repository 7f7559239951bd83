/*
 * Click handler that clears one filter of a FilterByEventsFragment: it resets the row's icon to
 * accessory_right, removes the filter's entry from the fragment's selections and empties the
 * label. The constructor's kind picks which key is removed; every branch otherwise does the same
 * three steps.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldevan.dalnolia.app.R;

public final class ClearFilterClickListener implements View.OnClickListener {
    /**
     * 0 selects "Project Name", 1 "Report Name", 2 "Issue Name" and 3 "Date"; any other value,
     * such as 4 or -1, lands on the default branch, which removes "Event By".
     */
    public final int kind;
    public final FilterByEventsFragment fragment;
    public final ImageView icon;
    public final TextView label;

    public ClearFilterClickListener(final FilterByEventsFragment fragment, final ImageView icon, final TextView label, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.icon = icon;
        this.label = label;
    }

    @Override
    public final void onClick(final View view) {
        final FilterByEventsFragment fragment = this.fragment;
        final ImageView icon = this.icon;
        final TextView label = this.label;
        switch (this.kind) {
            case 0: {
                icon.setImageResource(R.drawable.accessory_right);
                // Removing a key that is not present leaves selections unchanged, so clicking
                // clear twice does no harm.
                fragment.selections.remove("Project Name");
                label.setText("");
                return;
            }
            case 1: {
                icon.setImageResource(R.drawable.accessory_right);
                fragment.selections.remove("Report Name");
                label.setText("");
                return;
            }
            case 2: {
                icon.setImageResource(R.drawable.accessory_right);
                fragment.selections.remove("Issue Name");
                label.setText("");
                return;
            }
            case 3: {
                icon.setImageResource(R.drawable.accessory_right);
                fragment.selections.remove("Date");
                label.setText("");
                return;
            }
            default: {
                icon.setImageResource(R.drawable.accessory_right);
                fragment.selections.remove("Event By");
                label.setText("");
                return;
            }
        }
    }
}
