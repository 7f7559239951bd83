/*
 * Closes a bottom-sheet dialog when a view is clicked. One class serves several screens, which are
 * told apart by the mode given at construction. Every mode ends the same way, by dismissing the
 * dialog held since construction.
 */
package app.ui;

import android.view.View;

import com.soldevan.dalnolia.app.IssuesTabActivity;
import com.soldevan.dalnolia.app.report.ReportsTabActivity;
import com.soldevan.dalnolia.app.report.SelectReportTabActivity;
import com.dalnolia.formfeature.form.ui.formdetails.FormDetailsActivity;
import com.dalnolia.formfeature.form.ui.formlist.FormsTabActivity;
import com.dalnolia.formfeature.form.ui.templatelist.TemplatesTabActivity;

import app.form.ui.FormsFragment;
import kotlin.jvm.internal.Intrinsics;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class BottomSheetDismissListener implements View.OnClickListener {
    /**
     * Picks the switch branch in onClick. Values outside 0 to 9 take the default branch, so no
     * mode is rejected.
     */
    public final int mode;
    /**
     * The dialog this listener closes; it is set once at construction and never replaced.
     */
    public final BottomSheetDialog dialog;

    public BottomSheetDismissListener(BottomSheetDialog bottomSheetDialog, int i) {
        this.mode = i;
        this.dialog = bottomSheetDialog;
    }

    /**
     * Each click dismisses the dialog and returns; nothing else changes and the clicked view is
     * not read.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BottomSheetDialog bottomSheetDialog = this.dialog;
        switch (this.mode) {
            case 0:
                int initialTab = IssuesTabActivity.INITIAL_TAB;
                // Kotlin's null check throws a NullPointerException naming $mBottomSheetDialog
                // when the dialog is null, before dismiss is reached.
                Intrinsics.checkNotNullParameter(bottomSheetDialog, "$mBottomSheetDialog");
                bottomSheetDialog.dismiss();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(bottomSheetDialog, "$mBottomSheetDialog");
                bottomSheetDialog.dismiss();
                return;
            case 2:
                Intrinsics.checkNotNullParameter(bottomSheetDialog, "$mBottomSheetDialog");
                bottomSheetDialog.dismiss();
                return;
            case 3:
                int reportsTab = ReportsTabActivity.NO_FLAG;
                Intrinsics.checkNotNullParameter(bottomSheetDialog, "$mBottomSheetDialog");
                bottomSheetDialog.dismiss();
                return;
            case 4:
                int selectReportTab = SelectReportTabActivity.NO_FLAG;
                Intrinsics.checkNotNullParameter(bottomSheetDialog, "$mBottomSheetDialog");
                bottomSheetDialog.dismiss();
                return;
            // Modes 5 to 7 skip the named null check, so a null dialog fails on the dismiss call
            // itself.
            case 5:
                bottomSheetDialog.dismiss();
                return;
            case 6:
                bottomSheetDialog.dismiss();
                return;
            case 7:
                int roleId = FormDetailsActivity.DEFAULT_ROLE_ID;
                bottomSheetDialog.dismiss();
                return;
            case 8:
                int formsMode = FormsFragment.INITIAL_MODE;
                Intrinsics.checkNotNullParameter(bottomSheetDialog, "$mBottomSheetDialog");
                bottomSheetDialog.dismiss();
                return;
            case 9:
                int noResultCode = FormsTabActivity.NO_RESULT_CODE;
                Intrinsics.checkNotNullParameter(bottomSheetDialog, "$mBottomSheetDialog");
                bottomSheetDialog.dismiss();
                return;
            // Catches every mode not listed above, including negative values.
            default:
                int templatesTab = TemplatesTabActivity.INITIAL_TAB_INDEX;
                Intrinsics.checkNotNullParameter(bottomSheetDialog, "$mBottomSheetDialog");
                bottomSheetDialog.dismiss();
                return;
        }
    }
}
