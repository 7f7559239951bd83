/*
 * Fills the due-days binding from a root view. txtIn7Days, txtIn14Days and txtIn30Days map to
 * slots 1 to 3, and mapBindings resolves a four-slot array with the constraint root in slot 0. The
 * constructor passes slots 1 to 3 up in that order. Nothing is bound, so executeBindings only
 * clears the mask that invalidateAll sets to 1.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;

public final class DueDaysBindingImpl extends DueDaysBinding {
    /**
     * Every bit is set until the constructor's invalidateAll writes 1; hasPendingBindings stays
     * true until executeBindings clears the mask.
     */
    public long dirtyFlags = -1;

    public static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.txtIn7Days, 1);
        viewIdMap.put(R.id.txtIn14Days, 2);
        viewIdMap.put(R.id.txtIn30Days, 3);
    }
    public DueDaysBindingImpl(View root) {
        this(root, mapBindings(null, root, 4, null, viewIdMap));
    }
    private DueDaysBindingImpl(View root, Object[] bindings) {
        super(null, root, (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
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
        // Accepts any variable id as handled and keeps nothing.
        return true;
    }

}
