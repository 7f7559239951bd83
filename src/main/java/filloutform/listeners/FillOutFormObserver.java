/*
 * Reacts to background results on the fill-out form screen, with the behavior picked by an action
 * code given at construction. Every path first dismisses the progress indicator; code 0 opens
 * section 0, code 1 finishes or shows a toast depending on the Result's error, and other codes
 * just finish.
 */
package filloutform.listeners;

import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.model.Result;

import com.dalnolia.formfeature.form.ui.filloutform.FillOutFormActivity;

public final class FillOutFormObserver implements Observer {
    public final int action;
    public final FillOutFormActivity activity;

    public FillOutFormObserver(FillOutFormActivity fillOutFormActivity, int n) {
        this.action = n;
        this.activity = fillOutFormActivity;
    }

    @Override
    public final void onChanged(Object object) {
        FillOutFormActivity activity = this.activity;
        switch (this.action) {
            case 0: {
                int n = FillOutFormActivity.DEFAULT_SECTION;
                activity.dismissProgress();
                // Resets navigation and content to the first section and shows the container, as
                // the forward button does for later sections.
                activity.updateNavigation(0);
                activity.showSection(0);
                activity.getBinding().sectionContainer.setVisibility(View.VISIBLE);
                return;
            }
            case 1: {
                // Only this case casts the emitted value, so LiveData watched with code 1 must
                // carry a Result; any other type throws ClassCastException here.
                Result result = (Result) object;
                int n = FillOutFormActivity.DEFAULT_SECTION;
                activity.dismissProgress();
                Throwable error = result.error;
                // A null error means success; otherwise the activity stays open and the message is
                // shown for Toast.LENGTH_LONG.
                if (error == null) {
                    activity.finish();
                } else {
                    Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
                }
                return;
            }
            default: {
                int n = FillOutFormActivity.DEFAULT_SECTION;
                activity.dismissProgress();
                activity.finish();
                return;
            }
        }
    }
}
