package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Form page frame: an included toolbar plus previous, next, page and submit text views in a bottom
 * bar.
 */
public abstract class FormHeaderBinding extends ViewDataBinding {
  public final LinearLayout bottomLayout;

  public final ToolbarBinding headerLayout;

  public final TextView formPageText;

  public final TextView nextText;

  public final TextView prevText;

  public final TextView submitText;

  public FormHeaderBinding(Object _bindingComponent, View _root,
      LinearLayout bottomLayout, ToolbarBinding headerLayout, TextView formPageText,
      TextView nextText, TextView prevText, TextView submitText) {
    // The 1 matches local field id 0, the included toolbar binding that FillOutFormBinding
    // watches.
    super(1, _root, _bindingComponent);
    this.bottomLayout = bottomLayout;
    this.headerLayout = headerLayout;
    this.formPageText = formPageText;
    this.nextText = nextText;
    this.prevText = prevText;
    this.submitText = submitText;
  }
}
