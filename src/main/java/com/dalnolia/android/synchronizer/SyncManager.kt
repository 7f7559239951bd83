/*
 * Runs a repeating background sync loop on the IO dispatcher. Each pass computes sync statistics
 * and publishes them. It uploads through the sync job when rows are dirty or the run was forced,
 * and only if a permitted network is up. It then starts media sync when media is pending. Callers
 * get the single instance through getInstance after init, and the start and stop methods drive the
 * loop, whose active job is kept in runningJob so a forced run can replace it and the stop paths
 * can cancel and join it.
 */
package com.dalnolia.android.synchronizer

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import database.UserSettingsAccessor
import app.database.DatabaseHelper
import app.database.RoleHolder
import app.util.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class SyncManager private constructor(private val context: Context) {
    companion object {
        private var instance: SyncManager? = null

        /**
         * Throws until init has run, so init must be called with a Context before any other use.
         */
        fun getInstance(): SyncManager {
            if (instance == null) {
                throw InstantiationException("Instance is null...call init() first")
            }

            return instance as SyncManager
        }

        /**
         * Keeps only the application context, and once an instance exists later calls change
         * nothing.
         */
        fun init(context: Context) {
            if (null == instance) {
                synchronized(SyncManager::class.java) {
                    instance = SyncManager(context.applicationContext)
                }
            }
        }
    }

    /**
     * Updated from the IO loop on every pass, which is why it is set with postValue.
     */
    private val _syncStatisticsLiveData = MutableLiveData<SyncStatistics>()
    val syncStatisticsLiveData: LiveData<SyncStatistics> = _syncStatisticsLiveData

    /**
     * Default target for upload events when start is called without a LiveData of its own.
     */
    private val _syncEventOccurredLiveData = MutableLiveData<Boolean>()
    val syncEventOccurredLiveData: LiveData<Boolean> = _syncEventOccurredLiveData

    private val coroutineContext = Dispatchers.IO
    private var coroutineScope = CoroutineScope(coroutineContext)
    private var notificationManager: NotificationManager? = null

    private var parentJob: Job? = null
    private var runningJob: Job? = null

    private val notificationId = 1

    private val syncCalculator by lazy {
        SyncCalculator(DatabaseHelper.getInstance().database)
    }

    private val syncJob by lazy {
        SyncJob(DatabaseHelper.getInstance().database)
    }

    /**
     * For a forced run, suspendSync stops the sync job and the old loop before the new loop is
     * built.
     */
    private suspend fun fireSync(forceSync: Boolean = false, liveData: MutableLiveData<Boolean>) {
        //stop running job first before executing below code
        if (forceSync) {
            suspendSync()
        }

        // Started lazily so the lock block below can drop it before any pass runs.
        val newJob = coroutineScope.launch(start = CoroutineStart.LAZY) {
            // A forced run starts at false, so the first pass uploads even with zero dirty rows.
            // After that pass the flag is true, so later passes upload only when dirtyRowCount is
            // above 0. For example, a forced run with 0 dirty rows uploads once and then only
            // refreshes statistics.
            var shouldWaitOnLoop = if (forceSync) false else true

            do {
                val syncStatistics = syncCalculator.execute()

                _syncStatisticsLiveData.postValue(syncStatistics)

                if (syncStatistics.dirtyRowCount > 0 || !shouldWaitOnLoop) {
                    shouldWaitOnLoop = true
                    // With no connectivity the pass skips the upload but still posts statistics
                    // and may start media sync.
                    if (hasConnectivity()) {
                        showSyncNotification()
                        val url = com.dalnolia.android.network.ServerSetting.url("https://sync.example:8443/app/v2/Sync")
                        syncJob.execute(url, getDeviceId())

                        liveData.postValue(true)
                    }
                }

                // Cleared on every pass, whether or not a notification was shown.
                removeSyncNotification()

                if (syncStatistics.pendingMedia > 0 || syncStatistics.pendingPhotoDownloadCount > 0) {
                    MediaSync.getInstance().start()
                }

                // The loop has no exit, and delay is where a cancel from the stop paths takes
                // effect between passes.
                delay(10000)  //sleep for 10 seconds
            } while(true)
        }

        // One loop at a time: a forced run replaces an active loop, any other run leaves it.
        synchronized(this) {
            val current = runningJob
            if (current != null && current.isActive) {
                if (!forceSync) {
                    // The new job was never started, so cancelling it simply discards it.
                    newJob.cancel()
                    return
                }
                current.cancel()
            }
            runningJob = newJob
            newJob.start()
        }
    }

    private fun hasConnectivity(): Boolean {
        // No logged-in user, or no settings for that user, counts as no connectivity, so nothing
        // syncs.
        val username = RoleHolder.dao.getLoggedInUser()?.userId ?: return false
        val configuration = UserSettingsAccessor.instance.getUserSettings(username) ?: return false
        // When wifiSyncOnly is set, only Wi-Fi counts as connectivity.
        if (configuration.wifiSyncOnly && !AppUtils.isWifiConnected(context)) {
            return false
        }

        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // With no active network, activeNetworkInfo is null and the result is false.
        return activeNetworkInfo?.isConnected == true
    }

    private fun removeSyncNotification() {
        notificationManager?.cancel(notificationId)
    }

    /**
     * Without connectivity at call time, the loop is not created at all.
     */
    private suspend fun runSyncService(forceSync: Boolean = false, liveData: MutableLiveData<Boolean>) {
        if (hasConnectivity()) {
            fireSync(forceSync, liveData)
        }
    }

    /**
     * Looks up the NotificationManager on first use, and removeSyncNotification does nothing until
     * this has run.
     */
    private fun showSyncNotification() {
        if (null == notificationManager) {
            notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }

        val builder = NotificationCompat.Builder(context, "com.dalnolia.android.NOTIFICATION_CHANNEL_NORMAL")
            .setSmallIcon(android.R.drawable.stat_notify_sync)
            .setContentTitle("Acme Sync")
            .setContentText("Sync In Progress...")

        notificationManager?.notify(notificationId, builder.build())
    }

    /**
     * Unforced start that returns if a loop is active; fireSync's locked check also drops a
     * duplicate that gets past this one.
     */
    fun start() {
        val job = runningJob
        if (job != null && job.isActive) {
            return
        }

        coroutineScope.launch {
            runSyncService(false, _syncEventOccurredLiveData)
        }
    }

    fun start(liveData: MutableLiveData<Boolean>) {
        val job = runningJob
        if (job != null && job.isActive) {
            return
        }

        coroutineScope.launch {
            runSyncService(false, liveData)
        }
    }

    /**
     * Forced variants skip the active check, because fireSync replaces any running loop.
     */
    fun start(forceSync: Boolean, liveData: MutableLiveData<Boolean>) {
        coroutineScope.launch {
            runSyncService(forceSync, liveData)
        }
    }

    fun start(forceSync: Boolean) {
        coroutineScope.launch {
            runSyncService(forceSync, _syncEventOccurredLiveData)
        }
    }

    /**
     * Blocks the calling thread until the loop has ended and the notification is gone.
     */
    fun stopBlocking() {
        runBlocking {
            syncJob.stop()
            // Read once: a forced start may put a new loop in runningJob meanwhile, and that loop
            // is not the one cancelled here, so waiting for it would never end.
            val job = runningJob
            job?.cancel()
            job?.join()
            parentJob?.join()
            removeSyncNotification()
        }
    }

    /**
     * Stops the sync job before cancelling the loop, then waits for the loop to finish.
     */
    suspend fun suspendSync() {
        syncJob.stop()
        // Read once, as in stopBlocking.
        val job = runningJob
        job?.cancel()
        job?.join()
        parentJob?.join()
        removeSyncNotification()
    }

    @SuppressLint("HardwareIds")
    fun getDeviceId(): String {
        // The ANDROID_ID value, sent with every upload as the device identifier.
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    /**
     * Same steps as suspendSync, but launched in the scope, so the caller returns at once.
     */
    fun stop() {
        coroutineScope.launch {
            syncJob.stop()
            // Read once, as in stopBlocking.
            val job = runningJob
            job?.cancel()
            job?.join()
            parentJob?.join()
            removeSyncNotification()
        }
    }
}
