/*
 * Collects a project, a report and an optional subset of issues, then hands them to the download
 * or send screen. Each choice comes back through onActivityResult from a picker started in
 * onClick, keyed by request code: 0 for the project picker, requestSelectReport (1) for reports
 * and requestSelectIssues (2) for issues. Project and report are kept consistent: picking a
 * project drops a report located elsewhere, and picking a report also selects its project. Any new
 * project or report resets the issue subset to all issues. Extras in the launching intent can
 * preset both, which locks the project row.
 */
package com.soldevan.dalnolia.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.report.MediaTypes;
import app.report.ReportManager;

import app.database.ConstantsHolder;
import app.database.RoleHolder;

import app.ui.BaseToolbarActivity;
import app.ui.PermissionDialogListener;

import app.util.AppUtils;
import app.util2.AppHelper;

import com.soldevan.dalnolia.app.report.SelectReportTabActivity;
import com.dalnolia.android.data.Project;
import com.dalnolia.android.data.Report;

import java.util.ArrayList;

public class ExportActivity extends BaseToolbarActivity implements View.OnClickListener {
	public RelativeLayout projectLayout, reportLayout, settingsLayout,
			sortIssuesLayout;
	public TextView projectNameView, reportNameView, sortTextView;
	public Button downloadButton, sendButton;

	public Intent exportIntent;

	public ReportManager reportManager;
	public String userId;
	/**
	 * Null means all issues of the report; it is reset to null whenever the project or report
	 * changes.
	 */
	public ArrayList<String> selectedIssueIds;

	/**
	 * Request codes for startActivityForResult; the project picker uses a literal 0 instead.
	 */
	public final int requestSelectIssues = 2;
	public final int requestSelectReport = 1;

	public Project selectedProject = null;
	public Report selectedReport = null;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {

			if (requestCode == requestSelectIssues) {
				// The picker returns the ids under RESULT_INTENT; if that list is missing, the
				// label keeps showing the old count.
				selectedIssueIds = data.getStringArrayListExtra("RESULT_INTENT");

				if (selectedIssueIds != null) {
					String text = getString(
							R.string.issue_selection_count_text,
							selectedIssueIds.size());
					sortTextView.setText(text);
				}
			} else if (requestCode == 0) // for project
			{
				String projectId = data.getStringExtra("PROJECT");
				// The lookup result replaces selectedProject even when it is null; the labels,
				// report and issue subset change only when a project was found.
				selectedProject = ConstantsHolder.helper
						.getProject(projectId);
				
				if (selectedProject != null) // new project selected
				{
					if (selectedReport != null) {
						// A report belongs to the project whose pkId equals its location, compared
						// ignoring case; a report of another project is cleared along with its
						// label.
						if (!selectedReport.location
								.equalsIgnoreCase(selectedProject.pkId)) {
							selectedReport = null;
							reportNameView.setText("");
						}
					}

					projectNameView.setText(selectedProject.name);
				
					selectedIssueIds = null;
					sortTextView.setText(getString(R.string.export_all_issues));
				}
			} else if (requestCode == requestSelectReport) // for report
			{
				String reportId = data
						.getStringExtra("REPORT");

				// The report's location holds its project id, so choosing a report also selects
				// that project when it exists.
				Report report = MediaTypes.dataTypes.getReport(reportId);
				AppHelper.logIfNotNull(selectedReport);

				if (report != null) {
					String projectId = report.location;
					Project project = ConstantsHolder.helper
							.getProject(projectId);
					if (project != null) {
						
						selectedReport = report;
						selectedProject = project;
						projectNameView.setText(selectedProject.name);
						reportNameView.setText(selectedReport.name);
					} else {
						// When the report's project is missing, neither selection changes and a
						// toast says so, but the issue subset below is still reset.
						Toast.makeText(
								this,
								this.getResources().getString(R.string.No_project_found_for_this_report),
								(int) Toast.LENGTH_LONG).show();
					}
					selectedIssueIds = null;
					sortTextView.setText(getString(R.string.export_all_issues));
				}
			}

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.export_layout);

		// Every row is 8.75% of the display height, for example 168 px on a 1920 px display; the
		// settings row also gets a top margin of the same size.
		int height = AppUtils.getDisplayHeight(this);
		int width = AppUtils.getDisplayWidth(this);

