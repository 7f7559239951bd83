/*
 * Handles integer values emitted to the issue status/priority sheet, with behaviour picked by a
 * kind set at construction. Both kinds first dismiss the sheet's progress indicator and set result
 * code 102 with the sheet's intent. Kind 0 then finishes the sheet without reading the value. Any
 * other kind keeps the sheet open and shows an info dialog that compares the emitted count with
 * the number of selected issues.
 */
package app.actions.listeners;

import androidx.lifecycle.Observer;

import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.actionsheets.IssueUpdateStatusPriorityActionSheet;

import app.util.AppUtils;

public final class IssueUpdateObserver implements Observer {
    public final int kind;
    public final IssueUpdateStatusPriorityActionSheet sheet;

    public IssueUpdateObserver(IssueUpdateStatusPriorityActionSheet issueUpdateStatusPriorityActionSheet, int i) {
        this.kind = i;
        this.sheet = issueUpdateStatusPriorityActionSheet;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                Integer status = (Integer) obj;
                int i = IssueUpdateStatusPriorityActionSheet.NONE;
                IssueUpdateStatusPriorityActionSheet sheet = this.sheet;
                sheet.dismissProgress();
                sheet.setResult(102, sheet.intent);
                sheet.finish();
                return;
            default:
                Integer updateStatus = (Integer) obj;
                int i2 = IssueUpdateStatusPriorityActionSheet.NONE;
                IssueUpdateStatusPriorityActionSheet sheet2 = this.sheet;
                sheet2.dismissProgress();
                // For example, if the emitted value is 3 and five issue ids are selected, the
                // message starts with "3/5 " followed by the status-updated text.
                AppUtils.showInfoDialog(sheet2, sheet2.getString(R.string.event11_issue_status_updated), updateStatus + "/" + sheet2.selectedIssueIds.size() + " " + sheet2.getString(R.string.event11_issue_status_updated), true);
                // The result is set but finish is not called, so the sheet stays on screen behind
                // the dialog.
                sheet2.setResult(102, sheet2.intent);
                return;
        }
    }
}
