package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.soldevan.dalnolia.app.R;

/**
 * Binding for the filter layout, with no bound expressions. It keeps a dirty flag that f sets and
 * b clears, and e reports it.
 */
public final class FilterBinding3 extends AbstractFilterLayoutBinding {
    // View ids of this layout mapped to their index in the bindings array.
    public static final SparseIntArray sViewIds = new SparseIntArray();

    // Bitmask that tracks the layout bindings that are currently dirty.
    // Used to determine if reapplying layout bindings is necessary.
    public long dirtyFlags = -1L;

    // Static initializer block to populate the sViewIds SparseIntArray
    static {
        // Indexes start at 1 and must stay unique. Slot 0 is not mapped here and is read below as
        // bindings[0].
        sViewIds.put(R.id.imgEmailNotificationOnOff, 1);
        sViewIds.put(R.id.llfilterby, 2);
        sViewIds.put(R.id.rlProject, 3);
        sViewIds.put(R.id.txtProject, 4);
        sViewIds.put(R.id.txtProjectValue, 5);
        sViewIds.put(R.id.projectRightArrow, 6);
        sViewIds.put(R.id.rlReport, 7);
        sViewIds.put(R.id.txtReport, 8);
        sViewIds.put(R.id.txtReportValue, 9);
        sViewIds.put(R.id.reportRightArrow, 10);
        sViewIds.put(R.id.rlDrawing, 11);
        sViewIds.put(R.id.txtDrawing, 12);
        sViewIds.put(R.id.txtDrawingValue, 13);
        sViewIds.put(R.id.drawingRightArrow, 14);
        sViewIds.put(R.id.rlStatus, 15);
        sViewIds.put(R.id.txtStatus, 16);
        sViewIds.put(R.id.txtStatusValue, 17);
        sViewIds.put(R.id.statusRightArrow, 18);
        sViewIds.put(R.id.rlPriority, 19);
        sViewIds.put(R.id.txtPriority, 20);
        sViewIds.put(R.id.txtPriorityValue, 21);
        sViewIds.put(R.id.priorityRightArrow, 22);
        sViewIds.put(R.id.rlIdentifiedBy, 23);
        sViewIds.put(R.id.txtIdentifiedBy, 24);
        sViewIds.put(R.id.txtIdentifiedByValue, 25);
        sViewIds.put(R.id.identifiedRightArrow, 26);
        sViewIds.put(R.id.rlAssignedTo, 27);
        sViewIds.put(R.id.txtAssignedTo, 28);
        sViewIds.put(R.id.txtAssignedToValue, 29);
        sViewIds.put(R.id.assignedToRightArrow, 30);
        sViewIds.put(R.id.rlDeadLine, 31);
        sViewIds.put(R.id.txtDeadlineValue, 32);
        sViewIds.put(R.id.deadlineRightArrow, 33);
        sViewIds.put(R.id.rlMoreFilterOptions, 34);
        sViewIds.put(R.id.txtMoreFilterOptions, 35);
        sViewIds.put(R.id.imageViewDownArrow, 36);
        sViewIds.put(R.id.llMoreOption, 37);
        sViewIds.put(R.id.rlComponent, 38);
        sViewIds.put(R.id.txtComponent, 39);
        sViewIds.put(R.id.txtComponentValue, 40);
        sViewIds.put(R.id.componentRightArrow, 41);
        sViewIds.put(R.id.rlLocation, 42);
        sViewIds.put(R.id.txtLocation, 43);
        sViewIds.put(R.id.txtLocationValue, 44);
        sViewIds.put(R.id.locationRightArrow, 45);
        sViewIds.put(R.id.rlTags, 46);
        sViewIds.put(R.id.txtTags, 47);
        sViewIds.put(R.id.txtTagsValue, 48);
        sViewIds.put(R.id.tagsRightArrow, 49);
        sViewIds.put(R.id.rlOmniclassNo, 50);
        sViewIds.put(R.id.txtOmniclassNo, 51);
        sViewIds.put(R.id.txtOmniclassNoValue, 52);
        sViewIds.put(R.id.classRightArrow, 53);
        sViewIds.put(R.id.rlCuneco, 54);
        sViewIds.put(R.id.txtCuneco, 55);
        sViewIds.put(R.id.txtCunecoValue, 56);
        sViewIds.put(R.id.imageViewArrow, 57);
    }

    // Collects the views under the root view and marks all bindings dirty
    public FilterBinding3(View rootView) {
        // 58 is one more than the highest index in sViewIds (57). A view added with a higher index
        // needs this count raised, or reading its slot throws ArrayIndexOutOfBoundsException.
        this(rootView, mapBindings(null, rootView, 58, null, sViewIds));
    }

    private FilterBinding3(View rootView, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not index order. For example,
        // bindings[36] comes first and bindings[1] second. Each cast must match the inflated view
        // type, or construction throws ClassCastException.
        super(null, rootView, (ImageView) bindings[36], (ImageView) bindings[1], (LinearLayout) bindings[37],
                (LinearLayout) bindings[2], (RelativeLayout) bindings[27], (RelativeLayout) bindings[38],
                (RelativeLayout) bindings[54], (RelativeLayout) bindings[31], (RelativeLayout) bindings[11],
                (RelativeLayout) bindings[23], (RelativeLayout) bindings[42], (RelativeLayout) bindings[34],
                (RelativeLayout) bindings[50], (RelativeLayout) bindings[19], (RelativeLayout) bindings[3],
                (RelativeLayout) bindings[7], (RelativeLayout) bindings[15], (RelativeLayout) bindings[46]);
        ((LinearLayout) bindings[0]).setTag(null);
        // Stores this binding on the root view under R.id.dataBinding, so it can be read back with
        // getTag(R.id.dataBinding).
        rootView.setTag(R.id.dataBinding, this);

        // Marks all bindings dirty and requests a rebind
        invalidateAll();
    }

    // Resets the dirty flags; this layout has no expressions to bind
    @Override
    public final void executeBindings() {
        synchronized (this) {
            // No view is written, so clearing the flag is the whole bind pass, and e returns false
            // after it.
            this.dirtyFlags = 0L;
        }
    }

    // Marks all bindings dirty and requests a rebind
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns 1 instead of OR-ing, so bits left from the initial -1L are dropped. e only
            // tests for non-zero.
            this.dirtyFlags = 1L;
        }
        // Runs after the lock is released, with the flag already set.
        requestRebind();
    }

    // Sets a binding variable; this layout has none and always returns true
    @Override
    public final boolean setVariable(int variableId, Object value) {
        return true;
    }

    // Whether any bindings are still dirty
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // The initial -1L has every bit set, so this is true from construction until b runs.
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    // Called when an observed field changes; nothing is observed here
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
