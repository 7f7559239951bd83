package app.data.reports

import androidx.lifecycle.b0_2
import app.account.ReportRepository
import app.model.Result
import com.dalnolia.android.network.util.resourceWrapper
import com.dalnolia.android.network.util.tryIO

suspend fun SendReportSubmitter(
    liveData: b0_2<Result<Any, Exception>>,
    apiHolder: ReportRepository,
    reportParams: Map<String, @JvmSuppressWildcards Any>
) {
    // Exactly one value is posted per call. This function catches nothing itself.
    liveData.j(
        resourceWrapper {
            tryIO {
                apiHolder.api.sendReport(reportParams)
            }
        }
    )
}
