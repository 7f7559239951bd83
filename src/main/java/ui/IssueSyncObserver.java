package ui;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.soldevan.dalnolia.app.AddProjectActivity;
import com.soldevan.dalnolia.app.AddReportActivity;
import com.soldevan.dalnolia.app.R;

/**
 * Receives the result (Boolean) of a batch write started by an edit screen. Kind 2: the project
 * edit of AddProjectActivity; kind 3: the report edit of AddReportActivity. The progress dialog
 * is closed in both cases; on success a message is shown and the screen closes, on failure it
 * stays open with its data.
 */
public final class IssueSyncObserver implements Observer<Object> {
    public final int kind;
    public final Object target;

    public IssueSyncObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        boolean success = Boolean.TRUE.equals(value);
        if (kind == 2) {
            AddProjectActivity activity = (AddProjectActivity) target;
            activity.dismissProgress();
            Toast.makeText(activity, success ? R.string.Project_edited_successfully : R.string.save_failed,
                    Toast.LENGTH_SHORT).show();
            if (success) {
                activity.finish();
            }
        } else {
            AddReportActivity activity = (AddReportActivity) target;
            activity.dismissProgress();
            Toast.makeText(activity, success ? R.string.report_edited_successfully : R.string.save_failed,
                    Toast.LENGTH_SHORT).show();
            if (success) {
                activity.finish();
            }
        }
    }
}
