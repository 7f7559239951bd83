package app.fetch

import androidx.lifecycle.MutableLiveData
import app.model.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在IO线程中执行 FormLoader，出错时打印异常并写入 data
 */
suspend fun SearchTask(
    data: MutableLiveData<Result<TargetForm>>,
    context: DashboardViewModel,
    order: String?
) {
    // data receives only errors here; FormLoader is not given it.
    try {
        withContext(Dispatchers.IO) {
            FormLoader(
                context,
                order
            )
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // postValue works from any thread.
        data.postValue(Result(exception = e))
    }
}
