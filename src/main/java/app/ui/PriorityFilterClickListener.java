/*
 * Click listener for a priority picker. Types 0 to 4 pass Critical, High, Medium, Low or None to
 * the fragment's selectPriority, and any other type closes the dialog instead.
 */
package app.ui;

import android.view.View;

public final class PriorityFilterClickListener implements View.OnClickListener {

    public final int type;
    public final PriorityItemsFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.fragment.selectPriority("Critical");
                return;
            case 1:
                this.fragment.selectPriority("High");
                return;
            case 2:
                this.fragment.selectPriority("Medium");
                return;
            case 3:
                this.fragment.selectPriority("Low");
                return;
            case 4:
                this.fragment.selectPriority("None");
                return;
            // Every type outside 0 to 4 lands here, not only one dedicated value.
            default:
                this.fragment.closeDialog();
                return;
        }
    }

    public PriorityFilterClickListener(PriorityItemsFragment priorityItemsFragment, int i) {
        this.type = i;
        this.fragment = priorityItemsFragment;
    }
}
