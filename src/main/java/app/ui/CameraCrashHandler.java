/*
 * Releases the camera of the capture activity held by the owner when a thread dies with an
 * uncaught exception. It then forwards the same thread and exception to the handler the owner
 * saved as previous, if one was saved.
 */
package app.ui;

import com.soldevan.dalnolia.app.CameraCaptureActivity;
import app.account.CameraCaptureHolder;

public final class CameraCrashHandler implements Thread.UncaughtExceptionHandler {
    public final CameraCaptureHolder owner;

    public CameraCrashHandler(CameraCaptureHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable exception) {
        CameraCaptureHolder holder = owner;
        CameraCaptureActivity activity = (CameraCaptureActivity) holder.activity;
        int requestCode1 = CameraCaptureActivity.REQUEST_CODE;
        // The camera is released before forwarding, so it is freed even if the forwarded handler
        // never returns.
        activity.releaseCamera();

        Object previous = holder.previousHandler;
        Thread.UncaughtExceptionHandler previousHandler = (Thread.UncaughtExceptionHandler) previous;
        boolean restoredPreviousHandler = false;
        if (previousHandler != null) {
            restoredPreviousHandler = true;
        }

        if (restoredPreviousHandler) {
            previousHandler.uncaughtException(thread, exception);
        }
    }
}
