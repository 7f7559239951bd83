/*
 * Binds a form-field row layout. Its dirty bits are 0x4 for a full invalidation, and 0x1 and 0x2
 * for field ids 0 and 9 of the ReportForm handled as local field 0. executeBindings takes and
 * clears the flags under the lock and clears the texts of the bound views. Only on a full
 * invalidation does it attach the click handler to clickableEdit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldevan.dalnolia.app.R;

import app.binding.BindingAdapters;
import app.menu.ClickHandler;
import app.model.ReportForm;

public final class ReportFormBinding2 extends DetailsFormBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 5 are the bound views and slot 0 is the root RelativeLayout, so views found
        // only by id start at slot 6, with 24 slots in all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrlView, 6);
        sViewsWithIds.put(R.id.lnContainer, 7);
        sViewsWithIds.put(R.id.rlSelectProject, 8);
        sViewsWithIds.put(R.id.tv_project_name_label, 9);
        sViewsWithIds.put(R.id.projectRightArrow, 10);
        sViewsWithIds.put(R.id.rlSelectreport, 11);
        sViewsWithIds.put(R.id.tv_report_name_label, 12);
        sViewsWithIds.put(R.id.reportRightArrow, 13);
        sViewsWithIds.put(R.id.rlSelectTemplate, 14);
        sViewsWithIds.put(R.id.tv_template_name_label, 15);
        sViewsWithIds.put(R.id.templateRightArrow, 16);
        sViewsWithIds.put(R.id.lnFormName, 17);
        sViewsWithIds.put(R.id.rlAssignedTo, 18);
        sViewsWithIds.put(R.id.imgGreenAdd, 19);
        sViewsWithIds.put(R.id.rlDueDate, 20);
        sViewsWithIds.put(R.id.llDueDate, 21);
        sViewsWithIds.put(R.id.edtDueDate, 22);
        sViewsWithIds.put(R.id.imgRedForDelete, 23);
    }

    /**
     * Built once with the fixed value 16 and this binding; the same instance is attached on every
     * full rebind.
     */
    public final ClickHandler mboundView4Callback118 = new ClickHandler(16, this);
    public long mDirtyFlags = -1L;

    public ReportFormBinding2(View root) {
        this(root, mapBindings(null, root, 24, null, sViewsWithIds));
    }

    private ReportFormBinding2(View root, Object[] bindings) {
        super(null, root, (EditText) bindings[5], (EditText) bindings[4], (TextView) bindings[1],
                (TextView) bindings[2], (TextView) bindings[3]);
        this.valueEdit.setTag(null);
        this.clickableEdit.setTag(null);
        ((RelativeLayout) bindings[0]).setTag(null);
        this.labelText.setTag(null);
        this.hintText.setTag(null);
        this.errorText.setTag(null);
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
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Accepts no variable by id and returns false for every id.
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeForm((ReportForm) object, fieldId);

        }
        return false;
    }

    private boolean onChangeForm(ReportForm Form, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 9) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Field ids other than 0 and 9 return false and leave the flags unchanged.
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Mask 0x7 keeps all three bits, so clickableEdit is cleared on any rebind.
        long formFlags = dirtyFlags & 0x7L;

        // Mask 0x5 decides which views are cleared. A field-9 change alone (0x2) gives 0x2 & 0x5 =
        // 0, so only clickableEdit is cleared. A field-0 change (0x1) or an invalidation (0x4)
        // clears all four views.
        if ((dirtyFlags & 0x5L) != 0) {
            BindingAdapters.setText(this.valueEdit, null);
            BindingAdapters.setText(this.labelText, null);
            BindingAdapters.setText(this.hintText, null);
            BindingAdapters.setText(this.errorText, null);
        }
        if (formFlags != 0) {
            BindingAdapters.setText(this.clickableEdit, null);
        }
        // Only bit 0x4 attaches the listener: for example, dirty 0x3 reassigns no listener, while
        // dirty 0x4 or 0x7 does.
        if ((dirtyFlags & 0x4L) != 0) {
            BindingAdapters.setOnClickListener(this.clickableEdit, this.mboundView4Callback118);
        }
    }
}
