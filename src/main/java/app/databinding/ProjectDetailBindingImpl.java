/*
 * Binds the project detail screen by resolving twenty mapped views into a 21-slot array, with the
 * scroll view root in slot 0. The mapped views run from the header texts and image to the report,
 * drawing, form, issue and event rows. The base constructor receives only the binding root, and
 * the array is used here only to clear the root's tag. Nothing is bound, so executeBindings just
 * clears the mask that invalidateAll sets to 1, and hasPendingBindings reports whether that mask
 * is non-zero.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;

public final class ProjectDetailBindingImpl extends TabContentBindingBase {
    /**
     * Every bit is set until the constructor's invalidateAll overwrites the mask with 1.
     */
    public long dirtyFlags = -1;

    public static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.lnHeader, 1);
        viewIdMap.put(R.id.txtProjectname, 2);
        viewIdMap.put(R.id.txtProjectnumber, 3);
        viewIdMap.put(R.id.txtProjectaddress, 4);
        viewIdMap.put(R.id.txtClient, 5);
        viewIdMap.put(R.id.imgProjectimage, 6);
        viewIdMap.put(R.id.lnButtons, 7);
        viewIdMap.put(R.id.rlSelectreports, 8);
        viewIdMap.put(R.id.txtNextReportID, 9);
        viewIdMap.put(R.id.rlSelectDrawings, 10);
        viewIdMap.put(R.id.iv_drawing, 11);
        viewIdMap.put(R.id.txtDrawings, 12);
        viewIdMap.put(R.id.txtDrawingCount, 13);
        viewIdMap.put(R.id.rlSelectForms, 14);
        viewIdMap.put(R.id.iv_forms, 15);
        viewIdMap.put(R.id.txtForms, 16);
        viewIdMap.put(R.id.txtFormCount, 17);
        viewIdMap.put(R.id.rlSelectissues, 18);
        viewIdMap.put(R.id.txtNextIssueID, 19);
        viewIdMap.put(R.id.rlSelectevents, 20);
    }
    public ProjectDetailBindingImpl(View root) {
        this(root, mapBindings(null, root, 21, null, viewIdMap));
    }
    private ProjectDetailBindingImpl(View root, Object[] bindings) {
        super(null, root);
        ((ScrollView) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Change callback of an observed field; nothing is observed here.
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // Layout variable hook.
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Treats any variable id as handled and stores nothing.
        return true;
    }

}
