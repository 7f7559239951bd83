/*
 * Shared click handler for many dialogs and one photo sheet: caseId picks the action and target
 * holds the object it acts on, whose type must match what that case casts it to. Dialog buttons
 * arrive through onClick(DialogInterface, int), where cases 0 to 8 each serve a different screen,
 * 100 to 103 serve the send-report screen and every other value is treated as a templates tab. Row
 * clicks arrive through onClick(View), used only with the photo-sheet constructor, whose target is
 * a two-element array of the sheet and its ActionDispatcher. The clicked button index is never
 * read.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import app.binding.BindingAdapters;
import app.inject.ColorBlender;
import app.fetch.IssueDetailViewModel;
import app.fetch.ObserveStatusTask;
import kotlin.jvm.internal.Intrinsics;
import app.permissions.PermissionRequester;
import app.database.SharedHolder3;
import formtemplate.ChooseTemplateFragment;
import issueform.IssueFormFragment;
import com.soldevan.dalnolia.app.IssueDetailsActivity;
import com.soldevan.dalnolia.app.LauncherActivity;
import com.soldevan.dalnolia.app.NewIssueDetailsActivity;
import com.soldevan.dalnolia.app.ProjectsTabActivity;
import com.soldevan.dalnolia.app.SendReportActivity;
import com.soldevan.dalnolia.app.TemplateDetailsActivity;
import com.dalnolia.android.actionsheets.IssueMoveActionSheet;
import com.dalnolia.android.actionsheets.ReportMoveActionSheet;
import com.dalnolia.android.data.Event;
import com.dalnolia.formfeature.form.ui.templatelist.TemplatesTabActivity;

public final class DialogActionListener implements DialogInterface.OnClickListener, android.view.View.OnClickListener {
    /**
     * The offsets 100 and 200 added by the convenience constructors keep those ranges apart from
     * the plain cases 0 to 8.
     */
    public final int caseId;
    public final Object target;

    /** Buttons of the send-report dialogs: 0 cancel, 1 export now, 2 cancel, 3 ask for contacts. */
    public DialogActionListener(SendReportActivity activity, int action) {
        this(100 + action, activity);
    }

    /**
     * Used directly for cases 0 to 8; target must then be the object type that case casts to, or
     * onClick fails with a ClassCastException.
     */
    public DialogActionListener(int i, Object obj) {
        this.caseId=i;
        this.target=obj;
    }

    /**
     * A row of the photo sheet of the issue form: 0 edit, 1 delete, 2 view. The sheet closes, then
     * the action runs on the form that the dispatcher serves.
     */
    public DialogActionListener(com.google.android.material.bottomsheet.BottomSheetDialog sheet, ActionDispatcher dispatcher, int row) {
        this(200 + row, new Object[]{sheet, dispatcher});
    }

    @Override
    public final void onClick(android.view.View view) {
        // Only valid for the photo-sheet constructor, where target is the sheet and dispatcher
        // pair; the sheet is dismissed before the action, so it closes even if the action throws.
        Object[] pair = (Object[]) this.target;
        ((com.google.android.material.bottomsheet.BottomSheetDialog) pair[0]).dismiss();
        ActionDispatcher dispatcher = (ActionDispatcher) pair[1];
        // Row 0 (200) sends media action 7 and any row above 1 sends media action 0 to the
        // dispatcher; row 1 (201) skips the dispatcher and runs a ListRowTask with argument 1 on
        // the dispatcher's target, which must be a CreateIssueBaseActivity.
        switch (this.caseId) {
            case 200:
                dispatcher.onMediaAction(7);
                return;
            case 201:
                new ListRowTask((CreateIssueBaseActivity) dispatcher.target, 1).run();
                return;
            default:
                dispatcher.onMediaAction(0);
                return;
        }
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.caseId;
        Object obj = this.target;
        switch (i2) {
            // Starts ObserveStatusTask in the view model's scope, which posts into a fresh
            // MutableLiveData; an IssueViewObserver in mode 1 finishes the activity once any value
            // arrives. Observing with the activity as owner ties the observer to its lifecycle. An
            // unset viewModel throws before anything starts.
            case 0:
                IssueDetailsActivity issueDetailsActivity = (IssueDetailsActivity) obj;
                int i3 = IssueDetailsActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(issueDetailsActivity, "this$0");
                IssueDetailViewModel issueDetailViewModel = issueDetailsActivity.viewModel;
                if (issueDetailViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                MutableLiveData mutableLiveData = new MutableLiveData();
                ColorBlender.launch(BindingAdapters.getViewModelScope(issueDetailViewModel), null, new ObserveStatusTask(issueDetailViewModel, mutableLiveData, null), 3);
                mutableLiveData.observe(issueDetailsActivity, new IssueViewObserver(issueDetailsActivity, 1));
                return;
            // Closes the dialog, opens the store details page for this app's package through a
            // VIEW intent, then finishes the launcher activity; if no app handles that URI,
            // startActivity throws before finish runs.
            case 1:
                LauncherActivity launcherActivity = (LauncherActivity) obj;
                int i4 = LauncherActivity.DEFAULT_VALUE;
                launcherActivity.getClass();
                dialogInterface.dismiss();
                launcherActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + launcherActivity.getPackageName())));
                launcherActivity.finish();
                return;
            // Requests the activity's contact permissions under its REQUEST_CODE_EDIT code; the
            // answer goes to the activity's permission callback, not to this listener.
            case 2:
                NewIssueDetailsActivity newIssueDetailsActivity = (NewIssueDetailsActivity) obj;
                int i5 = NewIssueDetailsActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(newIssueDetailsActivity, "this$0");
                newIssueDetailsActivity.requestPermissions(newIssueDetailsActivity.contactPermissions, newIssueDetailsActivity.REQUEST_CODE_EDIT);
                return;
            // Marks the event as declined in memory, then passes it to
            // SharedHolder3.instance.updateEventStatus.
            case 3:
                Event event = (Event) obj;
                int i6 = ProjectsTabActivity.NO_FLAG;
                Intrinsics.checkNotNullParameter(event, "$event");
                event.recStatus = "declined";
                SharedHolder3.instance.updateEventStatus(event);
                return;
            // Closes the dialog and opens the web sign-in page through a VIEW intent; the default
            // branch for the templates tab does the same.
            case 4:
                Context activity = (TemplateDetailsActivity) obj;
                int i7 = TemplateDetailsActivity.DEFAULT_FLAG;
                activity.getClass();
                dialogInterface.dismiss();
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://app.product.example/signin")));
                return;
            case 5:
                IssueMoveActionSheet issueMoveActionSheet = (IssueMoveActionSheet) obj;
                // The sheet stops observing the move (which goes on in the background) before
                // result code 102 and the sheet's intent are reported to the caller.
                issueMoveActionSheet.issueMover.resultAlias.removeObservers(issueMoveActionSheet);
                dialogInterface.dismiss();
                issueMoveActionSheet.setResult(102, issueMoveActionSheet.intent);
                issueMoveActionSheet.finish();
                return;
            case 6:
                ReportMoveActionSheet reportMoveActionSheet = (ReportMoveActionSheet) obj;
                // Same as case 5, but the sheet stays open and no result is set.
                reportMoveActionSheet.viewModel.resultAlias.removeObservers(reportMoveActionSheet);
                dialogInterface.dismiss();
                return;
            // Cases 7 and 8 pass the fragment's host activity, not the fragment, to
            // PermissionRequester.request, together with the fragment's own request code and
            // permission array.
            case 7:
                ChooseTemplateFragment chooseTemplateFragment = (ChooseTemplateFragment) obj;
                int i8 = ChooseTemplateFragment.placeholder;
                Intrinsics.checkNotNullParameter(chooseTemplateFragment, "this$0");
                FragmentActivity requireActivity = chooseTemplateFragment.requireActivity();
                String[] strArr = chooseTemplateFragment.contactPermissions;
                PermissionRequester.request(chooseTemplateFragment.permissionRequestCode, requireActivity, strArr);
                return;
            case 8:
                IssueFormFragment issueFormFragment = (IssueFormFragment) obj;
                int i9 = IssueFormFragment.UNSET_FLAG;
                Intrinsics.checkNotNullParameter(issueFormFragment, "this$0");
                FragmentActivity requireActivity2 = issueFormFragment.requireActivity();
                String[] strArr2 = issueFormFragment.requiredPermissions;
                PermissionRequester.request(issueFormFragment.contactPermissionRequestCode, requireActivity2, strArr2);
                return;
            // 100 to 103 come from the send-report screen (second constructor).
            case 100:
            case 102:
                dialogInterface.dismiss();
                return;
            // With no recipients the dialog still closes, but nothing is sent and no message is
            // shown.
            case 101: {
                // "Export now" although some data is not synced yet.
                SendReportActivity sendReportActivity = (SendReportActivity) obj;
                dialogInterface.dismiss();
                if (sendReportActivity.recipientList.size() > 0) {
                    sendReportActivity.sendReport(sendReportActivity.edtSendReportSubject.getText().toString());
                }
                return;
            }
            case 103: {
                // Asks again for the contacts permission after the rationale was shown.
                SendReportActivity sendReportActivity = (SendReportActivity) obj;
                PermissionRequester.requestPermissions(SendReportActivity.REQUEST_CODE_CONTACT_PERMISSION, sendReportActivity, SendReportActivity.permissionContacts);
                return;
            }
            // Reached by every caseId not listed above, so target must then be a
            // TemplatesTabActivity.
            default:
                Context activity2 = (TemplatesTabActivity) obj;
                int i10 = TemplatesTabActivity.INITIAL_TAB_INDEX;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                dialogInterface.dismiss();
                activity2.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://app.product.example/signin")));
                return;
        }
    }
}
