/*
 * A bottom-sheet date picker whose subclasses receive the chosen date through onDateSelected.
 * onCreateView inflates the layout and keeps its binding. onViewCreated uses that binding to
 * attach listeners to three quick-day texts, the calendar and the close button, and to start the
 * calendar on the deadline from the fragment arguments. setDeadlineFromDays turns a day offset
 * from now into a date for onDateSelected, and the selectedDates map is emptied whenever the view
 * is destroyed.
 */
package app.ui;

import android.app.Dialog;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;

import androidx.databinding.DataBinderMapperImpl;

import app.databinding.CalendarDialogBinding;
import app.databinding.DueDaysBinding;
import com.soldevan.dalnolia.app.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

public abstract class DateSelectDialogFragment extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    public static final int DEFAULT_INT = 0;

    /**
     * Locale.US fixes digit handling whatever the device locale is. The DEAD_LINE argument is used
     * only if it follows this year-month-day pattern.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public CalendarDialogBinding binding;

    public final LinkedHashMap selectedDates;
    /**
     * Starts at the creation time and keeps that value when the argument is missing or cannot be
     * parsed.
     */
    public Date deadline;

    public DateSelectDialogFragment() {
        super();
        this.deadline = new Date();
        this.selectedDates = new LinkedHashMap<>();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutResId = R.layout.select_deadline;
        androidx.databinding.ViewDataBinding viewBinding = androidx.databinding.DataBindingUtil.inflate(inflater, layoutResId, container, false);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(viewBinding, "inflate(inflater, R.layo\u2026adline, container, false)");
        this.binding = (CalendarDialogBinding) viewBinding;
        return this.binding.getRoot();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        DueDaysBinding headerBinding;

        headerBinding = this.binding.selectDayBinding;
        // Each quick-day text gets its own mode index: 0 in 7 days, 1 in 14, 2 in 30. The header's
        // cancel text uses 3.
        headerBinding.due7DaysText.setOnClickListener(new ReminderClickListener(this, 0));

        headerBinding = this.binding.selectDayBinding;
        headerBinding.due14DaysText.setOnClickListener(new ReminderClickListener(this, 1));

        headerBinding = this.binding.selectDayBinding;
        headerBinding.due30DaysText.setOnClickListener(new ReminderClickListener(this, 2));

        CalendarView calendarView = this.binding.calendar;
        CalendarDateListener calendarDateListener = new CalendarDateListener(this);
        calendarView.setOnDateChangeListener(calendarDateListener);

        // cancel
        binding.selectHeaderBinding.closeButton.setOnClickListener(new ReminderClickListener(this, 3));


        SimpleDateFormat simpleDateFormat = this.dateFormat;
        BaseBundle bundleObject = getArguments();
        String deadlineValue;
        // A missing arguments bundle and a missing key both end up as the empty string, which
        // parse rejects with a ParseException.
        if (bundleObject == null) {
            deadlineValue = null;
        } else {
            deadlineValue = bundleObject.getString("DEAD_LINE");
        }
        if (deadlineValue == null) {
            deadlineValue = "";
        }

        try {
            Date date = simpleDateFormat.parse(deadlineValue);
            if (date == null) {
                date = new Date();
            }

            this.deadline = date;
        } catch (ParseException exception) {
            // On failure deadline keeps its earlier value, which on a first view is the creation
            // time.
            exception.printStackTrace();
        }

        binding.calendar.setDate(this.deadline.getTime());
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast relies on the bottom-sheet superclass returning a BottomSheetDialog; the show
        // listener is attached before the dialog is returned.
        Dialog dialog = (com.google.android.material.bottomsheet.BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new BottomSheetShowListener());
        return  dialog;
    }

    public abstract void onDateSelected(Date date);

    /**
     * Adds days to the current date and time, rolling over month ends: 7 added on the 28th of a
     * 30-day month gives the 5th of the next month, at the same time of day.
     */
    public final void setDeadlineFromDays(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        Date newDate = calendar.getTime();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(newDate, "calendar.time");
        onDateSelected(newDate);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass teardown, so no selections carry over to the next view.
        clearDateSelections();
    }

    public void clearDateSelections() {
        selectedDates.clear();
    }
}
