/*
 * Copies an input's text into a question on each change, with the action code choosing the target.
 * Code 0 writes the notes field and sets the response state to 1; other codes replace the response
 * value through addResponse with true. Only onTextChanged does any work.
 */
package filloutform.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dalnolia.android.data.Question;
import com.dalnolia.android.data.QuestionResponse;

public final class QuestionTextWatcher implements TextWatcher {
    public final int action;
    public final Question question;
    public final EditText text;

    public QuestionTextWatcher(Question question, EditText editText, int n) {
        this.action = n;
        this.question = question;
        this.text = editText;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
        switch (this.action) {
            case 0: {
                QuestionResponse response = this.question.questionResponse;
                // Reads the whole field rather than the changed range, so the stored notes match
                // the current text after each edit.
                String notes = this.text.getText().toString();
                response.notes = notes;
                // responseState is set to 1 on every change, even when the text becomes empty.
                this.question.questionResponse.responseState = 1;
                return;
            }
            case 1: {
                // Cases 1, 2 and the default make the same call, each resending the full field
                // text on every keystroke.
                this.question.addResponse(this.text.getText().toString(), true);
                return;
            }
            case 2: {
                this.question.addResponse(this.text.getText().toString(), true);
                return;
            }
            default: {
                this.question.addResponse(this.text.getText().toString(), true);
                return;
            }
        }
    }
}
