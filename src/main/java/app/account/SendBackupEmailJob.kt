/*
 * Sends the backup email by passing the given parameters to the view model's API.
 */
package app.account

import com.dalnolia.android.network.*
import java.util.Hashtable

class SendBackupEmailJob(
    private val viewModel: CsvExporter,
    private val emailParams: Hashtable<*, *>
) {
    suspend fun send() = viewModel.api.sendDataBackupEmail(emailParams)
}
