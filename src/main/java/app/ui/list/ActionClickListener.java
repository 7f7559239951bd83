package app.ui.list;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.dalnolia.android.data.Question;

import filloutform.listeners.TimeSetListener;

import java.util.Calendar;

/**
 * Click on the time field of a time question: opens a 12-hour time picker at the current time;
 * the picked time is shown in the field and stored as the answer by {@link TimeSetListener}.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final Fragment fragment;
    public final EditText input;
    public final Question question;
    public final int kind;

    public ActionClickListener(Fragment fragment, EditText input, Question question, int kind) {
        this.fragment = fragment;
        this.input = input;
        this.question = question;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        Calendar now = Calendar.getInstance();
        new TimePickerDialog(fragment.requireContext(), new TimeSetListener(input, question),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false).show();
    }
}
