/*
 * Binds a header bar with no bound values. The constructor looks up seven views by id, keeps four
 * TextViews through the base class, tags the root with this binding and requests a first rebind;
 * after that the dirty flags record only whether a requested rebind has run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.soldevan.dalnolia.app.R;

public final class CancelDoneHeaderBindingImpl extends SummaryBaseBinding  {

    public static final SparseIntArray ID_INDEX_MAP;

    static {
        // Slot 0 is the root ConstraintLayout; ids fill slots 1 to 7, eight slots in all.
        ID_INDEX_MAP = new SparseIntArray();
        ID_INDEX_MAP.put(R.id.back, 1);
        ID_INDEX_MAP.put(R.id.cancel, 2);
        ID_INDEX_MAP.put(R.id.back_icon, 3);
        ID_INDEX_MAP.put(R.id.textView20, 4);
        ID_INDEX_MAP.put(R.id.done, 5);
        ID_INDEX_MAP.put(R.id.imageView12, 6);
        ID_INDEX_MAP.put(R.id.project_name, 7);
    }

    public long dirtyFlags = -1L;

    public CancelDoneHeaderBindingImpl(View view) {
        this(view, mapBindings(null, view, 8, null, ID_INDEX_MAP));
    }

    private CancelDoneHeaderBindingImpl(View root, Object[] bindings) {
        // Only slots 1, 2, 5 and 7 are kept; back_icon, textView20 and imageView12 are looked up
        // but dropped.
        super(null, root, (TextView) bindings[1], (TextView) bindings[2],
                (TextView) bindings[5], (TextView) bindings[7]);
        ((ConstraintLayout) bindings[0]).setTag(null);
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
        // Nothing is observed, so no change ever marks the binding dirty.
        return false;
    }

    @Override
    public final boolean setVariable(int id, Object variableId) {
        return true;
    }


}
