package app.fetch

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在IO线程中执行 OpenCurrentIssue
 */
suspend fun LoadAllTask(context: IssueDetailViewModel, isPointed: String) {
    // Caller suspends until OpenCurrentIssue returns; exceptions propagate to the caller.
    withContext(Dispatchers.IO) {
        OpenCurrentIssue(
            context,
            isPointed
        )
    }
}
