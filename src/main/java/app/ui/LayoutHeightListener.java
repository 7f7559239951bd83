/*
 * Measures a view of the issue comments fragment once, on its first global layout, and moves it up
 * above its place by that height. Kind 0 handles the comment edit view and also makes it visible;
 * any other kind handles the confirmation layout. The listener removes itself before reading the
 * height, so later layouts do not repeat the move.
 */
package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import com.soldevan.dalnolia.app.IssueDetailsCommentsFragment;

import app.util.AppUtils;

public final class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final IssueDetailsCommentsFragment fragment;
    public final int kind;

    public LayoutHeightListener(IssueDetailsCommentsFragment issueDetailsCommentsFragment, int kind) {
        this.kind = kind;
        this.fragment = issueDetailsCommentsFragment;
    }

    @Override
    public final void onGlobalLayout() {
        int kind = this.kind;
        IssueDetailsCommentsFragment fragment = this.fragment;

        switch (kind) {
            case 0: {
                // removeOnGlobalLayoutListener exists from API 16; older versions use the older
                // name removeGlobalOnLayoutListener for the same removal.
                if (AppUtils.getSdkVersion() >= 16) {
                    fragment.commentEditView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    fragment.slideOffset = fragment.commentEditView.getHeight();
                } else {
                    fragment.commentEditView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    fragment.slideOffset = fragment.commentEditView.getHeight();
                }

                int offset = fragment.slideOffset;
                // A height of 0 leaves the view where it is, with its visibility unchanged.
                if (offset > 0) {
                    fragment.commentEditView.setY((float) (-offset));
                    fragment.commentEditView.setVisibility(View.VISIBLE);
                }
            } break;
            default: {
                if (AppUtils.getSdkVersion() >= 16) {
                    fragment.confirmationLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    fragment.confirmationHeight = fragment.confirmationLayout.getHeight();
                } else {
                    fragment.confirmationLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    fragment.confirmationHeight = fragment.confirmationLayout.getHeight();
                }

                int height = fragment.confirmationHeight;
                // The options start hidden above by their height and slide in from there.
                fragment.unusedCount = -height;
                // Example: a layout 120 pixels tall gives confirmationHeight 120, unusedCount -120
                // and y = -120.
                if (height > 0) {
                    fragment.confirmationLayout.setY((float) (-height));
                }
            }
            break;
        }

    }
}
