/*
 * Builds an export request from intent extras and saved export settings, sends it through
 * ReportRepository and shows a progress status until the observer reports the file on the server.
 * The download button then leads one of three ways in onClick: open a file already on disk,
 * download it when storage permission is held, or ask for the permission first, with
 * onRequestPermissionsResult resuming the download. Downloads run in a coroutine on the IO
 * dispatcher and report back through a LiveData observed by ResultHandler. The clipboard icon
 * copies reportUrl, which, like reportFile, is filled by the observer and must be set before the
 * button or icon is used.
 */
package com.dalnolia.formfeature.form.ui.exportform;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.lifecycle.MutableLiveData;

import com.dalnolia.android.network.RetrofitApiClient;
import com.soldevan.dalnolia.app.R;

import app.account.ReportRepository;
import app.actions.listeners.SheetResultObserver;
import app.data.reports.FileDownloader;
import app.inject.ColorBlender;
import app.permissions.PermissionRequester;
import app.ui.BaseToolbarActivity;
import app.ui.ResultHandler;
import app.util.AppUtils;
import dispatchers.DispatcherHolder;

import java.io.File;
import java.util.Hashtable;
import java.util.List;

import kotlinx.coroutines.CoroutineScope;

/**
 * Exports one filled form (FORM_ID) as PDF on the server, waits until the file is ready
 * (SheetResultObserver kind 5 fills reportUrl and reportFile), then downloads or opens it and
 * copies its URL.
 */
public class DownloadFormActivity extends BaseToolbarActivity implements View.OnClickListener {

    /** Storage permissions needed before the file is written to the Downloads folder. */
    public static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Pairs the request made from onClick with its answer in onRequestPermissionsResult; answers
     * with other codes are ignored there.
     */
    private static final int REQUEST_CODE_STORAGE = 99;

    public TextView titleView, statusView;
    public ImageView clipBoardIcon;
    public Button downloadButton;

    /**
     * Taken from the FORM_ID extra unchanged; it goes into a Hashtable, which throws on a null
     * value, so the extra must be present.
     */
    public String formId;
    /** Report name of the form; first part of the local file name. */
    public String formTitle;
    /** Form name; second part of the local file name and report_name of the URL. */
    public String formDescription;
    /** Name sent as project_name in the download URL (the form's report name). */
    public String formDate;
    /** File name of the export on the server, taken from the export reply. */
    public String unusedStatus = "";
    /** The export is always requested as PDF. */
    public final String fileExtension = "pdf";
    /**
     * Same value as fileExtension; used for the viewer MIME type and in the no-app message.
     */
    public final String fileType = fileExtension;
    /**
     * Both stay null until the observer fills them; onClick and startDownload use them without a
     * null check, so they depend on the button staying disabled until then.
     */
    public String reportUrl;
    public File reportFile;

    /**
     * Kept as a field so onDestroy can cancel its request.
     */
    public ReportRepository reportRepository;

    public final String getUnusedStatus() {
        return unusedStatus;
    }

    /**
     * Returns the report name, since formDate is set from formTitle.
     */
    public final String getFormDate() {
        return formDate;
    }

    public final String getFormDescription() {
        return formDescription;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        // Display size, used only for the button proportions below.
        int height = AppUtils.getDisplayHeight(this);
        int width = AppUtils.getDisplayWidth(this);
        AppUtils.setRelativeLayoutHeight(this, (RelativeLayout) findViewById(R.id.rlTo));

        downloadButton = (Button) findViewById(R.id.btn_download_report);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Same proportions as the report download screen.
        buttonParams.height = (int) (height * 0.06F);
        // Example on a 1080x1920 display: button height 1920 * 0.06 = 115, side margins 1080 *
        // 0.15 = 162, top margin 1920 * 0.0875 = 168.
        buttonParams.setMargins((int) (width * 0.15F), (int) (height * 0.0875F), (int) (width * 0.15F), 0);
        downloadButton.setLayoutParams(buttonParams);

        titleView = (TextView) findViewById(R.id.tv_project_report_title);
        statusView = (TextView) findViewById(R.id.tv_download_status);
        clipBoardIcon = (ImageView) findViewById(R.id.img_clip_board);
        // Hidden at start, while there is no URL to copy.
        clipBoardIcon.setVisibility(View.GONE);
        // Both views share onClick, which tells them apart by id.
        downloadButton.setOnClickListener(this);
        clipBoardIcon.setOnClickListener(this);
        // Enabled by SheetResultObserver once the file on the server is ready.
        downloadButton.setEnabled(false);

        formId = getIntent().getStringExtra("FORM_ID");
        // Missing names become empty strings, so the title never shows the text null.
        formDescription = valueOrEmpty(getIntent().getStringExtra("FORM_NAME"));
        formTitle = valueOrEmpty(getIntent().getStringExtra("REPORT_NAME"));
        formDate = formTitle;
        // Example: report name Site A and form name Daily Check give the title Site A / Daily
        // Check.
        titleView.setText(formTitle + " / " + formDescription);

        statusView.setTextColor(getResources().getColor(R.color.gray));
        // Grey in-progress text stays until the observer reports the result.
        statusView.setText(getResources().getString(R.string.download_in_progress));

        // Hashtable rejects null keys and values, so every value put here must be non-null.
        Hashtable<String, String> requestParams = new Hashtable<>();
        requestParams.put("cmd", "exportFilledForm");
        requestParams.put("form_id", formId);
        requestParams.put("format", fileExtension);
        // The choices of the form export settings (ExportFormSettingActivity), as saved there.
        app.database.LocalDataAccessor settings = app.database.SettingsHolder.dao;
        // Saved choices are lower-cased with a fixed locale, so Yes becomes yes and A4 becomes a4
        // whatever the device language.
        requestParams.put("paper_size", settings.getSettingOrDefault("form_paper_size", "A4").toLowerCase(java.util.Locale.US));
        requestParams.put("report_font_type", "calibri");
        requestParams.put("display_blank_fields", settings.getSettingOrDefault("form_display_blank_field", "Yes").toLowerCase(java.util.Locale.US));
        requestParams.put("export_front_page", settings.getSettingOrDefault("form_export_front_page", "Yes").toLowerCase(java.util.Locale.US));
        requestParams.put("export_end_page", settings.getSettingOrDefault("form_export_back_page", "Yes").toLowerCase(java.util.Locale.US));
        requestParams.put("merge_forms", settings.getSettingOrDefault("form_merge_forms", "No").toLowerCase(java.util.Locale.US));
        requestParams.put("export_events", settings.getSettingOrDefault("form_export_events", "No").toLowerCase(java.util.Locale.US));
        requestParams.put("export_user_info", settings.getSettingOrDefault("form_export_user_info", "No").toLowerCase(java.util.Locale.US));
        // The user whose synced form is exported, as the send screen gives it.
        requestParams.put("email", app.database.RoleHolder.instance.getCurrentUser().userId);

        // Kind 2 requests the form export and polls getFormGenerationStatus until it is ready.
        reportRepository = new ReportRepository(RetrofitApiClient.INSTANCE.getDalnoliaApi(), 2);
        // Observed with this activity as lifecycle owner, so results arrive only while it is
        // started and the observer is removed when it is destroyed.
        reportRepository.request(requestParams).observe(this, new SheetResultObserver(5, this));
    }

