package app.fetch

import androidx.lifecycle.MutableLiveData
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs IssueUpdateJob on the IO dispatcher; exceptions are not caught here.
 * completion is the slot Java callers fill with null when they create the task; the task gets its
 * continuation when launched.
 */
class ObserveStatusTask(
    private val context: IssueDetailViewModel,
    private val isPointed: MutableLiveData<*>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO, IssueUpdateJob(context, isPointed, null) as suspend CoroutineScope.() -> Any?)
    }
}
