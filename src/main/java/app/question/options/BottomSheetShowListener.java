/*
 * Opens a Material bottom sheet at full height when its dialog is shown. It expands the sheet and
 * makes it skip the collapsed state when dragged down. Both kinds run the same steps;
 * SelectOptionsFragment uses kind 0.
 */
package app.question.options;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.soldevan.dalnolia.app.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.signature.SignatureSheetFragment;

public final class BottomSheetShowListener implements DialogInterface.OnShowListener {
    public final int kind;
    public final BottomSheetDialog dialog;

    public BottomSheetShowListener(BottomSheetDialog bottomSheetDialog, int i) {
        this.kind = i;
        this.dialog = bottomSheetDialog;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                BottomSheetDialog dialog = this.dialog;
                // design_bottom_sheet is the id of the container that BottomSheetDialog creates
                // for its sheet. It is looked up here because that view exists once the dialog is
                // showing.
                FrameLayout frameLayout = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
                // If the container is not found, the sheet keeps its default peek behaviour.
                if (frameLayout != null) {
                    BottomSheetBehavior from = BottomSheetBehavior.from(frameLayout);
                    // State 3 is BottomSheetBehavior.STATE_EXPANDED. With skipCollapsed set,
                    // dragging the sheet down hides it instead of stopping at peek height.
                    from.setState(3);
                    from.setSkipCollapsed(true);
                    return;
                }
                return;
            default:
                int i = SignatureSheetFragment.ROOT_TAG;
                BottomSheetDialog dialog2 = this.dialog;
                FrameLayout frameLayout2 = (FrameLayout) dialog2.findViewById(R.id.design_bottom_sheet);
                if (frameLayout2 != null) {
                    BottomSheetBehavior from2 = BottomSheetBehavior.from(frameLayout2);
                    from2.setState(3);
                    from2.setSkipCollapsed(true);
                    return;
                }
                return;
        }
    }
}
