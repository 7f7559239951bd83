package app.permissions;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import androidx.core.app.ActivityCompat;

/**
 * Runtime permission helper: checks a permission for the calling process and asks the user
 * for a set of permissions on behalf of an activity (result arrives in
 * Activity.onRequestPermissionsResult with the given request code).
 */
public final class PermissionRequester {
    /** Shared lock for callers that synchronise resource / permission look-ups. */
    public static final Object lock = new Object();

    private PermissionRequester() {
    }

    /** Asks the user for the given permissions; the result comes back under requestCode. */
    public static void request(int requestCode, Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** Same as {@link #request(int, Activity, String[])}. */
    public static void requestPermissions(int requestCode, Activity activity, String[] permissions) {
        request(requestCode, activity, permissions);
    }

    /** PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1). */
    public static int checkPermission(Context context, String permission) {
        if (permission == null) {
            throw new IllegalArgumentException("permission is null");
        }
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /** Same as {@link #checkPermission(Context, String)}. */
    public static int checkSelfPermission(Context context, String permission) {
        return checkPermission(context, permission);
    }
}
