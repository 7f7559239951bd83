/*
 * Runs one of three actions when a dialog button is clicked, chosen by the integer kind fixed at
 * construction. Kind 0 closes the photos sheet, kind 1 asks for the photos sheet's permissions,
 * and any other kind opens the create-account sheet with a slide-up animation. The context must be
 * of the type that kind casts it to, or the click throws a ClassCastException.
 */
package app.actions.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.actionsheets.CreateAccountActionSheet;
import com.dalnolia.android.actionsheets.PhotosActionSheet;

import app.permissions.PermissionRequester;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Context context;

    public DialogActionListener(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                ((PhotosActionSheet) this.context).finish();
                return;
            case 1:
                PermissionRequester.requestPermissions(99, (PhotosActionSheet) this.context, PhotosActionSheet.PERMISSIONS);
                return;
            default:
                Activity activity = (Activity) this.context;
                Intent intent = new Intent(activity, CreateAccountActionSheet.class);
                // The flag is set to false so the started sheet can tell this launch apart from
                // one where it is true.
                intent.putExtra("isLauncher", false);
                activity.startActivity(intent);
                // This runs right after startActivity so the slide animation applies to this
                // transition.
                activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                return;
        }
    }
}
