package zoom.touch;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Notification channel factory. The one-argument form builds the app's normal channel, the
 * channel the sync notifications are posted to. An instance is the app-level module of the update
 * component (app.inject.Dependencies): it carries the application context.
 */
public final class AppModule {
    public final Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    /** Id of the normal channel; SyncManager posts its notifications to this id. */
    public static final String NORMAL_CHANNEL_ID = "com.dalnolia.android.NOTIFICATION_CHANNEL_NORMAL";

    /** The app's normal channel, shown to the user under {@code name}. Needs API 26. */
    public static NotificationChannel createChannel(String name) {
        return createChannel(NORMAL_CHANNEL_ID, name);
    }

    /** A channel with the given id and user-visible name, at default importance. Needs API 26. */
    public static NotificationChannel createChannel(String id, String name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
    }
}
