package com.soldevan.dalnolia.app;

import com.dalnolia.android.DalnoliaApplication;
import com.dalnolia.android.synchronizer.SyncManager;

import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app as the tests run it (robolectric.properties). After each test the sync loop that a
 * sign-in started ends, and the main thread takes what the loop posted to it: Robolectric drops the
 * main thread's queue between tests, and a sync event posted but never delivered keeps every later
 * sync event of that run from reaching a screen. Robolectric also clears the device's Android id
 * between tests, and a pass running then would fail on it and take the sync manager's scope down.
 */
public class TestApplication extends DalnoliaApplication implements TestLifecycleApplication {
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        SyncManager.Companion.getInstance().stopBlocking();
        ShadowLooper.idleMainLooper();
    }
}
