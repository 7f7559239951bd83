/*
 * Binds a layout with a title text, an expandable list and an included bottom-form layout to a
 * ReportForm. setFormData registers the form and sets dirty bit 0x2, invalidateAll sets 0x4, and a
 * change reported by the included binding sets 0x1. executeBindings takes and clears the flags
 * under the lock. When 0x2 or 0x4 is set, it passes the form to the included binding and shows the
 * form's description in titleView. It then runs the included binding's own pending work.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.soldevan.dalnolia.app.R;

import app.binding.BindingAdapters;
import app.model.ReportForm;

public final class ExpandableFormBinding extends ExpandableListBinding {

    /**
     * There are five slots: 0 is the root, 1 is titleView, 2 is the included form_bottom_layout
     * binding, and 3 and 4 are views found by id.
     */
    public static final IncludedLayouts sIncludes = new IncludedLayouts(5);
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(0, new String[]{"form_bottom_layout"}, new int[]{2}, new int[]{R.layout.form_bottom_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView10, 3);
        sViewsWithIds.put(R.id.expList, 4);
    }

    /**
     * Starts with all bits set; the constructor's invalidateAll call replaces this with 0x4.
     */
    public long mDirtyFlags = -1L;

    public ExpandableFormBinding(View root) {
        this(root, mapBindings(null, root, 5, sIncludes, sViewsWithIds));
    }

    private ExpandableFormBinding(View root, Object[] bindings) {
        super(null, root, (ExpandableListView) bindings[4], (FormBottomBinding) bindings[2], (TextView) bindings[1]);
        androidx.databinding.ViewDataBinding formBottom = this.formBottom;
        // The included binding may be null, so its containing binding is set only when present.
        if (formBottom != null) {
            setContainedBinding(formBottom);
        }
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.titleView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, because executeBindings
        // runs it.
        if (formBottom.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        formBottom.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Accepts no variable by id; the form arrives only through setFormData.
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeFormBottom((FormBottomBinding) object, fieldId);
            case 1:
                return onChangeFormData(fieldId);
        }
        return false;
    }

    private boolean onChangeFormBottom(FormBottomBinding FormBottom, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeFormData(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String description = null;
        ReportForm formData = mFormData;

        // Mask 0x6 covers a form change (0x2) and a full invalidation (0x4). With only 0x1 set,
        // 0x1 & 0x6 is 0, so the form and title are left as they are.
        if ((dirtyFlags & 0x6L) != 0) {
            // A null form leaves description null, so titleView is given null.
            if (formData != null) {
                description = formData.description;
            }
        }

        if ((dirtyFlags & 0x6L) != 0) {
            formBottom.setModel(formData);
        }

        if ((dirtyFlags & 0x6L) != 0) {
            BindingAdapters.setText(this.titleView, description);
        }
        // The included binding's pending work runs last, after setModel, within this same pass.
        executeBindingsOn(formBottom);
    }

    /**
     * Shows the form: registers it for change tracking (local field 1), keeps it as formData and
     * schedules a rebind so the layout shows its current values.
     */
    public final void setFormData(ReportForm formData) {
        updateRegistration(1, formData);
        this.mFormData = formData;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        requestRebind();
    }
}
