/*
 * Stand-in for Firebase Crashlytics, which no registry reachable here serves and whose reports go
 * to Google's servers (see README, "Stand-ins"): breadcrumbs and recorded exceptions go to the
 * device log instead. Only what the app calls.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "recorded exception", throwable);
    }
}
