/*
 * Runs background media sync passes. Each pass queues local images needing upload and remote
 * images needing download into four request pools, then drains them on a four-thread executor. run
 * checks connectivity, fills the upload pools and submits two MediaSyncTask jobs, fills the
 * download pools and submits two more, and waits for all four. It then moves parked failures back
 * into any pool that ended empty. Each transfer loop takes the newest ID first, counts at most ten
 * successful transfers per pass and exits early once stopMediaSyncThread is set. init must create
 * the single instance before getInstance is used.
 */
package com.dalnolia.android.synchronizer;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Pair;

import app.media.DataCache;

import com.dalnolia.android.data.Media;
import com.dalnolia.android.data.UserData;

import issues.navigation.DataType;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.util.AppUtils;

import app.model.UserSettings;

import app.media.MediaCacheHolder;
import app.media.MediaContentCacheHolder;

import app.database.ConstantsHolderTwo;
import app.database.DatabaseHelper;
import app.database.MediaContentDao;
import app.database.MediaConstants;
import app.database.MediaTable;
import app.database.SettingsHolder;
import app.database.SharedHolder;
import app.database.UserRepository;

import app.database.DatabaseAccess;

public class MediaSync implements Runnable {
    /**
     * The limits count only transfers that are not parked as failed, so a loop may make more than
     * ten attempts in one pass.
     */
    private static final int MAX_SMALL_MEDIA_COUNT = 10;
    private static final int MAX_LARGE_MEDIA_COUNT = 10;

    private static MediaSync instance = null;

    private Context context;
    private SharedPreferences sharedPreferences;

    private SQLiteDatabase database = null;

    private Thread mediaSyncThread = null;
    private ExecutorService executor;

    /**
     * Volatile because start and stop write it while the transfer loops read it on executor
     * threads.
     */
    private volatile boolean stopMediaSyncThread = false;

    private MediaRequestPool smallImageDownloadPool = null;
    private MediaRequestPool largeImageDownloadPool = null;
    private MediaRequestPool smallImageUploadPool = null;
    private MediaRequestPool largeImageUploadPool = null;

    /**
     * Lower bounds of the query windows; rows are picked only when their time is later than these
     * strings.
     */
    private String lastUploadQueryTime = "";

    private String lastDownloadQueryTime = "";
    private String nextDownloadQueryTime = "";

    /**
     * Holds the most recent on-demand download request. Each SetRequest replaces the previous
     * request wholesale and resets served to 0.
     */
    public static class RequestInfo {
        private Vector<String> mediaIDVector = null;
        private String fragmentName;
        private Fragment downloaderFragment;

        private Activity downloaderActivity;
        private int served;

        public void SetRequest(String mediaID, String fragmentName, Fragment downloaderFragment, Activity downloaderActivity) {
            served = 0;
            this.fragmentName = fragmentName;
            this.downloaderFragment = downloaderFragment;
            this.downloaderActivity = downloaderActivity;
            // The vector is reused across requests and cleared first, so IDs from an earlier
            // request never carry into a new one.
            if (mediaIDVector == null) {
                mediaIDVector = new Vector<>();
            } else {
                mediaIDVector.clear();
            }
            mediaIDVector.add(mediaID);
        }

        public void SetRequest(ArrayList<Media> medias, String fragmentName, Fragment downloaderFragment, Activity downloaderActivity) {
            served = 0;
            this.fragmentName = fragmentName;
            this.downloaderFragment = downloaderFragment;
            this.downloaderActivity = downloaderActivity;
            if (mediaIDVector == null) {
                mediaIDVector = new Vector<>();
            } else {
                mediaIDVector.clear();
            }
            for (Media media : medias) {
                mediaIDVector.add(media.pkId);
            }
        }
    }

    private RequestInfo requestInfo;

    /**
     * The pools and executor are set up before the database is opened; a failed open leaves
     * database null.
     */
    private MediaSync(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences("dalnolia", Context.MODE_PRIVATE);
        initSyncVariables();
        openDatabase();
    }

