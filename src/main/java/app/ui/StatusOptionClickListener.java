package app.ui;

import android.view.View;

/**
 * A row of the status picker: kinds 0 to 4 choose New, In Progress, Waiting, Closed and Done;
 * any other kind closes the picker unchanged.
 */
public final class StatusOptionClickListener implements View.OnClickListener {
    private static final String[] STATUSES = {"New", "In Progress", "Waiting", "Closed", "Done"};

    public final IssueStatusFragment fragment;
    public final int kind;

    public StatusOptionClickListener(IssueStatusFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind >= 0 && kind < STATUSES.length) {
            fragment.setStatus(STATUSES[kind]);
        } else {
            fragment.dismissDialog();
        }
    }
}
