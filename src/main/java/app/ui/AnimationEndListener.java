/*
 * Pins the drawings list at its final x position when a slide animation ends. Action 0 moves it to
 * the owner's editOffset and any other action moves it back to 0, while the start and repeat
 * callbacks do nothing.
 */
package app.ui;

import android.view.animation.Animation;

public final class AnimationEndListener implements Animation.AnimationListener {
  public final int action;
  public final DrawingsFragment owner;

  public AnimationEndListener(DrawingsFragment drawingsFragment, int action) {
    this.action = action;
    this.owner = drawingsFragment;
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    switch (this.action) {
      case 0:
        this.owner.listView.setX(this.owner.editOffset);
        return;
      default:
        this.owner.listView.setX(0.0f);
        return;
    }
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
  }

  @Override
  public final void onAnimationStart(Animation animation) {
  }
}
