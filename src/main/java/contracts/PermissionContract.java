/*
 * The activity-result framework calls getSynchronousResult first; only on null does it launch
 * createIntent's intent, through the system's multi-permission action, and later decode the reply
 * with parseResult.
 */
package contracts;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

/**
 * Asks for one runtime permission (the input) and answers whether it was granted. An already
 * granted permission is answered at once, without showing the system dialog.
 */
public final class PermissionContract extends ActivityResultContract<String, Boolean> {
    public final int kind;

    public PermissionContract(int kind) {
        this.kind = kind;
    }

    @Override
    public Intent createIntent(Context context, String permission) {
        // The single permission is wrapped in a one-element array, so the reply carries one grant
        // result.
        return new Intent(ActivityResultContracts.RequestMultiplePermissions.ACTION_REQUEST_PERMISSIONS)
                .putExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSIONS, new String[]{permission});
    }

    @Override
    public Boolean parseResult(int resultCode, Intent intent) {
        // A cancelled request or a missing reply counts as denied.
        if (intent == null || resultCode != android.app.Activity.RESULT_OK) {
            return Boolean.FALSE;
        }
        int[] grantResults = intent.getIntArrayExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSION_GRANT_RESULTS);
        if (grantResults == null || grantResults.length == 0) {
            return Boolean.FALSE;
        }
        // Only index 0 is read, matching the one permission sent in createIntent.
        return grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public SynchronousResult<Boolean> getSynchronousResult(Context context, String permission) {
        // A null permission is answered false without launching anything.
        if (permission == null) {
            return new SynchronousResult<>(Boolean.FALSE);
        }
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return new SynchronousResult<>(Boolean.TRUE);
        }
        // Not yet granted: null tells the launcher to go on and show the system dialog.
        return null;
    }
}
