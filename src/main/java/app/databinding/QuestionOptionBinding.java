/*
 * Binds one QuestionOption to a CheckedTextView by showing the option's text. setVariable() stores
 * the option and sets dirty bit 0x1, and invalidateAll() sets bit 0x2; either one asks for a
 * rebind. executeBindings() then takes and clears the flags under a lock and writes the text when
 * either bit was set.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.binding.BindingAdapters;
import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.data.QuestionOption;

public final class QuestionOptionBinding extends QuestionOptionBindingBase {

    public long mDirtyFlags = -1L;

    public QuestionOptionBinding(View view) {
        // No id map is passed, so both slots come from the views' binding tags, which the
        // constructor clears afterwards; the count 2 covers the root and the CheckedTextView.
        this(view, mapBindings(null, view, 2, null, null));
    }

    private QuestionOptionBinding(View view, Object[] list) {
        super(null, view, (CheckedTextView) list[1]);
        ConstraintLayout layout;
        CheckedTextView view_1;
        layout = (ConstraintLayout) list[0];
        view_1 = (CheckedTextView) list[1];

        layout.setTag(null);
        this.checkedText.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long mDirtyFlags_1;
        synchronized (this) {
            mDirtyFlags_1 = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final QuestionOption option = this.option;
        // Mask 3 joins bit 0x1 from setVariable() and bit 0x2 from invalidateAll(). Either one resets the text.
        final long invalidateAll_2 = mDirtyFlags_1 & 3L;
        // A null option writes null text. For example, setVariable(id, null) leads to
        // setText(checkedText, null).
        String option_1 = invalidateAll_2 != 0L && option != null ? option.option : null;

        if (invalidateAll_2 != 0L) {
            BindingAdapters.setText(this.checkedText, option_1);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        boolean hasPendingBindings_1;
        synchronized (this) {
            hasPendingBindings_1 = (this.mDirtyFlags != 0L);
        }
        return hasPendingBindings_1;
    }

    /**
     * Setting only bit 0x2 is enough, because mask 3 in executeBindings() includes it.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet_1 = true;
        // Any variableId stores the value here, and a value that is not a QuestionOption throws
        // ClassCastException before the dirty bit is set.
        this.option = (QuestionOption) variable;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        requestRebind();
        return variableSet_1;
    }

    @Override
    public final boolean onFieldChange(int hasPendingBindings, Object observable, int mLocalFieldId) {
        return false;
    }
}
