/*
 * Runs the screen for exporting one drawing as a PDF and getting the file. onCreate reads the pdf
 * id and the names from the intent and shows "project / report". It then asks the repository to
 * export that id and observes the answer. The download button opens reportFile if it already
 * exists. Otherwise it first makes sure storage permission is granted, through a rationale dialog
 * or a system request, and then downloads reportUrl into reportFile on an IO-dispatcher scope
 * while a blocking progress dialog shows. The clipboard icon copies reportUrl. onDestroy cancels
 * the repository's work.
 */
package com.soldevan.dalnolia.app;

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
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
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
import app.inject.ColorBlender;
import app.permissions.PermissionRequester;
import app.ui.ActionDispatcher;
import app.ui.BaseToolbarActivity;
import app.ui.PdfDownloadClickListener;
import app.ui.ResultHandler;
import app.util.AppUtils;

import java.io.File;
import java.util.Hashtable;
import java.util.List;

import kotlinx.coroutines.internal.ContextScope;

public class DownloadPdfDrawingActivity extends BaseToolbarActivity implements View.OnClickListener{

	public String pdfId,reportName,reportUrl, projectName;
	public ReportRepository reportRepository;
	public Button downloadButton;
	public android.widget.ImageView clipboardButton;
	/**
	 * Both storage permissions are checked and requested together as one set.
	 */
	public static final String[] storagePermissions = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
	
	public TextView reportTitleView, downloadStatusView;
	/**
	 * Must be set before the download button is clicked, because onClick calls exists() on it.
	 */
	public File reportFile;

	@Override
	public String getAppTitle() {
		return getString(R.string.title_activity_download_drawing);
	}

	/**
	 * Starts the download and hands its result and the progress dialog to one ResultHandler.
	 */
	private void downloadFile() {

		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Downloading...");
		// Non-cancelable, so the back key cannot hide it while the file downloads.
		progressDialog.setCancelable(false);
		progressDialog.show();

		// Each call builds a new scope on the IO dispatcher, so the transfer runs off the main
		// thread.
		ContextScope scope = ColorBlender.createScope(DispatcherHolder.io);
		// The URL and file are read into locals when the download starts, so the launched task
		// uses those values.
		String url = reportUrl;
		File file = reportFile;
		MutableLiveData liveData = new MutableLiveData();
		// the download runs in the background and posts its result to liveData
		ColorBlender.launch(scope, null, new FileDownloader(file, url, liveData, null), 3);
		// Observing with this activity as lifecycle owner delivers the result only while the
		// screen is active.
		liveData.observe(this, new ResultHandler(1, this, progressDialog));

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_download_pdf_drawing);

		reportRepository = new ReportRepository(RetrofitApiClient.INSTANCE.getDalnoliaApi(), 1);

		int displayHeight = AppUtils.getDisplayHeight(this);
		int displayWidth = AppUtils.getDisplayWidth(this);

		LinearLayout.LayoutParams linearLayoutParams;

		AppUtils.setRelativeLayoutHeight(this, (RelativeLayout)findViewById(R.id.rlTo));

		downloadButton = (Button)findViewById(R.id.btn_download_report);
		linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
		// Same proportions as the create-account button: 6% of display height tall, 15% side
		// margins and an 8.75% top margin.
		int mDimens = (int)((float)displayHeight*0.06f);
		linearLayoutParams.height = mDimens;

		int leftRightMargin = (int) (((float) displayWidth) * 0.15f);
		int topMargin = (int) (((float) displayHeight) * 0.0875f);
		linearLayoutParams.setMargins(leftRightMargin, topMargin, leftRightMargin, 0);
		downloadButton.setLayoutParams(linearLayoutParams);


		reportTitleView = (TextView) findViewById(R.id.tv_project_report_title);
		downloadStatusView = (TextView) findViewById(R.id.tv_download_status);
		clipboardButton = (ImageView) findViewById(R.id.img_clip_board);
		clipboardButton.setVisibility(View.GONE);

		downloadButton.setOnClickListener(this);
		clipboardButton.setOnClickListener(this);

