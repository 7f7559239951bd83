package app.data.reports

import androidx.lifecycle.MutableLiveData
import app.account.ReportRepository
import app.model.Result
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import com.dalnolia.android.network.util.resourceWrapper
import com.dalnolia.android.network.util.tryIO

/**
 * Coroutine task started by ReportRepository: sends the report e-mail request.
 * completion is the slot Java callers fill with null; the task gets its continuation when
 * launched.
 */
class SendReportSubmitter(
    private val liveData: MutableLiveData<Result<Any>>,
    private val apiHolder: ReportRepository,
    private val reportParams: Map<String, String>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Exactly one value is posted per call. This function catches nothing itself.
        liveData.postValue(
            resourceWrapper {
                tryIO {
                    apiHolder.api.sendReport(reportParams)
                }
            }
        )
    }
}
