package app.account

import app.database.DatabaseHelper
import app.database.RoleHolder
import app.location.LocationTracker
import session.SessionManager
import com.dalnolia.android.synchronizer.MediaSync
import com.dalnolia.android.synchronizer.NTPTimeUpdater
import com.dalnolia.android.synchronizer.SyncManager

suspend fun StatusHolder.logoutSyncCoroutine2() {
    SyncManager.getInstance().suspendSync()
    MediaSync.getInstance().stop()
    NTPTimeUpdater.getInstance().stopTimeUpdaterThread()
    LocationTracker.getInstance().stopTracking()
    // All background work is stopped before the tables are wiped; the user is read before the
    // wipe (which empties the user table) and saved back unverified after it.
    val user = RoleHolder.dao.getCurrentUser()
    DatabaseHelper.getInstance().clearAllTables(true)
    user
        ?.apply {
            this.verified = false
            // Unlike logoutSyncCoroutine, the user is saved with no anonymous-account exception.
            SessionManager.getInstance().saveUserData(this)
        }
    logoutLiveData.postValue(true)

}
