/*
 * Binds the sort options layout, a root LinearLayout at slot 0 and four id-registered text views
 * at slots 1 to 4, and passes the four text views to the base class. With no variables or observed
 * fields, a binding pass only clears dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;

public final class SortOptionsBinding extends SortOptionsBaseBinding {
    public static final SparseIntArray viewIds = new SparseIntArray();
    public long dirtyFlags = -1L;

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        return true;
    }

    static {
        viewIds.put(R.id.txtAtoZ, 1);
        viewIds.put(R.id.txtCreationDate, 2);
        viewIds.put(R.id.txtRevisionDate, 3);
        viewIds.put(R.id.txtCancel, 4);
    }

    public SortOptionsBinding(View view) {
        // 5 slots cover the root plus the four ids in viewIds.
        this(view, mapBindings(null, view, 5, null, viewIds));
    }

    // Receives the views mapped from the layout before the base class is built.
    private SortOptionsBinding(View view, Object[] bindings) {
        super(null, view, (TextView) bindings[1], (TextView) bindings[4], (TextView) bindings[2], (TextView) bindings[3]);
        ((LinearLayout) bindings[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        // Sets flag 1 so hasPendingBindings is true until the first pass.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        // Nothing is observed, so change reports are always declined.
        return false;
    }
}
