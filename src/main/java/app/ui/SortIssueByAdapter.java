/*
 * Feeds the sort-option list from arrays on SortIssueByActivity, one row per label. A check icon
 * is shown only on the row whose value matches the activity's selectedSort. Rows get the
 * activity's item height and share the listener passed in.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.SortIssueByActivity;

public final class SortIssueByAdapter extends RecyclerView.Adapter {

    public final SortIssueByActivity activity;
    public final android.view.View.OnClickListener listener;

    public SortIssueByAdapter(SortIssueByActivity activity, android.view.View.OnClickListener listener) {
        super();
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        // Row count follows sortLabels, so sortValues must be at least as long, or binding throws
        // ArrayIndexOutOfBoundsException.
        return this.activity.sortLabels.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SimpleItemViewHolder holder = (SimpleItemViewHolder) viewHolder;
        SortIssueByActivity activity = this.activity;
        String text = activity.sortLabels[position];
        holder.textView.setText(text);
        String sortByField = activity.sortValues[position];

        // A null selectedSort never matches, so no row shows the check. sortValues entries must be
        // non-null because equals is called on them.
        String selectedSortField = activity.selectedSort;

        // The check mark is only shown on the currently selected sort field
        boolean isSelected = sortByField.equals(selectedSortField);
        int visibility;
        if (isSelected) {
            visibility = View.VISIBLE;
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so labels stay aligned across
            // rows.
            visibility = View.INVISIBLE;
        }
        holder.imageView.setVisibility(visibility);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(
            android.view.ViewGroup parent, int viewType) {
        android.view.LayoutInflater inflater = android.view.LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.simple_text_check_layout, parent, false);
        // Sets a minimum height only, so content taller than itemHeight still grows the row.
        view.setMinimumHeight(activity.itemHeight);
        // Every holder gets the same listener.
        return new SimpleItemViewHolder(view, listener);
    }
}
