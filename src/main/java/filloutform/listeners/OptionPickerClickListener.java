/*
 * Opens the option selection dialog for a question, passing the question and the pkId of the
 * current choice as arguments. The dialog is built with a SpinnerState bundling the label view,
 * the shared selected-option reference and the question, so its callbacks can reach them.
 */
package filloutform.listeners;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.question.options.SelectOptionsFragment;
import refs.QuestionOptionRef;

import com.dalnolia.android.data.Question;

public final class OptionPickerClickListener implements View.OnClickListener {
    public final SectionFragment fragment;
    public final TextView spinner;
    public final QuestionOptionRef selectedOption;
    public final Question question;

    public OptionPickerClickListener(SectionFragment sectionFragment, TextView textView, QuestionOptionRef questionOptionRef, Question question) {
        this.fragment = sectionFragment;
        this.spinner = textView;
        this.selectedOption = questionOptionRef;
        this.question = question;
    }

    @Override
    public final void onClick(View view) {
        int n = SectionFragment.DEFAULT_INDEX;
        SectionFragment fragment = this.fragment;
        TextView textView = this.spinner;
        QuestionOptionRef questionOptionRef = this.selectedOption;
        Question question = this.question;
        SelectOptionsFragment optionsFragment = new SelectOptionsFragment(new SpinnerState(textView, questionOptionRef, question));
        Bundle bundle = new Bundle();
        // The question goes in as a Parcelable, so Question must implement Parcelable for this
        // call to compile.
        bundle.putParcelable("arg_question", question);
        // pkId is read from the shared reference at click time, so a choice stored there earlier
        // is sent as the current selection.
        bundle.putString("arg_current_selection", (String) questionOptionRef.pkId);
        optionsFragment.setArguments(bundle);
        optionsFragment.show(fragment.getParentFragmentManager(), optionsFragment.getTag());
    }
}
