package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.soldevan.dalnolia.app.R;

/**
 * Binding for the select-option layout, with no bound expressions.
 */
public final class SelectOptionBinding extends AbstractRecyclerBinding {
    public static final SparseIntArray sViewIds = new SparseIntArray();

    public long dirtyFlags = -1L;

    static {
        // This id comes from the imported io.sentry.android R class. The other ids and the tag key
        // use the app's R.
        sViewIds.put(R.id.title, 1);
        sViewIds.put(com.soldevan.dalnolia.app.R.id.cancel, 2);
        sViewIds.put(com.soldevan.dalnolia.app.R.id.question_text, 3);
        sViewIds.put(com.soldevan.dalnolia.app.R.id.select_option_list, 4);
    }

    public SelectOptionBinding(View root) {
        // 5 is one more than the highest index in sViewIds (4).
        this(root, mapBindings(null, root, 5, null, sViewIds));
    }

    private SelectOptionBinding(final View root0, final Object[] bindings) {
        // Index 1 is not passed to the parent. Indexes 2, 3 and 4 go in as cancel, question_text
        // and select_option_list.
        super(null, root0, (TextView) bindings[2], (TextView) bindings[3], (RecyclerView) bindings[4]);

        ((ConstraintLayout) bindings[0]).setTag(null);
        // The tag key is spelled in full, because the imported R is not the app's R.
        root0.setTag(com.soldevan.dalnolia.app.R.id.dataBinding, this);

        invalidateAll();
    }

    // Resets the dirty flags; this layout has no expressions to bind
    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    // Marks all bindings dirty and requests a rebind
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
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
