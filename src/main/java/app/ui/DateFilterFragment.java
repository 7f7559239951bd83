/*
 * Date picker dialog that hands each selected date to the DateCallback given at construction and
 * then dismisses itself; its filters map, an insertion-ordered LinkedHashMap, is emptied every
 * time the view is destroyed.
 */
package app.ui;

import issues.navigation.DateCallback;

import java.util.Date;
import java.util.LinkedHashMap;

public final class DateFilterFragment extends DateSelectDialogFragment {
    public final DateCallback dateListener;
    public final LinkedHashMap filters = new LinkedHashMap();

    public void clearFilters() {
        this.filters.clear();
    }

    @Override
    public void onDateSelected(Date date) {
        // The callback runs before dismiss().
        this.dateListener.accept(date);
        dismiss();
    }

    public DateFilterFragment(DateCallback dateCallback) {
        this.dateListener = dateCallback;
    }

    @Override
    public void onDestroyView() {
        // Filters are cleared after the superclass step of onDestroyView.
        super.onDestroyView();
        this.clearFilters();
    }
}
