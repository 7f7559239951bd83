package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldevan.dalnolia.app.R;

/**
 * Binding for the project template layout, with no bound expressions.
 */
public final class ProjectTemplateBinding extends AbstractSortOptionsBinding {
    public static final SparseIntArray sViewIds = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        sViewIds.put(R.id.lnProjectName, 1);
        sViewIds.put(R.id.imgProjectIcon, 2);
        sViewIds.put(R.id.txtProjectName, 3);
        sViewIds.put(R.id.txtTemplatename, 4);
        sViewIds.put(R.id.txtTemplateDescription, 5);
        sViewIds.put(R.id.txtTemplateIndustry, 6);
        sViewIds.put(R.id.txtTemplateLanguage, 7);
        sViewIds.put(R.id.imgTemplate, 8);
        sViewIds.put(R.id.lnButtons, 9);
        sViewIds.put(R.id.rlSelectForms, 10);
        sViewIds.put(R.id.txtFormCount, 11);
    }

    public ProjectTemplateBinding(View v) {
        // 12 is one more than the highest index in sViewIds (11).
        this(v, mapBindings(null, v, 12, null, sViewIds));
    }

    private ProjectTemplateBinding(final View root0, final Object[] bindings) {
        // Only indexes 2, 8, 10, 11, 3, 5 and 4 go to the parent, in its parameter order. Indexes
        // 1, 6, 7 and 9 stay only in the array. bindings[10] must inflate as a FrameLayout or the
        // cast throws.
        super(null, root0, (ImageView) bindings[2], (ImageView) bindings[8], (FrameLayout) bindings[10], (TextView) bindings[11], (TextView) bindings[3], (TextView) bindings[5], (TextView) bindings[4]);
        ((LinearLayout) bindings[0]).setTag(null);
        root0.setTag(R.id.dataBinding, this);
        // Called last, after every field and the root tag are set.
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
            // Overwrites any earlier bits, so after this call e returns true until b clears the
            // flag.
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
