/*
 * Handles a tap on one sort option in a bottom sheet by closing the sheet and asking
 * SelectReportTabActivity to re-sort its reports by the key that matches the action code. Each
 * instance is bound at construction to one action code, one dialog and one activity.
 */
package app.report.ui;

import android.view.View;

import com.soldevan.dalnolia.app.report.SelectReportTabActivity;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class SortOptionClickListener2 implements View.OnClickListener {
    public final int action;
    public final BottomSheetDialog dialog;
    public final SelectReportTabActivity activity;

    public SortOptionClickListener2(BottomSheetDialog bottomSheetDialog, SelectReportTabActivity selectReportTabActivity, int action) {
        this.action = action;
        this.dialog = bottomSheetDialog;
        this.activity = selectReportTabActivity;
    }

    @Override 
    public final void onClick(View v) {
        int i = this.action;
        SelectReportTabActivity activity = this.activity;
        BottomSheetDialog bottomSheetDialog = this.dialog;
        // Code 0 sorts A to Z, code 1 sorts by creation, and any other value sorts by revision, so
        // an unexpected code falls back to revision order. Both references are null-checked first,
        // and the sheet is dismissed before sortReports runs.
        switch (i) {
            case 0:
                int i2 = SelectReportTabActivity.NO_FLAG;
                Intrinsics.checkNotNullParameter(bottomSheetDialog, "$mBottomSheetDialog");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                bottomSheetDialog.dismiss();
                activity.sortReports("SORT_BY_A_TO_Z");
                return;
            case 1:
                int i3 = SelectReportTabActivity.NO_FLAG;
                Intrinsics.checkNotNullParameter(bottomSheetDialog, "$mBottomSheetDialog");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                bottomSheetDialog.dismiss();
                activity.sortReports("SORT_BY_CREATION");
                return;
            default:
                int i4 = SelectReportTabActivity.NO_FLAG;
                Intrinsics.checkNotNullParameter(bottomSheetDialog, "$mBottomSheetDialog");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                bottomSheetDialog.dismiss();
                activity.sortReports("SORT_BY_REVISION");
                return;
        }
    }
}
