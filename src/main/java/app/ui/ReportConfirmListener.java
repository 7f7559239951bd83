/*
 * Dialog button handler for the report details screen. Kind 0 does nothing beyond the dialog's own
 * dismissal. Any other kind shows progress and launches a leave request for the current report on
 * the sync helper's scope. It then observes the request's result through a ResultObserver of kind
 * 9.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.lifecycle.MutableLiveData;

import com.soldevan.dalnolia.app.ReportDetailsActivity;
import app.inject.ColorBlender;
import app.data.reports.ReportLeaveCoroutine;

public final class ReportConfirmListener implements DialogInterface.OnClickListener {

  public final int kind;
  public final ReportDetailsActivity activity;

  public ReportConfirmListener(ReportDetailsActivity activity, int kind) {
    this.kind = kind;
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    switch (kind) {
      case 0:
        {
          return;
        }

      default:
        {
          int value = ReportDetailsActivity.DEFAULT_VALUE;

          activity.showProgress();

          String reportId = activity.report.pkId;

          // The request runs on the helper's scope; its result is delivered through the live data.
          MutableLiveData result = new MutableLiveData();
          ReportLeaveCoroutine task = new ReportLeaveCoroutine(activity.syncHelper, reportId, result, null);
          ColorBlender.launch(activity.syncHelper.scope, null, task, 3);
          // Because the activity is the lifecycle owner, the result is delivered only while the
          // activity is started, and the observer is dropped when the activity is destroyed.
          result.observe(activity, new ResultObserver(9, activity));

          return;
        }
    }
  }
}
