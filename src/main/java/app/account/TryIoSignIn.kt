/*
 * Runs signInCall inside tryIO; signInLiveDataLoader wraps and posts its result.
 */
package app.account

import com.dalnolia.android.network.util.tryIO
import java.util.Hashtable

suspend fun CsvExporter.tryIoSignIn(params: Hashtable<String, String>) = tryIO {
    signInCall(params)
}
