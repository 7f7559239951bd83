package app.fetch

import androidx.lifecycle.MutableLiveData
import app.model.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在IO线程中执行 SaveIssueFormTask，出错时把异常写入 status
 */
suspend fun LoadResultTask(
    status: MutableLiveData<Result<Unit>>,
    context: DashboardViewModel
) {
    // Exceptions thrown on the IO thread are rethrown here and caught.
    try {
        withContext(Dispatchers.IO) {
            SaveIssueFormTask(
                status,
                context
            )
        }
    } catch (e: Exception) {
        // postValue works from any thread.
        status.postValue(Result(exception = e))
    }
}
