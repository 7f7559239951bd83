package app.ui.list;

import java.util.ArrayList;
import java.util.List;

import callback.ItemCallback;
import pager.PagerDelegate;

/**
 * The item count always follows the current size of items.
 */
public final class ItemList extends PagerDelegate {
    public ItemCallback callback;
    public List items = new ArrayList();

    @Override
    public final int getItemCount() {
        return this.items.size();
    }
}
