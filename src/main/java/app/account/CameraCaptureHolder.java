package app.account;

import android.content.Context;

import app.inject.ColorBlender;
import app.ui.CameraCrashHandler;

import dispatchers.DispatcherHolder;

import kotlinx.coroutines.internal.ContextScope;

/**
 * Holder used in two roles. Built with a context and the API it is the sign-in repository: the
 * sign-in calls (signInProcessor, signInCall, initialInfoLoader) run in its IO scope against api.
 * Built with an activity and a kind it guards a camera screen: install puts in an uncaught
 * exception handler that frees the camera before the previous handler runs, uninstall puts the
 * previous handler back.
 */
public final class CameraCaptureHolder {
    public final Context context;
    public final Object api;
    public final ContextScope scope;

    public final Object activity;
    public final int kind;
    public Object previousHandler;

    public CameraCaptureHolder(Context context, Object api) {
        this.context = context;
        this.api = api;
        this.scope = ColorBlender.createScope(DispatcherHolder.io);
        this.activity = null;
        this.kind = 0;
    }

    public CameraCaptureHolder(Object activity, int kind) {
        this.context = activity instanceof Context ? (Context) activity : null;
        this.api = null;
        this.scope = null;
        this.activity = activity;
        this.kind = kind;
    }

    public void install() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current instanceof CameraCrashHandler && ((CameraCrashHandler) current).owner == this) {
            return;
        }
        previousHandler = current;
        Thread.setDefaultUncaughtExceptionHandler(new CameraCrashHandler(this));
    }

    public void uninstall() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current instanceof CameraCrashHandler && ((CameraCrashHandler) current).owner == this) {
            Thread.setDefaultUncaughtExceptionHandler((Thread.UncaughtExceptionHandler) previousHandler);
        }
    }
}
