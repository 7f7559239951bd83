/*
 * A single LiveData observer class serves several screens and one view model. The integer kind
 * chosen at construction decides how both the emitted value and the target are cast. Kinds 0, 1, 3
 * and 4 dismiss progress and finish a sheet with RESULT_OK; kinds 3 and 4 do so only when the
 * Result holds a value and otherwise toast its error. Kind 2 republishes sync statistics, kinds 5
 * to 7 update the download, send and form-details screens, kind 8 toggles a template in a
 * multi-select collection, and any other kind stores the chosen template. The target and value
 * must match the kind or a ClassCastException follows.
 */
package app.actions.listeners;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.actionsheets.ProjectShareActionSheet;
import com.dalnolia.android.actionsheets.ReportShareActionSheet;
import com.dalnolia.android.network.response.result.RequestReportResult;
import com.dalnolia.android.synchronizer.SyncStatistics;
import com.dalnolia.android.viewmodels.SelectTemplateViewModel;
import com.dalnolia.formfeature.form.ui.copyforrm.FormCopyActionSheet;
import com.dalnolia.formfeature.form.ui.deleteform.FormDeleteActionSheet;
import com.dalnolia.formfeature.form.ui.exportform.DownloadFormActivity;
import com.dalnolia.formfeature.form.ui.exportform.SendFormActivity;
import com.dalnolia.formfeature.form.ui.formdetails.FormDetailsActivity;
import com.dalnolia.formfeature.form.ui.selecttemplate.SelectMultipleTemplateActivity;
import com.dalnolia.formfeature.form.ui.selecttemplate.SelectTemplateActivity;

import java.io.File;
import java.util.List;

import app.fetch.SyncViewModel;
import app.model.Result;
import app.util.AppUtils;

public final class SheetResultObserver implements Observer {
    public final int kind;
    /**
     * The target is held as Object and cast per kind, so one class can serve unrelated screens and
     * a view model.
     */
    public final Object target;

