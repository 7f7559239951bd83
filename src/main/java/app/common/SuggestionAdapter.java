package app.common;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;

/**
 * Component-name suggestions for the issue form. The list is already matched against the typed
 * text by the database query, so the adapter's filter passes every entry through unchanged.
 */
public final class SuggestionAdapter extends ArrayAdapter<String> {

    public SuggestionAdapter(Context context) {
        super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<String>());
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<String> items = new ArrayList<>();
                for (int i = 0; i < getCount(); i++) {
                    items.add(getItem(i));
                }
                results.values = items;
                results.count = items.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }
}
