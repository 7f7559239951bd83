/*
 * Binds one option row. A QuestionOption held in the superclass field labelView supplies the text
 * and checked state for the row's CheckedTextView. setVariable() stores the option and sets bit
 * 0x1, and invalidateAll() sets 0x2; both request a rebind. executeBindings() copies and clears
 * the flags under the lock, then updates the view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.data.QuestionOption;

import app.binding.BindingAdapters;

public final class OptionItemBinding extends ConfirmDialogBinding {

    public static final SparseIntArray viewIds = new SparseIntArray();
    public long dirtyFlags = -1;

    static {
        viewIds.put(R.id.textView31, 2);
    }


    public OptionItemBinding(View root) {
        this(root, mapBindings(null, root, 3, null, viewIds));
    }
    private OptionItemBinding(View root, Object[] bindings) {
        // Slot 1 has no viewIds entry and holds the CheckedTextView; slot 2, textView31, is looked
        // up but not kept.
        super(null, root, ((CheckedTextView) bindings[1])
            );
        final ConstraintLayout _boundView = (ConstraintLayout) bindings[0];
        _boundView.setTag(null);
        ((CheckedTextView) this.contentView).setTag(null);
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
        QuestionOption optionItem = (QuestionOption) this.labelView;
        String textValueString = null;
        boolean textValueBoolean = false;
        // With a null option the defaults stay in place, so the row is shown unchecked with null
        // text instead of throwing.
        if ((_dirtyFlags & 0x3L) != 0 && (optionItem) != null) {
            {
                textValueString = optionItem.option;
            }
            {
                textValueBoolean = optionItem.selected;
            }
        }
        // Either bit applies the values. The first pass after construction (flags 0x2) therefore
        // updates the row even before any option is set.
        if ((_dirtyFlags & 0x3L) != 0) {
                ((CheckedTextView) this.contentView).setChecked(textValueBoolean);
                BindingAdapters.setTextValue((CheckedTextView)this.contentView, textValueString);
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
        // Any variable id is taken as the option, and a value of another type makes this cast
        // throw ClassCastException.
        this.labelView = (QuestionOption) variable;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        requestRebind();
        return true;
    }

}
