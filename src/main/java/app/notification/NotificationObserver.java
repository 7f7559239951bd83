/*
 * Observer for the push notification activity with two behaviours chosen by kind. Kind 0 handles a
 * login flag: on false it starts a sync and observes its result with a kind 1 observer; otherwise
 * it opens the target intent, if any, and finishes. Kind 1 handles the sync result: on true it
 * opens the target intent, if any, and finishes, and on false it only finishes.
 */
package app.notification;

import android.content.Intent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.listing.RuntimeHelpers;

import com.dalnolia.android.synchronizer.SyncManager;
import com.dalnolia.notification.PushNotificationActivity;

public final class NotificationObserver implements Observer {
    // Selects which of the two observer behaviours this instance runs.
    public final int kind;
    public final PushNotificationActivity activity;

    public NotificationObserver(PushNotificationActivity pushNotificationActivity, int i) {
        this.kind = i;
        this.activity = pushNotificationActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                Boolean isLogin = (Boolean) obj;
                PushNotificationActivity pushActivity = this.activity;
                int i = PushNotificationActivity.DEFAULT_TYPE;
                // A null value is not equal to FALSE, so it takes the open-and-finish path below.
                if (RuntimeHelpers.areEqual(isLogin, Boolean.FALSE)) {
                    // Nothing local yet: sync first, then continue once the sync reports back.
                    MutableLiveData syncResult = new MutableLiveData();
                    SyncManager.Companion.getInstance().start(true, syncResult);
                    // The follow-up observer is tied to the activity's lifecycle.
                    syncResult.observe(pushActivity, new NotificationObserver(pushActivity, 1));
                    return;
                }
                Intent buildTargetIntent = pushActivity.buildTargetIntent();
                if (buildTargetIntent != null) {
                    pushActivity.startActivity(buildTargetIntent);
                }
                pushActivity.finish();
                return;
            default:
                Boolean isDownOk = (Boolean) obj;
                PushNotificationActivity pushActivity2 = this.activity;
                int i2 = PushNotificationActivity.DEFAULT_TYPE;
                // Unboxing means a null sync result throws NullPointerException here.
                if (isDownOk.booleanValue()) {
                    Intent buildTargetIntent2 = pushActivity2.buildTargetIntent();
                    if (buildTargetIntent2 != null) {
                        pushActivity2.startActivity(buildTargetIntent2);
                    }
                    pushActivity2.finish();
                    return;
                }
                pushActivity2.finish();
                return;
        }
    }
}
