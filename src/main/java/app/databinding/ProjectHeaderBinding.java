package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.soldevan.dalnolia.app.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding for the project header layout, with no bound expressions.
 */
public final class ProjectHeaderBinding extends TabsToolbarBinding {
    public static final SparseIntArray sViewIds = new SparseIntArray();

    static {
        sViewIds.put(R.id.back, 1);
        sViewIds.put(R.id.cancel, 2);
        sViewIds.put(R.id.back_icon, 3);
        sViewIds.put(R.id.textView20, 4);
        sViewIds.put(R.id.edit, 5);
        sViewIds.put(R.id.imageView12, 6);
        sViewIds.put(R.id.project_name, 7);
        sViewIds.put(R.id.tab_layout, 8);
    }

    /**
     * -1L sets every bit, so e returns true until b runs.
     */
    public long dirtyFlags = -1L;


    public ProjectHeaderBinding(View root) {
        // 9 is one more than the highest index in sViewIds (8).
        this(root, mapBindings(null, root, 9, null, sViewIds));
    }

    private ProjectHeaderBinding(final View root0, final Object[] bindings) {
        // Maps to title, icon, subtitle, action, summary and tabLayout as back, back_icon, cancel,
        // edit, project_name and tab_layout. textView20 and imageView12 stay only in the array.
        super(null, root0, (TextView) bindings[1], (ImageView) bindings[3], (TextView) bindings[2], (TextView) bindings[5], (TextView) bindings[7], (TabLayout) bindings[8]);

        ((ConstraintLayout) bindings[0]).setTag(null);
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
