/*
 * Turns Firebase data messages into system notifications for a verified current user. The
 * message's "payload" entry holds JSON whose "map" object gives the event type and the target's
 * id. The event type picks a fixed notification id, a channel, and the extras of a PendingIntent
 * that opens PushNotificationActivity. Only event types 46, 8, 5 and 2 are posted, because
 * createContentIntent returns null for any other type.
 */
package com.dalnolia.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.database.RoleHolder;

import com.soldevan.dalnolia.app.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationService extends FirebaseMessagingService {

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {

        String from = remoteMessage.getFrom();
        if (remoteMessage.getData().size() > 0) {
            Objects.toString(remoteMessage.getData());
        }

        if (remoteMessage.getNotification() != null) {
            String shouldCheckForGroupChat = remoteMessage.getNotification().getBody();
        }

        // Any exception while reading the current user leaves this false, so nothing is posted.
        boolean isNotificationEnabled = false;
        try {
            isNotificationEnabled = RoleHolder.dao.getCurrentUser()
                    .verified;

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isNotificationEnabled) {
            // Title and body stay null for a message with no notification part, and the
            // notification is then shown without them.
            String title = remoteMessage.getNotification() != null
                    ? remoteMessage.getNotification().getTitle() : null;

            String body = remoteMessage.getNotification() != null
                    ? remoteMessage.getNotification().getBody() : null;

            Map<String, String> data = remoteMessage.getData();

            String payload = null;

            if (data != null) {
                // Keys are matched ignoring case, and the first matching entry wins.
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    if (entry.getKey() != null && entry.getKey().equalsIgnoreCase("payload")) {
                        payload = entry.getValue();
                        break;
                    }
                }
            }

            if (payload == null)
                return;

            // Stays -1 when the payload is not valid JSON or lacks map.event_type. The later
            // content-intent parse then fails as well, so nothing is posted.
            int event_type_pk_id = -1;

            try {
                event_type_pk_id = new JSONObject(payload).getJSONObject("map").getInt("event_type");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            int id = -1;
            // Each supported type has one fixed notification id, so a new event of a type replaces
            // the previous notification of that type.
            if (event_type_pk_id == 46)
                id = 1732;
            else if (event_type_pk_id == 5) {
                id = 1730;
            } else if (event_type_pk_id == 2)
                id = 1729;
            else if (event_type_pk_id == 8)
                id = 1731;

            PendingIntent contentIntent = null;
            try {
                // For example, a payload of {"map":{"event_type":5,"report_id":"r1"}} gives id
                // 1730 and an intent with type "report" and id "r1".
                contentIntent = createContentIntent(new JSONObject(payload).getJSONObject("map"), id);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (contentIntent == null) return;

            String channelId = null;
            String channelDescription = null;
            String channelName = null;

            // Issue (8) and report (5) events share the report channel.
            if (event_type_pk_id == 46) {
                channelId = "Form Notification";
                channelDescription = "All kind of form notification";
                channelName = "FORM Notification";
            } else if (event_type_pk_id == 8 || event_type_pk_id == 5) {
                channelId = "Report Notification";
                channelDescription = event_type_pk_id == 8
                        ? "All kind of issue notification"
                        : "All kind of report notification";
                channelName = "Report Notification";
            } else if (event_type_pk_id == 2) {
                channelId = "Project Notification";
                channelDescription = "All kind of project notification";
                channelName = "Project Notification";
            }

            NotificationChannel channel = null;

            // Notification channels exist only from API 26, so none is built on older devices.
            if (channelId != null && channelDescription != null && channelName != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription(channelDescription);
            }

            String channelIdForBuilder;
            // Uses the same channel id strings as above, so the notification lands in the channel
            // created below.
            if (event_type_pk_id == 46) {
                channelIdForBuilder = "Form Notification";
            } else if (event_type_pk_id == 8
                    || event_type_pk_id == 5) {
                channelIdForBuilder = "Report Notification";
            } else if (event_type_pk_id == 2) {
                channelIdForBuilder = "Project Notification";
            } else {
                channelIdForBuilder = null;
            }

            NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(this, channelIdForBuilder);
            mNotifyBuilder.setSmallIcon(R.drawable.notification_icon);
            mNotifyBuilder.setContentIntent(contentIntent);
            mNotifyBuilder.setAutoCancel(true);
            mNotifyBuilder.setContentTitle(title);
            mNotifyBuilder.setContentText(body);
            mNotifyBuilder.setPriority(2);
            mNotifyBuilder.setContentIntent(contentIntent);

            Notification notification = mNotifyBuilder.build();

            if (id == -1)
                return;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The channel is created before each notify because API 26 and later drop
                    // notifications whose channel does not exist. Re-creating an existing channel
                    // id does not add a second channel.
                    mNotificationManager.createNotificationChannel(channel);
                }
                // NotificationManagerCompat queues side-channel notifications itself and posts
                // the others directly.
                mNotificationManager.notify(id, notification);
            } else {
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.notify(id, notification);

            }

        }
    }

    @Override
    public final void onDeletedMessages() {

    }

    /**
     * Builds the intent that PushNotificationActivity reads. The id comes from the JSON key that
     * matches the event type. It returns null for an unknown type, or when event_type or the id
     * key is missing, since getInt and getString throw JSONException for absent keys.
     */
    public final PendingIntent createContentIntent(JSONObject payloadMap, int notificationId) {

        Intent intent = new Intent();
        intent.setClass(PushNotificationService.this, PushNotificationActivity.class);
        intent.setFlags(0x30000000);
        try {

            int event_type_pk_id = payloadMap.getInt("event_type");

            if (event_type_pk_id == 8) {
                intent.putExtra("type", "issue");
                intent.putExtra("id", payloadMap.getString("issue_id"));

            } else if (event_type_pk_id == 5) {
                intent.putExtra("type", "report");
                intent.putExtra("id", payloadMap.getString("report_id"));
            } else if (event_type_pk_id == 2) {
                intent.putExtra("type", "project");
                intent.putExtra("id", payloadMap.getString("project_id"));
            } else if (event_type_pk_id == 46) {
                intent.putExtra("type", "form");
                intent.putExtra("id", payloadMap.getString("form_id"));
            } else {
                return null;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        // The request code is the notification's id, so each shown notification keeps its own
        // PendingIntent; FLAG_UPDATE_CURRENT refreshes the extras of a replaced one.
        return PendingIntent
                .getActivity(PushNotificationService.this, notificationId,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