    private static String valueOrEmpty(String value) {
        return value == null ? "" : value;
    }

    @Override
    public void onClick(View view) {
        // An existing file is opened with no permission check. Otherwise downloading needs storage
        // permission; when AppUtils.shouldShowRationale is true a dialog explains why before the
        // same request is made.
        if (view.getId() == R.id.btn_download_report) {
            // An already downloaded file is opened instead of downloaded again.
            if (reportFile.exists()) {
                openReport();
            } else if (AppUtils.hasPermissions(this, PERMISSIONS)) {
                startDownload();
            } else if (AppUtils.shouldShowRationale(this, PERMISSIONS)) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.permission_required_title)
                        .setMessage(R.string.storage_permission_msg)
                        .setPositiveButton(R.string.ok, (dialog, which) -> PermissionRequester.requestPermissions(REQUEST_CODE_STORAGE, this, PERMISSIONS))
                        .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                        .create()
                        .show();
            } else {
                // The answer arrives in onRequestPermissionsResult, which starts the download when
                // granted.
                PermissionRequester.requestPermissions(REQUEST_CODE_STORAGE, this, PERMISSIONS);
            }
        } else if (view.getId() == R.id.img_clip_board) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // Copies the URL as plain text; it is the same address startDownload reads from.
            clipboard.setPrimaryClip(ClipData.newPlainText("Report File Url", reportUrl));
            Toast.makeText(this, getString(R.string.report_url_copied_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /** Opens the downloaded file in a viewer app, if any can show it. */
    public final void openReport() {
        // The authority must match a FileProvider declared in the manifest, or getUriForFile
        // throws; the content URI lets another app read the file without a file path.
        Uri uri = FileProvider.getUriForFile(this, "com.soldevan.dalnolia.app.provider", reportFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, ResultHandler.mimeType(fileType));
        // Without this grant the viewer app could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Checking for a handler first keeps startActivity from throwing
        // ActivityNotFoundException.
        List<ResolveInfo> activities = getPackageManager().queryIntentActivities(intent, 0);
        if (activities.size() > 0) {
            startActivity(intent);
        } else {
            Toast.makeText(this, getString(R.string.no_supported_apps_available) + " " + fileType, Toast.LENGTH_SHORT).show();
        }
    }

    /** Downloads reportUrl into reportFile; ResultHandler (default case) opens it when done. */
    public final void startDownload() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Downloading...");
        // Back presses and outside touches do not close it; the dialog is handed to ResultHandler
        // together with the result stream.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The download runs on the IO dispatcher, off the main thread, and is given liveData to
        // report into.
        CoroutineScope scope = ColorBlender.createScope(DispatcherHolder.io);
        MutableLiveData liveData = new MutableLiveData();
        ColorBlender.launch(scope, null, new FileDownloader(reportFile, reportUrl, liveData, null), 3);
        // Observing after the launch loses nothing, because LiveData hands a new active observer
        // its latest value.
        liveData.observe(this, new ResultHandler(3, this, progressDialog));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_STORAGE) {
            // grantResults is empty when the request was interrupted; only the first result is
            // checked, which is WRITE_EXTERNAL_STORAGE, the first entry of PERMISSIONS.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDownload();
            } else {
                Toast.makeText(this, R.string.storage_permission_denied_msg, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public String getAppTitle() {
        return getString(R.string.title_activity_download_report);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; the item still goes to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // reportRepository is always set in onCreate, so it can be cancelled here without a null
        // check.
        reportRepository.cancel();
    }
}
