/*
 * Binds a paged form screen. mapBindings fills an eight-slot array with the root, an included
 * header layout and the bottom bar's views, and the constructor passes them to FormHeaderBinding.
 * There are no expressions, so the dirty bits only track that the header or the whole binding
 * needs a pass. executeBindings clears them and runs the header's bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;


import com.soldevan.dalnolia.app.R;

public final class FillOutFormBinding extends FormHeaderBinding {

    public static final IncludedLayouts includes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root; the fill_out_form_header include goes in slot 1.
        includes = new IncludedLayouts(8);
        includes.setIncludes(0, 
            new String[] {"fill_out_form_header"},
            new int[] {1},
            new int[] {R.layout.fill_out_form_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottomLayout, 2);
        sViewsWithIds.put(R.id.prevTv, 3);
        sViewsWithIds.put(R.id.formPageTv, 4);
        sViewsWithIds.put(R.id.nextTv, 5);
        sViewsWithIds.put(R.id.submit_form, 6);
        // Slot 7 is found but not passed up; the base class looks up realtabcontent by id itself.
        sViewsWithIds.put(R.id.realtabcontent, 7);
    }

    public long mDirtyFlags = -1L;

    public FillOutFormBinding(View root) {
        this(root, mapBindings(null, root, 8, includes, sViewsWithIds));
    }

    private FillOutFormBinding(View root, Object[] bindings) {
        // Slot order is not argument order: slot 2 is the bottom layout, 1 the header, 4 the page
        // text, 5 next, 3 previous and 6 submit.
        super(null, root, (LinearLayout) bindings[2], (ToolbarBinding) bindings[1], (TextView) bindings[4],
                (TextView) bindings[5], (TextView) bindings[3], (TextView) bindings[6]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        if (this.headerLayout != null) {
            setContainedBinding(this.headerLayout);
        }
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full invalidate; 0x1 comes from header changes.
                mDirtyFlags = 0x2L;
        }
        headerLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header keeps this binding pending as well.
        if (headerLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(headerLayout);
    }

    // Marks the binding dirty when the included header binding changes.
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the header, is observed; other slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeHeaderLayout((ToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeaderLayout(ToolbarBinding HeaderLayout, int fieldId) {
        // Only fieldId 0 marks the binding dirty; returning true reports that the change was
        // taken.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

}
