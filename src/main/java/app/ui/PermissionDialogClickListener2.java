/*
 * Dialog button listener for ProjectsTabActivity. Mode 0 asks PermissionRequester to request the
 * activity's permissions under its location-permission request code, and any other mode opens the
 * system location settings. The clicked-button argument is ignored, so the action depends only on
 * the mode.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.soldevan.dalnolia.app.ProjectsTabActivity;
import app.permissions.PermissionRequester;

public final class PermissionDialogClickListener2 implements DialogInterface.OnClickListener {
    public final int mode;
    public final ProjectsTabActivity activity;

    public PermissionDialogClickListener2(ProjectsTabActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int proceed) {
        switch (mode) {
            case 0: // requestPermission
                int flag = ProjectsTabActivity.NO_FLAG;

                // Fails fast if the activity reference is null.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");

                String[] permissions = activity.permissions;
                PermissionRequester.requestPermissions(activity.locationPermissionRequestCode, activity, permissions);
                break;
            default: // open location settings
                int flag1 = ProjectsTabActivity.NO_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // This action string is the value of Settings.ACTION_LOCATION_SOURCE_SETTINGS.
                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                activity.startActivity(intent);
                break;
        }
    }
}
