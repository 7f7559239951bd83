package app.fetch

import androidx.lifecycle.MutableLiveData
import app.model.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在IO线程中执行 FormSubmitter，出错时把异常写入 data
 */
suspend fun ResetTask(data: MutableLiveData<Result<TargetForm>>, context: DashboardViewModel) {
    // Exceptions from FormSubmitter are rethrown on the caller's thread and caught.
    try {
        withContext(Dispatchers.IO) {
            FormSubmitter(
                data,
                context
            )
        }
    } catch (e: Exception) {
        data.postValue(Result(exception = e))
    }
}
