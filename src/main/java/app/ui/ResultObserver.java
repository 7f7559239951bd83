package app.ui;

import android.app.Activity;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.ReportDetailsActivity;

/**
 * Receives the result (Boolean) of leaving a report (kind 9, ReportDetailsActivity): closes the
 * progress dialog; on success tells the user and closes the report with RESULT_OK so the list
 * reloads, on failure the report stays open.
 */
public final class ResultObserver implements Observer<Object> {
    public final int kind;
    public final ReportDetailsActivity activity;

    public ResultObserver(int kind, ReportDetailsActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        activity.dismissProgress();
        if (Boolean.TRUE.equals(value)) {
            Toast.makeText(activity, R.string.report_left, Toast.LENGTH_SHORT).show();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            Toast.makeText(activity, R.string.save_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
