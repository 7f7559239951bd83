/*
 * Exposes a container, a title, a list and an empty-state text view passed in by a subclass, each
 * also stored under a second field name. It also holds a forms_list view that it looks up by id
 * under the root.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractListBinding extends ViewDataBinding {
    /** Same view as container. */
    public final LinearLayoutCompat formsEmptyView;
    /** Same view as emptyText. */
    public final TextView addFormButton;
    /** Same view as titleText. */
    public final TextView formsCountText;
    /** The view with id forms_list. */
    public final androidx.recyclerview.widget.RecyclerView formsList;

    public final LinearLayoutCompat container;

    public final TextView emptyText;

    public final RecyclerView list;

    public final TextView titleText;

    public AbstractListBinding(
            Object view_1,
            final View view_15,
            final LinearLayoutCompat view_2,
            final TextView view_3,
            final RecyclerView view_4,
            final TextView view_5) {
        super(view_1, view_15, 0);
        // findViewById searches the root's subtree and returns null when no view has forms_list,
        // so formsList may be null; this lookup is separate from the list argument.
        this.formsList = view_15.findViewById(com.soldevan.dalnolia.app.R.id.forms_list);

        this.container = view_2;
        this.titleText = view_3;
        this.list = view_4;
        this.emptyText = view_5;

        // These copies read fields assigned just above, so they must stay after those assignments
        // or the compiler rejects reading an unassigned final.
        this.formsEmptyView = this.container;
        this.addFormButton = this.emptyText;
        this.formsCountText = this.titleText;
    }
}
