/*
 * Binds the filter screen layout and hands the superclass typed fields for its project, template,
 * submitted-by, assigned-to and due-date rows. No data values are bound. The dirty flag only
 * tracks whether a refresh is pending: invalidateAll() sets it and requests a rebind, and
 * executeBindings() clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;

public final class FilterBinding extends ProjectDetailBinding {

    /**
     * The value for each id is its slot in the array from mapBindings(). Slots run from 1 to 23,
     * slot 0 is the root, and that is why 24 slots are requested.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();
    public long dirtyFlags = -1;

    static {
        viewIds.put(R.id.rlFilterOn, 1);
        viewIds.put(R.id.imgEmailNotificationOnOff, 2);
        viewIds.put(R.id.llfilterby, 3);
        viewIds.put(R.id.rlProject, 4);
        viewIds.put(R.id.txtProject, 5);
        viewIds.put(R.id.txtProjectValue, 6);
        viewIds.put(R.id.projectRightArrow, 7);
        viewIds.put(R.id.rlTemplate, 8);
        viewIds.put(R.id.txtTemplate, 9);
        viewIds.put(R.id.txtTemplateValue, 10);
        viewIds.put(R.id.templateRightArrow, 11);
        viewIds.put(R.id.rlSubmittedBy, 12);
        viewIds.put(R.id.txtSubmittedBy, 13);
        viewIds.put(R.id.txtSubmittedByValue, 14);
        viewIds.put(R.id.submittedByRightArrow, 15);
        viewIds.put(R.id.rlAssignedTo, 16);
        viewIds.put(R.id.txtAssignedTo, 17);
        viewIds.put(R.id.txtAssignedToValue, 18);
        viewIds.put(R.id.txtAssignedToRightArrow, 19);
        viewIds.put(R.id.rlDueDate, 20);
        viewIds.put(R.id.txtDueDate, 21);
        viewIds.put(R.id.vtxtDueDateValue, 22);
        viewIds.put(R.id.txtDueDateRightArrow, 23);
    }


    public FilterBinding(View root) {
        this(root, mapBindings(null, root, 24, null, viewIds));
    }
    private FilterBinding(View root, Object[] bindings) {
        // Arguments follow the superclass's parameter order, not slot order, so slot 2
        // (imgEmailNotificationOnOff) goes first. Slot 1 (rlFilterOn) and slots 5, 9, 13, 17 and
        // 21 (the row labels) are located but not passed on.
        super(null, root, ((ImageView) bindings[2])
            , ((LinearLayout) bindings[3])
            , ((ImageView) bindings[7])
            , ((RelativeLayout) bindings[16])
            , ((RelativeLayout) bindings[20])
            , ((RelativeLayout) bindings[4])
            , ((RelativeLayout) bindings[12])
            , ((RelativeLayout) bindings[8])
            , ((ImageView) bindings[15])
            , ((ImageView) bindings[11])
            , ((ImageView) bindings[19])
            , ((TextView) bindings[18])
            , ((ImageView) bindings[23])
            , ((TextView) bindings[6])
            , ((TextView) bindings[14])
            , ((TextView) bindings[10])
            , ((TextView) bindings[22])
            );
        final LinearLayout _boundView = (LinearLayout) bindings[0];
        // Clears the root's plain tag. The keyed tag set below uses a separate slot and holds the
        // binding.
        _boundView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Runs last, so the flag is set and a rebind requested only after every view field is
        // assigned.
        invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public final void executeBindings() {
        // Nothing is bound from this layout, so executing only marks the binding clean, and after
        // that hasPendingBindings() returns false.
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Accepts every variable id and value without storing either, so callers always see
        // success.
        boolean variableSet = true;
        return variableSet;
    }
}
