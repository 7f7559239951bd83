package app.fetch

import androidx.lifecycle.MutableLiveData
import app.model.Result
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs UpdateFormTask on the IO dispatcher; an exception is printed and posted to data as a Result.
 * completion is the slot Java callers fill with null when they create the task; the task gets its
 * continuation when launched.
 */
class QueryTask(
    private val data: MutableLiveData<Result<*>>,
    private val context: DashboardViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            withContext(Dispatchers.IO, UpdateFormTask(data as MutableLiveData<Result<Any?>>, context, null) as suspend CoroutineScope.() -> Any?)
        } catch (e: Exception) {
            e.printStackTrace()
            // postValue works from any thread.
            data.postValue(Result<Any?>(exception = e))
        }
    }
}
