/*
 * Bundles the label view, the shared selected-option reference and the question that
 * OptionPickerClickListener hands to the option selection dialog.
 */
package filloutform.listeners;

import android.widget.TextView;

import com.dalnolia.android.data.Question;

import refs.QuestionOptionRef;

public final class SpinnerState {
    public final TextView label;
    public final Question question;
    /**
     * The same reference object the picker listener reads pkId from, so a change made through it
     * is seen on the next click.
     */
    public final QuestionOptionRef selectedOption;

    public SpinnerState(TextView textView, QuestionOptionRef questionOptionRef, Question question) {
        this.label = textView;
        this.selectedOption = questionOptionRef;
        this.question = question;
    }
}
