/*
 * Binds one IssueFormViewModel to a row. setItem registers the item for change notices and marks
 * it dirty, and each change notice sets a bit for the field that changed. executeBindings then
 * reads only the properties whose bits are set and writes them to the title text and the divider.
 * The bits are 0x1 for a new item, 0x2 for a label change, 0x4 for a colour change and 0x8 for a
 * full invalidate.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.binding.BindingAdapters;
import app.issueform.IssueFormViewModel;

import com.soldevan.dalnolia.app.R;

public final class ItemViewBindingImpl extends ItemViewBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 3 is found by mapBindings but not kept in a field.
        sViewsWithIds.put(R.id.textView6, 3);
    }

    public long mDirtyFlags = -1L;

    public ItemViewBindingImpl(View root) {
        this(root, mapBindings(null, root, 4, null, sViewsWithIds));
    }

    private ItemViewBindingImpl(View root, Object[] bindings) {
        super(null, root, (View) bindings[2], (TextView) bindings[1], (ConstraintLayout) bindings[0]);
        this.divider.setTag(null);
        this.titleText.setTag(null);
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x8 is in both masks below, so a full invalidate rewrites both the label and the
            // colour.
            mDirtyFlags = 0x8L;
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
        return false;
    }

    @Override
    public final void executeBindings() {
        // Flags are copied and cleared under the lock, so changes arriving during the pass set
        // fresh bits for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelIntPriorityColor = 0;
        java.lang.String viewModelPriorityLabel = null;
        IssueFormViewModel viewModel = mItem;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xb is 0x1|0x2|0x8, meaning a new item, a label change or a full invalidate; flags
            // of 0x4 alone skip this read.
            if ((dirtyFlags & 0xbL) != 0) {

                    if (viewModel != null) {
                        // read item.priorityLabel
                        viewModelPriorityLabel = viewModel.priorityLabel;
                    }
            }
            // 0xd is 0x1|0x4|0x8, meaning a new item, a colour change or a full invalidate; flags
            // of 0x2 alone skip this read.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read item.priorityColor
                        viewModelIntPriorityColor = viewModel.priorityColor;
                    }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

                View divider = this.divider;
                // priorityColor is used as a colour resource id: a nonzero value is resolved
                // through the context, and 0 sets colour 0, which is fully transparent. A null
                // item leaves the value at 0.
                divider.setBackgroundColor(viewModelIntPriorityColor != 0
                        ? divider.getContext().getColor(viewModelIntPriorityColor) : 0);
        }
        if ((dirtyFlags & 0xbL) != 0) {

                // A null item leaves the label null, and null is passed to the adapter as is.
                BindingAdapters.setText(this.titleText, viewModelPriorityLabel);
        }
    }

    // Marks the binding dirty when the item or one of its observed properties changes.
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItem((IssueFormViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItem(IssueFormViewModel Item, int fieldId) {
        // fieldId 0 means the whole item, 17 sets the bit in the label mask and 18 the bit in the
        // colour mask; any other id returns false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 17) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 18) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setItem(IssueFormViewModel Item) {
        // Registering in local slot 0 moves observation from the old item to this one, so later
        // notices arrive through onFieldChange case 0.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies this binding's own listeners, then schedules a pass that picks up the 0x1 bit.
        notifyPropertyChanged(14);
        requestRebind();
    }

}
