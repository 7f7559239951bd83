/*
 * Button listener for a user info dialog. Action 0 leaves only the dialog's own dismissal, while
 * any other action requests UserInfoActivity.CameraPermission under request code 99.
 */
package app.ui;

import android.content.DialogInterface;

import app.permissions.PermissionRequester;

import com.soldevan.dalnolia.app.UserInfoActivity;

public final class UserInfoDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final UserInfoActivity activity;

    public UserInfoDialogListener(UserInfoActivity userInfoActivity, int action) {
        this.action = action;
        this.activity = userInfoActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.action) {
            case 0:
                return;
            default:
                String[] strArr = UserInfoActivity.CameraPermission;
                PermissionRequester.request(99, this.activity, strArr);
                return;
        }
    }
}
