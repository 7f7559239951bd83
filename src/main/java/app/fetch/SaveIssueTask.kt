package app.fetch

import com.dalnolia.android.data.Issue
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs IssueDrawingLoader for the issue on the IO dispatcher; its exceptions are not caught here.
 * completion is the slot Java callers fill with null when they create the task; the task gets its
 * continuation when launched.
 */
class SaveIssueTask(
    private val context: IssueDetailViewModel,
    private val data: Issue,
    private val key: String?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO, IssueDrawingLoader(context, data, key, null) as suspend CoroutineScope.() -> Any?)
    }
}