    public SheetResultObserver(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                Boolean isShared = (Boolean) obj;
                int i = ProjectShareActionSheet.RESULT_NONE;
                ProjectShareActionSheet projectSheet = (ProjectShareActionSheet) this.target;
                projectSheet.dismissProgress();
                // The emitted flag is not checked, so any emission
                // counts as done.
                projectSheet.setResult(Activity.RESULT_OK);
                projectSheet.finish();
                return;
            case 1:
                Boolean isShared2 = (Boolean) obj;
                int i2 = ReportShareActionSheet.RESULT_NONE;
                ReportShareActionSheet reportSheet = (ReportShareActionSheet) this.target;
                reportSheet.dismissProgress();
                // Unlike kind 0, the report sheet hands back its launch intent along with
                // RESULT_OK.
                reportSheet.setResult(Activity.RESULT_OK, reportSheet.launchIntent);
                reportSheet.finish();
                return;
            case 2:
                SyncStatistics syncStatistics = (SyncStatistics) obj;
                ((SyncViewModel) this.target).syncStatusMutable.setValue(syncStatistics);
                return;
            case 3:
                Result result = (Result) obj;
                int i3 = FormCopyActionSheet.NO_RESULT_CODE;
                FormCopyActionSheet copySheet = (FormCopyActionSheet) this.target;
                copySheet.dismissProgress();
                // A non-null value counts as success and is checked first, so a Result that holds
                // both a value and an error is treated as success.
                if (result.value != null) {
                    copySheet.setResult(Activity.RESULT_OK, copySheet.intent);
                    copySheet.finish();
                    return;
                }
                Throwable error = result.error;
                if (error != null) {
                    Toast.makeText(copySheet, error.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
                // If the Result has neither a value nor an error, the sheet stays open and shows
                // nothing.
                return;
            case 4:
                Result result2 = (Result) obj;
                int i4 = FormDeleteActionSheet.NO_RESULT_CODE;
                FormDeleteActionSheet deleteSheet = (FormDeleteActionSheet) this.target;
                deleteSheet.dismissProgress();
                if (result2.value != null) {
                    // Delete returns RESULT_OK with no intent, while copy returns its intent.
                    deleteSheet.setResult(Activity.RESULT_OK);
                    deleteSheet.finish();
                    return;
                }
                Throwable error2 = result2.error;
                if (error2 != null) {
                    Toast.makeText(deleteSheet, error2.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
                return;
            case 5:
                Result result3 = (Result) obj;
                String[] strArr = DownloadFormActivity.PERMISSIONS;
                DownloadFormActivity downloadActivity = (DownloadFormActivity) this.target;
                Object obj3 = result3.value;
                if (obj3 != null) {
                    List<String> exportReport = ((RequestReportResult) obj3).getExportDynamicReport().getExportReport();
                    // Only the first export report name is used. An empty list leaves any earlier
                    // stored name in place, and the check below reads the name through the getter.
                    if (exportReport.size() > 0) {
                        String str = exportReport.get(0);
                        downloadActivity.unusedStatus = str;
                    }
                    if (!TextUtils.isEmpty(downloadActivity.getUnusedStatus())) {
                        // The path is built under the app-specific external Downloads directory,
                        // for example Report_Title_Desc.pdf when the title is Title, the
                        // description is Desc and the extension is pdf.
                        downloadActivity.reportFile = new File(downloadActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "Report_" + downloadActivity.formTitle + "_" + downloadActivity.formDescription + "." + downloadActivity.fileExtension);
                        File file = downloadActivity.reportFile;
                        if (file.exists()) {
                            // Add " (2)", " (3)", ... until the file name is free
                            int i5 = 2;
                            // For example, if Report_T_D.pdf and Report_T_D (2).pdf both exist,
                            // the loop tries (2), then (3), and stops at (3) with i5 left at 4.
                            // The loop only checks that a name exists; it does not create the
                            // file.
                            do {
                                downloadActivity.reportFile = new File(downloadActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "Report_" + downloadActivity.formTitle + "_" + downloadActivity.formDescription + " (" + i5 + ")." + downloadActivity.fileExtension);
                                i5++;
                            } while (downloadActivity.reportFile.exists());
                        }
                        // The download URL is built from the base passed through
                        // ServerSetting.url, the stored report name and the URI-encoded form date
                        // and description. It is kept on the activity for the download button to
                        // use.
                        downloadActivity.reportUrl = com.dalnolia.android.network.ServerSetting.url("https://reports.example:8443/app/v2/downloadReport?reportFileName=") + downloadActivity.getUnusedStatus() + "&project_name=" + Uri.encode(downloadActivity.getFormDate()) + "&report_name=" + Uri.encode(downloadActivity.getFormDescription());
                        downloadActivity.statusView.setTextColor(downloadActivity.getResources().getColor(R.color.white));
                        downloadActivity.statusView.setText(R.string.ready);
                        // The clipboard icon and the enabled green download button appear only
                        // once a report name is known.
                        downloadActivity.clipBoardIcon.setVisibility(View.VISIBLE);
                        downloadActivity.downloadButton.setBackgroundColor(downloadActivity.getResources().getColor(R.color.green_button));
                        downloadActivity.downloadButton.setEnabled(true);
                    }
                    return;
                }
                // Any Result without a value, whether or not it carries an error, turns the status
                // text red with the error label.
                downloadActivity.statusView.setTextColor(downloadActivity.getResources().getColor(R.color.red));
                downloadActivity.statusView.setText(R.string.Error);
                return;
            case 6:
                Result sendResult = (Result) obj;
                String[] strArr2 = SendFormActivity.CONTACT_PERMISSIONS;
                SendFormActivity sendActivity = (SendFormActivity) this.target;
                sendActivity.dismissProgress();
                Throwable th = sendResult.error;
                // Here success means there is no error, unlike kinds 3, 4 and 7, which test for a
                // value.
                if (th == null) {
                    sendActivity.showResultDialog(sendActivity, sendActivity.getResources().getString(R.string.success), sendActivity.getResources().getString(R.string.Report_sent_successfully), true);
                    return;
                }
                AppUtils.showInfoDialog(sendActivity, "Error", th.getMessage(), false);
                return;
            case 7:
                Result result4 = (Result) obj;
                int i6 = FormDetailsActivity.DEFAULT_ROLE_ID;
                FormDetailsActivity detailsActivity = (FormDetailsActivity) this.target;
                detailsActivity.dismissProgress();
                if (result4.value != null) {
                    // On success the form is reloaded in place and the activity stays open.
                    detailsActivity.refreshForm();
                    return;
                }
                Throwable error3 = result4.error;
                if (error3 != null) {
                    Toast.makeText(detailsActivity, error3.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
                return;
            case 8:
                SelectTemplateViewModel.SelectTemplateData templateData = (SelectTemplateViewModel.SelectTemplateData) obj;
                int i7 = SelectMultipleTemplateActivity.NO_RESULT_CODE;
                SelectMultipleTemplateActivity multipleActivity = (SelectMultipleTemplateActivity) this.target;
                // Both the removal and the add use a new SelectTemplateData with signatureRequired
                // set to true, so removal finds an entry only when SelectTemplateData equality
                // matches that copy.
                String i8 = templateData.templateId;
                String str2 = templateData.templateName;
                // Toggle the template in the selection
                if (multipleActivity.selectedTemplates.remove(new SelectTemplateViewModel.SelectTemplateData(i8, str2, true))) {
                    return;
                }
                // This line runs only when nothing was removed, so tapping the same template twice
                // selects it and then deselects it.
                multipleActivity.selectedTemplates.add(new SelectTemplateViewModel.SelectTemplateData(i8, str2, true));
                return;
            default:
                SelectTemplateViewModel.SelectTemplateData templateData2 = (SelectTemplateViewModel.SelectTemplateData) obj;
                int i9 = SelectTemplateActivity.NO_RESULT_CODE;
                SelectTemplateActivity selectActivity = (SelectTemplateActivity) this.target;
                String str3 = templateData2.templateName;
                // Each emission overwrites the id, name and signature flag, so the last template
                // emitted wins.
                selectActivity.setTemplateId(templateData2.templateId);
                selectActivity.setTemplateName(str3);
                selectActivity.setSignatureRequired(templateData2.signatureRequired);
                return;
        }
    }
}
