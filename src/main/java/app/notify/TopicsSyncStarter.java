package app.notify;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;

import app.receiver.p_2;

/**
 * Split from PushMessageHandler (its former method c): when the messaging topics subscriber is
 * ready and auto-init is on, starts a topic sync if an operation is pending and none is scheduled
 * or running. Not in the build: the subscriber (p_2) is firebase-messaging's package-private
 * TopicsSubscriber, which has no public API; FirebaseMessaging runs this same step itself when it
 * is created.
 */
public final class TopicsSyncStarter implements OnSuccessListener {
  public Object target;

  public TopicsSyncStarter(FirebaseMessaging firebaseMessaging) {
    target = firebaseMessaging;
  }

  @Override
  public final void onSuccess(Object o) {
    boolean z;
    FirebaseMessaging firebaseMessaging = (FirebaseMessaging) target;
    p_2 subscriber = (p_2) o;
    if (!firebaseMessaging.isAutoInitEnabled()) {
      return;
    }
    if (subscriber.h.a() != null) {
      z = true;
    } else {
      z = false;
    }
    if (z) {
      // g is read under the subscriber's own lock. h(0L) runs only when h.a() is non-null and g is
      // false.
      synchronized (subscriber) {
        z = subscriber.g;
      }
      if (z) {
        return;
      }
      subscriber.h(0L);
      return;
    }
    return;
  }
}
