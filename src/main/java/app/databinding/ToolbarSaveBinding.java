/*
 * Binds a toolbar layout with a ConstraintLayout root. Five view ids map to slots 1 to 5. The
 * constructor passes those views to ToolbarBinding in that base's parameter order, tags the root
 * and schedules a first pass. No data is bound, so invalidateAll() sets one dirty bit,
 * executeBindings() clears it and hasPendingBindings() reports it, each under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;

public final class ToolbarSaveBinding extends ToolbarBinding {

    /**
     * Each slot here fixes the bindings index that the private constructor casts, so a renumbered
     * slot needs its cast moved too.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();
    public long dirtyFlags = -1;

    static {
        viewIds.put(R.id.cancel, 1);
        viewIds.put(R.id.back, 2);
        viewIds.put(R.id.back_icon, 3);
        // The title id comes from the io.sentry.android R class. It must be the id used by the
        // title view in this layout.
        viewIds.put(R.id.title, 4);
        viewIds.put(R.id.save, 5);
    }


    public ToolbarSaveBinding(View root) {
        // The count 6 covers slots 0 to 5.
        this(root, mapBindings(null, root, 6, null, viewIds));
    }
    private ToolbarSaveBinding(View root, Object[] bindings) {
        // Order follows ToolbarBinding: back (slot 2), backIcon, cancel (slot 1), save, then
        // title.
        super(null, root, ((TextView) bindings[2])
            , ((ImageView) bindings[3])
            , ((TextView) bindings[1])
            , ((TextView) bindings[5])
            , ((TextView) bindings[4])
            );
        final ConstraintLayout _boundView = (ConstraintLayout) bindings[0];
        _boundView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Changes dirtyFlags from -1 to 0x1 and requests a rebind. The binding stays pending until
        // executeBindings() zeroes the flags.
        invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public final void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Accepts any id and value without storing either.
        boolean variableSet = true;
        return variableSet;
    }
}
