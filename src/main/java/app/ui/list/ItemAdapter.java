/*
 * Supplies list rows for Item objects and reuses convertView when one is given. Each row's name,
 * icon and check mark come from the item at that position and from drawableNames at the same
 * index.
 */
package app.ui.list;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnolia.android.data.Item;
import com.soldevan.dalnolia.app.R;

import java.util.ArrayList;

/**
 * Rows of selectable items: the item's name, an optional icon (a drawable named in drawableNames
 * at the same index) and a check mark that follows the item's selected flag.
 */
public final class ItemAdapter extends BaseAdapter {
    public final Activity activity;
    public final ArrayList items;
    public final ArrayList drawableNames;

    public ItemAdapter(Activity activity, ArrayList items, ArrayList drawableNames) {
        this.activity = activity;
        // A null list is replaced by an empty one, so getCount returns 0 instead of failing.
        this.items = items != null ? items : new ArrayList();
        this.drawableNames = drawableNames;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.item_select_row, parent, false);
        }
        Item item = (Item) items.get(position);
        ((TextView) view.findViewById(R.id.itemName)).setText(item.name);

        ImageView icon = (ImageView) view.findViewById(R.id.itemIcon);
        // Zero means no icon. It stays zero when drawableNames is null, holds null here, or is
        // shorter than items; for example, 3 names for 5 items leaves rows 3 and 4 without an
        // icon. getIdentifier also returns 0 for a drawable name that does not exist.
        int iconId = 0;
        if (drawableNames != null && position < drawableNames.size() && drawableNames.get(position) != null) {
            iconId = activity.getResources().getIdentifier((String) drawableNames.get(position), "drawable", activity.getPackageName());
        }
        // Both branches set visibility because a reused convertView may still be showing the icon
        // of an earlier row.
        if (iconId != 0) {
            icon.setImageResource(iconId);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }

        ((ImageView) view.findViewById(R.id.checkBox)).setImageResource(item.isSelected ? R.drawable.ic_check_fill : R.drawable.ic_check_empty);
        return view;
    }
}
