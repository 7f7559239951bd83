/*
 * Click listener for one row of the issue sort bottom sheet: it dismisses the sheet, then asks
 * IssuesTabActivity to sort by the key that action selects. Actions 0 to 3 map to A to Z, ID
 * number, creation and revision, and any other value sorts by deadline.
 */
package app.ui;

import android.view.View;

import com.soldevan.dalnolia.app.IssuesTabActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class SortOptionClickListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;

    public final IssuesTabActivity activity;

    // which sort order this listener applies
    public final int action;

    public SortOptionClickListener(BottomSheetDialog mBottomSheetDialog, IssuesTabActivity mIssuesActivity, int value) {
        this.action = value;
        this.dialog = mBottomSheetDialog;
        this.activity = mIssuesActivity;
    }

    @Override
    public void onClick(View view) {
        // Every branch dismisses first, so the sheet closes whichever option is tapped.
        switch(this.action) {
            case 0:
                this.dialog.dismiss();
                this.activity.sortIssues("SORTBY_A_TO_Z");
                break;
            case 1:
                this.dialog.dismiss();
                this.activity.sortIssues("SORTBY_ID_NUMBER");
                break;
            case 2:
                this.dialog.dismiss();
                this.activity.sortIssues("SORTBY_CREATION");
                break;
            case 3:
                this.dialog.dismiss();
                this.activity.sortIssues("SORTBY_REVISION");
                break;
            default:
                this.dialog.dismiss();
                this.activity.sortIssues("SORTBY_DEADLINE");
        }

    }
}
