/*
 * Binds the dialog's button row layout and writes the title held by its superclass into the end
 * text view. Dirty flags record what must be redrawn, and every access to them synchronizes on the
 * instance. setTitle() and invalidateAll() set bits and ask for a rebind. executeBindings() takes
 * the flags and clears them under the lock before it touches any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;

import app.binding.BindingAdapters;

public final class DialogButtonsBinding extends TextSelectBinding {

    /**
     * Maps each layout id to its slot in the array that mapBindings() fills; the size 4 passed
     * there must exceed the largest slot used.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();
    public long dirtyFlags = -1;

    static {
        viewIds.put(R.id.done, 2);
        viewIds.put(R.id.txtCancel, 3);
    }


    public DialogButtonsBinding(View root) {
        this(root, mapBindings(null, root, 4, null, viewIds));
    }
    private DialogButtonsBinding(View root, Object[] bindings) {
        // Slot 1 has no entry in viewIds. Slot 2, done, is looked up but not passed on, and slot 3
        // is txtCancel.
        super(null, root, ((TextView) bindings[1])
            , ((TextView) bindings[3])
            );
        final ConstraintLayout _boundView = (ConstraintLayout) bindings[0];
        _boundView.setTag(null);
        this.endText.setTag(null);
        // Storing the binding under this keyed tag lets the data binding library find this binding
        // again from the root view.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public final void executeBindings() {
        long _dirtyFlags = 0;
        synchronized(this) {
            _dirtyFlags = dirtyFlags;
            dirtyFlags = 0;
        }
        String title = this.title;
        // 0x1 marks a new title and 0x2 the refresh from invalidateAll(). After construction 0x2 & 0x3 = 2, so
        // the text is applied even if no title was set.
        if ((_dirtyFlags & 0x3L) != 0) {
                BindingAdapters.setTextValue(this.endText, title);
        }
    }
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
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
        return false;
    }

    @Override
    public final void setTitle(String Title) {
        this.title = Title;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        requestRebind();
    }

}
