package app.ui;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.soldevan.dalnolia.app.DownloadPdfDrawingActivity;
import com.soldevan.dalnolia.app.DownloadReportActivity;
import com.soldevan.dalnolia.app.R;
import com.dalnolia.formfeature.form.ui.exportform.DownloadFormActivity;

import app.errors.ErrorCode;
import app.events.EventData;
import app.events.EventSink;
import app.eventstore.EventStore;
import app.model.Result;
import app.sync.GuardedWork;
import app.upload.EventRecord;
import app.upload.EventWriter;

import io.sentry.ITransaction;
import io.sentry.Scope;
import io.sentry.ScopeCallback;
import io.sentry.SentryTracer;
import io.sentry.android.core.ActivityLifecycleIntegration;

import java.util.Map;
import java.util.Set;

/**
 * One holder of two objects serving several callback interfaces. caseId picks the branch in
 * execute and onChanged, and first and second must match the types each method or branch casts
 * them to.
 */
public final class ResultHandler implements Observer, GuardedWork, EventSink, Scope.IWithTransaction, ScopeCallback {
    public final int caseId;
    public final Object first;
    public final Object second;

    @Override // app.sync.GuardedWork
    public final Object execute() {
        int i = this.caseId;
        Object obj = this.second;
        Object obj2 = this.first;
        switch (i) {
            case 3:
                EventWriter eventWriter = (EventWriter) obj2;
                Iterable iterable = (Iterable) obj;
                EventStore eventStore = (EventStore) eventWriter.primaryStore;
                eventStore.getClass();
                // Nothing is deleted for an empty id set. The iterable is traversed again by
                // buildIdList, so it must support repeated iteration.
                if (iterable.iterator().hasNext()) {
                    eventStore.getWritableDatabase().compileStatement("DELETE FROM events WHERE _id in " + EventStore.buildIdList(iterable)).execute();
                    return null;
                }
                return null;
            // Every other caseId queues one EventRecord per map entry on the secondary store. The
            // key is the string and the value is unboxed to an int, so a null value throws
            // NullPointerException.
            default:
                EventWriter eventWriter2 = (EventWriter) obj2;
                Map map = (Map) obj;
                eventWriter2.getClass();
                // Records are queued in the map's own iteration order.
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    EventStore eventStore2 = (EventStore) eventWriter2.secondaryStore;
                    eventStore2.getClass();
                    eventStore2.enqueue(new EventRecord(((Integer) entry.getValue()).intValue(), (String) entry.getKey(), ErrorCode.INVALID_PAYLOD));
                }
                return null;
        }
    }

    @Override // app.events.EventSink
    public final void onEvent(EventData eventData) {
        // Fan-out in a fixed order: if the first sink throws, the second never receives the event.
        EventSink eventSink = (EventSink) this.first;
        EventSink eventSink2 = (EventSink) this.second;
        eventSink.onEvent(eventData);
        eventSink2.onEvent(eventData);
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int i = this.caseId;
        Object obj2 = this.second;
        Object obj3 = this.first;
        switch (i) {
            case 1:
                DownloadPdfDrawingActivity downloadPdfDrawingActivity = (DownloadPdfDrawingActivity) obj3;
                Dialog dialog = (ProgressDialog) obj2;
                Result result = (Result) obj;
                String[] strArr = DownloadPdfDrawingActivity.storagePermissions;
                downloadPdfDrawingActivity.getClass();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Here success means error is null. Case 2 and the default branch instead require
                // value to be Boolean true.
                if (result.error == null) {
                    ((DownloadManager) downloadPdfDrawingActivity.getSystemService("download")).addCompletedDownload(downloadPdfDrawingActivity.reportFile.getName(), "Report file", true, "application/pdf", downloadPdfDrawingActivity.reportFile.getAbsolutePath(), downloadPdfDrawingActivity.reportFile.length(), true);
                    downloadPdfDrawingActivity.openReportFile();
                    return;
                }
                // 0 is Toast.LENGTH_SHORT.
                Toast.makeText(downloadPdfDrawingActivity, R.string.drawing_download_fail_msg, 0).show();
                return;
            case 2:
                DownloadReportActivity downloadReportActivity = (DownloadReportActivity) obj3;
                Dialog dialog2 = (ProgressDialog) obj2;
                Result result2 = (Result) obj;
                int i2 = DownloadReportActivity.DEFAULT_VALUE;
                downloadReportActivity.getClass();
                Object obj4 = result2.value;
                // A null value or false counts as failure. A non-Boolean value throws
                // ClassCastException.
                if (obj4 != null && ((Boolean) obj4).booleanValue()) {
                    if (dialog2.isShowing()) {
                        dialog2.dismiss();
                    }
                    ((DownloadManager) downloadReportActivity.getSystemService("download")).addCompletedDownload(downloadReportActivity.outputFile.getName(), "Report file", true, "application/" + downloadReportActivity.fileType, downloadReportActivity.outputFile.getAbsolutePath(), downloadReportActivity.outputFile.length(), true);
                    downloadReportActivity.openReport();
                    return;
                }
                // The progress dialog is closed on both paths, so a failure never leaves it
                // spinning.
                if (dialog2.isShowing()) {
                    dialog2.dismiss();
                }
                Toast.makeText(downloadReportActivity, R.string.report_donwload_fail_msg, 0).show();
                return;
            default:
                DownloadFormActivity downloadFormActivity = (DownloadFormActivity) obj3;
                Dialog dialog3 = (ProgressDialog) obj2;
                Result result3 = (Result) obj;
                String[] strArr2 = DownloadFormActivity.PERMISSIONS;
                downloadFormActivity.getClass();
                Object obj5 = result3.value;
                if (obj5 != null && ((Boolean) obj5).booleanValue()) {
                    if (dialog3.isShowing()) {
                        dialog3.dismiss();
                    }
                    ((DownloadManager) downloadFormActivity.getSystemService("download")).addCompletedDownload(downloadFormActivity.reportFile.getName(), "Report file", true, "application/" + downloadFormActivity.fileType, downloadFormActivity.reportFile.getAbsolutePath(), downloadFormActivity.reportFile.length(), true);
                    downloadFormActivity.openReport();
                    return;
                }
                if (dialog3.isShowing()) {
                    dialog3.dismiss();
                }
                Toast.makeText(downloadFormActivity, R.string.report_donwload_fail_msg, 0).show();
                return;
        }
    }

    @Override // io.sentry.Scope.IWithTransaction
    public final void accept(ITransaction iTransaction) {
        // first must be the SentryTracer and second the Scope.
        SentryTracer.b((SentryTracer) this.first, (Scope) this.second, iTransaction);
    }

    @Override // io.sentry.ScopeCallback
    public final void run(Scope scope) {
        // first must be the ActivityLifecycleIntegration and second the ITransaction.
        ActivityLifecycleIntegration.u((ActivityLifecycleIntegration) this.first, (ITransaction) this.second, scope);
    }

    public ResultHandler(int i, Object obj, Object obj2) {
        this.caseId=i;
        this.first=obj;
        this.second=obj2;
    }
}
