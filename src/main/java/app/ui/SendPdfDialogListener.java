/*
 * Button handler for the send-drawing dialogs: cases 0 and 2 do nothing, case 1 starts the export
 * and any other caseId asks again for contact permissions.
 */
package app.ui;

import android.content.DialogInterface;

import app.permissions.PermissionRequester;
import app.util.AppUtils;
import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.SendPdfDrawingActivity;

public final class SendPdfDialogListener implements DialogInterface.OnClickListener {
    public final int caseId;
    public final SendPdfDrawingActivity activity;

    public SendPdfDialogListener(SendPdfDrawingActivity sendPdfDrawingActivity, int i) {
        this.caseId=i;
        this.activity=sendPdfDrawingActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        SendPdfDrawingActivity sendPdfDrawingActivity = this.activity;
        switch (this.caseId) {
            case 0:
                return;
            case 1:
                // isSending is raised before the recipient check and lowered again only when
                // arrMem holds no recipient, so once an export starts it stays true here.
                sendPdfDrawingActivity.isSending = true;
                if (sendPdfDrawingActivity.arrMem.size() > 0) {
                    sendPdfDrawingActivity.exportDrawing(sendPdfDrawingActivity.subjectInput.getText().toString());
                    return;
                }
                AppUtils.showInfoDialog(sendPdfDrawingActivity, sendPdfDrawingActivity.getResources().getString(R.string.Email_required), sendPdfDrawingActivity.getResources().getString(R.string.Please_select_a_user_or_enter_an_email), false);
                sendPdfDrawingActivity.isSending = false;
                return;
            case 2:
                return;
            default:
                // Uses request code 99 with the activity's CONTACT_PERMISSIONS; no case reads the
                // button index.
                PermissionRequester.request(99, sendPdfDrawingActivity, SendPdfDrawingActivity.CONTACT_PERMISSIONS);
                return;
        }
    }
}
