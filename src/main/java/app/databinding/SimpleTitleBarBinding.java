/*
 * Binds a title bar layout, passing its back and title text views to the superclass and binding no
 * data. The dirty flag only marks whether a refresh is pending: invalidateAll() sets it and
 * executeBindings() clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;

public final class SimpleTitleBarBinding extends TitleBarBinding {

    public static final SparseIntArray viewIds = new SparseIntArray();
    public long dirtyFlags = -1;

    static {
        viewIds.put(R.id.back4, 1);
        viewIds.put(R.id.back, 2);
        viewIds.put(R.id.title, 3);
    }


    public SimpleTitleBarBinding(View root) {
        this(root, mapBindings(null, root, 4, null, viewIds));
    }
    private SimpleTitleBarBinding(View root, Object[] bindings) {
        // Slot 1, back4, is mapped but not passed on; the back and title views come from slots 2
        // and 3.
        super(null, root, ((TextView) bindings[2])
            , ((TextView) bindings[3])
            );
        final ConstraintLayout _boundView = (ConstraintLayout) bindings[0];
        _boundView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Called last, so the pending refresh starts only after the fields are set. Before this
        // call the flag is -1, which also counts as pending.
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
        boolean variableSet = true;
        return variableSet;
    }
}
