/*
 * Handles a tapped push notification. It reads the notification's type and id lazily from the
 * launching intent through PushExtraProvider. It then starts an IssueAccessLoader coroutine on the
 * IO dispatcher within the view model's scope, and lets a NotificationObserver react to the view
 * model's status. buildTargetIntent turns the type and id into an intent for the matching detail
 * screen.
 */
package com.dalnolia.notification;

import android.content.Intent;
import android.os.Bundle;

import kotlinx.coroutines.BuildersKt;
import dispatchers.DispatcherHolder;
import kotlin.collections.CollectionsKt;
import lazy.LazyValue;
import scopes.ScopeProvider;
import app.notification.NotificationObserver;
import app.notification.NotificationViewModel;
import app.notification.PushExtraProvider;
import app.notification.IssueAccessLoader;
import app.ui.BaseToolbarActivity;

import com.soldevan.dalnolia.app.NewIssueDetailsActivity;
import com.soldevan.dalnolia.app.NewProjectDetailsActivity;
import com.soldevan.dalnolia.app.report.ReportDetailsActivity;
import com.dalnolia.formfeature.form.ui.filloutform.FillOutFormActivity;

import java.util.LinkedHashMap;

public final class PushNotificationActivity extends BaseToolbarActivity {
    public static final int DEFAULT_STATE = 0;
    public static final int DEFAULT_TYPE = DEFAULT_STATE;
    public LinkedHashMap _$_findViewCache = new LinkedHashMap();
    /**
     * Each lazy value is computed on first access only; the number passed to PushExtraProvider
     * selects which value it supplies.
     */
    public final LazyValue<String> typeLazy = LazyValue.lazy(new PushExtraProvider(this, 1));
    public final LazyValue<String> idLazy = LazyValue.lazy(new PushExtraProvider(this, 0));
    public final LazyValue<NotificationViewModel> dataLazy = LazyValue.lazy(new PushExtraProvider(this, 2));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NotificationViewModel notificationViewModel = dataLazy.getValue();

        String type = typeLazy.getValue();
        // A missing type or id is passed to the loader as an empty string rather than null.
        String notificationType = type == null ? "" : type;
        String id = R();
        String notificationId = id == null ? "" : id;
        boolean isForm = kotlin.jvm.internal.Intrinsics.areEqual(typeLazy.getValue(), "form");
        // The loader runs on the IO dispatcher within the view model's scope, so the background
        // work is tied to the view model rather than to this activity instance.
        BuildersKt.launch(ScopeProvider.scopeOf(notificationViewModel), DispatcherHolder.IO, kotlinx.coroutines.CoroutineStart.DEFAULT,
                new IssueAccessLoader(isForm, notificationId, notificationType, notificationViewModel, null));

        // The observer is bound to this activity's lifecycle, so status updates stop arriving once
        // the activity is destroyed.
        dataLazy.getValue().status.observe(this, new NotificationObserver(this, 0));

    }

    /**
     * Maps the type to its detail screen, each with the extra key that screen reads. For example,
     * type "report" with id "r1" yields ReportDetailsActivity with reportID "r1". The issue screen
     * instead receives the id wrapped in a one-element list. A null or unknown type returns null.
     */
    public final Intent buildTargetIntent() {
        String r = typeLazy.getValue();
        if (r != null) {
            switch (r) {
                case "form": {
                    Intent intent = new Intent(this, FillOutFormActivity.class);
                    intent.putExtra("FORM_ID", R());
                    return intent;
                }
                case "issue": {
                    Intent intent = new Intent(this, NewIssueDetailsActivity.class);
                    intent.putExtra("IssueIDList", CollectionsKt.arrayListOf(new String[]{R()}));
                    return intent;
                }
                case "report": {
                    Intent intent = new Intent(this, ReportDetailsActivity.class);
                    intent.putExtra("reportID", R());
                    return intent;
                }
                case "project": {
                    Intent intent = new Intent(this, NewProjectDetailsActivity.class);
                    intent.putExtra("projectID", R());
                    return intent;
                }
            }
        }
        return null;
    }

    public final String R() {
        return idLazy.getValue();
    }
}
