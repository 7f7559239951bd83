/*
 * Holds the CheckedTextView and the QuestionOption it shows. The subclass writes option in
 * setVariable() and reads it in executeBindings().
 */
package app.databinding;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.databinding.ViewDataBinding;

import com.dalnolia.android.data.QuestionOption;

public abstract class QuestionOptionBindingBase extends ViewDataBinding {

    public final CheckedTextView checkedText;

    public QuestionOption option;

    public QuestionOptionBindingBase(
            Object view_1,
            final View view_13,
            final CheckedTextView view_2) {
        super(view_1, view_13, 0);

        this.checkedText = view_2;

    }
}
