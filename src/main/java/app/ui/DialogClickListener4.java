package app.ui;

import android.content.DialogInterface;

/**
 * Buttons of the contacts-permission rationale dialog of the share screens: kind 1 (positive)
 * asks for the permission, whose answer comes back to onRequestPermissionsResult under 99; kind
 * 0 (negative) only closes the dialog.
 */
public final class DialogClickListener4 implements DialogInterface.OnClickListener {
    public final ShareUsersFragment fragment;
    public final int kind;

    public DialogClickListener4(ShareUsersFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind == 1) {
            fragment.requestPermissions(ShareUsersFragment.contactPermissions, 99);
        } else {
            dialog.dismiss();
        }
    }
}
