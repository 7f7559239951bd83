/*
 * Shows one report's project and name, asks the server to export it, and lets the user download,
 * open, or copy the link of the exported file. onCreate reads the report extras and the saved
 * export format. It then builds the request table: the command, the report id, an optional issue
 * filter, and whatever IssueHelper.putExportParams adds. The repository's LiveData reply goes to
 * an ActionDispatcher bound to this activity. onClick, openReport and startDownload read
 * outputFile and reportUrl, so both must hold values before either button is used, and onDestroy
 * cancels the pending request.
 */
package com.soldevan.dalnolia.app;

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

import app.account.ReportRepository;
import dispatchers.DispatcherHolder;
import app.data.reports.FileDownloader;
import app.database.LocalDataAccessor;
import app.database.SettingsHolder;
import app.inject.ColorBlender;
import app.issue.IssueHelper;
import app.ui.ActionDispatcher;
import app.ui.BaseToolbarActivity;
import app.ui.ResultHandler;
import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import kotlinx.coroutines.CoroutineScope;

public class DownloadReportActivity extends BaseToolbarActivity implements View.OnClickListener {

    public static final int DEFAULT_VALUE = 0;

    public TextView titleView, statusView;
    public ImageView clipBoardButton;
    public Button downloadButton;

    public LocalDataAccessor settings;

    /**
     * Parameters for the export request, keyed by the server's field names; all of them are filled
     * in onCreate before the request is sent.
     */
    public Hashtable requestParams;
    public String reportId;
    public String reportName;
    public String projectName;
    public String format;
    public String pendingMessage = null;
    public String reportUrl;
    /**
     * Local destination of the download; onClick opens it when it already exists and downloads
     * into it otherwise.
     */
    public File outputFile;
    /** Name of the exported file on the server, from the export reply. */
    public String exportFileName;

    public ReportRepository reportRequest;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        int height = AppUtils.getDisplayHeight(this);
        int width = AppUtils.getDisplayWidth(this);

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rlTo);
        AppUtils.setRelativeLayoutHeight(this, rl);

        downloadButton = (Button) findViewById(R.id.btn_download_report);
        ViewGroup.LayoutParams rlParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Button height is 6% of the screen height, side margins 15% of the width, and top margin
        // 8.75% of the height; on a 1080x2000 screen that gives 120 px height, 162 px side margins
        // and a 175 px top margin.
        rlParams.height = (int) (height * 0.06F);
        ((LinearLayout.LayoutParams) rlParams).setMargins((int) (width * 0.15F), (int) (height * 0.0875F), (int) (width * 0.15F), 0);

        downloadButton.setLayoutParams(rlParams);

        titleView = (TextView) findViewById(R.id.tv_project_report_title);
        statusView = (TextView) findViewById(R.id.tv_download_status);
        clipBoardButton = (ImageView) findViewById(R.id.img_clip_board);
        clipBoardButton.setVisibility(View.GONE);

        downloadButton.setOnClickListener(this);
        clipBoardButton.setOnClickListener(this);

        // Disabled at start: onClick reads outputFile, which onCreate never sets, so the button
        // must stay off until that field has a value.
        downloadButton.setEnabled(false);

        settings = SettingsHolder.instance;

        requestParams = new Hashtable();
        Bundle extras = getIntent().getExtras();
        reportId = extras.getString("reportId");
        reportName = extras.getString("reportName");
        projectName = extras.getString("projectName");

        // The stored format is a display label mapped to a file extension below; any label other
        // than the three listed is kept exactly as stored.
        format = settings.getSettingValue("export_format", "PDF");

        if (format.equalsIgnoreCase("PDF"))
            format = "pdf";
        else if (format.equalsIgnoreCase("Word"))
            format = "docx";
        else if (format.equalsIgnoreCase("CSV (Excel)"))
            format = "csv";

        titleView.setText(projectName + " / " + reportName);

        requestParams.put("cmd", "exportDynamicReport");
        requestParams.put("report_id", reportId);

        // check if issue ids found to put filters for report generation
        ArrayList<String> issueIds = getIntent().getStringArrayListExtra("SELECTED_ISSUES_IDS");
        // Ids are joined with commas and no spaces, e.g. ["12", "15", "20"] becomes "12,15,20"; an
        // empty or absent list adds no issue_ids entry at all.
        if (issueIds != null && issueIds.size() > 0) {
            int total = issueIds.size();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < issueIds.size(); i++) {
                builder.append(issueIds.get(i));
                if (i != total - 1)
                    builder.append(",");
            }
            requestParams.put("issue_ids", builder.toString());
        }

        // Runs after cmd, report_id and issue_ids are set, so any key it writes with one of those
        // names replaces the earlier value.
        IssueHelper.putExportParams(requestParams, settings, this);

        // The reply is observed with this activity as lifecycle owner, so LiveData stops
        // delivering once the activity is destroyed.
        reportRequest = new ReportRepository(RetrofitApiClient.INSTANCE.getDalnoliaApi(), 3);
        reportRequest.request(requestParams).observe(this, new ActionDispatcher(6, this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        reportRequest.cancel();

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_download_report) {
            // An existing file is opened directly instead of being downloaded again.
            if (outputFile.exists()) openReport();
            else startDownload();
        } else if (view.getId() == R.id.img_clip_board) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Report File Url", reportUrl);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, getString(R.string.report_url_copied_msg), Toast.LENGTH_SHORT).show();
        }
    }


    public final void openReport() {
        // The authority string must match a FileProvider declared for the app, or getUriForFile
        // throws IllegalArgumentException.
        Uri path = FileProvider
                .getUriForFile(this,
                        "com.soldevan.dalnolia.app.provider",
                        new File(outputFile, "."));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The MIME type is looked up from the extension, for example "application/pdf".
        intent.setDataAndType(path, ResultHandler.mimeType(format));
        // Lets the receiving viewer read the content URI without needing storage access of its
        // own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        PackageManager pm = getPackageManager();
        // Checks for a handler first, since startActivity throws ActivityNotFoundException when no
        // app can view this type; the toast names the extension instead.
        List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
        if (activities.size() > 0) {
            startActivity(intent);
        } else {
            Toast.makeText(
                    this,
                    getString(R.string.no_supported_apps_available) + " "
                            + format, Toast.LENGTH_SHORT).show();
        }
    }

    public final void startDownload() {
        // The non-cancelable dialog is handed to the ResultHandler below, which receives the
        // download's outcome.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Downloading...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        CoroutineScope launcher = ColorBlender.createScope(DispatcherHolder.dispatcher);
        String param = reportUrl;
        File outputFile = this.outputFile;
        MutableLiveData liveData = new MutableLiveData();
        // FileDownloader gets the destination file, the link and the LiveData that the observer
        // attached on the next line watches; LiveData still delivers a value posted before observe
        // is called.
        ColorBlender.launch(launcher, null, new FileDownloader(outputFile, param, liveData, null), 3);
        liveData.observe(this, new ResultHandler(2, this, progressDialog));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home finishes the activity, and the item is still passed on to the base class.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final String getAppTitle() {
        return getResources().getString(R.string.title_activity_download_report);
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] list, int[] res) {
        // 99 is the request code this screen checks for storage permission; only a granted first
        // result restarts the download, anything else shows a toast.
        if (i == 99) {
            if (res.length > 0 && res[0] == PackageManager.PERMISSION_GRANTED) {
                startDownload();

            } else {
                Toast.makeText(this, R.string.storage_permission_denied_msg, Toast.LENGTH_LONG).show();
            }
        }
    }


}
