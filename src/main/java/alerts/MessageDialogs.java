package alerts;

import android.content.Context;

import app.util.AppUtils;

/**
 * One-button message dialogs.
 */
public final class MessageDialogs {
    private MessageDialogs() {
    }

    /** Shows title and message with an OK button; with finish, OK also closes the activity. */
    public static void show(Context context, String title, String message, boolean finish) {
        AppUtils.showInfoDialog(context, title, message, finish);
    }
}