    /**
     * Example: a pool holding IDs at 300, 200 and 100 is drained 300 first. A -3 status parks the
     * ID with its time in the failed table. Any other status that is not OK drops the ID for this
     * pass without counting it.
     */
    private void downloadLargeImage() {
        Pair <String, String> pkIdAndCreateTimePair;
        int downloadedImageCount = 0;
        int downloadStatus;

        while (!largeImageDownloadPool.isEmpty() && stopMediaSyncThread == false
                && downloadedImageCount < MAX_LARGE_MEDIA_COUNT) {
            pkIdAndCreateTimePair = largeImageDownloadPool.returnTopMediaID();
            downloadStatus = RackspaceUtils.getInstance().downloadByteArray(context, pkIdAndCreateTimePair.first, ".png", "MEDIA_ORIGINAL_DIR", sharedPreferences.getBoolean("SAVE_PHOTOS_IN_ALBUM", true));
            if (downloadStatus == -3) {
                // The popped time comes back as a formatted string, so it is parsed again to serve
                // as the failed entry's key.
                largeImageDownloadPool.pushFailedMediaRequest(pkIdAndCreateTimePair.first, AppUtils.parseTimestamp(pkIdAndCreateTimePair.second));
            }
            else if (downloadStatus == HttpURLConnection.HTTP_OK) {
                downloadedImageCount++;
                DataCache cache = MediaContentCacheHolder.mediaContentCache;
                String mediaID = pkIdAndCreateTimePair.first;
                // The three cache calls run while holding the cache object's monitor, so other
                // code locking on the same object cannot act between them.
                synchronized (cache) {
                    // refresh the entry only when it is already cached
                    DataType dataType = DataType.MediaContentData;
                    if (cache.b(dataType, mediaID) != null) {
                        cache.c(dataType, mediaID);
                        cache.a(MediaConstants.DEFAULTS.getMediaContent(mediaID), mediaID);
                    }
                }
            }
        }
    }

    /**
     * Mirrors downloadLargeImage for the small-image pool, directory and cache, with the same
     * ten-success limit and the same parking of -3 results.
     */
    private void downloadSmallImages() {
        Pair <String, String> pkIdAndCreateTimePair;
        int downloadedImageCount = 0;
        int downloadStatus;

        while (stopMediaSyncThread == false && !smallImageDownloadPool.isEmpty()
                && downloadedImageCount < MAX_SMALL_MEDIA_COUNT) {
            pkIdAndCreateTimePair = smallImageDownloadPool.returnTopMediaID();
            downloadStatus = RackspaceUtils.getInstance().downloadByteArray(context, pkIdAndCreateTimePair.first, ".png", "MEDIA_SMALL_DIR", sharedPreferences.getBoolean("SAVE_PHOTOS_IN_ALBUM", true));
            if (downloadStatus == -3) {
                smallImageDownloadPool.pushFailedMediaRequest(pkIdAndCreateTimePair.first, AppUtils.parseTimestamp(pkIdAndCreateTimePair.second));
            }
            else if (downloadStatus == HttpURLConnection.HTTP_OK) {
                downloadedImageCount++;
                DataCache cache = MediaCacheHolder.mediaCache;
                String mediaID = pkIdAndCreateTimePair.first;
                synchronized (cache) {
                    // refresh the entry only when it is already cached
                    DataType dataType = DataType.MediaData;
                    if (cache.b(dataType, mediaID) != null) {
                        cache.c(dataType, mediaID);
                        cache.a(SharedHolder.instance.getMedia(mediaID), mediaID);
                    }
                }
            }
        }
    }

    private void downloadRequestedImage() {

    }

