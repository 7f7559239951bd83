/*
 * Handles a dialog button on the PDF drawing download screen. Mode 0 does nothing, and any other
 * mode requests the storage permissions again.
 */
package app.ui;

import android.content.DialogInterface;

import com.soldevan.dalnolia.app.DownloadPdfDrawingActivity;

import app.permissions.PermissionRequester;

public final class PdfDownloadClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final DownloadPdfDrawingActivity activity;

    public PdfDownloadClickListener(DownloadPdfDrawingActivity downloadPdfDrawingActivity, int i) {
        this.mode = i;
        this.activity = downloadPdfDrawingActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                return;
            default:
                String[] permissions = DownloadPdfDrawingActivity.storagePermissions;
                // Passes request code 99 together with the activity and its storage permission
                // list.
                PermissionRequester.request(99, this.activity, permissions);
                return;
        }
    }
}
