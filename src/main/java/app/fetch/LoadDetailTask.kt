package app.fetch

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在IO线程中执行 OpenNextIssue
 */
suspend fun LoadDetailTask(context: IssueDetailViewModel, isPointed: String) {
    // Caller suspends until OpenNextIssue returns; exceptions propagate to the caller.
    withContext(Dispatchers.IO) {
        OpenNextIssue(
            context,
            isPointed
        )
    }
}
