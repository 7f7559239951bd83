/*
 * Base activity that owns one lazily built progress dialog and turns exceptions into short
 * user-facing messages. The dialog comes from progressDialogHolder on first access, so
 * showProgress, dismissProgress, hideProgress and onDestroy all work on the same instance, and
 * onDestroy dismisses it before the superclass teardown runs.
 */
package app.ui;

import android.app.ProgressDialog;

import app.data.ServerException;
import app.host.TabHostActivity;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import com.dalnolia.android.network.exception.ApiException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.LinkedHashMap;

public abstract class BaseActivity extends TabHostActivity {
    public final Lazy progressDialogHolder;

    public BaseActivity() {
        new LinkedHashMap<>();
        // Kotlin's lazy defers building the dialog until the first getProgressDialog call and then
        // returns that same value each time; the provider's result must be a ProgressDialog or the
        // cast there fails.
        this.progressDialogHolder = LazyKt.lazy(new LazyProvider(1, this));
    }

    public final void dismissProgress() {
        getProgressDialog().dismiss();
    }

    /** Hides the progress dialog; same as dismissProgress. */
    public final void hideProgress() {
        dismissProgress();
    }

    public final ProgressDialog getProgressDialog() {
        return (ProgressDialog) this.progressDialogHolder.getValue();
    }

    /**
     * Prints the stack trace, then tests types in a fixed order: a ServerException gives its own
     * message, a timeout gives "Connection time out", any other IOException gives "Unable to
     * connect server", an ApiException gives its getErrorMessage(), and anything else gives a
     * generic text. A null ServerException message throws instead of being returned.
     */
    public static String toErrorMessage(Exception exception) {
        Intrinsics.checkNotNullParameter(exception, "e");
        exception.printStackTrace();
        if (exception instanceof ServerException) {
            final String message = ((ServerException) exception).message;
            Intrinsics.checkNotNullExpressionValue(message, "e.message()");
            return message;
        } else {
            String errorMessage;
            // A timeout is an IOException too, so it is checked first
            if (exception instanceof SocketTimeoutException) {
                errorMessage = "Connection time out";
            }
            else if (exception instanceof IOException) {
                errorMessage = "Unable to connect server";
            }
            else if (exception instanceof ApiException) {
                return ((ApiException) exception).getErrorMessage();
            }
            else {
                errorMessage = "Unknown error occurred";
            }
            return errorMessage;
        }
    }

    @Override
    public void onDestroy() {
        // getProgressDialog builds the dialog here if it was never shown, then dismisses it; doing
        // this before super.onDestroy keeps the dialog from outliving its window.
        this.dismissProgress();
        super.onDestroy();
    }

    public final void showProgress() {
        this.getProgressDialog().setIndeterminate(true);
        this.getProgressDialog().setMessage("Processing");
        this.getProgressDialog().show();
    }
}
