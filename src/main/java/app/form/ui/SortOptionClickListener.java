/*
 * Handles taps on the three rows of a sort bottom sheet for the forms tab. Each listener holds the
 * sheet, the tab activity and a fixed option code. On click it dismisses the sheet first and then
 * calls applySortOrder with one key: option 0 gives "SORTBY_A_TO_Z", option 1 gives
 * "SORTBY_CREATION", and any other value gives "SORTBY_DEAD_LINE". Because the sheet is closed
 * before sorting starts, it is already gone even if applySortOrder throws.
 */
package app.form.ui;

import android.view.View;

import com.dalnolia.formfeature.form.ui.formlist.FormsTabActivity;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class SortOptionClickListener implements View.OnClickListener {
    public final FormsTabActivity activity;
    public final BottomSheetDialog dialog;
    /**
     * 0 sorts A to Z, 1 sorts by creation, and any other value sorts by deadline.
     */
    public final int option;

    public SortOptionClickListener(BottomSheetDialog bottomSheetDialog, FormsTabActivity formsTabActivity, int choice) {
        this.option = choice;
        this.dialog = bottomSheetDialog;
        this.activity = formsTabActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.option) {
            case 0:
                int i = FormsTabActivity.NO_RESULT_CODE;
                BottomSheetDialog dialogToDismiss = this.dialog;
                // The Kotlin null checks run before dismiss, so a null sheet or activity fails
                // before anything changes.
                Intrinsics.checkNotNullParameter(dialogToDismiss, "$mBottomSheetDialog");
                FormsTabActivity tabActivity = this.activity;
                Intrinsics.checkNotNullParameter(tabActivity, "this$0");

                dialogToDismiss.dismiss();
                tabActivity.applySortOrder("SORTBY_A_TO_Z");
                break;

            case 1:
                int code = FormsTabActivity.NO_RESULT_CODE;
                BottomSheetDialog sheetDialog = this.dialog;
                Intrinsics.checkNotNullParameter(sheetDialog, "$mBottomSheetDialog");
                FormsTabActivity formsTabActivity = this.activity;
                Intrinsics.checkNotNullParameter(formsTabActivity, "this$0");

                sheetDialog.dismiss();
                formsTabActivity.applySortOrder("SORTBY_CREATION");
                break;

            default:
                int resultCode = FormsTabActivity.NO_RESULT_CODE;
                BottomSheetDialog bottomSheet = this.dialog;
                Intrinsics.checkNotNullParameter(bottomSheet, "$mBottomSheetDialog");
                FormsTabActivity self = this.activity;
                Intrinsics.checkNotNullParameter(self, "this$0");

                bottomSheet.dismiss();
                // The default branch catches every option other than 0 and 1, so an unexpected
                // code still sorts by deadline.
                self.applySortOrder("SORTBY_DEAD_LINE");
                break;
        }
    }
}
