/*
 * Responds to a dialog button press, with the buttonType chosen at construction deciding the
 * response. Types 2, 4, 8 to 13 and any value outside 0 to 15 dismiss the dialog. Type 7 turns off
 * the shared AppUtils.enabled flag without dismissing. The other types change no state here.
 */
package app.ui;

import android.content.DialogInterface;

import com.soldevan.dalnolia.app.IssueDetailsActivity;
import com.soldevan.dalnolia.app.NewIssueDetailsActivity;
import com.soldevan.dalnolia.app.ProjectsTabActivity;
import com.soldevan.dalnolia.app.TemplateDetailsActivity;
import com.dalnolia.android.actionsheets.IssueAssignActionSheet;
import com.dalnolia.android.actionsheets.IssueReassignActionSheet;
import com.dalnolia.android.actionsheets.ProjectShareActionSheet;
import com.dalnolia.android.actionsheets.ReportShareActionSheet;
import com.dalnolia.formfeature.form.ui.templatelist.TemplatesTabActivity;

import app.util.AppUtils;
import issueform.IssueFormFragment;
import formtemplate.ChooseTemplateFragment;

public final class DialogButtonListener implements DialogInterface.OnClickListener {

    /**
     * Fixed per instance, so one listener object gives the same response for every button and
     * every `which` value it receives.
     */
    public final int buttonType;

    public DialogButtonListener(int buttonType) {
        this.buttonType = buttonType;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (buttonType) {
            case 0:
                int unset = CreateIssueBaseActivity.UNSET;
                break;
            case 1:
                int unset1 = CreateIssueBaseActivity.UNSET;
                break;
            case 2:
                // The `which` argument is never consulted, so positive and negative buttons
                // sharing this listener behave the same.
                dialog.dismiss();
                break;
            case 3:
                int initialState = IssueDetailsActivity.INITIAL_STATE;
                break;

            case 4:
                int one = NewIssueDetailsActivity.INITIAL_VALUE;
                dialog.dismiss();
                break;
            case 5:
                int two = NewIssueDetailsActivity.INITIAL_VALUE;
                break;
            case 6:
                int noFlag = ProjectsTabActivity.NO_FLAG;
                break;
            case 7:
                int noFlag1 = ProjectsTabActivity.NO_FLAG;
                // This is a static flag on AppUtils, so the change is seen by any code that reads
                // AppUtils.enabled, not just this dialog's owner.
                AppUtils.enabled = false;
                break;
            case 8:
                int defaultFlag9 = TemplateDetailsActivity.DEFAULT_FLAG;
                dialog.dismiss();
                break;
            case 9:
                int defaultFlag10 = IssueAssignActionSheet.DEFAULT_FLAG;
                dialog.dismiss();
                break;
            case 10:
                int noneValue = IssueReassignActionSheet.NONE;
                dialog.dismiss();
                break;
            case 11:
                int noFlag12 = ProjectShareActionSheet.DEFAULT_FLAG;
                dialog.dismiss();
                break;
            case 12:
                int noFlag13 = ReportShareActionSheet.DEFAULT_FLAG;
                dialog.dismiss();
                break;
            case 13:
                String dialogText = AppUtils.storageFullMessage;
                dialog.dismiss();
                break;
            case 14:
                int placeholderForNothing = ChooseTemplateFragment.placeholder;
                break;
            case 15:
                int unsetFlag = IssueFormFragment.UNSET_FLAG;
                break;
            // Any buttonType not matched above, negative values included, lands here and dismisses
            // the dialog.
            default:
                int action = TemplatesTabActivity.INITIAL_TAB_INDEX;
                dialog.dismiss();
                break;
        }
    }
}
