/*
 * Binds the LinearLayout form of the confirm dialog. It maps three views, keeps the root as
 * contentView and txtLeave as labelView, then tracks only whether the first rebind has run, as
 * nothing is bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldevan.dalnolia.app.R;

public final class ConfirmDialogBindingImpl extends ConfirmDialogBinding  {

    public static final SparseIntArray ID_INDEX_MAP;

    static {
        // Slot 0 is the root LinearLayout; txtCancel in slot 2 is looked up but not kept.
        ID_INDEX_MAP = new SparseIntArray();
        ID_INDEX_MAP.put(R.id.txtLeave, 1);
        ID_INDEX_MAP.put(R.id.txtCancel, 2);
    }

    public long dirtyFlags = -1L;

    public ConfirmDialogBindingImpl(View view) {
        this(view, mapBindings(null, view, 3, null, ID_INDEX_MAP));
    }

    private ConfirmDialogBindingImpl(View root, Object[] bindings) {
        super(null, root, (LinearLayout) bindings[0], (TextView) bindings[1]);
        ((LinearLayout) contentView).setTag(null);
        // Tagging the root with this binding lets DataBindingUtil.getBinding find it from the
        // view.
        root.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int id, Object variableId) {
        // Reports any variable as accepted without storing it.
        return true;
    }


}
