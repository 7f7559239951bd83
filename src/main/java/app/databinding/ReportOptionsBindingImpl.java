/*
 * Creates the report options binding from an inflated layout. A static id map places thirteen
 * views in a fourteen-slot array after the root, and the constructor passes ten of them to the
 * base class. There are no expressions and no observed fields, so executeBindings only clears the
 * single dirty bit that invalidateAll sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;

public final class ReportOptionsBindingImpl extends ReportOptionsBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1, 2 and 7 are found but not passed on; the icon in slot 2 is looked up again by
        // id in the base class.
        sViewsWithIds.put(R.id.lnProjectName, 1);
        sViewsWithIds.put(R.id.imgProjectIcon, 2);
        sViewsWithIds.put(R.id.txtProjectName, 3);
        sViewsWithIds.put(R.id.txtReportname, 4);
        sViewsWithIds.put(R.id.txtReportType, 5);
        sViewsWithIds.put(R.id.imgReportimage, 6);
        sViewsWithIds.put(R.id.lnButtons, 7);
        sViewsWithIds.put(R.id.rlSelectIssues, 8);
        sViewsWithIds.put(R.id.txtIssueCount, 9);
        sViewsWithIds.put(R.id.rlSelectForms, 10);
        sViewsWithIds.put(R.id.txtFormCount, 11);
        sViewsWithIds.put(R.id.rlSelectExport, 12);
        sViewsWithIds.put(R.id.rlSelectEvents, 13);
    }

    public long mDirtyFlags = -1L;

    public ReportOptionsBindingImpl(View root) {
        this(root, mapBindings(null, root, 14, null, sViewsWithIds));
    }

    private ReportOptionsBindingImpl(View root, Object[] bindings) {
        // The slots go in this order: 6 image, 13 events, 12 export, 10 forms, 8 issues, 11 form
        // count, 9 issue count, 3 project name, 5 type, 4 name.
        super(null, root, (ImageView) bindings[6], (FrameLayout) bindings[13], (FrameLayout) bindings[12],
                (FrameLayout) bindings[10], (FrameLayout) bindings[8], (TextView) bindings[11],
                (TextView) bindings[9], (TextView) bindings[3], (TextView) bindings[5], (TextView) bindings[4]);
        ((LinearLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // The one bit means a full invalidate; no other method here sets any bit.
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
        // No field is observed, so no change notice is accepted.
        return false;
    }

}
