package app.fetch;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import kotlinx.coroutines.Job;

public final class UserSearchViewModel extends ViewModel {
    public Job searchJob;
    public final MutableLiveData mutableUsers = new MutableLiveData();
    public final MutableLiveData users = mutableUsers;
    public final MutableLiveData mutableStatus = new MutableLiveData();
    public final MutableLiveData status = mutableStatus;
    /** The project whose users the report form offers. */
    public final MutableLiveData projectId = new MutableLiveData();

    /**
     * queryString must not be null. projectId is passed on as given.
     */
    public final void search(String queryString, String projectId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(queryString, "queryString");
        // Any earlier job is cancelled before the new one is started. Only the latest job
        // is kept in searchJob.
        Job job = this.searchJob;
        if (job != null) {
            job.cancel((java.util.concurrent.CancellationException) null);
        }
        // The fourth argument to RunUserSearch is always false from this method.
        this.searchJob = kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SearchUsers(this, queryString, projectId, false, null));
    }
}
