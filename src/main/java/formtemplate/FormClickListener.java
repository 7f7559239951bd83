/*
 * Handles clicks in ChooseTemplateFragment: mode 0 serves the date field and any other mode the
 * submit button. A date click opens a DateFilterFragment whose callback writes the picked date
 * back into the shared form. A submit click first checks the project owner's storage. It then
 * either offers an account upgrade, or shows a progress dialog, starts LoadResultTask and passes
 * the task's result to ChooseTemplateObserver.
 */
package formtemplate;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.soldevan.dalnolia.app.AccountUpgradeActivity;
import com.soldevan.dalnolia.app.R;

import app.ui.DateFilterFragment;

import app.fetch.DashboardViewModel;
import app.fetch.LoadResultTask;

import app.database.ConstantsHolder;
import app.database.RoleHolder;
import app.database.UserDao;

import app.util.AppUtils;

import kotlin.jvm.internal.Intrinsics;
import app.inject.ColorBlender;
import lazy.LazyValue;
import app.model.ReportForm;

import extensions.Extensions;

public final class FormClickListener implements View.OnClickListener {
    public final int mode;
    public final ChooseTemplateFragment fragment;

    @Override
    public final void onClick(View view) {
        boolean z;
        int i = this.mode;
        ChooseTemplateFragment chooseTemplateFragment = this.fragment;
        switch (i) {
            case 0:
                int i2 = ChooseTemplateFragment.placeholder;
                Intrinsics.checkNotNullParameter(chooseTemplateFragment, "this$0");
                // Callback mode 0 writes into ChooseTemplateFragment's filters form.
                DateFilterFragment dateFilterFragment = new DateFilterFragment(new DateSelectionCallback(0, chooseTemplateFragment));
                Bundle bundle = new Bundle();
                ReportForm reportForm = ((DashboardViewModel) chooseTemplateFragment.viewModelLazy.getValue()).filters;
                String str = reportForm.date;
                // A form with no date passes an empty deadline rather than null.
                if (str == null) {
                    str = "";
                }
                bundle.putString("DEAD_LINE", str);
                dateFilterFragment.setArguments(bundle);
                dateFilterFragment.show(chooseTemplateFragment.getParentFragmentManager(), dateFilterFragment.getTag());
                return;
            default:
                int i3 = ChooseTemplateFragment.placeholder;
                Intrinsics.checkNotNullParameter(chooseTemplateFragment, "this$0");
                String projectId = chooseTemplateFragment.getProjectId();
                // A project id of length 0 skips the storage check and is allowed to submit.
                boolean isEmpty = projectId.isEmpty();
                if (isEmpty) {
                    z = true;
                } else {
                    UserDao roleHolder = RoleHolder.dao;
                    // Storage is checked for the project's owner, not for the signed-in user.
                    z = roleHolder.hasFreeSpace(ConstantsHolder.helper.getProjectOwner(projectId));
                }
                boolean z2 = z;
                if (!z2) {
                    Intent intent = new Intent(chooseTemplateFragment.requireContext(), AccountUpgradeActivity.class);
                    // No task starts while storage is full; the dialog is given an
                    // AccountUpgradeActivity intent.
                    AppUtils.showConfirmDialog(chooseTemplateFragment.requireContext(), chooseTemplateFragment.getResources().getString(R.string.Account_Upgrade), chooseTemplateFragment.getResources().getString(R.string.Storage_Space_Full), chooseTemplateFragment.getString(R.string.ok), chooseTemplateFragment.getResources().getString(R.string.cancel), intent);
                    return;
                }
                // Always true here, since the false case returned above.
                if (z2) {
                    LazyValue lazyValue = chooseTemplateFragment.lazyState;
                    ((ProgressDialog) lazyValue.getValue()).setIndeterminate(true);
                    ((ProgressDialog) lazyValue.getValue()).setMessage("Processing");
                    ((ProgressDialog) lazyValue.getValue()).show();
                    DashboardViewModel dashboardViewModel = (DashboardViewModel) chooseTemplateFragment.viewModelLazy.getValue();
                    dashboardViewModel.getClass();
                    // A fresh LiveData for each click carries only this submission's result, so an
                    // earlier result is not replayed.
                    MutableLiveData result = new MutableLiveData();
                    ColorBlender.launch(Extensions.getViewModelScope(dashboardViewModel), null, new LoadResultTask(result, dashboardViewModel, null), 3);
                    // Observed with the view lifecycle owner so the observer goes away with the
                    // view; mode 1 dismisses the progress dialog and opens the form.
                    result.observe(chooseTemplateFragment.getViewLifecycleOwner(), new ChooseTemplateObserver(chooseTemplateFragment, 1));
                    return;
                }
                return;
        }
    }

    public FormClickListener(ChooseTemplateFragment chooseTemplateFragment, int i) {
        this.mode = i;
        this.fragment = chooseTemplateFragment;
    }
}
