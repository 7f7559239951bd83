package app.fetch

import androidx.lifecycle.MutableLiveData
import app.model.Result
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs SaveIssueFormTask on the IO dispatcher; an exception is posted to status as a Result.
 * completion is the slot Java callers fill with null when they create the task; the task gets its
 * continuation when launched.
 */
class LoadResultTask(
    private val status: MutableLiveData<Result<*>>,
    private val context: DashboardViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            withContext(Dispatchers.IO, SaveIssueFormTask(status, context, null) as suspend CoroutineScope.() -> Any?)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // postValue works from any thread.
            status.postValue(Result<Any?>(exception = e))
        }
    }
}
