/*
 * Runs as a coroutine body that requests a drawing export, polls its generation status, and posts
 * the outcome to a LiveData. The export response supplies the meta object id that every status
 * request uses. Observers get either the export result or an ApiException with code -1.
 */
package app.network.jobs

import com.dalnolia.android.network.*
import androidx.lifecycle.MutableLiveData
import app.account.ReportRepository
import app.model.Result
import com.dalnolia.android.network.exception.ApiException
import com.dalnolia.android.network.response.ExportDrawingResponse
import com.dalnolia.android.network.response.ReportGenerationStatusResponse
import com.dalnolia.android.network.util.tryIO
import java.util.Hashtable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class ReportStatusPoller(
    private val liveData: MutableLiveData<Result<*>?>,
    private val repository: ReportRepository,
    private val params: MutableMap<String, Any?>
) : suspend (CoroutineScope) -> Unit {

    // Form used by ReportRepository: the last argument is the unused launch completion slot.
    constructor(
        liveData: MutableLiveData<Result<*>?>,
        repository: ReportRepository,
        params: MutableMap<String, Any?>,
        @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?
    ) : this(liveData, repository, params)

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val drawingResponse = tryIO {
                repository.api.requestForDrawing(params)
            } as ExportDrawingResponse
            // This table is built once from the export response, and every later status check
            // sends the same table.
            val statusChecker = Hashtable<String, Any>().apply {
                this["cmd"] = "getDrawingGenerationStatus"
                this["meta_object_id"] = drawingResponse.requestDrawingResult.exportDrawing.metaObjectId
            }
            // If the scope was cancelled, this returns without posting anything, so observers keep
            // their last value.
            if (!scope.isActive) return
            delay(5000)
            var statusCheckResponse = tryIO {
                repository.api.checkReportStatus(statusChecker)
            } as ReportGenerationStatusResponse
            // Poll every 5 seconds until the report is ready
            while (statusCheckResponse.result.getReportGenerationStatus.status != 100) {
                // A status of -1 stops polling at once with a failure. Any other value except 100
                // waits five seconds and checks again, with no limit on the number of rounds.
                if (statusCheckResponse.result.getReportGenerationStatus.status == -1) {
                    liveData.postValue(
                        Result(null, ApiException(-1, "Report generation failed"))
                    )
                    return
                }
                if (!scope.isActive) return
                delay(5000)
                statusCheckResponse = tryIO {
                    repository.api.checkReportStatus(statusChecker)
                } as ReportGenerationStatusResponse
            }
            // This is reached only after a status of 100, and it posts the result of the first
            // export request, not of the status checks.
            liveData.postValue(
                Result(drawingResponse.requestDrawingResult, null)
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that it stops the coroutine instead of reaching the
            // generic handler and posting a failure.
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            liveData.postValue(
                Result(null, ApiException(-1, "Report generation failed"))
            )
        }
    }
}
