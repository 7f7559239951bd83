/*
 * Binds a list of LanguageItem to RecyclerView rows, each showing the name and a tick when that
 * language is selected. The row height can be forced for every row, and all rows share one click
 * listener.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldevan.dalnolia.app.R;

import java.util.List;

/**
 * Rows of LanguageItem: the language name and a check mark on the selected one. A tap on a row
 * goes to clickListener with the row view (the listener finds the position from the view).
 */
public final class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.Holder> {
    private final List<LanguageItem> items;
    private final View.OnClickListener clickListener;
    private final int rowHeight;

    @SuppressWarnings("unchecked")
    public LanguageAdapter(List items, View.OnClickListener clickListener, int rowHeight) {
        this.items = items;
        this.clickListener = clickListener;
        this.rowHeight = rowHeight;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.h2_language_row, parent, false);
        // A rowHeight of 0 or less keeps the height from the row layout. A positive value, such as
        // 120, sets every row to 120 pixels.
        if (rowHeight > 0) {
            // The params exist because the row was inflated against parent, which supplies them.
            ViewGroup.LayoutParams params = row.getLayoutParams();
            params.height = rowHeight;
            row.setLayoutParams(params);
        }
        row.setOnClickListener(clickListener);
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        LanguageItem item = items.get(position);
        holder.name.setText(item.name);
        // INVISIBLE keeps the check mark's space, so names line up across rows.
        holder.check.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView check;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txtLanguageName);
            check = itemView.findViewById(R.id.imgLanguageSelected);
        }
    }
}
