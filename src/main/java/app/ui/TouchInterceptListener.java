/*
 * On every touch event, stops the touched view's parent from intercepting the gesture. Both kinds
 * do this; a kind other than 0 first checks that the view is non-null.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.soldevan.dalnolia.app.IssueDetailsCommentsFragment;
import com.soldevan.dalnolia.app.NewIssueDetailsActivity;

import kotlin.jvm.internal.Intrinsics;

public final class TouchInterceptListener implements View.OnTouchListener {
    public final int kind;

    public TouchInterceptListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {

        switch (this.kind) {
            case 0: {
                int i = IssueDetailsCommentsFragment.unusedZero;
                view.getParent().requestDisallowInterceptTouchEvent(true);
            } break;
            default: {

                int i = NewIssueDetailsActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(view, "v");
                view.getParent().requestDisallowInterceptTouchEvent(true);
            } break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
