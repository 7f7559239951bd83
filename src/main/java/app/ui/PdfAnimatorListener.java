package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.soldevan.dalnolia.app.ViewPDFDrawingActivity;

/** Shows ({@code kind} 0) or hides the header views once the animation ends. */
public final class PdfAnimatorListener extends AnimatorListenerAdapter {
    /**
     * kind 0 shows the header when the animation ends (View.VISIBLE). Any other kind removes
     * it from layout (View.GONE). Until then the header keeps its current visibility.
     */
    public final int kind;
    public final ViewPDFDrawingActivity view;

    public PdfAnimatorListener(ViewPDFDrawingActivity viewPDFDrawingActivity, int i2) {
        this.kind = i2;
        this.view = viewPDFDrawingActivity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        int index = this.kind;
        ViewPDFDrawingActivity viewPDFDrawingActivity = this.view;
        switch (index) {
            case 0:
                super.onAnimationEnd(animation);
                viewPDFDrawingActivity.headerViews.container.setVisibility(View.VISIBLE);
                return;
            default:
                super.onAnimationEnd(animation);
                viewPDFDrawingActivity.headerViews.container.setVisibility(View.GONE);
                return;
        }
    }
}
