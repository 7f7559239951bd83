package app.fetch

import androidx.lifecycle.MutableLiveData
import app.model.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在IO线程中执行 UpdateFormTask，出错时打印异常并写入 data
 */
suspend fun QueryTask(
    data: MutableLiveData<Result<Unit>>,
    context: DashboardViewModel
) {
    // Exceptions from UpdateFormTask on the IO thread are rethrown here and caught.
    try {
        withContext(Dispatchers.IO) {
            UpdateFormTask(
                data,
                context
            )
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // postValue works from any thread.
        data.postValue(Result(exception = e))
    }
}
