package app.fetch

import com.dalnolia.android.data.Issue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在IO线程中执行 IssueDrawingLoader
 */
suspend fun SaveIssueTask(context: IssueDetailViewModel, data: Issue, key: String) {
    // Caller suspends until IssueDrawingLoader returns; its exceptions are not caught here.
    withContext(Dispatchers.IO) {
        IssueDrawingLoader(
            context,
            data,
            key
        )
    }
}
