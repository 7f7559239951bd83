/*
 * Builds the dialog binding from an inflated root. A static map tells mapBindings where the
 * included header and day layouts and two views with ids go in a five-slot array, and the
 * constructor hands those slots to the base class. The binding has no expressions of its own, so
 * its dirty bits only record that a pass is due. Each pass clears them and runs both included
 * bindings. A change reported by either child sets that child's bit, so hasPendingBindings stays
 * true until the next executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CalendarView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;


import com.soldevan.dalnolia.app.R;

public final class CalendarDialogBindingImpl extends CalendarDialogBinding {

    public static final IncludedLayouts includes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root layout; the two includes under it fill slots 1 and 2.
        includes = new IncludedLayouts(5);
        includes.setIncludes(0, 
            new String[] {"select_header_layout", "select_day_layout"},
            new int[] {1, 2},
            new int[] {R.layout.select_header_layout, R.layout.select_day_layout});
        // Views with these ids land in slots 3 and 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textView12, 3);
        sViewsWithIds.put(R.id.txtSelectDate, 4);
    }

    /**
     * Starts with every bit set, so a fresh binding reports pending work until its first
     * executeBindings.
     */
    public long mDirtyFlags = -1L;

    public CalendarDialogBindingImpl(View root) {
        this(root, mapBindings(null, root, 5, includes, sViewsWithIds));
    }

    private CalendarDialogBindingImpl(View root, Object[] bindings) {
        // Slot 2 becomes the day binding, slot 1 the header binding, and slot 4 (the view with id
        // txtSelectDate) becomes calendar; slot 3 is found but not kept.
        super(null, root, (DueDaysBinding) bindings[2], (TextSelectBinding) bindings[1],
                (CalendarView) bindings[4]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        // setContainedBinding ties each included binding to this one, so its changes are reported
        // through onFieldChange.
        if (this.selectDayBinding != null) {
            setContainedBinding(this.selectDayBinding);
        }
        if (this.selectHeaderBinding != null) {
            setContainedBinding(this.selectHeaderBinding);
        }
        // Stored under R.id.dataBinding on the root, so the binding can be found again from the
        // view.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 marks a full invalidate; bits 0x1 and 0x2 are set by the day and header
                // change handlers.
                mDirtyFlags = 0x4L;
        }
        selectHeaderBinding.invalidateAll();
        selectDayBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included binding also counts, so both children are asked after
        // this binding's own flags.
        if (selectHeaderBinding.hasPendingBindings()) {
            return true;
        }
        if (selectDayBinding.hasPendingBindings()) {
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
            // Nothing here reads the bits; they are reset before the included bindings run.
            mDirtyFlags = 0;
        }
        executeBindingsOn(selectHeaderBinding);
        executeBindingsOn(selectDayBinding);
    }

    // Marks the binding dirty when one of the included bindings changes.
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the day binding and 1 the header binding; any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeSelectDayBinding((DueDaysBinding) object, fieldId);
            case 1 :
                return onChangeSelectHeaderBinding(fieldId);
        }
        return false;
    }
    private boolean onChangeSelectDayBinding(DueDaysBinding SelectDayBinding, int fieldId) {
        // Only fieldId 0 marks the binding dirty; other ids return false and change nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeSelectHeaderBinding(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                    return true;
            }
        }
        return false;
    }

}
