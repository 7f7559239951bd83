/*
 * Dialog button handler that finishes the owning activity when finishOnOk is true and otherwise
 * does nothing; caseId only selects which activity type the context is cast to before finish.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.soldevan.dalnolia.app.SendPdfDrawingActivity;
import com.soldevan.dalnolia.app.SendReportActivity;
import com.dalnolia.formfeature.form.ui.exportform.SendFormActivity;

public final class DialogFinishListener implements DialogInterface.OnClickListener {
    public final int caseId;
    public final Context context;
    public final boolean finishOnOk;

    /**
     * Fixes caseId at 2, so any Activity works as the context; a non-Activity context fails the
     * cast, but only when finishOnOk is true.
     */
    public DialogFinishListener(Context context, boolean z) {
        this.caseId=2;
        this.finishOnOk=z;
        this.context=context;
    }

    public DialogFinishListener(BaseToolbarActivity baseToolbarActivity, boolean z, int i) {
        this.caseId=i;
        this.context=baseToolbarActivity;
        this.finishOnOk=z;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.caseId;
        Context context = this.context;
        boolean z = this.finishOnOk;
        switch (i2) {
            case 0:
                if (z) {
                    ((SendPdfDrawingActivity) context).finish();
                    return;
                }
                return;
            case 1:
                if (z) {
                    ((SendReportActivity) context).finish();
                    return;
                }
                return;
            case 2:
                if (z) {
                    ((Activity) context).finish();
                    return;
                }
                return;
            // Any caseId other than 0, 1 and 2 expects a SendFormActivity.
            default:
                if (z) {
                    ((SendFormActivity) context).finish();
                    return;
                }
                return;
        }
    }
}
