/*
 * Turns a day picked in a CalendarView into a Date and hands it to the owning
 * DateSelectDialogFragment through onDateSelected. The Date keeps the current time of day, because
 * only the year, month and day of a fresh Calendar are overwritten.
 */
package app.ui;

import android.widget.CalendarView;

import java.util.Calendar;
import java.util.Date;

public final class CalendarDateListener implements CalendarView.OnDateChangeListener {

    public final DateSelectDialogFragment fragment;

    @Override
    public final void onSelectedDayChange(
            final CalendarView view, final int year, final int month, final int dayOfMonth) {
        int i = DateSelectDialogFragment.DEFAULT_INT;
        final DateSelectDialogFragment fragment = this.fragment;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(
            fragment, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(
            view, "view");
        // Calendar.getInstance starts at the current instant in the default time zone. The month
        // is zero-based, as CalendarView reports it, so 0 is January.
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        final Date date = calendar.getTime();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(
            date, "calendar.time");
        fragment.onDateSelected(date);
    }

    public CalendarDateListener(DateSelectDialogFragment fragment
    ) {
        this.fragment = fragment;
    }
}
