package app.fetch

import androidx.lifecycle.MutableLiveData
import app.model.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在IO线程中执行 FormSaver，出错时打印异常并写入 status
 */
suspend fun FetchCallbackTask(status: MutableLiveData<Result<List<Any>>>, context: DashboardViewModel) {
    // Exceptions from FormSaver on the IO thread are rethrown here and caught.
    try {
        withContext(Dispatchers.IO) {
            FormSaver(
                status,
                context
            )
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // postValue works from any thread.
        status.postValue(
            Result(
                exception = e
            )
        )
    }
}
