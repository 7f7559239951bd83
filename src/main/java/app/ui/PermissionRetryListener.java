package app.ui;

import android.content.DialogInterface;

import app.permissions.PermissionRequester;

/**
 * Dialog button handler. Variant 0 re-requests the owner's required permissions through
 * PermissionRequester. Any other variant requests the contacts permissions with
 * the form's reserved request code.
 */
public final class PermissionRetryListener implements DialogInterface.OnClickListener {
    public final int variant;
    public final CreateIssueBaseActivity owner;

    public PermissionRetryListener(CreateIssueBaseActivity createIssueBaseActivity, int i2) {
        this.variant = i2;
        this.owner = createIssueBaseActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i2) {
        CreateIssueBaseActivity owner = this.owner;
        switch (variant) {
            case 0:
                String[] permissions = owner.cameraPermissions;
                PermissionRequester.request(owner.permissionRequestCode, owner, permissions);
                return;
            default:
                owner.requestPermissions(owner.contactsPermissions, owner.requestCodeReserved);
                return;
        }
    }
}
