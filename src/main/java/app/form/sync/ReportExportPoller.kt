/*
 * Requests a report export, then polls its generation status and posts a single outcome to
 * liveData. The first file name in the export response keys every status request. A non-zero
 * errorCode ends the task before any polling. Status 100 posts the export result, -1 posts a
 * failure, and any other value waits and asks again.
 */
package app.form.sync

import androidx.lifecycle.MutableLiveData
import app.account.ReportRepository
import app.model.Result
import kotlin.coroutines.Continuation
import com.dalnolia.android.network.exception.ApiException
import com.dalnolia.android.network.response.ExportReportResponse
import com.dalnolia.android.network.response.ReportGenerationStatusResponse
import com.dalnolia.android.network.util.tryIO
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.util.Hashtable

/**
 * Coroutine task started by ReportRepository: requests the export and polls its status.
 * completion is the slot Java callers fill with null; the task gets its continuation when
 * launched.
 */
class ReportExportPoller(
    private val liveData: MutableLiveData<Result<Any>>,
    private val apiHolder: ReportRepository,
    private val requestParams: Map<String, String>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val exportResponse = tryIO {
                apiHolder.api.requestForReport(requestParams)
            } as ExportReportResponse

            // A rejected request posts the server's own code and message and never polls.
            if (exportResponse.errorCode != 0) {
                liveData.postValue(Result(null, ApiException(exportResponse.errorCode, exportResponse.errorMsg)))
                return
            }

            val statusParams = Hashtable<String, String>()
            statusParams["cmd"] = "getFormGenerationStatus"
            // Only the first exported file is tracked; an empty list throws here and the generic
            // catch posts the failure.
            statusParams["report_file_name"] = exportResponse.result.exportDynamicReport.exportReport[0]

            if (!scope.isActive) return

            // The first status check also waits five seconds after the export request.
            delay(5000)

            var statusResponse = tryIO {
                apiHolder.api.checkReportStatus(statusParams)
            }

            // Poll every 5 seconds until the report is ready or the scope is no longer active
            while (true) {
                statusResponse as ReportGenerationStatusResponse

                // On success the posted value is the export response's result; the status response
                // is only read for its code.
                if (statusResponse.result.getReportGenerationStatus.status == 100) {
                    liveData.postValue(Result(exportResponse.result, null))
                    break
                } else if (statusResponse.result.getReportGenerationStatus.status == -1) {
                    liveData.postValue(Result(null, ApiException(-1, "Report generation failed")))
                    return
                }

                // Returning here posts nothing, so an observer gets no value when the scope ends
                // mid-poll.
                if (!scope.isActive) return

                delay(5000)
                statusResponse = tryIO {
                    apiHolder.api.checkReportStatus(statusParams)
                }
            }
        } catch (e: CancellationException) {
            // This clause must stay before the Exception clause, since CancellationException is an
            // Exception and would otherwise be posted as a report failure.
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            // Any other exception, including a failed response cast, posts the same failure.
            liveData.postValue(Result(null, ApiException(-1, "Report generation failed")))
        }
    }
}
