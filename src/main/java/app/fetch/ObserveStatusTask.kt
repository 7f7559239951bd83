package app.fetch

import androidx.lifecycle.MutableLiveData
import app.model.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在IO线程中执行 IssueUpdateJob
 */
suspend fun ObserveStatusTask(context: IssueDetailViewModel, isPointed: MutableLiveData<Result<Boolean>>) {
    // Caller suspends until IssueUpdateJob returns; exceptions are not caught here.
    withContext(Dispatchers.IO) {
        IssueUpdateJob(context, isPointed)
    }
}
