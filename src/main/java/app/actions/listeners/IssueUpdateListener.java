/*
 * Forwards item events to the issue status/priority sheet, with the branch picked by a kind set at
 * construction. When an item is added, kind 0 calls updatePriority and any other kind calls
 * updateStatus. When an item is removed, both kinds set result code 102 with the sheet's intent
 * and then finish the sheet. The DialogType argument is never read.
 */
package app.actions.listeners;

import com.dalnolia.android.actionsheets.IssueUpdateStatusPriorityActionSheet;

import dialog.DialogType;
import issues.navigation.ItemListener;

public final class IssueUpdateListener implements ItemListener {
    /**
     * Picks the branch in both callbacks: 0 means priority, any other value means status.
     */
    public final int kind;
    public final IssueUpdateStatusPriorityActionSheet sheet;

    public IssueUpdateListener(IssueUpdateStatusPriorityActionSheet issueUpdateStatusPriorityActionSheet, int i) {
        this.kind = i;
        this.sheet = issueUpdateStatusPriorityActionSheet;
    }

    @Override // issues.navigation.ItemListener
    public final void onItemAdded(DialogType type) {
        switch (this.kind) {
            case 0:
                int i = IssueUpdateStatusPriorityActionSheet.NONE;
                this.sheet.updatePriority();
                return;
            default:
                int i2 = IssueUpdateStatusPriorityActionSheet.NONE;
                this.sheet.updateStatus();
                return;
        }
    }

    @Override // issues.navigation.ItemListener
    public final void onItemRemoved(DialogType type) {
        switch (this.kind) {
            case 0:
                IssueUpdateStatusPriorityActionSheet sheet = this.sheet;
                // The result is set before finish so the caller receives code 102 together with
                // the sheet's intent.
                sheet.setResult(102, sheet.intent);
                sheet.finish();
                return;
            default:
                IssueUpdateStatusPriorityActionSheet sheet2 = this.sheet;
                sheet2.setResult(102, sheet2.intent);
                sheet2.finish();
                return;
        }
    }
}
