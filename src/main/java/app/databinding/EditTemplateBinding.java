/*
 * Holds the views of a list editing screen: search and name text fields, sort icons and layouts, a
 * list layout, and delete, copy, move and update buttons. A subclass passes all of them in. No
 * fields are observed, and two fields are aliases that point at views already held.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class EditTemplateBinding extends ViewDataBinding {
  /** Same view as bottomLayout. */
  public final LinearLayout slidePanel;
  /** Same view as creationIcon. */
  public final ImageView ivPhoto;
  public final LinearLayout bottomLayout;

  public final ImageView atozIcon;

  public final ImageView idIcon;

  public final ImageView creationIcon;

  public final Button copyButton;

  public final Button deleteButton;

  public final Button moveButton;

  public final EditText nameText;

  public final LinearLayout listLayout;

  public final Button updateButton;

  public final EditText searchText;

  public final LinearLayout sortLayout;

  public final LinearLayout searchLayout;

  public final TextView sortByText;

  /**
   * The parameter order differs from the field order, so callers must pass views by position as
   * listed here; linearLayoutSort ends up in sortLayout.
   */
  public EditTemplateBinding(Object _bindingComponent, View _root,
      Button deleteButton, Button copyButton, Button moveButton, Button updateButton,
      EditText searchText, EditText nameText, ImageView atozIcon, ImageView idIcon,
      ImageView creationIcon, LinearLayout bottomLayout, LinearLayout listLayout,
      LinearLayout searchLayout, LinearLayout linearLayoutSort, TextView sortByText) {
    super(_bindingComponent, _root, 0);
    this.bottomLayout = bottomLayout;
    this.atozIcon = atozIcon;
    this.idIcon = idIcon;
    this.creationIcon = creationIcon;
    this.copyButton = copyButton;
    this.deleteButton = deleteButton;
    this.moveButton = moveButton;
    this.nameText = nameText;
    this.listLayout = listLayout;
    this.updateButton = updateButton;
    this.searchText = searchText;
    this.sortLayout = linearLayoutSort;
    this.searchLayout = searchLayout;
    this.sortByText = sortByText;
    // These lines must follow the assignments they copy, because reading a blank final field
    // before it is assigned does not compile.
    this.slidePanel = this.bottomLayout;
    this.ivPhoto = this.creationIcon;
  }
}
