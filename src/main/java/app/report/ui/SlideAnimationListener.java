/*
 * Fixes the report list's horizontal position when a slide animation finishes: mode 0 sets its x
 * to 0 and any other mode sets it to getFilterWidth. A view Animation only changes how the view is
 * drawn, so setting x at the end keeps the list where the animation left it. The start and repeat
 * callbacks only check their argument.
 */
package app.report.ui;

import android.view.animation.Animation;

public final class SlideAnimationListener implements Animation.AnimationListener {
    public final int mode;
    public final AbstractListFragment owner;

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        int i = this.mode;
        AbstractListFragment abstractListFragment = this.owner;
        switch (i) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animation, "animation");
                abstractListFragment.getBinding().itemList.setX((float) 0);
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animation, "animation");
                // The width is read when the animation ends, not when the listener is created.
                abstractListFragment.getBinding().itemList.setX(abstractListFragment.getFilterWidth());
                return;
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
        switch (this.mode) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animation, "animation");
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animation, "animation");
                return;
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
        switch (this.mode) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animation, "animation");
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animation, "animation");
                return;
        }
    }

    public SlideAnimationListener(AbstractListFragment abstractListFragment, int i) {
        this.mode = i;
        this.owner = abstractListFragment;
    }
}