		projectLayout = (RelativeLayout) findViewById(R.id.rlProject);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) projectLayout
				.getLayoutParams();
		params.height = (int) (0.0875f * height);
		projectLayout.setLayoutParams(params);
		projectLayout.setOnClickListener(this);
		projectLayout.setClickable(true);

		reportLayout = (RelativeLayout) findViewById(R.id.rlReport);
		params = (LinearLayout.LayoutParams) reportLayout.getLayoutParams();
		params.height = (int) (0.0875f * height);
		reportLayout.setLayoutParams(params);
		reportLayout.setOnClickListener(this);
		reportLayout.setClickable(true);

		settingsLayout = (RelativeLayout) findViewById(R.id.rlSettings);
		params = (LinearLayout.LayoutParams) settingsLayout.getLayoutParams();
		params.height = (int) (0.0875f * height);
		params.setMargins(0, (int) (0.0875f * height), 0, 0);
		settingsLayout.setLayoutParams(params);
		settingsLayout.setOnClickListener(this);
		settingsLayout.setClickable(true);

		sortIssuesLayout = (RelativeLayout) findViewById(R.id.rlSortIssues);
		params = (LinearLayout.LayoutParams) sortIssuesLayout.getLayoutParams();
		params.height = (int) (0.0875f * height);
		sortIssuesLayout.setLayoutParams(params);
		sortIssuesLayout.setOnClickListener(this);
		sortIssuesLayout.setClickable(true);

		projectNameView = (TextView) findViewById(R.id.txtProjectName);
		projectNameView.setText(" ");

		reportNameView = (TextView) findViewById(R.id.txtReportName);
		reportNameView.setText(" ");

		sortTextView = (TextView) findViewById(R.id.sort_text);

		// Download and send each take 41.67% of the width and 6% of the height, and send is pushed
		// right by 8.33%; on 1080x1920 that is 450x115 px with an 89 px gap.
		downloadButton = (Button) findViewById(R.id.btnDownload);
		params = (LinearLayout.LayoutParams) downloadButton.getLayoutParams();
		params.width = (int) (0.4167f * width);
		params.height = (int) (0.06f * height);
		params.setMargins(0, (int) (0.0875f * height), 0, 0);
		downloadButton.setLayoutParams(params);
		downloadButton.setOnClickListener(this);

		sendButton = (Button) findViewById(R.id.btnSend);
		params = (LinearLayout.LayoutParams) sendButton.getLayoutParams();
		params.width = (int) (0.4167f * width);
		params.height = (int) (0.06f * height);
		params.setMargins((int) (0.0833f * width), (int) (0.0875f * height), 0,
				0);
		sendButton.setLayoutParams(params);
		sendButton.setOnClickListener(this);

		reportManager = MediaTypes.dataTypes;
		userId = RoleHolder.dao.getCurrentUser().userId;
		// A project preset by the caller is shown and the project row is locked: its listener is
		// removed, it is made unclickable and it is dimmed to 60% opacity.
		String projectId = getIntent().getStringExtra("Project ID");

		if (!TextUtils.isEmpty(projectId)) {
			selectedProject = ConstantsHolder.helper
					.getProject(projectId);

			if (selectedProject != null) {
				projectNameView.setText(selectedProject.name);
				selectedIssueIds = null;
				sortTextView.setText(getString(R.string.export_all_issues));
				projectLayout.setOnClickListener(null);
				projectLayout.setClickable(false);
				projectLayout.setAlpha(0.6f);

			}
		}

		// A preset report is handled after the preset project, so the report's own project
		// replaces any project set above; the row is locked only if that project exists.
		String reportId = getIntent().getStringExtra("Report ID");
		if (!TextUtils.isEmpty(reportId)) {
			selectedReport = reportManager.getReport(reportId);

			if (selectedReport != null) {
				reportNameView.setText(selectedReport.name);

				String projectId1 = selectedReport.location;
				Project reportProject = ConstantsHolder.helper
						.getProject(projectId1);
				if (reportProject != null) {
					selectedProject = reportProject;

					projectNameView.setText(selectedProject.name);
					projectLayout.setOnClickListener(null);
					projectLayout.setClickable(false);
					projectLayout.setAlpha(0.6f);
				}
			}

		}

	}

	@Override
	public void onClick(View view) {
		if (view == projectLayout) {
			// Only the project, report and issue pickers are started for a result; the settings
			// screen is started without one.
			Intent intent = new Intent(this,SelectProjectTabHostFragmentActivity.class);
			startActivityForResult(intent, 0);
		
		} else if (view == reportLayout) {
			Intent intent = new Intent(this, SelectReportTabActivity.class);
			// The current project id is passed only when a project is chosen.
			if (selectedProject != null) {
				intent.putExtra("project_id", selectedProject.pkId);
			}
			intent.putExtra("INTENT_EXTRA_QUICK_SELECTION", true);
			startActivityForResult(intent, requestSelectReport);
		} else if (view == sortIssuesLayout) {
			Intent intent = new Intent(this,
					SelectIssuesForExportActivity.class);

			// The issue picker opens only when both a report and a project are chosen; otherwise
			// the tap does nothing.
			if (selectedReport != null) {
				if (selectedProject != null) {
					intent.putExtra("PROJECT_ID", selectedProject.pkId);
					intent.putExtra("REPORT_ID", selectedReport.pkId);
					startActivityForResult(intent, requestSelectIssues);
				}
			}

		}

		else if (view == settingsLayout) {
			startActivity(new Intent(this, ExportSettingActivity.class));
		} else if (view == downloadButton) {
			if (selectedProject != null && selectedReport != null) {
				// If the report's pkId is empty the tap does nothing, and no error dialog is shown
				// either.
				if (!TextUtils.isEmpty(selectedReport.pkId)) {
					int issuesCount = reportManager.countUserIssues(userId,
							selectedReport.location, selectedReport.pkId);

					// More than 500 issues stops the export with a dialog; exactly 500 still goes
					// through.
					if (issuesCount > 500) {
						showIssuesLimitDialog();
						return;
					}

					exportIntent = new Intent(this,DownloadReportActivity.class);
					exportIntent.putExtra("reportId", selectedReport.pkId);
					exportIntent.putExtra("reportName", selectedReport.name);
					exportIntent.putExtra("projectName", selectedProject.name);

					// The subset is attached only when it is non-empty, so for all issues the
					// download screen gets no such extra.
					if (selectedIssueIds != null && selectedIssueIds.size() > 0) {
						exportIntent.putStringArrayListExtra(
								"SELECTED_ISSUES_IDS", selectedIssueIds);
					}
					startActivity(exportIntent);
				}
			} else {
				AppUtils.showInfoDialog(this,
						getString(R.string.Error),
						getString(R.string.report_not_selected_msg), false);
			}
		} else if (view == sendButton) {

			if (selectedProject != null && selectedReport != null) {
				if (!TextUtils.isEmpty(selectedReport.pkId)) {
					int issuesCount = reportManager.countUserIssues(userId,
							selectedReport.location, selectedReport.pkId);

					if (issuesCount > 500) {
						showIssuesLimitDialog();
						return;
					}

					exportIntent = new Intent(this, SendReportActivity.class);
					exportIntent.putExtra("reportId", selectedReport.pkId);
					exportIntent.putExtra("reportName", selectedReport.name);
					exportIntent.putExtra("projectName", selectedProject.name);
					// Unlike download, send always attaches this extra, which is null when all
					// issues are meant.
					exportIntent.putStringArrayListExtra("SELECTED_ISSUES_IDS",
							selectedIssueIds);
					startActivity(exportIntent);
				}
			} else {
				AppUtils.showInfoDialog(this,
						getString(R.string.Error),
						getString(R.string.report_not_selected_msg), false);
			}

		}
	}

	public void showIssuesLimitDialog() {
		AlertDialog myAlertDialog = new AlertDialog.Builder(this).create();
		myAlertDialog.setMessage(getString(R.string.report_issues_limit_exceeded));
		myAlertDialog.setTitle(getString(R.string.report_issues_limit_exceeded_title));

		// The single OK button is handled by a PermissionDialogListener built with this activity
		// and 2.
		myAlertDialog.setButton(DialogInterface.BUTTON_NEUTRAL,"OK",
			new PermissionDialogListener(this, 2));
		myAlertDialog.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		// Neither branch consumes the item; both fall through to the superclass call.
		if (id == R.id.actionExportReport) {
			startActivity(new Intent(this,
					ExportSettingActivity.class));
		}

		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}

		return super.onOptionsItemSelected(item);

	}

	@Override
	public String getAppTitle() {
		return getString(R.string.exportreport);
	}
	
}
