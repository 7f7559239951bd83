/*
 * Asks for the contacts read permission as soon as the activity is created, and shows a toast if
 * it is refused. When the permission is missing, it either shows a rationale dialog whose buttons
 * go to PermissionDialogListener (0 asks again, 1 does nothing) or requests straight away. Both
 * paths use request code 99, which is the code onRequestPermissionsResult checks.
 */
package app.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Toast;

import com.soldevan.dalnolia.app.R;
import app.util.AppUtils;

public abstract class ContactPermissionActivity extends ProgressFragment {
    public static final String[] PERMISSIONS = {"android.permission.READ_CONTACTS"};

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        String[] permissions = PERMISSIONS;
        if (!AppUtils.hasPermissions(this, permissions)) {
            if (AppUtils.shouldShowRationale(this, permissions)) {
                new AlertDialog.Builder(this).setTitle(R.string.permission_required_title).setMessage(R.string.contact_permission_msg).setPositiveButton(R.string.ok, new PermissionDialogListener(this, 0)).setNegativeButton(R.string.cancel, new PermissionDialogListener(this, 1)).create().show();
            } else {
                requestPermissions(permissions, 99);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A toast is shown when the result array is empty or when its first entry is not
        // PERMISSION_GRANTED (0). Results with any other request code are ignored.
        if (requestCode == 99 && (grantResults.length <= 0 || grantResults[0] != 0)) {
            Toast.makeText(this, R.string.contact_permission_denied_msg, Toast.LENGTH_LONG).show();
        }
    }
}
