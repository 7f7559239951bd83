/*
 * Sends a getInitialInfo request for the user and device through the holder's API, and always
 * reports that no local data exists.
 */
package app.account

import com.dalnolia.android.network.*
import com.dalnolia.android.network.DalnoliaApi
import java.util.Hashtable

suspend fun CameraCaptureHolder.initialInfoLoader(userId: String, deviceId: String) {
    val p = Hashtable<String, String>()
    p["cmd"] = "getInitialInfo"
    p["user_id"] = userId
    p["device_id"] = deviceId
    p["has_local_data"] = "no"
    (this.api as DalnoliaApi).updateUserAndDeviceId(p)
}
