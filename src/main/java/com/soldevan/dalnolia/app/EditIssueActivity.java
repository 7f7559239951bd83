/*
 * Reuses the issue creation screen to edit an existing issue. It locks the project and report
 * fields and loads the stored form for the issue id from the intent. It stores any drawing against
 * the issue's key before the drawing icon refreshes or the PDF drawing editor opens. On submit, it
 * writes the remarks and the media and drawing references back through the view model, and a
 * shared observer (mode 1 here, mode 0 for the load) handles the result.
 */
package com.soldevan.dalnolia.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import app.binding.IncludedLayouts;

import app.ui.IssueLoadObserver;
import app.ui.CreateIssueBaseActivity;

import app.fetch.IntentViewModel;

public final class EditIssueActivity extends CreateIssueBaseActivity {

    public static final int defaultRequest = 0;

    @Override
    public final void onInitData() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView projectEdt = getBinding().projectEdt;
        // Removing the compound drawables and click listeners makes project and report read-only,
        // since an existing issue stays in its project and report.
        projectEdt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        TextView reportEdt = getBinding().reportEdt;
        reportEdt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        getBinding().projectEdt.setOnClickListener(null);
        getBinding().reportEdt.setOnClickListener(null);
        String string = getString(R.string.editissue);
        setToolbarTitle(string);
        getBinding().typeSection.title.setText(getString(R.string.editissue));
        getBinding().pdfSection.secondaryButton.setVisibility(View.GONE);
        IntentViewModel issueViewModel = getIssueViewModel();
        String issueId = getIntent().getStringExtra("extra.issue.id");
        // A missing id becomes an empty string, so loadFormData never receives null.
        if (issueId == null) {
            issueId = "";
        }
        MutableLiveData loadLiveData = issueViewModel.loadFormData(issueId, this);
        loadLiveData.observe(this, new IssueLoadObserver(this, 0));
    }

    @Override
    public final void refreshDrawingIcon() {
        // The drawing is saved against the issue only when a drawing id exists; the base refresh
        // runs either way.
        int drawId = drawingId.length();
        boolean drawIdEmpty = drawId <= 0;
        if (!drawIdEmpty) {
            IncludedLayouts.getInstance().saveDrawing(drawingId, getIssueViewModel().form.issue.pkId, getCurrentUser().userId);
        }
        super.refreshDrawingIcon();
    }

    @Override
    public final void proceedToCreate() {
        // Without a drawing id nothing opens. Otherwise the drawing is saved first, so the PDF
        // editor opened next can work with it through the issue id and drawing id.
        int drawId = drawingId.length();
        boolean drawIdEmpty = drawId == 0;

        if (drawIdEmpty) {
            return;
        }
        IncludedLayouts.getInstance().saveDrawing(drawingId, getIssueViewModel().form.issue.pkId, getCurrentUser().userId);

        Intent intent = new Intent(this, EditPDFImageActivity.class);
        intent.putExtra("FROM_EDIT_ISSUE", true);
        intent.putExtra("issueId", getIssueViewModel().form.issue.pkId);
        intent.putExtra("DRAWING_ID", drawingId);
        startActivityForResult(intent, requestCodeDrawing);
    }

    @Override
    public final void onBindViews() {
        // Nothing is sent unless validation passes. The remarks text is copied into the form
        // before updateIssue, so the update includes it.
        boolean requiredFields = validateRequiredFields();

        if (requiredFields) {
            showProgress();
            String string = String.valueOf(getBinding().bookletSwitch.remarksInput.getText());
            getIssueViewModel().form.issue.remarks = string;
            getIssueViewModel().updateIssue(mediaIds, mediaStatuses, drawingId);
            MutableLiveData mutableLiveData = getIssueViewModel().getUpdateResult();
            mutableLiveData.observe(this, new IssueLoadObserver(this, 1));
        }
    }

}
