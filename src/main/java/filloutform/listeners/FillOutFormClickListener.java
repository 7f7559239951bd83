/*
 * Handles the fill-out form screen's button taps, with one class serving several buttons through
 * an action code given at construction. Codes 0 and 1 step the section index kept in the view
 * model forward or back, then redraw navigation and the section. Code 2 closes the screen. Code 3
 * and any other value show progress, launch a background task in the view model's scope, and watch
 * its result with a FillOutFormObserver, which dismisses progress and then finishes or reports an
 * error.
 */
package filloutform.listeners;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import app.fetch.DashboardViewModel;
import app.fetch.QueryTask;
import app.fetch.ResetTask;
import app.binding.BindingAdapters;
import app.inject.ColorBlender;

import com.dalnolia.formfeature.form.ui.filloutform.FillOutFormActivity;

public final class FillOutFormClickListener implements View.OnClickListener {
    /**
     * Picks the switch case below; any value other than 0 to 3 falls to the default path that runs
     * ResetTask.
     */
    public final int action;
    public final FillOutFormActivity activity;

    public FillOutFormClickListener(FillOutFormActivity fillOutFormActivity, int n) {
        this.action = n;
        this.activity = fillOutFormActivity;
    }

    @Override
    public final void onClick(View view) {
        FillOutFormActivity activity = this.activity;
        switch (this.action) {
            case 0: {
                int n = FillOutFormActivity.DEFAULT_SECTION;
                DashboardViewModel viewModel = activity.getViewModel();
                // pendingCount is capped at the last index of the filter items: with 5 items the
                // limit is 4, so a tap at index 4 leaves it at 4 and redraws the same section.
                if (viewModel.pendingCount < viewModel.filters.items.size() - 1) {
                    viewModel.pendingCount++;
                }
                int index = viewModel.pendingCount;
                activity.updateNavigation(index);
                activity.showSection(index);
                // Only the forward path sets the section container visible; the back path leaves
                // its visibility as it is.
                activity.getBinding().sectionContainer.setVisibility(View.VISIBLE);
                return;
            }
            case 1: {
                int n = FillOutFormActivity.DEFAULT_SECTION;
                DashboardViewModel viewModel = activity.getViewModel();
                int index = viewModel.pendingCount;
                // The index floors at 0, so back on the first section just redraws section 0.
                if (index > 0) {
                    index--;
                    viewModel.pendingCount = index;
                }
                int current = viewModel.pendingCount;
                activity.updateNavigation(current);
                activity.showSection(current);
                return;
            }
            case 2: {
                int n = FillOutFormActivity.DEFAULT_SECTION;
                activity.finish();
                return;
            }
            case 3: {
                int n = FillOutFormActivity.DEFAULT_SECTION;
                activity.showProgress();
                DashboardViewModel viewModel = activity.getViewModel();
                MutableLiveData liveData = new MutableLiveData();
                // The task is handed the LiveData that the observer below watches; LiveData
                // delivers its latest value to an observer once it is active, so a result posted
                // before the observe call still arrives.
                ColorBlender.launch(BindingAdapters.getViewModelScope(viewModel), null, new QueryTask(liveData, viewModel, null), 3);
                // Observer code 2 dismisses progress and finishes the activity whatever the result
                // holds.
                liveData.observe(activity, new FillOutFormObserver(activity, 2));
                return;
            }
            default: {
                int n = FillOutFormActivity.DEFAULT_SECTION;
                activity.showProgress();
                DashboardViewModel viewModel = activity.getViewModel();
                MutableLiveData liveData = new MutableLiveData();
                ColorBlender.launch(BindingAdapters.getViewModelScope(viewModel), null, new ResetTask(liveData, viewModel, null), 3);
                // Observer code 1 finishes only when the Result carries no error; otherwise it
                // shows the error message and the screen stays open.
                liveData.observe(activity, new FillOutFormObserver(activity, 1));
                return;
            }
        }
    }
}
