package app.notify;

import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;

/**
 * Split from PushMessageHandler (its former methods d and h): logs each analytics event as a
 * Crashlytics breadcrumb, "$A$:" followed by the event as JSON (see
 * PushMessageHandler.buildEventJson).
 */
public final class BreadcrumbEventReceiver {
  public Object target;

  /**
   * A null target drops the event. Crashlytics stamps the line with the time since it started,
   * and a JSON failure silently drops the event.
   */
  public final void d(String s, Bundle bundle) {
    FirebaseCrashlytics event = (FirebaseCrashlytics) target;
    if (event != null) {
      try {
        String str = "$A$:" + PushMessageHandler.buildEventJson(s, bundle);
        event.log(str);
      } catch (JSONException e) {}
    }
  }

  public final void h(FirebaseCrashlytics handler) {
    this.target = handler;
  }
}
