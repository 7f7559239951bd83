/*
 * Holds the state of an issue details screen that pages through issues with an IssueIterator. It
 * exposes LiveData for the shown issue, pending data and a loading flag, plus helpers reading the
 * iterator's position and current id. issueLoader must be assigned before loaderLazy is first
 * read, before those helpers run and before the view model is cleared, since each dereferences it.
 */
package app.fetch;

import com.dalnolia.android.data.Issue;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import issues.navigation.IssueIterator;
import kotlin.Lazy;

public final class IssueDetailViewModel extends ViewModel {
    public IssueIterator issueLoader;
    /** How many issues the loader pages through, read once on first use. */
    public final Lazy loaderLazy = kotlin.LazyKt.lazy(() -> Integer.valueOf(this.issueLoader.size()));
    public final MutableLiveData<Issue> issueLiveData = new MutableLiveData<>();
    /**
     * This is an alias: issue and issueLiveData are one LiveData, as pending and isLoading are for
     * their fields.
     */
    public final MutableLiveData<Issue> issue = issueLiveData;
    public final MutableLiveData pendingLiveData = new MutableLiveData();
    public final MutableLiveData pending = pendingLiveData;
    public final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isLoading = loadingLiveData;
    /** The shown issue with its photos, comments and drawing, posted by IssueDrawingLoader. */
    public final MutableLiveData<IssueBundle> mutableIssue = new MutableLiveData<>();
    /** How many issues the details screen pages through. */
    public final MutableLiveData<Integer> issueCount = new MutableLiveData<>(0);

    public static final void loadIssue(final IssueDetailViewModel viewModel, final Issue issue, final String lastPageKey) {
        // postValue raises the loading flag from any thread. The save task is then launched in
        // viewModelScope, which cancels it when the view model is cleared.
        viewModel.loadingLiveData.postValue(Boolean.TRUE);
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SaveIssueTask(viewModel, issue, lastPageKey, null));
    }

    @Override
    public final void onCleared() {
        final IssueIterator issueLoader = this.issueLoader;
        issueLoader.close();
    }

    public final String getCurrentIssueId() {
        final IssueIterator issueLoader = this.issueLoader;
        return issueLoader.getCurrentIssuePkId();
    }

    public final int currentIndex() {
        return this.issueLoader.position();
    }

    public final int getCurrentIssueIndex() {
        final IssueIterator issueLoader = this.issueLoader;
        return issueLoader.position();
    }
}
