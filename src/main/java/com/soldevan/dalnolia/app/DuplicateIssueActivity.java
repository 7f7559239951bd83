/*
 * Runs an issue-creation form prefilled from launch extras. onCreate loads the view model from the
 * intent, then copies the component, description and tag extras into the form, turning missing
 * ones into empty strings. Both save actions validate required fields first and differ only in the
 * flag passed to submitIssue. Drawing selection and PDF markup go to other activities started for
 * a result.
 */
package com.soldevan.dalnolia.app;

import android.content.Intent;
import android.os.Bundle;

import app.fetch.IntentViewModel;
import app.issueform.IssueFormViewModel;
import app.binding.IncludedLayouts;
import app.ui.CreateIssueBaseActivity;

public final class DuplicateIssueActivity extends CreateIssueBaseActivity {

    @Override
    public final void initData() {
        if (this.validateRequiredFields()) {
            // initData passes true and saveIssue passes false; otherwise they are the same.
            this.submitIssue(true);
        }

    }

    @Override
    public final void saveIssue() {
        if (this.validateRequiredFields()) {
            this.submitIssue(false);
        }

    }

    @Override
    public final void proceedToCreate() {
        // With an empty drawingId nothing is started.
        if (!(this.drawingId.length() == 0)) {
            Intent intent = new Intent(this, EditPDFImageActivity.class);
            intent.putExtra("FROM_NEW_ISSUE", true);
            intent.putExtra("INTENT_EXTRA_QUICK_SELECTION", true);
            // The id is stored in IncludedLayouts only on the first call, because the flag is
            // never cleared here.
            if (!this.drawingSelectionPending) {
                IncludedLayouts.getInstance().setDrawingId(this.drawingId);
                this.drawingSelectionPending = true;
            }

            intent.putExtra("DRAWING_ID", this.drawingId);
            this.startActivityForResult(intent, this.requestCodeDrawing);
        }
    }

    @Override
    public final void selectDrawing() {
        Intent intent = new Intent(this, DrawingsTabHostFragmentActivity.class);
        intent.putExtra("INTENT_EXTRA_QUICK_SELECTION", true);
        intent.putExtra("CHOOSE_DRAWING", true);
        // The issue's comment field goes out as PROJECT_ID only when it is non-empty. The two
        // flags make the drawing list hide its tabs and its edit item.
        CharSequence projectId = (CharSequence) this.getIssueViewModel().issueUiModel.issue.comment;
        if (projectId.length() > 0) {
            intent.putExtra("PROJECT_ID", this.getIssueViewModel().issueUiModel.issue.comment);
        }

        this.startActivityForResult(intent, 1650);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentViewModel viewModel = this.getIssueViewModel();
        Intent intent = this.getIntent();
        viewModel.loadFromIntent(intent);
        this.updateDrawingButton();
        viewModel = this.getIssueViewModel();
        String component = this.getIntent().getStringExtra("extra.issue.component");
        if (component == null) {
            component = "";
        }

        String description = this.getIntent().getStringExtra("extra.issue.description");
        if (description == null) {
            description = "";
        }

        String tag = this.getIntent().getStringExtra("extra.issue.tag");
        if (tag == null) {
            tag = "";
        }

        // Each value is written to both the form field and the issue field, then a numbered
        // property change is sent.
        IssueFormViewModel uiModel = viewModel.issueUiModel;
        uiModel.issueTitle = component;
        uiModel.issue.category = component;
        uiModel.notifyPropertyChanged(2);
        uiModel.issueDescription = description;
        uiModel.issue.subcategory = description;
        uiModel.notifyPropertyChanged(5);
        uiModel.issue.remarks = tag;
        this.getBinding().bookletSwitch.remarksInput.setText(tag);
        uiModel.notifyPropertyChanged(23);
        this.getBinding().typeSection.title.setText((CharSequence) this.getString(R.string.newissue));
    }

}
