/*
 * Runs the "new issue" screen on the shared issue-form base activity. onCreate fills the view
 * model from the launching intent. If the intent names a drawing, it also claims that drawing's
 * session and marks the selection as pending. It then sets the title and the status and priority
 * labels. Both submit hooks run the base class's validation before submitting, with different
 * flags. selectDrawing opens the drawing picker. proceedToCreate opens the PDF editor for the
 * chosen drawing and marks that drawing used at most once per pending selection.
 */
package com.soldevan.dalnolia.app;

import android.content.Intent;
import android.os.Bundle;

import app.binding.IncludedLayouts;

import app.ui.CreateIssueBaseActivity;

import app.issueform.IssueFormViewModel;

import app.util2.AppHelper;

public final class CreateIssueActivity extends CreateIssueBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded first, because the label lookups below read the issue that this fills in.
        this.getIssueViewModel().loadFromIntent(this.getIntent());
        // Opened from the drawing editor's Done: the new issue takes over its pins on that drawing.
        String pinnedDrawingId = this.getIntent().getStringExtra("extra.drawing.id");
        // A missing or empty extra leaves drawingId untouched, so the issue starts with no
        // drawing.
        if (pinnedDrawingId != null && pinnedDrawingId.length() > 0) {
            this.drawingId = pinnedDrawingId;
            // Setting pending here makes proceedToCreate skip markDrawingUsed for a drawing whose
            // session was already taken over.
            this.drawingSelectionPending = true;
            IncludedLayouts.getInstance().takeOverSession(pinnedDrawingId);
        }
        // Called after drawingId may have been set, so the button reflects the passed-in drawing.
        this.updateDrawingButton();

        this.getBinding().typeSection.title.setText(this.getString(R.string.newissue));

        IssueFormViewModel statusModel = this.getBinding().model;
        if (statusModel != null) {
            String status = this.getIssueViewModel().issueUiModel.issue.issueStatus;
            String result = AppHelper.getStatusText(this, status);
            statusModel.statusLabel = result;
            // Notifying the binding by property id makes the bound view reload statusLabel; the
            // label field alone does not refresh the UI.
            statusModel.notifyPropertyChanged(12);
        }

        IssueFormViewModel priorityModel = this.getBinding().model;
        if (priorityModel != null) {
            String priority = this.getIssueViewModel().issueUiModel.issue.priority;
            String result = AppHelper.getPriorityText(this, priority);
            priorityModel.priorityLabel = result;
            priorityModel.notifyPropertyChanged(17);
        }

    }

    @Override
    public void onInitData() {
        // Same validation as onBindViews, but it submits with true instead of false.
        if (this.validateRequiredFields()) {
            this.submitIssue(true);
        }

    }

    @Override
    public void onBindViews() {
        if (this.validateRequiredFields()) {
            this.submitIssue(false);
        }
    }

    @Override
    public void selectDrawing() {
        final Intent intent = new Intent(this, DrawingsTabHostFragmentActivity.class);
        intent.putExtra("INTENT_EXTRA_QUICK_SELECTION", true);
        boolean hasProject = false;
        intent.putExtra("CHOOSE_DRAWING", true);
        // The issue's comment field is what gets sent as PROJECT_ID; an empty value leaves the
        // extra out.
        CharSequence projectId = this.getIssueViewModel().issueUiModel.issue.comment;
        if (projectId.length() > 0) {
            hasProject = true;
        }

        if (hasProject) {
            intent.putExtra("PROJECT_ID", this.getIssueViewModel().issueUiModel.issue.comment);
        }

        // request code of the drawing picker
        this.startActivityForResult(intent, 1650);
    }

    @Override
    public void proceedToCreate() {
        // With no drawing chosen, nothing is started and the call just returns.
        boolean noDrawing = drawingId.length() == 0;
        if (noDrawing) {
            return;
        } else {
            final Bundle extras = new Bundle();
            extras.putBoolean("FROM_NEW_ISSUE", true);
            extras.putBoolean("INTENT_EXTRA_QUICK_SELECTION", true);
            // Marks the drawing used only the first time; the flag then blocks repeats until it is
            // reset.
            if (!this.drawingSelectionPending) {
                IncludedLayouts.getInstance().markDrawingUsed(this.drawingId);
                this.drawingSelectionPending = true;
            }

            extras.putString("DRAWING_ID", this.drawingId);
            this.startActivityForResult(new Intent(this, EditPDFImageActivity.class).putExtras(extras), this.requestCodeDrawing);
        }
    }

}
