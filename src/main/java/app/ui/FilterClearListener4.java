/*
 * Click listener that resets one filter on a FilterFragment: it restores that row's arrow icon to
 * accessory_right, removes the filter's key from the fragment's filters map and blanks the value
 * shown.
 */
package app.ui;

import android.view.View;

import com.soldevan.dalnolia.app.R;

public final class FilterClearListener4 implements View.OnClickListener {
    public final FilterFragment fragment;

    // which filter this listener clears: 0 project, 1 number, otherwise added-by
    public final int action;

    public FilterClearListener4(FilterFragment mFilterFragment, int value) {
        this.action = value;
        this.fragment = mFilterFragment;
    }

    @Override
    public void onClick(View view) {
        switch(this.action) {
            case 0:
                this.fragment.projectArrow.setImageResource(R.drawable.accessory_right);
                this.fragment.filters.remove("project_pk_id");
                // The project text is also kept in a fragment field, so it is emptied there before
                // being shown.
                this.fragment.projectText = "";
                this.fragment.projectValueView.setText(this.fragment.projectText);
                break;
            case 1:
                this.fragment.numberArrow.setImageResource(R.drawable.accessory_right);
                this.fragment.filters.remove("number");
                this.fragment.numberValueView.setText("");
                break;
            default:
                this.fragment.addedByArrow.setImageResource(R.drawable.accessory_right);
                this.fragment.filters.remove("drawing_added_by");
                this.fragment.addedByValueView.setText("");
        }
    }
}
