/*
 * Base binding for an icon with a title and a subtitle; it keeps the three views a subclass finds.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ImageTextItemBinding extends ViewDataBinding {

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView iconImage;

  /**
   * Subclasses must pass the views in this order; the two TextViews share a type, so a swap still
   * compiles.
   */
  public ImageTextItemBinding(Object _bindingComponent, View _root,
      TextView titleText, TextView subtitleText, ImageView iconImage) {
    super(_bindingComponent, _root, 0);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.iconImage = iconImage;
  }
}
