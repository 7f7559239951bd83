/*
 * Binds the project list layout by mapping its views into 8 slots and passing six of them to the
 * base class. It binds no data and watches no fields, so its dirty flag only records that a pass
 * is due.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;

public final class ProjectListBinding extends ProjectListBaseBinding {
    public static final SparseIntArray viewIds = new SparseIntArray();
    public long dirtyFlags = -1L;

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        return true;
    }

    static {
        // Each id maps to the slot mapBindings stores its view at; lnListViewContainer gets slot 4
        // but is not passed on.
        viewIds.put(R.id.add_project_iv, 1);
        viewIds.put(R.id.imgSync, 2);
        viewIds.put(R.id.search_view, 3);
        viewIds.put(R.id.lnListViewContainer, 4);
        viewIds.put(R.id.projectList, 5);
        viewIds.put(R.id.filter_panel, 6);
        viewIds.put(R.id.filter_shade, 7);
    }

    public ProjectListBinding(View view) {
        // 8 slots cover indexes 0 to 7. The root LinearLayout sits at slot 0 and is not in
        // viewIds.
        this(view, mapBindings(null, view, 8, null, viewIds));
    }

    // Receives the views mapped from the layout before the base class is built.
    private ProjectListBinding(View view, Object[] bindings) {
        // Slot 5 goes before slot 3 to follow the base constructor's order: icons, list, search
        // view, then filter panel and shade.
        super(null, view, (ImageView) bindings[1], (ImageView) bindings[2], (ExpandableListView) bindings[5], (SearchView) bindings[3], (View) bindings[6], (View) bindings[7]);
        ((LinearLayout) bindings[0]).setTag(null);
        // Lets the binding be found again from its root view.
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        // True only between invalidateAll and the next executeBindings, as no child bindings
        // exist.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // The single bit 1 marks a pass. executeBindings() only clears it, because nothing is bound.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }
}
