/*
 * Abstract base for the issue detail screen binding. It holds the app bar, toolbar, image slider,
 * the previous/next and close/comment/details buttons, the issue label, and the included
 * IssueContentBaseBinding that shows the issue body. The issue field is left for the subclass to
 * forward to that content binding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.dalnolia.android.data.Issue;
import com.smarteist.autoimageslider.SliderView;

public abstract class IssueDetailBaseBinding extends ViewDataBinding {
   public final AppBarLayout appBar;
   public final IssueContentBaseBinding contentScrolling;
   public final ImageView closeButton;
   public final ImageView commentButton;
   public final ImageView detailsButton;
   public final SliderView imageSlider;
   /**
    * No setter here. IssueDetailBinding5's executeBindings() forwards it to contentScrolling under mask 6.
    */
   public Issue issue;
   public final TextView issueLabel;
   public final TextView nextButton;
   public final TextView previousButton;
   public final Toolbar toolbar;

   public IssueDetailBaseBinding(Object bindingComponent, View view, AppBarLayout appBar, TextView nextButton, TextView previousButton, ImageView closeButton, ImageView commentButton, ImageView detailsButton, SliderView imageSlider, IssueContentBaseBinding contentScrolling, TextView issueLabel, Toolbar toolbar) {
      // Reserves one local field id. IssueDetailBinding5 treats id 0 as changes reported by
      // contentScrolling.
      super(bindingComponent, view, 1);
      this.appBar = appBar;
      this.nextButton = nextButton;
      this.previousButton = previousButton;
      this.closeButton = closeButton;
      this.commentButton = commentButton;
      this.detailsButton = detailsButton;
      this.imageSlider = imageSlider;
      this.contentScrolling = contentScrolling;
      this.issueLabel = issueLabel;
      this.toolbar = toolbar;
   }
}
