/*
 * Abstract binding that holds an edit text, a list view and a text view for a list screen, with no
 * observed fields.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ListBinding extends ViewDataBinding {
    public final EditText searchInput;
    public final ListView itemList;
    public final TextView emptyView;

    public ListBinding(Object bindingComponent, View root, EditText searchInput, ListView itemList
            , TextView emptyView) {
        super(bindingComponent, root, 0);
        this.searchInput = searchInput;
        this.itemList = itemList;
        this.emptyView = emptyView;
    }
}
