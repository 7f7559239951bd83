package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.soldevan.dalnolia.app.R;

/**
 * Binding for the forms list layout, with no bound expressions.
 */
public final class FormsListBinding extends AbstractListBinding {
    public static final SparseIntArray sViewIds = new SparseIntArray();

    public long dirtyFlags = -1L;

    static {
        sViewIds.put(R.id.form_title, 1);
        sViewIds.put(R.id.view_all_form, 2);
        sViewIds.put(R.id.forms_list, 3);
        sViewIds.put(R.id.create_form, 4);
        sViewIds.put(R.id.create_issue, 5);
    }

    public FormsListBinding(View root) {
        // 6 is one more than the highest index in sViewIds (5).
        this(root, mapBindings(null, root, 6, null, sViewIds));
    }

    private FormsListBinding(final View root0, final Object[] bindings) {
        // Passes create_form, form_title, forms_list and view_all_form in the parent's parameter
        // order. create_issue (index 5) is kept only in the array.
        super(null, root0, (LinearLayoutCompat) bindings[4], (TextView) bindings[1], (RecyclerView) bindings[3], (TextView) bindings[2]);

        ((ConstraintLayout) bindings[0]).setTag(null);
        // Lets the binding be read back from the root view with getTag(R.id.dataBinding).
        root0.setTag(R.id.dataBinding, this);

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
            // Assigning 1 makes e return true until the next b call clears it.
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
