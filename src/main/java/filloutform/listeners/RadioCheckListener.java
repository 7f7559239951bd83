package filloutform.listeners;

import android.view.View;
import android.widget.RadioGroup;

import com.dalnolia.android.data.Question;
import com.dalnolia.android.data.QuestionOption;

/**
 * Stores the option of the checked radio button (kept in the button's tag) as the single answer
 * of a radio question.
 */
public final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final Question question;

    public RadioCheckListener(Question question) {
        this.question = question;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        View button = group.findViewById(checkedId);
        if (button != null && button.getTag() instanceof QuestionOption) {
            question.addResponse(((QuestionOption) button.getTag()).pkId, true);
        }
    }
}
