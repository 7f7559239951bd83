package app.fetch

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs OpenNextIssue on the IO dispatcher; the caller waits for it.
 * completion is the slot Java callers fill with null when they create the task; the task gets its
 * continuation when launched.
 */
class LoadNextIssueTask(
    private val context: IssueDetailViewModel,
    private val isPointed: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO, OpenNextIssue(context, isPointed, null) as suspend CoroutineScope.() -> Any?)
    }
}
