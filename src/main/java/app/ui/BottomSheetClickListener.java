/*
 * Click handler for a row of a bottom sheet. For any caseId it runs the given callback and then
 * dismisses the sheet; caseId 0, 1 and other values differ only in the names used in the
 * null-check messages.
 */
package app.ui;

import android.view.View;

import app.functions.NoArgFunction;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import kotlin.jvm.internal.Intrinsics;

public final class BottomSheetClickListener implements View.OnClickListener {
    public final int caseId;
    public final NoArgFunction callback;
    public final BottomSheetDialog dialog;

    /**
     * The callback is held as a NoArgFunction, so whatever its invoke returns (Unit, a dialog, a
     * list or a view model, by its own caseId) is ignored here.
     */
    public BottomSheetClickListener(NewIssueActions newIssueActions, BottomSheetDialog sheetDialog, int i) {
        this.caseId=i;
        this.callback=newIssueActions;
        this.dialog=sheetDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.caseId;
        BottomSheetDialog sheetDialog = this.dialog;
        NoArgFunction noArgFunction = this.callback;
        // The callback runs before dismiss, so if it throws the sheet stays open; the null checks
        // stop a missing callback or dialog before anything runs.
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(noArgFunction, "$editCallBack");
                Intrinsics.checkNotNullParameter(sheetDialog, "$mBottomSheetDialog");
                noArgFunction.invoke();
                sheetDialog.dismiss();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(noArgFunction, "$duplicateCallBack");
                Intrinsics.checkNotNullParameter(sheetDialog, "$mBottomSheetDialog");
                noArgFunction.invoke();
                sheetDialog.dismiss();
                return;
            default:
                Intrinsics.checkNotNullParameter(noArgFunction, "$leaveCallBack");
                Intrinsics.checkNotNullParameter(sheetDialog, "$mBottomSheetDialog");
                noArgFunction.invoke();
                sheetDialog.dismiss();
                return;
        }
    }
}
