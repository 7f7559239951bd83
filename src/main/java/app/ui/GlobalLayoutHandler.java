/*
 * One-shot callbacks that run once layout has measured a view, when its real size is known. The
 * value of kind selects the screen that target is cast to. All branches except kind 4 unregister
 * the listener. Most branches then either place a panel above its resting spot by moving it up by
 * its own size, or store the measured tab widget height in a field. Before API 16 the
 * unregistering uses removeGlobalOnLayoutListener, and from 16 on it uses
 * removeOnGlobalLayoutListener.
 */
package app.ui;

import android.view.ViewTreeObserver;

import androidx.fragment.app.FragmentTabHost;

import com.soldevan.dalnolia.app.DrawingsTabHostFragmentActivity;
import com.soldevan.dalnolia.app.EventTabHostFragmentActivity;
import com.soldevan.dalnolia.app.ImageViewActivity;
import com.soldevan.dalnolia.app.IssueCommentEditActivity;
import com.soldevan.dalnolia.app.SelectProjectTabHostFragmentActivity;
import com.soldevan.dalnolia.app.SelectProjectTabHostFragmentActivity2;
import app.util.AppUtils;
import app.util2.AppHelper;

public final class GlobalLayoutHandler implements ViewTreeObserver.OnGlobalLayoutListener {

  /**
   * Each value picks one branch. target must be an instance of the class that branch casts to, or
   * the cast throws ClassCastException.
   */
  public final int kind;

  public final Object target;

  public GlobalLayoutHandler(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onGlobalLayout() {
    switch (kind) {
      case 0:
        {
          AddDrawingFragment self = (AddDrawingFragment) target;

          // The offset is the panel's width. A panel 300 pixels wide ends up at y = -300.
          self.binding.pdfOptionsLayout.setY(-self.binding.pdfOptionsLayout.getWidth());

          // Removing the listener after the first pass stops later layout passes from resetting
          // the panel. This branch does no SDK check.
          self.binding.pdfOptionsLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          return;
        }

      case 1:
        {
          if (AppUtils.getSdkVersion() >= 16) {
            ((AddReportInfoFragment) target).binding.slidePanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          } else {
            ((AddReportInfoFragment) target).binding.slidePanel.getViewTreeObserver().removeGlobalOnLayoutListener(this);
          }

          AddReportInfoFragment self = (AddReportInfoFragment) target;

          // The height is kept on the fragment in slideDistance.
          self.slideDistance = self.binding.slidePanel.getHeight();

          // If the panel has no height yet, it is 0 and the panel stays where it is. A 240-pixel
          // panel moves to y = -240.
          if (self.slideDistance > 0) self.binding.slidePanel.setY(-self.slideDistance);

          return;
        }

      case 2:
        {
          // Kind 2 only unregisters and records nothing.
          if (AppUtils.getSdkVersion() >= 16) {
            ((DrawingsTabHostFragmentActivity) target).tabWidget.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          } else {
            ((DrawingsTabHostFragmentActivity) target).tabWidget.getViewTreeObserver().removeGlobalOnLayoutListener(this);
          }

          return;
        }

      case 3:
        {
          if (AppUtils.getSdkVersion() >= 16) {
            ((EventTabHostFragmentActivity) target).tabWidget.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          } else {
            ((EventTabHostFragmentActivity) target).tabWidget.getViewTreeObserver().removeGlobalOnLayoutListener(this);
          }

          int heightTab = ((EventTabHostFragmentActivity) target).tabWidget.getHeight();
          FragmentTabHost var = EventTabHostFragmentActivity.tabHost;

          return;
        }

      case 4:
        {
          ImageViewActivity self = (ImageViewActivity) target;

          // This branch never unregisters, so it runs on every layout pass and applies the
          // width-based offset again each time.
          self.body.setY(-self.body.getWidth());

          return;
        }

      case 5:
        {
          // Both arms store the same height. They differ only in which removal call they use.
          if (AppUtils.getSdkVersion() >= 16) {
            ((IssueCommentEditActivity) target).confirmationContents.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            ((IssueCommentEditActivity) target).translationHeight = ((IssueCommentEditActivity) target).confirmationContents.getHeight();
          } else {
            ((IssueCommentEditActivity) target).confirmationContents.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            ((IssueCommentEditActivity) target).translationHeight = ((IssueCommentEditActivity) target).confirmationContents.getHeight();
          }

          int translateHeight = ((IssueCommentEditActivity) target).translationHeight;

          // The move is skipped when the measured height is 0.
          if (translateHeight > 0) {
            ((IssueCommentEditActivity) target).confirmationContents.setY(-((IssueCommentEditActivity) target).translationHeight);
          }

          return;
        }

      case 6:
        {
          if (AppUtils.getSdkVersion() >= 16) {
            ((SelectProjectTabHostFragmentActivity) target).tabWidget.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          } else {
            ((SelectProjectTabHostFragmentActivity) target).tabWidget.getViewTreeObserver().removeGlobalOnLayoutListener(this);
          }

          // The height goes into the static tabIndex, which all instances of that activity share,
          // and is then logged.
          SelectProjectTabHostFragmentActivity.tabIndex = ((SelectProjectTabHostFragmentActivity) target).tabWidget.getHeight();

          AppHelper.logIfNotNull("Tabhost Height : " + SelectProjectTabHostFragmentActivity.tabIndex);

          return;
        }

      case 7:
        {
          if (AppUtils.getSdkVersion() >= 16) {
            ((SelectProjectTabHostFragmentActivity2) target).tabWidget.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          } else {
            ((SelectProjectTabHostFragmentActivity2) target).tabWidget.getViewTreeObserver().removeGlobalOnLayoutListener(this);
          }

          // Same as kind 6, but for the second select-project screen and its static tabCounter.
          SelectProjectTabHostFragmentActivity2.tabCounter = ((SelectProjectTabHostFragmentActivity2) target).tabWidget.getHeight();

          AppHelper.logIfNotNull("Tabhost Height : " + SelectProjectTabHostFragmentActivity2.tabCounter);

          return;
        }

      // Any kind above 7 treats target as a ReportInfoFragment. It works like kind 1 but stores
      // the height in slideOffset.
      default:
        {
          if (AppUtils.getSdkVersion() >= 16) {
            ((ReportInfoFragment) target).binding.slidePanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          } else {
            ((ReportInfoFragment) target).binding.slidePanel.getViewTreeObserver().removeGlobalOnLayoutListener(this);
          }

          ReportInfoFragment self = (ReportInfoFragment) target;

          self.slideOffset = self.binding.slidePanel.getHeight();

          if (self.slideOffset > 0) {
            self.binding.slidePanel.setY(-self.slideOffset);
          }

          return;
        }
    }
  }
}
