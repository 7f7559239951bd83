/*
 * Fixes the final horizontal position of the host's form list when a slide animation ends. Mode 0
 * puts the list back at x = 0; every other mode leaves it shifted by the host's SLIDE_DISTANCE.
 * The start and repeat callbacks only null-check the animation and do nothing else.
 */
package app.form.ui;

import android.view.animation.Animation;

import app.databinding.FormListBinding;

import kotlin.jvm.internal.Intrinsics;

public final class SlideAnimationListener implements Animation.AnimationListener {
    public final FormsFragment host;
    /**
     * 0 means the list slides back to its origin; any other value means it stays slid out.
     */
    public final int mode;

    public SlideAnimationListener(FormsFragment host, int i) {
        this.mode = i;
        this.host = host;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(animation, "animation");
                // A view Animation moves only what is drawn, not the view's real position, so X is
                // set here to make the list stay where the animation left it.
                host.getBinding().formList.setX(0.0f);
                break;
            default:
                Intrinsics.checkNotNullParameter(animation, "animation");
                FormListBinding binding = host.getBinding();
                float f = host.SLIDE_DISTANCE;

                // Uses the same SLIDE_DISTANCE value as the host, so the resting position matches
                // how far the list slid.
                binding.formList.setX(f);
                break;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(animation, "animation");
                return;
            default:
                Intrinsics.checkNotNullParameter(animation, "animation");
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(animation, "animation");
                return;
            default:
                Intrinsics.checkNotNullParameter(animation, "animation");
                return;
        }
    }
}