		// Starts disabled; nothing in onCreate enables it.
		downloadButton.setEnabled(false);

		// getExtras() returns null when the intent has no extras, so the next line requires the
		// launching intent to carry them.
		Bundle extras = getIntent().getExtras();			
		pdfId = extras.getString("pdf_id");
		reportName = extras.getString("name");
		projectName = extras.getString("ProjectName");
		
		// String concatenation turns a missing name into the text "null".
		reportTitleView.setText(projectName + " / " + reportName);
		Handler handler = new Handler();

		
		downloadStatusView.setTextColor(getResources().getColor(R.color.gray));
		downloadStatusView.setText(getResources().getString(R.string.download_in_progress));
		clipboardButton.setVisibility(View.GONE);
		
    	
			Hashtable<String, String> params = new Hashtable<String, String>();
	    	params.put("cmd", "exportDrawing");
	    	params.put("pdf_id", pdfId);
	    	
	    
			// The export request's LiveData is bound to this activity, so its result is delivered
			// only while the screen is alive.
			reportRepository.request(params).observe(this, new ActionDispatcher(5, this));

    	} 




	@Override
	public void onClick(View v) {
		
   	 if (v.getId() == R.id.btn_download_report){  		
    		// Checked on each click, so a file that is already on disk opens without downloading
    		// again.
    		if (reportFile.exists()){
    			// open the file in the viewer
    			openReportFile();
    		}
    		else{
    			if(AppUtils.hasPermissions(this, storagePermissions)){
    				// we have the permissions for all; proceed
    				downloadFile();
    			}else{

					// The rationale dialog's buttons carry 1 and 0 to PdfDownloadClickListener to
					// tell OK from cancel.
					if (AppUtils.shouldShowRationale(this, storagePermissions)){
						// need to show a rationale for requesting permission
						new AlertDialog.Builder(this)
								.setTitle(R.string.permission_required_title)
								.setMessage(R.string.storage_permission_msg)
								.setPositiveButton(R.string.ok, new PdfDownloadClickListener(this, 1))
								.setNegativeButton(R.string.cancel, new PdfDownloadClickListener(this, 0))
								.create()
								.show();

					}else{
						// Request code 99 must match the check in onRequestPermissionsResult.
						PermissionRequester.requestPermissions(99, this, storagePermissions);
    				}
				}
    		}
    		
   	 }
   	else if (v.getId() == R.id.img_clip_board){
   		android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
   		android.content.ClipData clip = android.content.ClipData.newPlainText("Report File Url" , reportUrl);
   		clipboard.setPrimaryClip(clip);
   		Toast.makeText(this, getString(R.string.report_url_copied_msg), Toast.LENGTH_SHORT).show();
   	}
	}

	public void openReportFile(){

		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The authority must match a FileProvider declared for this app; FileProvider throws
		// IllegalArgumentException when the file lies outside its configured paths.
		Uri uri = FileProvider.getUriForFile(this, "com.soldevan.dalnolia.app.provider", reportFile);
		intent.setDataAndType(uri, "application/pdf");
		// Without this flag the receiving viewer could not read the content URI.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		List<ResolveInfo> activities = getPackageManager().queryIntentActivities(intent, 0);

		// An empty result means no installed app handles PDFs, so a toast is shown instead of
		// starting an activity that would fail.
		if (activities.size() > 0){	       	
			startActivity(intent);
		}
		else{
			Toast.makeText(DownloadPdfDrawingActivity.this, getString(R.string.no_supported_apps_available) + " pdf" , Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRequestPermissionsResult(
			int requestCode,
			String permissions[],
			int[] grantResults) {


		if (requestCode == 99) {
			// Only the first result, the write permission, is checked; an empty array, as after a
			// cancelled request, counts as denied.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				downloadFile();
			} else {
				Toast.makeText(DownloadPdfDrawingActivity.this, getResources().getString(R.string.storage_permission_denied_msg), Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        // Cancels the repository's export work when the screen goes away.
        reportRepository.cancel();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Up navigation closes the screen; the call still falls through to super.
		if (id == android.R.id.home) {
			finish();

		}
		return super.onOptionsItemSelected(item);
	}

}
