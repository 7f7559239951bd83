/*
 * Handles a permission dialog's button by kind. Any kind but 0 asks the share users fragment to
 * request its PERMISSIONS list, while kind 0 takes no action of its own.
 */
package app.ui;

import android.content.DialogInterface;

public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final ShareUsersFragment fragment;
    public final int kind;

    public PermissionDialogClickListener(ShareUsersFragment shareUsersFragment, int kind) {
        this.kind = kind;
        this.fragment = shareUsersFragment;
    }


    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int kind = this.kind;
        ShareUsersFragment fragment = this.fragment;

        switch (kind) {
            case 0: {
            } break;
            default: {
                String[] strArr = ShareUsersFragment.PERMISSIONS;
                fragment.requestPermissions(strArr);
            }
            break;
        }

    }
}
