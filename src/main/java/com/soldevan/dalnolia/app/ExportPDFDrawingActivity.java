/*
 * Shows an export screen for one PDF drawing. onCreate reads the drawing's id, type, project and
 * item name from the launching intent's extras and keeps them in fields. It also sizes the
 * Download and Send buttons as fractions of the display and titles the screen with the project and
 * item names. onClick then forwards the stored fields as extras to the download or send screen, so
 * the fields are read once in onCreate and reused on every click.
 */
package com.soldevan.dalnolia.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.BaseToolbarActivity;

import app.util.AppUtils;

public class ExportPDFDrawingActivity extends BaseToolbarActivity implements View.OnClickListener {
    public String itemName;

    public String pdfType;

    public String projectName;

    public String pdfId;

    @Override
    public void onClick(View view) {
        // Download forwards all four stored values, including pdf_type, which the send branch
        // leaves out.
        if (view.getId() == R.id.btnDownload) {
            Intent intent = new Intent(this, DownloadPdfDrawingActivity.class);

            intent.putExtra("pdf_id",pdfId);
            intent.putExtra("ProjectName", projectName);
            intent.putExtra("name",itemName);
            intent.putExtra("pdf_type",pdfType);

            startActivity(intent);
        } else if (view.getId() == R.id.imgRemove) {

        } else if (view.getId() == R.id.btnSend) {

            Intent intent = new Intent(this, SendPdfDrawingActivity.class);

            intent.putExtra("pdf_id",pdfId);
            intent.putExtra("ProjectName", projectName);
            intent.putExtra("name",itemName);

            startActivity(intent);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export_pdfdrawring);

       // When the intent has no extras, the four fields stay null and are forwarded as null extras
       // on click.
       Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            pdfId = extras.getString("pdf_id");
            projectName = extras.getString("ProjectName");
            itemName = extras.getString("name");
            pdfType =  extras.getString("pdf_type");
        }

        int height = AppUtils.getDisplayHeight(this);
        int width = AppUtils.getDisplayWidth(this);

        Button btnDownload = findViewById(R.id.btnDownload);
        // The cast requires the button's parent to be a LinearLayout; the params object is changed
        // in place and then set back on the button.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btnDownload.getLayoutParams();
        // Width is 41.67% of display width and height is 6% of display height, truncated by the
        // int cast. On a 1080x1920 display that gives 450 by 115 pixels, with a top margin of 168.
        params.width = (int) (0.4167f * width);
        params.height = (int) (0.06f * height);
        int margin = (int) (0.0875f * height);
        params.setMargins(0, margin, 0, 0);
        btnDownload.setLayoutParams(params);
        btnDownload.setOnClickListener(this);

        Button btnSend = findViewById(R.id.btnSend);
        params = (LinearLayout.LayoutParams) btnSend.getLayoutParams();
        params.width = (int) (0.4167f * width);
        params.height = (int) (0.06f * height);
        // The send button also gets a left margin of 8.33% of display width. On a 1080-wide
        // display that is 89 pixels, so the two 450-wide buttons plus the gap take 989 of 1080.
        int margin2 = (int) (0.0833f * width);
        params.setMargins(margin2, margin, 0, 0);
        btnSend.setLayoutParams(params);
        btnSend.setOnClickListener(this);


        TextView txtTitle = findViewById(R.id.tv_export_drawing_title);
        // String concatenation turns a missing name into the text null.
        txtTitle.setText(projectName + " / " + itemName);
    }

    @Override
    public final String getAppTitle() {
        return getString(R.string.export_drawing);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes the activity but still falls through to the superclass handler.
        if (item.getItemId() == android.R.id.home) finish();

        return super.onOptionsItemSelected(item);
    }
}
