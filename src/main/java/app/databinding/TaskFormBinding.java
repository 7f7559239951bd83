/*
 * Binds a ReportForm to three text inputs and attaches a click handler to assignToEdit. setModel()
 * registers the form as observable field 0 and sets bit 0x1; property changes then set 0x1, 0x2 or
 * 0x4 through onFieldChange(), and invalidateAll() sets 0x8. executeBindings() takes and clears
 * the flags, then updates only the views whose masks match. Mask 0x9 writes status into
 * projectEdit, 0xD writes displayDate into deadlineEdit, 0xB writes formName into assignToEdit,
 * and 0x8 attaches the click handler.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.binding.BindingAdapters;
import app.menu.ClickHandler;
import app.model.ReportForm;
import com.soldevan.dalnolia.app.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class TaskFormBinding extends FormBottomBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * The handler is built during field initialization, before the constructor body calls
     * invalidateAll(), so the initial bind can attach it.
     */
    public final ClickHandler mCallback = new ClickHandler(15, this);

    // dirty bits: 1 = model, 2 = formName, 4 = displayDate, 8 = initial bind
    public long mDirtyFlags = -1L;

    static {
        // Slots 4 to 7 come from ids. Slots 1 to 3 and the root at 0 are filled from binding tags,
        // all within the count of 8.
        sViewsWithIds.put(R.id.til_project_edt, 4);
        sViewsWithIds.put(R.id.til_deadline, 5);
        sViewsWithIds.put(R.id.til_assign_to, 6);
        sViewsWithIds.put(R.id.done, 7);
    }

    public TaskFormBinding(View view) {
        this(view, mapBindings(null, view, 8, null, sViewsWithIds));
    }

    private TaskFormBinding(View view, Object[] list) {
        // list[3] becomes projectEdit, list[2] deadlineEdit, list[7] the done Button and list[1]
        // assignToEdit, following the base constructor's argument order.
        super(null, view, (TextInputEditText) list[3], (TextInputEditText) list[2], (Button) list[7], (TextInputEditText) list[1]);
        TextInputEditText edit;
        TextInputEditText edit_1;
        Button button;
        TextInputEditText edit_2;
        TextInputLayout layout;
        TextInputLayout layout_1;
        TextInputLayout layout_2;
        edit = (TextInputEditText) list[3];
        edit_1 = (TextInputEditText) list[2];
        button = (Button) list[7];
        edit_2 = (TextInputEditText) list[1];
        layout = (TextInputLayout) list[6];
        layout_1 = (TextInputLayout) list[5];
        layout_2 = (TextInputLayout) list[4];

        ConstraintLayout layout_3;
        layout_3 = (ConstraintLayout) list[0];

        this.projectEdit.setTag(null);
        this.deadlineEdit.setTag(null);
        layout_3.setTag(null);
        this.assignToEdit.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long mDirtyFlags_1;
        synchronized (this) {
            mDirtyFlags_1 = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        final ReportForm model = this.model;
        // This starts as null, so it stays null when no bit in 0xF is set.
        String current = null;
        String model_2;
        String displayDate;
        // Trace: a change with mLocalFieldId 9 sets only 0x2, which passes 0xF and 0xB but not 0x9
        // or 0xD. Only assignToEdit gets formName, and the other views keep their text.
        if ((mDirtyFlags_1 & 0xFL) != 0L) {
            // With no model, every matched view receives null.
            model_2 = (mDirtyFlags_1 & 0xBL) != 0L && model != null ? model.formName : null;
            current = (mDirtyFlags_1 & 0x9L) != 0L && model != null ? model.status : null;
            displayDate = (mDirtyFlags_1 & 0xDL) != 0L && model != null ? model.displayDate : null;
        }
        else {
            displayDate = null;
            model_2 = null;
        }
        if ((mDirtyFlags_1 & 0x9L) != 0L) {
            BindingAdapters.setText(this.projectEdit, current);
        }
        if ((mDirtyFlags_1 & 0xDL) != 0L) {
            BindingAdapters.setDateText(this.deadlineEdit, displayDate);
        }
        if ((mDirtyFlags_1 & 0xBL) != 0L) {
            BindingAdapters.setText(this.assignToEdit, model_2);
        }
        // Only the initial bind or invalidateAll() sets 0x8, so the click handler is attached
        // then, not on each model change.
        if ((mDirtyFlags_1 & 0x8L) != 0L) {
            BindingAdapters.setOnClick(this.assignToEdit, this.mCallback);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        boolean hasPendingBindings_1;
        synchronized (this) {
            hasPendingBindings_1 = (this.mDirtyFlags != 0L);
        }
        return hasPendingBindings_1;
    }

    /**
     * Only bit 0x8 is set, yet it matches every mask in executeBindings(), so all three fields and the click
     * handler are rebound.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int invalidateAll, Object observable, int mLocalFieldId) {
        boolean invalidateAll_1 = false;

        // A nonzero invalidateAll argument returns false and leaves the flags alone.
        if (invalidateAll != 0) {
            return false;
        }

        // This cast runs before the id checks, so an observable that is not a ReportForm throws
        // for any mLocalFieldId.
        ReportForm reportForm = (ReportForm) observable;
        if (mLocalFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
        } else if (mLocalFieldId == 9) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
        } else {
            // Ids other than 0, 9 and 24 return false, so no rebind is requested for them.
            if (mLocalFieldId != 24) {
                return invalidateAll_1;
            }
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
        }

        return true;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Returns false for every variableId; the form is set through setModel() instead.
        return false;
    }

    /**
     * Stores the model and sets bit 0x1, which makes executeBindings() reread all three values.
     */
    @Override
    public final void setModel(final ReportForm model_) {
        // Registering before the field write makes later property changes of model_ arrive in
        // onFieldChange() as local field 0, and passing a new form replaces the previous
        // registration.
        updateRegistration(0, model_);
        this.model = model_;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        requestRebind();
    }
}
