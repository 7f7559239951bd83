package app.account

import com.dalnolia.android.network.*
import com.dalnolia.android.network.DalnoliaApi
import java.util.Hashtable

/**
 * Throws ClassCastException if api is not an DalnoliaApi.
 */
suspend fun CameraCaptureHolder.signInCall(params: Hashtable<String, String>) =
    (this.api as DalnoliaApi).signIn(params)
