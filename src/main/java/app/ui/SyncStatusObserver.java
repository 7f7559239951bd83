/*
 * Observes LiveData for SyncStatusActivity, and the action code decides what each emission means.
 * Action 0 opens SignInActivity and finishes this screen. Action 1 follows a BackupStatus through
 * the backup steps. Any other action reads the Result of the backup email request. Action 1 leads
 * into action 2: a status other than BACKUP, UPLOADLING or FAILED sends the dataBackupEmail
 * request and observes its reply with a new observer built with action 2.
 */
package app.ui;

import android.content.Intent;
import android.provider.Settings;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.account.CsvExporter;
import app.account.SignInLiveDataLoader;
import app.account.BackupStatus;
import app.database.RoleHolder;
import app.inject.ColorBlender;
import app.model.Result;
import com.soldevan.dalnolia.app.SignInActivity;
import com.soldevan.dalnolia.app.SyncStatusActivity;
import com.dalnolia.android.synchronizer.SyncManager;

import java.util.Hashtable;

public final class SyncStatusObserver implements Observer {
    public final int action;
    public final SyncStatusActivity activity;

    public SyncStatusObserver(SyncStatusActivity syncStatusActivity, int action) {
        this.action = action;
        this.activity = syncStatusActivity;
    }

    @Override
    public final void onChanged(Object value) {
        int action = this.action;
        SyncStatusActivity syncStatusActivity = this.activity;
        // This is the default text of the result branch. It is replaced only when the request
        // succeeded and exportSucceeded is set.
        String message = "Export Failed!";
        switch (action) {
            case 0:
                // The Boolean is never read, so any emission leads to sign-in.
                Boolean signedOut = (Boolean) value;
                int signOutState = SyncStatusActivity.DEFAULT_STATE;
                Intent intent = new Intent(syncStatusActivity, SignInActivity.class);
                intent.setFlags(67108864);
                syncStatusActivity.startActivity(intent);
                syncStatusActivity.finish();
                return;
            case 1:
                BackupStatus uploadStatus = (BackupStatus) value;
                int uploadState = SyncStatusActivity.DEFAULT_STATE;
                // A switch on a null enum value throws NullPointerException, so this branch needs
                // a non-null status.
                switch (uploadStatus) {
                    case BACKUP:
                        syncStatusActivity.progressMessage.setText("Taking DB backup");
                        break;
                    case UPLOADLING:
                        syncStatusActivity.progressMessage.setText("Uploading files...");
                        break;
                    // FAILED shows the failure and restarts sync; the backup email request is
                    // not sent.
                    case FAILED:
                        syncStatusActivity.showResult("Export Failed!");
                        SyncManager.Companion.getInstance().start();
                        break;
                    default:
                        // The request carries the command name, the current user's email, and the
                        // device's android_id read from Settings.Secure.
                        Hashtable hashtable = new Hashtable();
                        hashtable.put("cmd", "dataBackupEmail");
                        hashtable.put("email", RoleHolder.dao.getCurrentUser().email);
                        hashtable.put("device_id", Settings.Secure.getString(syncStatusActivity.getContentResolver(), "android_id"));
                        CsvExporter csvExporter = syncStatusActivity.syncViewModel;
                        MutableLiveData liveData = new MutableLiveData();
                        // SignInLiveDataLoader runs in the exporter's scope and posts the server
                        // reply to liveData.
                        ColorBlender.launch(csvExporter.scope, null, new SignInLiveDataLoader(liveData, csvExporter, hashtable, null), 3);
                        // Because it is observed with action 2, the reply is handled by the
                        // default branch below.
                        liveData.observe(syncStatusActivity, new SyncStatusObserver(syncStatusActivity, 2));
                        break;
                }
                return;
            default:
                Result result = (Result) value;
                int resultState = SyncStatusActivity.DEFAULT_STATE;
                // A null error counts as success: sync restarts, and the text depends on
                // exportSucceeded. For example, an error of null with exportSucceeded false still
                // shows "Export Failed!", yet sync is restarted.
                Throwable th = result.error;
                if (th == null) {
                    if (syncStatusActivity.exportSucceeded) {
                        message = "Export Finished!";
                    }
                    syncStatusActivity.showResult(message);
                    SyncManager.Companion.getInstance().start();
                    return;
                }
                // On error the stack trace is printed and the failure is shown. Unlike the success
                // path, sync is not restarted here.
                th.printStackTrace();
                syncStatusActivity.showResult("Export Failed!");
                return;
        }
    }
}
