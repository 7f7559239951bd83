package app.fetch;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.b0_2;

import kotlinx.coroutines.Job;

public final class UserSearchViewModel extends ViewModel {
    public Job searchJob;
    public final b0_2 mutableUsers = new b0_2();
    public final b0_2 users = mutableUsers;
    public final b0_2 mutableStatus = new b0_2();
    public final b0_2 status = mutableStatus;

    /**
     * queryString must not be null. projectId is passed on as given.
     */
    public final void search(String queryString, String projectId) {
        e7.b_2.m(queryString, "queryString");
        // Any earlier job is passed to d4.b_2.l before the new one is started. Only the latest job
        // is kept in searchJob.
        Job job = this.searchJob;
        if (job != null) {
            d4.b_2.l(job);
        }
        // The fourth argument to RunUserSearch is always false from this method.
        this.searchJob = d4.b_2.Y(z8.m_2.z(this), null, new RunUserSearch(this, queryString, projectId, false, null), 3);
    }
}
