package com.dalnolia.formfeature.form.ui.exportform;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.BaseToolbarActivity;
import app.util.AppUtils;

import com.soldevan.dalnolia.app.R;

/**
 * Export screen of one filled form (extras FORM_ID, FORM_NAME, REPORT_NAME, from the form
 * details Export button). Shows which form and report are exported and leads to the export
 * settings, to the download of the form file and to sending it by e-mail.
 */
public class ExportFormActivity extends BaseToolbarActivity implements View.OnClickListener {
    public String formId;
    public String formName;
    public String reportName;
    public TextView formNameView;
    public TextView reportNameView;
    public RelativeLayout settingsLayout;
    public Button downloadButton;
    public Button sendButton;

    @Override
    public String getAppTitle() {
        return getString(R.string.export_form);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.export_form_layout);
        formId = getIntent().getStringExtra("FORM_ID");
        formName = getIntent().getStringExtra("FORM_NAME");
        reportName = getIntent().getStringExtra("REPORT_NAME");

        formNameView = (TextView) findViewById(R.id.txtFormName);
        reportNameView = (TextView) findViewById(R.id.txtReportName);
        settingsLayout = (RelativeLayout) findViewById(R.id.rlSettings);
        downloadButton = (Button) findViewById(R.id.btnDownload);
        sendButton = (Button) findViewById(R.id.btnSend);

        formNameView.setText(formName == null ? "" : formName);
        reportNameView.setText(reportName == null ? "" : reportName);
        settingsLayout.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == settingsLayout) {
            startActivity(new Intent(this, ExportFormSettingActivity.class));
            return;
        }
        // Without a form there is nothing to export.
        if (TextUtils.isEmpty(formId)) {
            AppUtils.showInfoDialog(this, getString(R.string.Error), getString(R.string.form_not_selected_msg), false);
            return;
        }
        Intent exportIntent;
        if (view == downloadButton) {
            exportIntent = new Intent(this, DownloadFormActivity.class);
        } else if (view == sendButton) {
            exportIntent = new Intent(this, SendFormActivity.class);
        } else {
            return;
        }
        exportIntent.putExtra("FORM_ID", formId);
        exportIntent.putExtra("FORM_NAME", formName);
        exportIntent.putExtra("REPORT_NAME", reportName);
        startActivity(exportIntent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
