/*
 * Screen that exports local data and resets it, showing the progress in one status panel. Export
 * builds a DatabaseBackupUploader from the CsvExporter and the device's ANDROID_ID, then runs it
 * in the exporter's scope through ColorBlender. deliver then shows the outcome and restarts
 * SyncManager. Reset first shows a warning dialog; onItemAdded then shows the panel and launches a
 * StatusHolder whose state is observed. showProgress2 hides the OK button while work runs. Back
 * and the toolbar close the screen only once OK has set the panel INVISIBLE.
 */
package com.soldevan.dalnolia.app;

import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.r_2;

import com.dalnolia.android.network.RetrofitApiClient;
import com.dalnolia.android.synchronizer.SyncManager;

import issues.navigation.ItemListener;

import app.loader.ResultCallback;

import app.ui.BaseToolbarActivity;
import app.ui.SyncStatusObserver;

import dialog.DialogType;

import app.account.CsvExporter;
import app.account.DatabaseBackupUploader;
import app.account.StatusHolder;

import app.inject.ColorBlender;

import app.dialog.WarningDialogBuilder;

public class SyncStatusActivity extends BaseToolbarActivity implements
		OnClickListener, ResultCallback, ItemListener {

	public Button exportButton;
	public Button resetButton;
	public Button okButton;
	public RelativeLayout statusLayout;
	public LinearLayout inProgressLayout;
	public TextView progressMessage;
	public TextView exportStatusText;
	public ImageView doneImage;
	/**
	 * Created once in onCreate, and its progressView is observed for this activity's lifecycle;
	 * each export click reuses it.
	 */
	public CsvExporter syncViewModel;

	public static final int DEFAULT_STATE = 0;
	/**
	 * Final and true, so deliver always picks the "Export Finished!" text.
	 */
	public final boolean exportSucceeded = true;

	/**
	 * Puts the panel into its waiting state and hides OK, so the user cannot dismiss it while work
	 * runs.
	 */
	public final void showProgress2() {
		exportStatusText.setText("Please Wait...");
		doneImage.setVisibility(View.GONE);
		inProgressLayout.setVisibility(View.VISIBLE);
		okButton.setVisibility(View.GONE);
		statusLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Does not change statusLayout visibility; it depends on showProgress2 having made the panel
	 * visible first.
	 */
	public final void showExportResult(final String result) {
		doneImage.setVisibility(View.VISIBLE);
		exportStatusText.setText(result);
		inProgressLayout.setVisibility(View.GONE);
		okButton.setVisibility(View.VISIBLE);
	}

	/** Shows the export outcome; same as showExportResult. */
	public final void showResult(final String result) {
		showExportResult(result);
	}

	@Override
	public final void onItemAdded(final DialogType dialogType) {
		showProgress2();
		progressMessage.setText("Cleaning local data...");
		// Observation is registered before launch, so the holder's state updates reach a
		// SyncStatusObserver tied to this activity's lifecycle.
		final StatusHolder holder = new StatusHolder(0);
		holder.state.observe(this, new SyncStatusObserver(this, DEFAULT_STATE));
		holder.launch();
	}

	/**
	 * Nothing needs undoing when the dialog reports this case, so it is left empty.
	 */
	@Override
	public final void onItemRemoved(final DialogType dialogType) {

	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sync_status);
		syncViewModel = new CsvExporter(getApplicationContext(),
				RetrofitApiClient.INSTANCE.getDalnoliaApi());
		// The observer gets 1 here, while the reset path passes DEFAULT_STATE (0).
		syncViewModel.progressView.observe(this, new SyncStatusObserver(this, 1));
		exportButton = (Button) findViewById(R.id.btnExportMetaData);
		resetButton = (Button) findViewById(R.id.btnResetMetaData);
		exportButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);

		// Export status
		statusLayout = (RelativeLayout) findViewById(R.id.rlExportMetaDataStatus);
		progressMessage = (TextView) findViewById(R.id.txtProgressMessage);
		inProgressLayout = (LinearLayout) findViewById(R.id.lnInProgress);
		exportStatusText = (TextView) findViewById(R.id.txtExportStatus);
		doneImage = (ImageView) findViewById(R.id.imgDone);
		okButton = (Button) findViewById(R.id.btnOk);
		okButton.setOnClickListener(this);
	}

	@Override
	public final String getAppTitle() {
		return getString(R.string.sync_status_sm);
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		// Returns true in both cases, so the menu event is consumed even when the screen stays
		// open.
		if (statusLayout.getVisibility() == View.INVISIBLE) {
			finish();
		}
		return true;
	}

	@Override
	public final void deliver(final r_2 resource) {
		// Only when resource.c is true and resource.a equals 12 is the result shown and sync
		// restarted; every other delivery is ignored.
		if (resource.c && resource.a == 12) {
			final String result = (exportSucceeded) ? "Export Finished!"
					: "Export Failed!";
			showExportResult(result);
			SyncManager.Companion.getInstance().start();
		}
	}

	@Override
	public final void onBackPressed() {
		if (statusLayout.getVisibility() == View.INVISIBLE) {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(final View view) {
		if (view == exportButton) {
			showProgress2();
			final CsvExporter csvExporter = syncViewModel;
			// The device's ANDROID_ID is passed to the uploader with the exporter; the third
			// argument is null.
			final String deviceId = Settings.Secure.getString(
					getContentResolver(), Settings.Secure.ANDROID_ID);
			final DatabaseBackupUploader uploadTask = new DatabaseBackupUploader(
					csvExporter, deviceId, null);
			// run the export in the view model's scope
			ColorBlender.launch(csvExporter.scope, null, uploadTask, 3);
		} else if (view == resetButton) {
			final WarningDialogBuilder warningDialogBuilder = new WarningDialogBuilder(
					this, 23);
			warningDialogBuilder.show(this, DialogType.RESET_META_DATA,
					getResources().getString(R.string.dialog), getResources()
							.getString(R.string.sync_status_reset_dialog),
					getResources().getString(R.string.ok), getResources()
							.getString(R.string.cancel));
		} else if (view == okButton) {
			// INVISIBLE rather than GONE, because that exact value is what onBackPressed and
			// onOptionsItemSelected check before leaving.
			statusLayout.setVisibility(View.INVISIBLE);
		}
	}
}
