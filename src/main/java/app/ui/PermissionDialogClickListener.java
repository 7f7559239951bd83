package app.ui;

import android.content.DialogInterface;

import app.permissions.PermissionRequester;

/**
 * Mode 0 only dismisses the dialog. Any other mode requests the three permissions with code 99,
 * which AddReportInfoFragment.onRequestPermissionsResult handles; built for a ShareUsersFragment, it
 * asks that fragment again for the contacts permission (also code 99).
 */
public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
   public final int mode;
   public final AddReportInfoFragment fragment;
   public final ShareUsersFragment shareFragment;

   @Override
   public final void onClick(final DialogInterface dialog, final int which) {
      switch (this.mode) {
         case 0:
            return;
         default:
            if (this.shareFragment != null) {
               this.shareFragment.requestPermissions(ShareUsersFragment.contactPermissions, 99);
               return;
            }
            PermissionRequester.request(99, this.fragment.requireActivity(), AddReportInfoFragment.REQUIRED_PERMISSIONS);
            return;
      }
   }

   public PermissionDialogClickListener(final AddReportInfoFragment fragment, int mode) {
      super();
      this.mode = mode;
      this.fragment = fragment;
      this.shareFragment = null;
   }

   public PermissionDialogClickListener(final ShareUsersFragment shareUsersFragment, int mode) {
      this.mode = mode;
      this.fragment = null;
      this.shareFragment = shareUsersFragment;
   }
}