    /**
     * Throws IllegalStateException until init has created the instance.
     */
    public static MediaSync getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Instance is null. Call init() first");
        }

        return instance;
    }

    /**
     * Requires a current user and user settings. With wifiSyncOnly set, only a Wi-Fi connection
     * counts. Otherwise any connected active network will do.
     */
    private boolean hasConnectivity() {
        boolean network_enabled = false;
        UserData centralUserData = UserRepository.dao.getCurrentUser();

        if (centralUserData == null)
            return false;

        UserSettings settings = ConstantsHolderTwo.EMPTY.getUserSettings(centralUserData.userId);
        if (settings == null) {
            return false;
        }

        // With wifiSyncOnly set and no Wi-Fi, the method returns before the general network check.
        if (settings.wifiSyncOnly && !AppUtils.isWifiConnected(context)) {
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which leaves
        // network_enabled false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.isConnected()) {
                network_enabled = true;
            }
        }

        return network_enabled;
    }

    private boolean haveEmergencyDlRequest() {
        if (requestInfo != null && requestInfo.served == 0) {
            return true;
        }

        return false;
    }

    /**
     * Only the first call builds the instance; later calls keep the first context.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new MediaSync(context);
        }
    }

    /**
     * Also serves as the reset used by stop. A fresh executor and four empty pools replace the old
     * ones, dropping queued and parked requests, and the seed strings reopen the first query
     * windows.
     */
    private void initSyncVariables() {
        executor = Executors.newFixedThreadPool(4);
        lastUploadQueryTime = "1969-01-01 00:00:00";
        lastDownloadQueryTime = "1969-01-01 00:00:00";
        nextDownloadQueryTime = "1969-01-01 00:00:00";

        smallImageUploadPool = new MediaRequestPool();
        smallImageDownloadPool = new MediaRequestPool();
        largeImageUploadPool = new MediaRequestPool();
        largeImageDownloadPool = new MediaRequestPool();
    }

    /**
     * A pool gets its failures back only once it has drained. A pool still holding IDs keeps its
     * failures parked until a later pass finds it empty.
     */
    private void loadAllFailedRequest() {
        if (smallImageDownloadPool.isEmpty()) {
            smallImageDownloadPool.loadAllFailedMediaRequest();
        }

        if (largeImageDownloadPool.isEmpty()) {
            largeImageDownloadPool.loadAllFailedMediaRequest();
        }

        if (smallImageUploadPool.isEmpty()) {
            smallImageUploadPool.loadAllFailedMediaRequest();
        }

        if (largeImageUploadPool.isEmpty()) {
            largeImageUploadPool.loadAllFailedMediaRequest();
        }
    }

    private void notifyOwner() {

    }

    private void openDatabase() {
        try {
            if (database == null) {
                database = DatabaseHelper.getInstance().getDatabase();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the large pool from active media rows whose update is newer than the content's last
     * sync. Fills the small pool from active rows with no small image. Both queries are limited to
     * rows updated after lastDownloadQueryTime, and an ID returned twice keeps only its latest
     * push.
     */
    private void populateDownloadDataList() {
        Cursor cursor = null;

        String pkId;
        String updateDateTime;
        String commandString;

        // media content download
        commandString = "select media_content.media_pk_id pk_id, " +
                "media.update_date_time update_time from media_content, media " +
                "where media.status = ? and media.pk_id = media_content.media_pk_id and " +
                "datetime(media.update_date_time) > datetime(media_content.last_sync_time) " +
                "and datetime(media.update_date_time) > ?";
        String[] selectionArgs = {"active", lastDownloadQueryTime};

        cursor = database.rawQuery(commandString, selectionArgs);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            pkId = cursor.getString(cursor.getColumnIndex("pk_id"));
            updateDateTime = cursor.getString(cursor.getColumnIndex("update_time"));
            largeImageDownloadPool.pushMediaID(pkId, updateDateTime);
            cursor.moveToNext();
        }

        cursor.getCount();
        cursor.close();

        // small image download
        cursor = database.query("media",
                new String[] {"pk_id", "update_date_time"},
                "small_image is null and status = ? and update_date_time > ?",
                new String[]{"active", lastDownloadQueryTime}, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            pkId = cursor.getString(cursor.getColumnIndex("pk_id"));
            updateDateTime = cursor.getString(cursor.getColumnIndex("update_date_time"));
            smallImageDownloadPool.pushMediaID(pkId, updateDateTime);
            cursor.moveToNext();
        }

        cursor.getCount();
        cursor.close();

        // The window moves to nextDownloadQueryTime, which run sets from the stored last_sync_time
        // setting. If that setting never replaced it, the window stays at the seed value.
        lastDownloadQueryTime = nextDownloadQueryTime;
    }

    /**
     * The time is captured before the query, so rows changed during the query fall inside the next
     * window. The window advances only when the query succeeds.
     */
    private void populateUploadDataList() {
        String oldQueryTime = NTPTimeUpdater.getInstance().getUTCDateTime();

        try {
            openDatabase();
            updateImageUploadPool();
            lastUploadQueryTime = oldQueryTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every dirty row on an active media record goes into both upload pools, keyed by its
     * last_sync_time. Query exceptions are not caught here; populateUploadDataList catches them
     * and keeps the old window.
     */
    private void updateImageUploadPool() {
        Cursor cursor = null;
        String pkId;
        String datetime;
        String commandString = "select media_content.media_pk_id, media_content.last_sync_time from media, media_content " +
                "where media.pk_id = media_content.media_pk_id and media.status = 'active' and " +
                "media_content.is_dirty = 1 and datetime(last_sync_time) > ?";
        String[] selectionArgs = {lastUploadQueryTime};
        cursor = database.rawQuery(commandString, selectionArgs);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            pkId = cursor.getString(cursor.getColumnIndex("media_pk_id"));
            datetime = cursor.getString(cursor.getColumnIndex("last_sync_time"));

            largeImageUploadPool.pushMediaID(pkId, datetime);
            smallImageUploadPool.pushMediaID(pkId, datetime);

            cursor.moveToNext();
        }

        cursor.close();
    }

    /**
     * Loads the full content through the media content DAO and uploads it. Unlike the download
     * loops, every status other than -3 counts toward the limit.
     */
    private void uploadLargeImage() {
        Pair<String, String> pkIdAndCreateTimePair;
        int uploadedImageCount = 0;
        while (!largeImageUploadPool.isEmpty() && stopMediaSyncThread == false && uploadedImageCount < MAX_LARGE_MEDIA_COUNT) {
            pkIdAndCreateTimePair = largeImageUploadPool.returnTopMediaID();
            if (RackspaceUtils.getInstance().uploadImage(context, ((MediaContentDao) MediaConstants.DEFAULTS.target).loadContent(pkIdAndCreateTimePair.first), pkIdAndCreateTimePair.first, ".png", "image/png", pkIdAndCreateTimePair.second, "MEDIA_ORIGINAL_DIR", sharedPreferences.getBoolean("SAVE_PHOTOS_IN_ALBUM", true)) == -3) {
                largeImageUploadPool.pushFailedMediaRequest(pkIdAndCreateTimePair.first, AppUtils.parseTimestamp(pkIdAndCreateTimePair.second));
            }
            else
                uploadedImageCount++;
        }
    }

    private void uploadSmallImages() {
        Pair<String, String> pkIdAndCreateTimePair;
        int uploadedImageCount = 0;
        while (!smallImageUploadPool.isEmpty() && stopMediaSyncThread == false && uploadedImageCount < MAX_SMALL_MEDIA_COUNT) {
            pkIdAndCreateTimePair = smallImageUploadPool.returnTopMediaID();
            DatabaseAccess mediaDao = MediaTable.getInstance();
            // Example: an ID with no active media row yields no rows, so smallImage is null and
            // null is passed to the upload call. The finally closes the cursor even if getBlob
            // throws.
            Cursor cursor = mediaDao.rawQuery("select small_image from media where pk_id = ? and status = 'active'",
                    new String[]{pkIdAndCreateTimePair.first});
            byte[] smallImage;
            try {
                smallImage = cursor.moveToFirst() && !cursor.isAfterLast() && cursor.getCount() > 0
                        ? cursor.getBlob(cursor.getColumnIndex("small_image")) : null;
            } finally {
                cursor.close();
            }
            if (RackspaceUtils.getInstance().uploadImage(context, smallImage, pkIdAndCreateTimePair.first, ".png", "image/png", pkIdAndCreateTimePair.second, "MEDIA_SMALL_DIR", sharedPreferences.getBoolean("SAVE_PHOTOS_IN_ALBUM", true))== -3) {
                smallImageUploadPool.pushFailedMediaRequest(pkIdAndCreateTimePair.first, AppUtils.parseTimestamp(pkIdAndCreateTimePair.second));
            }
            else
                uploadedImageCount++;

        }
    }

    /**
     * Creates RequestInfo on first use; each call overwrites the previous request.
     */
    public void requestToDownload(Fragment requesterFragment, Activity requesterActivity,
                                  String fragmentName, String mediaID) {
        if (requestInfo == null) {
            requestInfo = new RequestInfo();
        }

        requestInfo.SetRequest(mediaID, fragmentName, requesterFragment, requesterActivity);
    }

    public void requestToDownload(Fragment requesterFragment, Activity requesterActivity,
                                  String fragmentName, ArrayList<Media> medias) {
        if (requestInfo == null) {
            requestInfo = new RequestInfo();
        }

        requestInfo.SetRequest(medias, fragmentName, requesterFragment, requesterActivity);
    }

    @Override
    public void run() {
        // Without connectivity the pass ends before any query or submission.
        if (!hasConnectivity())
            return;

        String lastSyncTime;

        lastSyncTime = SettingsHolder.dao.getSetting("last_sync_time");
        // An empty setting, or one equal to the fixed string compared here, leaves the previous
        // nextDownloadQueryTime in place.
        if (!TextUtils.isEmpty(lastSyncTime) && !lastSyncTime.equals("1970-01-01 00:00:00")) {
            nextDownloadQueryTime = lastSyncTime;
        }
        openDatabase();
        // The upload pools are filled and their two tasks submitted before the download query
        // runs, so uploads can proceed while download rows are read.
        populateUploadDataList();
        Future<?> ft1 = executor.submit(new MediaSyncTask(this, 0));
        Future<?> ft2 = executor.submit(new MediaSyncTask(this, 1));

        populateDownloadDataList();
        Future<?> ft3 = executor.submit(new MediaSyncTask(this, 2));
        Future<?> ft4 = executor.submit(new MediaSyncTask(this, 3));

        // An exception from one get jumps to a catch and skips the remaining waits. An interrupt
        // from stop ends the wait the same way.
        try {
            ft3.get();
            ft4.get();
            ft1.get();
            ft2.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Runs once the waits end, normally or through a caught exception, so failures parked
        // during this pass return for the next one.
        loadAllFailedRequest();
    }

    /**
     * Static entry points that each run one transfer loop on the given instance.
     */
    public static void triggerLargeImageDownload(MediaSync mediaSync) {
        mediaSync.downloadLargeImage();
    }

    public static void triggerLargeImageUpload(MediaSync mediaSync) {
        mediaSync.uploadLargeImage();
    }

    public static void triggerSmallImageDownload(MediaSync mediaSync) {
        mediaSync.downloadSmallImages();
    }

    public static void triggerSmallImageUpload(MediaSync mediaSync) {
        mediaSync.uploadSmallImages();
    }

    /**
     * Clears the stop flag and launches a new pass thread only when none is alive; a call during a
     * running pass starts nothing.
     */
    public synchronized void start() {
        stopMediaSyncThread = false;
        try {
            if (mediaSyncThread == null || !mediaSyncThread.isAlive()) {
                mediaSyncThread = new Thread(this);
                mediaSyncThread.setPriority(Thread.MAX_PRIORITY);
                mediaSyncThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting the flag makes each transfer loop exit after its current transfer. shutdown refuses
     * new submissions, interrupt wakes run out of its wait, and join blocks until the pass thread
     * returns. The second shutdown covers the case with no live thread, then initSyncVariables
     * installs a fresh executor and empty pools so start can run again.
     */
    public synchronized void stop() {
        stopMediaSyncThread = true;
        if (mediaSyncThread != null && mediaSyncThread.isAlive()) {
            try {
                executor.shutdown();
                mediaSyncThread.interrupt();
                mediaSyncThread.join();
                mediaSyncThread = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        executor.shutdown();
        initSyncVariables();
    }
}
