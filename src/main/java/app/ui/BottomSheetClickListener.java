package app.ui;

import android.view.View;

import app.functions.NoArgFunction;
import app.listing.NullChecks;
import app.sheets.SheetDialog;

/**
 * All three cases run the callback and then dismiss. caseId only changes the name reported by the
 * null checks.
 */
public final class BottomSheetClickListener implements View.OnClickListener {
    public final int caseId;
    public final NoArgFunction callback;
    public final SheetDialog dialog;

    /**
     * Only NewIssueActions can be passed as the callback.
     */
    public BottomSheetClickListener(NewIssueActions newIssueActions, SheetDialog sheetDialog, int i) {
        this.caseId=i;
        this.callback=newIssueActions;
        this.dialog=sheetDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.caseId;
        SheetDialog sheetDialog = this.dialog;
        NoArgFunction noArgFunction = this.callback;
        switch (i) {
            case 0:
                NullChecks.checkNotNullParameter(noArgFunction, "$editCallBack");
                NullChecks.checkNotNullParameter(sheetDialog, "$mBottomSheetDialog");
                // The callback runs before dismiss, so if it throws, the sheet stays showing.
                noArgFunction.invoke();
                sheetDialog.dismiss();
                return;
            case 1:
                NullChecks.checkNotNullParameter(noArgFunction, "$duplicateCallBack");
                NullChecks.checkNotNullParameter(sheetDialog, "$mBottomSheetDialog");
                noArgFunction.invoke();
                sheetDialog.dismiss();
                return;
            default:
                NullChecks.checkNotNullParameter(noArgFunction, "$leaveCallBack");
                NullChecks.checkNotNullParameter(sheetDialog, "$mBottomSheetDialog");
                noArgFunction.invoke();
                sheetDialog.dismiss();
                return;
        }
    }
}
