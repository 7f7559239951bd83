package app.data.reports

import androidx.lifecycle.MutableLiveData
import app.account.ReportRepository
import app.model.Result
import com.dalnolia.android.network.util.resourceWrapper
import com.dalnolia.android.network.util.tryIO

suspend fun SendReportSubmitter(
    liveData: MutableLiveData<Result<Any>>,
    apiHolder: ReportRepository,
    reportParams: Map<String, String>
) {
    // Exactly one value is posted per call. This function catches nothing itself.
    liveData.postValue(
        resourceWrapper {
            tryIO {
                apiHolder.api.sendReport(reportParams)
            }
        }
    )
}
