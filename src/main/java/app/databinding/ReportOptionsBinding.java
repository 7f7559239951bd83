/*
 * Holds the views of a report options screen, passed in by a subclass: a report image, name, type
 * and project texts, issue and form counts, and four frames for issues, forms, export and events.
 * The project icon is found by id on the root instead, and no fields are observed.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ReportOptionsBinding extends ViewDataBinding {
  /** The project icon (imgProjectIcon). */
  public final ImageView projectIcon;
  public final FrameLayout selectEventsLayout;

  public final FrameLayout selectExportLayout;

  public final FrameLayout selectFormsLayout;

  public final FrameLayout selectIssuesLayout;

  public final TextView formCountText;

  public final TextView issueCountText;

  public final TextView projectNameText;

  public final TextView reportNameText;

  public final TextView reportTypeText;

  public final ImageView reportImage;

  /**
   * The parameter order differs from the field order; for example, reportTypeText comes before
   * reportNameText.
   */
  public ReportOptionsBinding(Object _bindingComponent, View _root,
      ImageView reportImage, FrameLayout selectEventsLayout, FrameLayout selectExportLayout,
      FrameLayout selectFormsLayout, FrameLayout selectIssuesLayout, TextView formCountText,
      TextView issueCountText, TextView projectNameText, TextView reportTypeText,
      TextView reportNameText) {
    super(_bindingComponent, _root, 0);
    this.reportImage = reportImage;
    this.selectEventsLayout = selectEventsLayout;
    this.selectExportLayout = selectExportLayout;
    this.selectFormsLayout = selectFormsLayout;
    this.selectIssuesLayout = selectIssuesLayout;
    this.formCountText = formCountText;
    this.issueCountText = issueCountText;
    this.projectNameText = projectNameText;
    this.reportTypeText = reportTypeText;
    this.reportNameText = reportNameText;
    // Null when the root has no view with id imgProjectIcon; casting null succeeds.
    this.projectIcon = (ImageView) _root.findViewById(com.soldevan.dalnolia.app.R.id.imgProjectIcon);
  }
}
