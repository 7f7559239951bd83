/*
 * Writes a time picked in a time dialog to its text field in a 12-hour US format and to the
 * question in 24-hour format.
 */
package filloutform.listeners;

import android.app.TimePickerDialog;
import android.widget.EditText;
import android.widget.TimePicker;

import com.dalnolia.android.data.Question;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final EditText input;
    public final Question question;

    public TimeSetListener(EditText editText, Question question) {
        this.input = editText;
        this.question = question;
    }

    @Override
    public final void onTimeSet(TimePicker picker, int n, int n2) {
        int n3 = SectionFragment.DEFAULT_INDEX;
        Question question = this.question;
        // Starts from the current date and time and replaces only hour and minute; the seconds are
        // left as they are, and neither format shows them.
        Calendar c = Calendar.getInstance();
        // Fields 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE, so n runs 0 to 23:
        // picking 14 and 5 gives 02:05 PM on screen and 14:05 stored.
        c.set(11, n);
        c.set(12, n2);
        Locale locale = Locale.US;
        String display = new SimpleDateFormat("hh:mm a", locale).format(c.getTime());
        this.input.setText(display);
        String stored = new SimpleDateFormat("HH:mm", locale).format(c.getTime());
        question.addResponse(stored, true);
    }
}
