package app.fetch

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在IO线程中执行 loadText
 */
suspend fun LoadTextTask(context: IssueDetailViewModel, issue: String) {
    // Caller suspends until loadText finishes; any exception propagates to it.
    withContext(Dispatchers.IO) {
        loadText(
            context,
            issue
        )
    }
}
