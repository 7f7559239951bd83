/*
 * Applies the sort picked in a bottom sheet on the reports tab screen: the mode picks the sort
 * key, the sheet is dismissed, and ReportsTabActivity.sortReports is called with that key.
 */
package app.report.ui;

import android.view.View;

import com.soldevan.dalnolia.app.report.ReportsTabActivity;

public final class SortOptionClickListener implements View.OnClickListener {
    /**
     * Mode 0 sorts by "SORT_BY_A_TO_Z", 1 by "SORT_BY_CREATION", and every other value by
     * "SORT_BY_REVISION"; these keys are passed unchanged to sortReports.
     */
    public final int mode;
    public final com.google.android.material.bottomsheet.BottomSheetDialog sheet;
    public final ReportsTabActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.mode;
        ReportsTabActivity reportsTabActivity = this.activity;
        com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog = this.sheet;
        switch (i) {
            case 0:
                int i2 = ReportsTabActivity.NO_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bottomSheetDialog, "$mBottomSheetDialog");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(reportsTabActivity, "this$0");
                // The sheet is dismissed before sorting, so it is already closed even if
                // sortReports throws.
                bottomSheetDialog.dismiss();
                reportsTabActivity.sortReports("SORT_BY_A_TO_Z");
                return;
            case 1:
                int i3 = ReportsTabActivity.NO_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bottomSheetDialog, "$mBottomSheetDialog");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(reportsTabActivity, "this$0");
                bottomSheetDialog.dismiss();
                reportsTabActivity.sortReports("SORT_BY_CREATION");
                return;
            default:
                int i4 = ReportsTabActivity.NO_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bottomSheetDialog, "$mBottomSheetDialog");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(reportsTabActivity, "this$0");
                bottomSheetDialog.dismiss();
                reportsTabActivity.sortReports("SORT_BY_REVISION");
                return;
        }
    }

    /**
     * Both the sheet and the activity are kept, so each listener serves one sheet; a new sheet
     * needs new listeners.
     */
    public SortOptionClickListener(com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog, ReportsTabActivity reportsTabActivity, int i) {
        this.mode = i;
        this.sheet = bottomSheetDialog;
        this.activity = reportsTabActivity;
    }
}
