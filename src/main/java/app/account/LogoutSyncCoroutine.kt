/*
 * Logs the user out while keeping local data: the stored user is marked unverified and saved back
 * unless it is the anonymous account.
 */
package app.account

import app.location.LocationTracker
import session.SessionManager
import com.dalnolia.android.synchronizer.MediaSync
import com.dalnolia.android.synchronizer.NTPTimeUpdater
import com.dalnolia.android.synchronizer.SyncManager

suspend fun StatusHolder.logoutSyncCoroutine() {
    SessionManager.getInstance()
        .getUserData()
        ?.apply {
            this.verified = false
            // the anonymous account is not saved back
            if (!userId.equals("anonymous@vendor.example", ignoreCase = true)) {
                SessionManager.getInstance().saveUserData(this)
            }
        }
    // Sync and media sync stop first, then observers are told of the logout, and time updates and
    // location tracking stop after that.
    SyncManager.getInstance().suspendSync()
    MediaSync.getInstance().stop()
    logoutLiveData.postValue(true)
    NTPTimeUpdater.getInstance().stopTimeUpdaterThread()
    LocationTracker.getInstance().stopTracking()
}
