package app.fetch

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在IO线程中执行 IssueLoadJob
 */
suspend fun DeleteTask(context: IssueDetailViewModel, issue: String) {
    // Caller suspends until IssueLoadJob returns; exceptions propagate to the caller.
    withContext(Dispatchers.IO) {
        IssueLoadJob(
            context,
            issue
        )
    }
}
