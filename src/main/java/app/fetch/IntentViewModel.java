package app.fetch;

import android.content.Intent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.binding.BindingAdapters;
import app.coroutines.CoroutineLaunchers;
import app.initializers.LazyFactories;
import app.issueform.IssueFormViewModel;
import app.listing.CommonFunctions;
import kotlin.Lazy;
import kotlinx.coroutines.Job;

/**
 * Holds the issue form filled by the coroutine tasks. result and mutableResult are the same
 * LiveData object.
 */
public final class IntentViewModel extends ViewModel {
    public Job job;
    public IssueFormViewModel form = new IssueFormViewModel();
    public final MutableLiveData mutableResult = new MutableLiveData();
    public final MutableLiveData result = mutableResult;
    public final Lazy issueFormLazy = CommonFunctions.lazy(LazyFactories.ISSUE_FORM);
    public final Lazy reportLazy = CommonFunctions.lazy(LazyFactories.REPORT);

    public final void handleIntent(final Intent intent) {
        // Each call starts a separate IntentTargetResolver, and every one writes the same form.
        CoroutineLaunchers.launch(BindingAdapters.getViewModelScope(this), null, new IntentTargetResolver(intent, this, null), 3);
    }
}
