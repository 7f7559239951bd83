/*
 * Holds the views of a bottom sheet for data binding. The constructor stores five views and then
 * points four more fields at the same objects, so each of those views can be reached under two
 * names. Subclasses find the views and pass them in; this class only keeps them.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BottomSheetBinding extends ViewDataBinding {
  /** Same view as bottomSheetItems. */
  public final BottomSheetBaseBinding sheetBinding;
  /** Same view as addIssueButton. */
  public final TextView backButton;
  /** Same view as fillFormButton. */
  public final TextView issuesButton;
  /** Same view as collapseButton. */
  public final ImageView eventsButton;

  @NonNull
  public final TextView addIssueButton;

  @NonNull
  public final BottomSheetBaseBinding bottomSheetItems;

  @NonNull
  public final ImageView collapseButton;

  @NonNull
  public final TextView fillFormButton;

  @NonNull
  public final FrameLayout bottomSheetFrame;

  public BottomSheetBinding(Object _bindingComponent, View _root,
      TextView addIssueButton, BottomSheetBaseBinding bottomSheetItems, ImageView collapseButton,
      TextView fillFormButton, FrameLayout bottomSheetFrame) {
    // Passes 1 where the other bases pass 0. BottomSheetBindingImpl.onFieldChange reacts only to local field
    // index 0.
    super(_bindingComponent, _root, 1);
    this.addIssueButton = addIssueButton;
    this.bottomSheetItems = bottomSheetItems;
    this.collapseButton = collapseButton;
    this.fillFormButton = fillFormButton;
    this.bottomSheetFrame = bottomSheetFrame;
    // The four second names are copied after the five primary fields are set; moved above them,
    // they would read this.field while it still held null.
    this.sheetBinding = this.bottomSheetItems;
    this.backButton = this.addIssueButton;
    this.issuesButton = this.fillFormButton;
    this.eventsButton = this.collapseButton;
  }
}
