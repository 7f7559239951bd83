/*
 * Shows the outcome of logout and sync on AccountActivity as a LiveData observer. The action code
 * fixed at construction decides how each emission is read. Action 0 treats the value as a logout
 * signal and closes the activity with a result for its caller. Any other action treats it as
 * SyncStatistics and rebuilds the upload and download status lines from its counters. The new
 * texts are stored in two activity fields and also written into the two status TextViews.
 */
package app.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.lifecycle.Observer;

import com.soldevan.dalnolia.app.AccountActivity;
import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.synchronizer.SyncStatistics;

import app.util.SqlStrings;

public final class AccountObserver implements Observer {
    /**
     * Chooses the branch in onChanged: 0 is the logout path, and any other value is the sync
     * statistics path.
     */
    public final int action;
    /**
     * Screen whose progress view, result, fields and status views are updated; it is also the
     * Context used to look up strings.
     */
    public final AccountActivity activity;

    public AccountObserver(AccountActivity accountActivity, int action) {
        this.action = action;
        this.activity = accountActivity;
    }

    @Override
    public final void onChanged(Object value) {
        int action = this.action;
        AccountActivity accountActivity = this.activity;
        int downloadPercent = 0;
        switch (action) {
            // The Boolean is never read, so any emission logs out. All of this app's notifications
            // are cleared, then the activity finishes with RESULT_OK and the logged-out
            // flags.
            case 0:
                Boolean loggedOut = (Boolean) value;
                int logoutCode = AccountActivity.DEFAULT_CODE;
                // The progress indicator is hidden before the activity finishes, so it is not left
                // showing.
                accountActivity.hideProgress();
                Intent intent = new Intent();
                // Both extras are set, so the caller sees a consistent state: isloggedin is false
                // and isloggedout is true.
                intent.putExtra("isloggedin", false);
                intent.putExtra("isloggedout", true);
                accountActivity.setResult(Activity.RESULT_OK, intent);
                ((NotificationManager) accountActivity.getSystemService("notification")).cancelAll();
                accountActivity.finish();
                return;
            default:
                // The value must be a SyncStatistics for every action other than 0, or this cast
                // throws ClassCastException.
                SyncStatistics syncStatistics = (SyncStatistics) value;
                int syncCode = AccountActivity.DEFAULT_CODE;
                int totalRowCount = syncStatistics.getTotalRowCount();
                int dirtyRowCount = syncStatistics.getDirtyRowCount();
                int pendingDataDownloadCount = syncStatistics.getPendingDataDownloadCount();
                int pendingPhotoDownloadCount = syncStatistics.getPendingPhotoDownloadCount();
                int pendingMedia = syncStatistics.getPendingMedia();
                // Upload percent is the share of rows that are not dirty, rounded half up: 200
                // total with 30 dirty gives 17000/200 = 85.0, plus 0.5 is 85.5, floored to 85; 3
                // total with 1 dirty gives 66.67 + 0.5, floored to 67. A total of 0 or less skips
                // the division and shows 100.
                int floor = totalRowCount > 0 ? (int) Math.floor((((double) (totalRowCount - dirtyRowCount)) * 100.0d) / (((double) totalRowCount) * 1.0d) + 0.5d) : 100;
                // Download percent has only two values: 100 when no data downloads are pending,
                // otherwise the initial 0, with nothing in between.
                if (pendingDataDownloadCount <= 0) {
                    downloadPercent = 100;
                }
                // Pending photo downloads show as the count followed by the "left" string, for
                // example "4" plus left; zero shows the done string.
                String photoStatus = pendingPhotoDownloadCount > 0 ? String.valueOf(pendingPhotoDownloadCount) + accountActivity.getString(R.string.left) : accountActivity.getString(R.string.done);
                // The upload line has the form "upload_data (85%). photos (" followed by the
                // pending media part and ")", and these pieces are joined through
                // SqlStrings.concat. Pending media uses the done_1 string when none is left, while
                // the download line uses done.
                String uploadText = SqlStrings.concat(new StringBuilder(accountActivity.getString(R.string.upload_data)).append(" (").append(String.valueOf(floor)).append("%). ").append(accountActivity.getResources().getString(R.string.photos)).append(" ("), pendingMedia > 0 ? String.valueOf(pendingMedia) + accountActivity.getResources().getString(R.string.left) : accountActivity.getResources().getString(R.string.done_1), ")");
                StringBuilder sb = new StringBuilder(accountActivity.getString(R.string.download_data));
                sb.append(" (").append(String.valueOf(downloadPercent)).append("%). ").append(accountActivity.getResources().getString(R.string.photos)).append(" (").append(photoStatus).append(")");
                // The upload text is kept in languageCode and the download text in statusText, so
                // they stay on the activity after the views are set from those fields.
                accountActivity.languageCode = uploadText;
                accountActivity.statusText = sb.toString();
                accountActivity.syncUploadStatusText.setText(accountActivity.languageCode);
                accountActivity.syncDownloadStatusText.setText(accountActivity.statusText);
                return;
        }
    }
}
