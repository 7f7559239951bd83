/*
 * Reuses the create screen for editing: loadForm launches a SearchTask for the FORM_ID extra in
 * the DashboardViewModel's scope, the title becomes the edit-form string, and the hosted fragment
 * is an IssueFormFragment.
 */
package com.dalnolia.formfeature.form.ui.editform;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import app.fetch.DashboardViewModel;
import app.fetch.SearchTask;
import kotlin.jvm.internal.Intrinsics;

import com.soldevan.dalnolia.app.R;
import com.dalnolia.formfeature.form.ui.createform.CreateFormActivity;

import issueform.IssueFormFragment;

import app.binding.BindingAdapters;

import app.inject.ColorBlender;

public class EditFormActivity extends CreateFormActivity {
    @Override
    public final void loadForm() {
        DashboardViewModel dashboardViewModel = (DashboardViewModel) viewModel.getValue();
        String formId = getIntent().getStringExtra("FORM_ID");
        // FORM_ID is required; a launch without it throws here, before any task starts.
        Intrinsics.checkNotNull(formId);
        MutableLiveData liveData = new MutableLiveData();
        ColorBlender.launch(BindingAdapters.getViewModelScope(dashboardViewModel), null, new SearchTask(liveData, dashboardViewModel, formId, null), 3);
    }

    @Override
    public final String getAppTitle() {
        String string = getString(R.string.edit_form);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.edit_form)");
        return string;
    }

    @Override
    public final Fragment createFragment() {
        Fragment existing = getSupportFragmentManager().findFragmentByTag(formTag);
        // Keeps a fragment restored under formTag; a newly made one gets no arguments here.
        return existing == null ? new IssueFormFragment() : existing;
    }
}
