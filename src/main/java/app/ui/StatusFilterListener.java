package app.ui;

import android.view.View;

/**
 * Ids 0 to 4 select New, In Progress, Waiting, Closed and Done, and these exact strings are passed
 * on. Any other id closes the picker unchanged.
 */
public final class StatusFilterListener implements View.OnClickListener {
    public final int id;
    public final IssueStatusFragment fragment;

    public StatusFilterListener(IssueStatusFragment issueStatusFragment, int i) {
        this.id = i;
        this.fragment = issueStatusFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                this.fragment.setStatus("New");
                return;
            case 1:
                this.fragment.setStatus("In Progress");
                return;
            case 2:
                this.fragment.setStatus("Waiting");
                return;
            case 3:
                this.fragment.setStatus("Closed");
                return;
            case 4:
                this.fragment.setStatus("Done");
                return;
            default:
                this.fragment.dismissDialog();
                return;
        }
    }
}
