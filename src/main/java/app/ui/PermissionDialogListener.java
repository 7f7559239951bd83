/*
 * Handles the rationale dialog's buttons. Action 0 asks again for
 * ContactPermissionActivity.PERMISSIONS with code 99, so the answer reaches that activity's
 * onRequestPermissionsResult. This requires the activity to be a ContactPermissionActivity. Action
 * 1 does nothing, and any other action dismisses the dialog.
 */
package app.ui;

import android.content.DialogInterface;

public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final androidx.fragment.app.FragmentActivity activity;

    public PermissionDialogListener(androidx.fragment.app.FragmentActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.action) {
            case 0:
                ((ContactPermissionActivity) this.activity).requestPermissions(ContactPermissionActivity.PERMISSIONS, 99);
                return;
            case 1:
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }
}
