/*
 * Keeps a question's responses in step with one option's checked state: checking adds the option's
 * pkId and unchecking removes it.
 */
package filloutform.listeners;

import android.widget.CompoundButton;

import com.dalnolia.android.data.Question;
import com.dalnolia.android.data.QuestionOption;

public final class OptionCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final Question question;
    public final QuestionOption option;

    public OptionCheckedListener(Question question, QuestionOption questionOption) {
        this.question = question;
        this.option = questionOption;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean bl) {
        int n = SectionFragment.DEFAULT_INDEX;
        Question question = this.question;
        QuestionOption questionOption = this.option;
        String string2 = questionOption.pkId;
        // The second argument is false here, where the text, date and time listeners pass true.
        if (bl) {
            question.addResponse(string2, false);
        } else {
            question.removeResponse(string2);
        }
    }
}
