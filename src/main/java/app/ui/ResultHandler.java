/*
 * Reacts to the Result of a file download for one of three screens. On success it dismisses the
 * progress dialog, registers the saved file with the system DownloadManager as a completed
 * download and asks the screen to open it; on failure it dismisses the dialog and shows a short
 * toast. first is the screen and second its ProgressDialog. Case 1 judges success by a null error
 * and uses a fixed PDF type; case 2 and every other value judge it by a true Boolean value and
 * derive the type from the screen's file extension.
 */
package app.ui;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.soldevan.dalnolia.app.DownloadPdfDrawingActivity;
import com.soldevan.dalnolia.app.DownloadReportActivity;
import com.soldevan.dalnolia.app.R;
import com.dalnolia.formfeature.form.ui.exportform.DownloadFormActivity;

import app.model.Result;

/**
 * One holder of two objects: the observer of a download's result (caseId picks the screen), or
 * a plain pair. first and second must match the types each branch casts them to.
 */
public final class ResultHandler implements Observer {
    public final int caseId;
    public final Object first;
    public final Object second;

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
                // Here the dialog is closed before the result is checked, so both outcomes close
                // it.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (result.error == null) {
                    ((DownloadManager) downloadPdfDrawingActivity.getSystemService("download")).addCompletedDownload(downloadPdfDrawingActivity.reportFile.getName(), "Report file", true, "application/pdf", downloadPdfDrawingActivity.reportFile.getAbsolutePath(), downloadPdfDrawingActivity.reportFile.length(), true);
                    downloadPdfDrawingActivity.openReportFile();
                    return;
                }
                // The failure branch leaves the file unregistered and keeps the screen open.
                Toast.makeText(downloadPdfDrawingActivity, R.string.drawing_download_fail_msg, Toast.LENGTH_SHORT).show();
                return;
            case 2:
                DownloadReportActivity downloadReportActivity = (DownloadReportActivity) obj3;
                Dialog dialog2 = (ProgressDialog) obj2;
                Result result2 = (Result) obj;
                int i2 = DownloadReportActivity.DEFAULT_VALUE;
                downloadReportActivity.getClass();
                Object obj4 = result2.value;
                // A null value or false counts as failure; a non-Boolean value would fail the
                // cast.
                if (obj4 != null && ((Boolean) obj4).booleanValue()) {
                    if (dialog2.isShowing()) {
                        dialog2.dismiss();
                    }
                    ((DownloadManager) downloadReportActivity.getSystemService("download")).addCompletedDownload(downloadReportActivity.outputFile.getName(), "Report file", true, mimeType(downloadReportActivity.format), downloadReportActivity.outputFile.getAbsolutePath(), downloadReportActivity.outputFile.length(), true);
                    downloadReportActivity.openReport();
                    return;
                }
                if (dialog2.isShowing()) {
                    dialog2.dismiss();
                }
                Toast.makeText(downloadReportActivity, R.string.report_donwload_fail_msg, Toast.LENGTH_SHORT).show();
                return;
            default:
                // Covers caseId 0 and any value other than 1 and 2.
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
                    ((DownloadManager) downloadFormActivity.getSystemService("download")).addCompletedDownload(downloadFormActivity.reportFile.getName(), "Report file", true, mimeType(downloadFormActivity.fileType), downloadFormActivity.reportFile.getAbsolutePath(), downloadFormActivity.reportFile.length(), true);
                    downloadFormActivity.openReport();
                    return;
                }
                if (dialog3.isShowing()) {
                    dialog3.dismiss();
                }
                Toast.makeText(downloadFormActivity, R.string.report_donwload_fail_msg, Toast.LENGTH_SHORT).show();
                return;
        }
    }

    public ResultHandler(int i, Object obj, Object obj2) {
        this.caseId=i;
        this.first=obj;
        this.second=obj2;
    }

    /** The MIME type of a downloaded file's extension, or "application/" + extension when unknown. */
    public static String mimeType(String extension) {
        // getMimeTypeFromExtension expects the extension without a dot; for example "pdf" maps to
        // "application/pdf", and if the map has no entry for an extension e, the result is
        // "application/" followed by e.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mimeType != null ? mimeType : "application/" + extension;
    }
}
