package app.fetch;

import com.dalnolia.android.data.Issue;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.binding.BindingAdapters;
import app.coroutines.CoroutineLaunchers;
import app.initializers.OwnedLazyFactory;
import issues.navigation.IssueIterator;
import app.listing.CommonFunctions;
import kotlin.Lazy;

/**
 * Publishes issue, pending and loading states. Each public name refers to the same object as its
 * mutable counterpart.
 */
public final class IssueDetailViewModel extends ViewModel {
    public IssueIterator issueLoader;
    public final Lazy loaderLazy = CommonFunctions.lazy(new OwnedLazyFactory(10, this));
    public final MutableLiveData<Issue> issueLiveData = new MutableLiveData<>();
    public final MutableLiveData<Issue> issue = issueLiveData;
    public final MutableLiveData pendingLiveData = new MutableLiveData();
    public final MutableLiveData pending = pendingLiveData;
    public final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isLoading = loadingLiveData;

    public static final void loadIssue(final IssueDetailViewModel viewModel, final Issue issue, final String lastPageKey) {
        // Loading is set to true before the save is launched, so observers see it before the task
        // runs.
        viewModel.loadingLiveData.j(Boolean.TRUE);
        CoroutineLaunchers.launch(BindingAdapters.getViewModelScope(viewModel), null, new SaveIssueTask(viewModel, issue, lastPageKey, null), 3);
    }

    @Override
    public final void onCleared() {
        // issueLoader must be assigned before the view model is cleared or queried, because all
        // three methods dereference it.
        final IssueIterator issueLoader = this.issueLoader;
        issueLoader.close();
    }

    public final String getCurrentIssueId() {
        final IssueIterator issueLoader = this.issueLoader;
        return issueLoader.getCurrentIssuePkId();
    }

    public final int getCurrentIssueIndex() {
        final IssueIterator issueLoader = this.issueLoader;
        return issueLoader.position();
    }
}
