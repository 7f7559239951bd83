/*
 * Creates a list screen binding from an inflated layout. A static id map places fifteen views in a
 * sixteen-slot array after the root, and the constructor passes only the search field, the list
 * view and the sort text to ListBinding. There are no expressions or observed fields, so a pass
 * only clears the dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;

public final class TemplateListBinding extends ListBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Every slot except slot 0 comes from this map; only slots 2, 5 and 3 are passed on.
        sViewsWithIds.put(R.id.linearLayoutSearchBar, 1);
        sViewsWithIds.put(R.id.editTextSearch, 2);
        sViewsWithIds.put(R.id.textViewSortBy, 3);
        sViewsWithIds.put(R.id.lnListViewContainer, 4);
        sViewsWithIds.put(R.id.lstTemplate, 5);
        sViewsWithIds.put(R.id.fl_sort_by, 6);
        sViewsWithIds.put(R.id.lnAtoZ, 7);
        sViewsWithIds.put(R.id.lnIdNo, 8);
        sViewsWithIds.put(R.id.lnCreation, 9);
        sViewsWithIds.put(R.id.lnRevision, 10);
        sViewsWithIds.put(R.id.bottomLayoutEdit, 11);
        sViewsWithIds.put(R.id.deleteButton, 12);
        sViewsWithIds.put(R.id.copyButton, 13);
        sViewsWithIds.put(R.id.moveButton, 14);
        sViewsWithIds.put(R.id.updateButton, 15);
    }

    public long mDirtyFlags = -1L;

    public TemplateListBinding(View root) {
        this(root, mapBindings(null, root, 16, null, sViewsWithIds));
    }

    private TemplateListBinding(View root, Object[] bindings) {
        // The search text comes from slot 2, the list from slot 5 and the sort text from slot 3.
        super(null, root, (EditText) bindings[2], (ListView) bindings[5], (TextView) bindings[3]);
        ((RelativeLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // The one bit means a full invalidate; executeBindings resets it with nothing to
            // apply.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so change notices are never accepted.
        return false;
    }

}
