package app.ui;

import issues.navigation.DateCallback;

import java.util.Date;

/**
 * The due-date picker of the forms list: passes the chosen date to its callback and closes.
 */
public final class DeadlineDialogFragment extends DateSelectDialogFragment {
    public final DateCallback dateListener;

    public DeadlineDialogFragment(DateCallback dateCallback) {
        this.dateListener = dateCallback;
    }

    @Override
    public void onDateSelected(Date date) {
        this.dateListener.accept(date);
        dismiss();
    }
}
