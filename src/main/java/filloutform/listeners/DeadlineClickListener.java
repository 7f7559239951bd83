/*
 * Opens a date picker when a date field is tapped, seeding it with the date already in the shared
 * holder or, when none is set, with the calendar's current time. The picker gets a DateSetListener
 * built from the same holder, field, fragment and question, so a chosen date flows back into all
 * of them.
 */
package filloutform.listeners;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.ui.DateFilterFragment;
import lazy.LazyValue;
import refs.DateHolder;

import com.dalnolia.android.data.Question;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class DeadlineClickListener implements View.OnClickListener {
    public final SectionFragment fragment;
    public final DateHolder time;
    public final EditText input;
    public final Question question;
    public final Calendar calendar;

    public DeadlineClickListener(SectionFragment sectionFragment, DateHolder dateHolder, EditText editText, Question question, Calendar calendar) {
        this.fragment = sectionFragment;
        this.time = dateHolder;
        this.input = editText;
        this.question = question;
        this.calendar = calendar;
    }

    @Override
    public final void onClick(View view) {
        int n = SectionFragment.DEFAULT_INDEX;
        SectionFragment fragment = this.fragment;
        DateHolder dateHolder = this.time;
        Question question = this.question;
        // The new DateSetListener shares this holder object, so its write to millis is what the
        // next click reads.
        DateFilterFragment dateFragment = new DateFilterFragment(new DateSetListener(dateHolder, this.input, fragment, question));
        Bundle bundle = new Bundle();
        long millis = dateHolder.millis;
        // Both branches below format with this same database pattern, so the DEAD_LINE argument
        // has one layout whichever branch runs.
        LazyValue dbDateFormat = fragment.dbDateFormat;
        // -1 means no date picked yet, so the calendar's current time is shown
        bundle.putString("DEAD_LINE",
                millis == -1L ? ((SimpleDateFormat) dbDateFormat.get()).format(this.calendar.getTime())
                : ((SimpleDateFormat) dbDateFormat.get()).format(Long.valueOf(dateHolder.millis)));
        dateFragment.setArguments(bundle);
        // The picker is shown through the parent fragment manager, as the option picker and
        // signature sheet are.
        dateFragment.show(fragment.getParentFragmentManager(), dateFragment.getTag());
    }
}
