package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;

public final class ConfirmationBindingImpl extends ConfirmationBinding {
    /**
     * Starts with every bit set, so hasPendingBindings is true until the constructor's
     * invalidateAll narrows the mask to 1.
     */
    public long dirtyFlags = -1;

    public static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.section_header, 1);
        viewIdMap.put(R.id.root, 2);
        viewIdMap.put(R.id.lnConfirmationContents, 3);
        viewIdMap.put(R.id.btnActionView, 4);
        viewIdMap.put(R.id.btnActionEdit, 5);
        viewIdMap.put(R.id.btnActionDelete, 6);
        viewIdMap.put(R.id.cancelButton, 7);
    }
    public ConfirmationBindingImpl(View root) {
        this(root, mapBindings(null, root, 8, null, viewIdMap));
    }
    private ConfirmationBindingImpl(View root, Object[] bindings) {
        // Slot 2 is the view whose id is root, not the binding's own root view; that one sits in
        // slot 0.
        super(null, root, (LinearLayout) bindings[2]);
        ((FrameLayout) bindings[0]).setTag(null);
        // Tagging the root view lets a later lookup on that view find this instance.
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
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    // Change callback of an observed field; nothing is observed here.
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // Layout variable hook.
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as handled without storing the value.
        return true;
    }

}
