/*
 * Binds the report sort screen, which includes a report header layout whose own binding is nested
 * in this one. The nested binding is registered as contained, so invalidating, checking for
 * pending work and executing are each passed on to it after this binding handles its own flag. A
 * change reported for local field 0 with field id 0 sets bit 0x1 here. The sort rows and the tab
 * layout are located by id, but only the tab layout is passed to the superclass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;
import com.google.android.material.tabs.TabLayout;


public final class ReportSortBinding extends TabContentBinding {

    /**
     * Sized 11 to match the slot count given to mapBindings().
     */
    public static final IncludedLayouts reportHeaderInclude = new IncludedLayouts(11);
    public static final SparseIntArray viewIds;
    static {
        // the report_header layout is included as binding 1
        reportHeaderInclude.setIncludes(0, new String[]{"report_header"}, new int[]{1}, new int[]{R.layout.report_header});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.real_tab_content, 2);
        viewIds.put(R.id.fl_sort_by, 3);
        viewIds.put(R.id.lnAtoZ, 4);
        viewIds.put(R.id.txtReportAtoZ, 5);
        viewIds.put(R.id.lnCreation, 6);
        viewIds.put(R.id.txtReportCreation, 7);
        viewIds.put(R.id.lnRevision, 8);
        viewIds.put(R.id.txtReportRevision, 9);
        viewIds.put(R.id.tab_layout, 10);
    }
    public long dirtyFlags = -1;


    public ReportSortBinding(final View root) {
        this(root, mapBindings(null, root, 11, reportHeaderInclude, viewIds));
    }

    private ReportSortBinding(final View root, final Object[] bindings) {
        // Slot 1 holds the binding created for the include declared above, not a view.
        super(null, root, (IssueItemBinding) bindings[1]
                , (TabLayout) bindings[10]
        );
        final LinearLayout _boundView = (LinearLayout) bindings[0];
        _boundView.setTag(null);
        // the included binding reports its changes to this one
        final ViewDataBinding _old_tabContent = this.tabContent;
        if (_old_tabContent != null) {
            setContainedBinding(_old_tabContent);
        }
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, final Object object, int fieldId) {
        boolean changed = false;
        // Only local field 0 is handled. Field id 0 is the id data binding uses when all
        // properties change.
        if (localFieldId != 0) {
            return false;
        }
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        // Resetting the included binding too keeps hasPendingBindings() true until both bindings
        // have executed.
        this.tabContent.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (tabContent.hasPendingBindings()) {
            return true;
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
            dirtyFlags = 0;
        }
        // Own flags are cleared first; the included binding's executePendingBindings() runs afterwards.
        executeBindingsOn(tabContent);
    }
}
