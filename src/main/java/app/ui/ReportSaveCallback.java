/*
 * Runs when the report save result arrives: the progress dialog is always dismissed, and only a
 * true result goes further. On success it links the templates chosen in the setup fragment to the
 * new report and stores the report as the last one. It then clears the visited project and report,
 * shows a success toast and asks the fragment's navigator to reload.
 */
package app.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.template.TemplateRelationWriter;
import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.data.Report;
import issues.navigation.DrawingSource;

import java.util.ArrayList;

/**
 * Observes the save of a new report. The fields are a fragment, a progress dialog, a template
 * writer and a report.
 */
public final class ReportSaveCallback implements Observer {

    /**
     * The fields are held as Object and cast back in onChanged, so the constructor's argument
     * order must match those casts: fragment, dialog, writer, report.
     */
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object third;

    @Override
    public final void onChanged(Object obj) {
        AddReportFragment addReportFragment = (AddReportFragment) this.target;
        Dialog dialog = (ProgressDialog) this.first;
        TemplateRelationWriter templateRelationWriter = (TemplateRelationWriter) this.second;
        Report report = (Report) this.third;
        Boolean bool = (Boolean) obj;
        dialog.dismiss();
        if (bool.booleanValue()) {
            DrawingSource drawingSource = addReportFragment.uploadFragment;
            // Templates are synced only when an upload fragment exists, and that fragment must be
            // a SetupTemplateFragment for the cast to succeed.
            if (drawingSource != null) {
                ArrayList selectedTemplates = ((SetupTemplateFragment) drawingSource).selectedTemplates;
                templateRelationWriter.syncTemplates(report.pkId, selectedTemplates);
            }
            String reportPkId = report.pkId;
            SharedPreferences.Editor editor = addReportFragment.requireActivity().getSharedPreferences("last_report", 0).edit();
            editor.putString("last_report", reportPkId);
            editor.apply();
            // A second, app-wide preferences file is written here. Putting null for a key removes
            // it, so the visited project and report entries are cleared.
            SharedPreferences.Editor editor2 = addReportFragment.requireActivity().getApplicationContext().getSharedPreferences("dalnolia", 0).edit();
            editor2.putString("visited_project", null);
            editor2.putString("visited_report", null);
            editor2.apply();
            Toast.makeText(addReportFragment.activity, addReportFragment.getString(R.string.Report_added_succesfully), Toast.LENGTH_SHORT).show();
            addReportFragment.navigator.reload();
        }
    }

    public ReportSaveCallback(Object obj, ProgressDialog dialog, TemplateRelationWriter templateRelationWriter, Report report) {
        this.target = obj;
        this.first = dialog;
        this.second = templateRelationWriter;
        this.third = report;
    }
}
