/*
 * Takes a date chosen in a picker and writes it to three places: the millisecond value in the
 * shared holder, the visible text field, and the question's response. The shown text and the
 * stored text come from two different formats held on the section fragment.
 */
package filloutform.listeners;

import android.widget.EditText;

import com.dalnolia.android.data.Question;

import refs.DateHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

import issues.navigation.DateCallback;

public final class DateSetListener implements DateCallback {
    public final DateHolder time;
    public final EditText input;
    public final SectionFragment fragment;
    public final Question question;

    public DateSetListener(DateHolder dateHolder, EditText editText, SectionFragment sectionFragment, Question question) {
        this.time = dateHolder;
        this.input = editText;
        this.fragment = sectionFragment;
        this.question = question;
    }

    @Override
    public final void accept(Date date) {
        // Storing millis here lets DeadlineClickListener, which shares this holder, seed the next
        // picker with this date instead of the current time.
        this.time.millis = date.getTime();
        int n = SectionFragment.DEFAULT_INDEX;
        SectionFragment fragment = this.fragment;
        String display = ((SimpleDateFormat) fragment.dateFormat.get()).format(date);
        this.input.setText(display);
        // The response uses the fragment's database format, kept apart from the display text, and
        // passes true as the second argument, as the text and time listeners do.
        String stored = ((SimpleDateFormat) fragment.dbDateFormat.get()).format(date);
        this.question.addResponse(stored, true);
    }
}
