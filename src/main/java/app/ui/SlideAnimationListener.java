/*
 * When an animation ends, this listener pins the issue list's x position: kind 0 sets it to
 * listSlideOffset, and any other kind sets it back to 0. Start and repeat events are ignored.
 */
package app.ui;

import android.view.animation.Animation;

public final class SlideAnimationListener implements Animation.AnimationListener {

  public final int kind;
  public final IssueListFragment owner;

  public SlideAnimationListener(IssueListFragment owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final void onAnimationStart(Animation animation) {}

  @Override
  public final void onAnimationRepeat(Animation animation) {}

  @Override
  public final void onAnimationEnd(Animation animation) {
    switch (kind) {
      case 0:
        {
          // View animations do not move the view's real position, so the end position is set here
          // to make it stay.
          owner.issueListView.setX(owner.listSlideOffset);
          return;
        }

      default:
        {
          owner.issueListView.setX(0);
          return;
        }
    }
  }
}
