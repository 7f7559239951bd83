package app.fetch

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在IO线程中执行 CompanySearchQuery
 */
suspend fun ClearRecordTask(context: IntentViewModel, filterWord: String) {
    // Caller suspends until CompanySearchQuery returns; exceptions propagate to the caller.
    withContext(Dispatchers.IO) {
        CompanySearchQuery(
            context,
            filterWord
        )
    }
}
