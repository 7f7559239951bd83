package app.account

import com.dalnolia.android.network.*
import java.util.Hashtable

/**
 * Sends a CommandServlet request with the exporter's api; the "cmd" entry of params names the
 * command (the backup e-mail request sends cmd=dataBackupEmail). The reply is read as a
 * SignInResponse, whose fields all have defaults, so any command's reply fits.
 */
suspend fun CsvExporter.signInCall(params: Hashtable<String, String>) = api.signIn(params)
