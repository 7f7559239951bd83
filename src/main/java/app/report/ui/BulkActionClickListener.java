/*
 * Opens a bottom action sheet for the reports picked in ReportSelectionFragment, with the sheet
 * chosen by a mode number set at construction. ReportSelectionFragment.updateActionButtons creates
 * one instance per button with modes 0 to 3. Each click reads the fragment's live
 * selectedReportIds list at click time, not a snapshot taken when the listener was made. Every
 * sheet is started from the host activity with request code 102 and a slide-up transition, so the
 * result is delivered to the activity's onActivityResult and not to the fragment.
 */
package app.report.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.actionsheets.ReportCopyActionSheet;
import com.dalnolia.android.actionsheets.ReportDeleteActionSheet;
import com.dalnolia.android.actionsheets.ReportMoveActionSheet;
import com.dalnolia.android.actionsheets.ReportShareActionSheet;

import app.util.AppUtils;

import java.util.ArrayList;

public final class BulkActionClickListener implements View.OnClickListener {
    /**
     * Selects the action: 0 opens the share sheet, 1 the copy sheet, 2 the delete sheet, and any
     * other value the move sheet after a network check.
     */
    public final int mode;
    public final ReportSelectionFragment host;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.mode;
        ReportSelectionFragment reportSelectionFragment = this.host;
        switch (i) {
            case 0:
                int i2 = ReportSelectionFragment.TAB_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(reportSelectionFragment, "this$0");
                // Mode 0 starts the share sheet even when the selection is empty, and sets the
                // IS_REPORT_FROM_SAME_PROJECT_INTENT_EXTRA extra to true.
                Intent intent = new Intent(reportSelectionFragment.requireActivity(), ReportShareActionSheet.class);
                intent.putStringArrayListExtra("selectedReportIdList", reportSelectionFragment.selectedReportIds);
                intent.putExtra("IS_REPORT_FROM_SAME_PROJECT_INTENT_EXTRA", true);
                // Request code 102 is used by all four sheets, so the receiving activity cannot
                // tell them apart by code alone.
                reportSelectionFragment.requireActivity().startActivityForResult(intent, 102);
                reportSelectionFragment.requireActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                return;
            case 1:
                int i3 = ReportSelectionFragment.TAB_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(reportSelectionFragment, "this$0");
                ArrayList<String> arrayList = reportSelectionFragment.selectedReportIds;
                // Only the copy sheet is guarded against an empty selection; with zero ids the
                // click does nothing.
                if (arrayList.size() > 0) {
                    Intent intent2 = new Intent(reportSelectionFragment.requireActivity(), ReportCopyActionSheet.class);
                    intent2.putStringArrayListExtra("selectedReportIdList", arrayList);
                    reportSelectionFragment.requireActivity().startActivityForResult(intent2, 102);
                    reportSelectionFragment.requireActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                    return;
                }
                return;
            case 2:
                int i4 = ReportSelectionFragment.TAB_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(reportSelectionFragment, "this$0");
                Intent intent3 = new Intent(reportSelectionFragment.requireActivity(), ReportDeleteActionSheet.class);
                // The raw ArrayList goes through the Serializable overload of putExtra, while
                // share and copy use putStringArrayListExtra; both write the list under the same
                // "selectedReportIdList" key.
                intent3.putExtra("selectedReportIdList", reportSelectionFragment.selectedReportIds);
                reportSelectionFragment.requireActivity().startActivityForResult(intent3, 102);
                reportSelectionFragment.requireActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                return;
            default:
                int i5 = ReportSelectionFragment.TAB_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(reportSelectionFragment, "this$0");
                Context context = reportSelectionFragment.requireContext();
                String storageFullMessage = AppUtils.storageFullMessage;
                // The move sheet needs a connection: when there is no active network, or it is not
                // connected, a long network-error toast is shown and no sheet opens.
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                        .getActiveNetworkInfo();
                if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                    Toast.makeText(reportSelectionFragment.requireContext(), reportSelectionFragment.getString(R.string.network_error), Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent4 = new Intent(reportSelectionFragment.requireActivity(), ReportMoveActionSheet.class);
                intent4.putExtra("selectedReportIdList", reportSelectionFragment.selectedReportIds);
                reportSelectionFragment.requireActivity().startActivityForResult(intent4, 102);
                reportSelectionFragment.requireActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                return;
        }
    }

    /**
     * The listener keeps the fragment itself, so it only works while that fragment is attached;
     * requireActivity and requireContext throw otherwise.
     */
    public BulkActionClickListener(ReportSelectionFragment reportSelectionFragment, int i) {
        this.mode = i;
        this.host = reportSelectionFragment;
    }
}
