/*
 * Zero-argument provider for the push notification activity chosen by kind. Kind 0 yields the
 * intent's id extra, kind 1 its type extra, and any other kind the activity's
 * NotificationViewModel obtained through CardHolder.
 */
package app.notification;

import android.app.Activity;

import app.functions.NoArgFunction;
import app.lambdas.LambdaBase;

import app.ui.CardHolder;
import com.dalnolia.notification.PushNotificationActivity;

public final class PushExtraProvider extends LambdaBase implements NoArgFunction {
    // Selects which extra or value this provider yields.
    public final int kind;
    public final PushNotificationActivity activity;

    public PushExtraProvider(PushNotificationActivity pushNotificationActivity, int i) {
        super(0);
        this.kind = i;
        this.activity = pushNotificationActivity;
    }

    /**
     * Every kind other than 0 reads type. Either extra is null when the intent lacks it.
     */
    public final String getExtra() {
        int i = this.kind;
        Activity pushNotificationActivity = this.activity;
        switch (i) {
            case 0:
                return pushNotificationActivity.getIntent().getStringExtra("id");
            default:
                return pushNotificationActivity.getIntent().getStringExtra("type");
        }
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return getExtra();
            case 1:
                return getExtra();
            default:
                // Reached only for kinds other than 0 and 1.
                return (NotificationViewModel) new CardHolder(this.activity).getViewModel(NotificationViewModel.class);
        }
    }
}
