/*
 * Sets up the process-wide services when the application starts. onCreate runs the initialisers in
 * a fixed order: the shared AppContext first, then Rackspace utilities and Firebase Analytics,
 * then the database singleton, notification channels on Android O and later, and finally the sync
 * managers. The database helper is stored in the static DatabaseHelper.instance field, so later
 * code reaches it without a Context. createNotificationChannels builds a single channel from
 * string resources and registers it with the system NotificationManager.
 */
package com.dalnolia.android;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import app.database.DatabaseHelper;
import zoom.touch.AppModule;

import com.soldevan.dalnolia.app.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalnolia.android.synchronizer.MediaSync;
import com.dalnolia.android.synchronizer.RackspaceUtils;
import com.dalnolia.android.synchronizer.SyncManager;
import app.common.AppContext;

public class DalnoliaApplication extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        // AppContext is initialised before every other call here, so initialisers that run later
        // in onCreate find it already set.
        AppContext.init(this);

        RackspaceUtils.init(this);
		FirebaseAnalytics.getInstance(this);

        // An instance already placed in the static field is kept and not replaced, so the helper
        // is built at most once through this path.
        if (DatabaseHelper.instance == null) {
            DatabaseHelper.instance = new DatabaseHelper(this);
        }

        // Notification channels (Android O+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannels();
        }

        // Activity lifecycle callbacks for analytics are registered by FirebaseAnalytics itself.

        SyncManager.Companion.init(this);
        MediaSync.init(this);
    }

    private void createNotificationChannels() {
        // NotificationChannel exists only from API 26 (O), so the level is checked here as well as
        // at the call site.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            NotificationChannel channel = AppModule.createChannel(name);
            channel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // If the service is not returned, the channel is simply not registered and no error is
            // raised.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }
}
