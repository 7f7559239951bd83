/*
 * Turns a date picked in a picker dialog into a date filter on one of two filter screens. Kind 0
 * stores it on the forms filter under DueDate and redraws all filters. Any other kind stores it on
 * the issue filter under Deadline and refreshes the current filter. Each stored value is a
 * one-element list holding the date as yyyy-MM-dd.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.soldevan.dalnolia.app.FilterByFormsActivity;
import com.soldevan.dalnolia.app.FilterbyIssueActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final BaseToolbarActivity owner;
    public final int kind;

    public DateSetListener(BaseToolbarActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
        int kind = this.kind;
        BaseToolbarActivity owner = this.owner;

        switch (kind) {
            case 0: {
                FilterByFormsActivity filterByFormsActivity;
                {
                    // The cast throws ClassCastException unless owner is a FilterByFormsActivity,
                    // so kind must match the owner's type.
                    filterByFormsActivity = (FilterByFormsActivity) owner;
                    // getClass only forces a NullPointerException here when owner is null.
                    filterByFormsActivity.getClass();
                    Calendar instance = Calendar.getInstance();
                    // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. The picker's month is
                    // zero-based like Calendar's, so month 0 stores January with no adjustment.
                    instance.set(1, i);
                    instance.set(2, i2);
                    instance.set(5, i3);
                    // Locale.US keeps the digits ASCII whatever the device locale. The pattern
                    // drops the time of day left in the calendar.
                    String format = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(instance.getTime());
                    ArrayList arrayList = new ArrayList(1);
                    arrayList.add(format);
                    filterByFormsActivity.filters.put("DueDate", arrayList);
                }
                filterByFormsActivity.showAllFilters();
            } break;
            default: {
                FilterbyIssueActivity filterbyIssueActivity;
                {
                    filterbyIssueActivity = (FilterbyIssueActivity) owner;
                    Calendar instance = Calendar.getInstance();
                    instance.set(1, i);
                    instance.set(2, i2);
                    instance.set(5, i3);
                    String format = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(instance.getTime());
                    ArrayList arrayList = new ArrayList(1);
                    arrayList.add(format);
                    filterbyIssueActivity.filters.put("Deadline", arrayList);
                }
                filterbyIssueActivity.refreshCurrentFilter();
            } break;
        }
    }
}
