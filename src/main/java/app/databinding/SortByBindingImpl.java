/*
 * Binds a layout whose only kept view is its TabLayout: eleven views are looked up by id, the
 * TabLayout is passed to TabLayoutBinding, the root is tagged with this binding and one rebind is
 * requested, with no values bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.soldevan.dalnolia.app.R;
import com.google.android.material.tabs.TabLayout;

public final class SortByBindingImpl extends TabLayoutBinding  {

    public static final SparseIntArray ID_INDEX_MAP;

    static {
        // Slot 0 is the root LinearLayout; ids fill slots 1 to 11, twelve slots in all. Slots 1 to
        // 10, including the sort text views, are located by mapBindings but dropped, so code
        // needing them has to read them from the root.
        ID_INDEX_MAP = new SparseIntArray();
        ID_INDEX_MAP.put(R.id.realtabcontent, 1);
        ID_INDEX_MAP.put(R.id.fl_sort_by, 2);
        ID_INDEX_MAP.put(R.id.lnAtoZ, 3);
        ID_INDEX_MAP.put(R.id.txtIssueAtoZ, 4);
        ID_INDEX_MAP.put(R.id.lnIdNo, 5);
        ID_INDEX_MAP.put(R.id.txtIdNumber, 6);
        ID_INDEX_MAP.put(R.id.lnCreation, 7);
        ID_INDEX_MAP.put(R.id.txtIssueIdentificationDate, 8);
        ID_INDEX_MAP.put(R.id.lnRevision, 9);
        ID_INDEX_MAP.put(R.id.txtIssueRevision, 10);
        ID_INDEX_MAP.put(R.id.tab_layout, 11);
    }

    public long dirtyFlags = -1L;

    public SortByBindingImpl(View view) {
        this(view, mapBindings(null, view, 12, null, ID_INDEX_MAP));
    }

    private SortByBindingImpl(View root, Object[] bindings) {
        super(null, root, (TabLayout) bindings[11]);
        ((LinearLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 1 only marks the first rebind; executeBindings clears it without touching any
            // view.
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int id, Object variableId) {
        return true;
    }


}
