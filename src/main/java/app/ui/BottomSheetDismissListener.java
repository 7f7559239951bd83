package app.ui;

import android.view.View;

import com.soldevan.dalnolia.app.IssuesTabActivity;
import com.soldevan.dalnolia.app.report.ReportsTabActivity;
import com.soldevan.dalnolia.app.report.SelectReportTabActivity;
import com.dalnolia.formfeature.form.ui.formdetails.FormDetailsActivity;
import com.dalnolia.formfeature.form.ui.formlist.FormsTabActivity;
import com.dalnolia.formfeature.form.ui.templatelist.TemplatesTabActivity;

import app.form.ui.FormsFragment;
import app.listing.NullChecks;
import sheet.ActionSheetDialog;

/**
 * Every mode ends by dismissing the dialog. Any mode outside 0 to 9 falls to the default branch.
 */
public final class BottomSheetDismissListener implements View.OnClickListener {
    public final int mode;
    public final ActionSheetDialog dialog;

    public BottomSheetDismissListener(ActionSheetDialog bottomSheetDialog, int i) {
        this.mode = i;
        this.dialog = bottomSheetDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ActionSheetDialog bottomSheetDialog = this.dialog;
        switch (this.mode) {
            case 0:
                int initialTab = IssuesTabActivity.INITIAL_TAB;
                // A null dialog fails here with a message naming "$mBottomSheetDialog".
                NullChecks.checkNotNullParameter(bottomSheetDialog, "$mBottomSheetDialog");
                bottomSheetDialog.dismiss();
                return;
            case 1:
                NullChecks.checkNotNullParameter(bottomSheetDialog, "$mBottomSheetDialog");
                bottomSheetDialog.dismiss();
                return;
            case 2:
                NullChecks.checkNotNullParameter(bottomSheetDialog, "$mBottomSheetDialog");
                bottomSheetDialog.dismiss();
                return;
            case 3:
                int reportsTab = ReportsTabActivity.INITIAL_TAB;
                NullChecks.checkNotNullParameter(bottomSheetDialog, "$mBottomSheetDialog");
                bottomSheetDialog.dismiss();
                return;
            case 4:
                int selectReportTab = SelectReportTabActivity.INITIAL_TAB;
                NullChecks.checkNotNullParameter(bottomSheetDialog, "$mBottomSheetDialog");
                bottomSheetDialog.dismiss();
                return;
            case 5:
                // Modes 5, 6 and 7 have no parameter check, so a null dialog throws
                // NullPointerException from dismiss() instead.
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
                NullChecks.checkNotNullParameter(bottomSheetDialog, "$mBottomSheetDialog");
                bottomSheetDialog.dismiss();
                return;
            case 9:
                int noResultCode = FormsTabActivity.NO_RESULT_CODE;
                NullChecks.checkNotNullParameter(bottomSheetDialog, "$mBottomSheetDialog");
                bottomSheetDialog.dismiss();
                return;
            default:
                int templatesTab = TemplatesTabActivity.INITIAL_TAB_INDEX;
                NullChecks.checkNotNullParameter(bottomSheetDialog, "$mBottomSheetDialog");
                bottomSheetDialog.dismiss();
                return;
        }
    }
}
