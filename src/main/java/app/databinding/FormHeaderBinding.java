/*
 * Holds a header toolbar binding, a bottom bar with page, next, previous and submit texts, and a
 * section container, plus two aliases for fields already held. The one observed slot passed to the
 * base class goes with the single included binding.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class FormHeaderBinding extends ViewDataBinding {
  /** Same view as headerLayout. */
  public final ToolbarBinding toolbar;
  /** Same view as bottomLayout. */
  public final LinearLayout bottomPanel;
  /** The realtabcontent frame that holds the form sections. */
  public final android.widget.FrameLayout sectionContainer;
  public final LinearLayout bottomLayout;

  public final ToolbarBinding headerLayout;

  public final TextView formPageText;

  public final TextView nextText;

  public final TextView prevText;

  public final TextView submitText;

  public FormHeaderBinding(Object _bindingComponent, View _root,
      LinearLayout bottomLayout, ToolbarBinding headerLayout, TextView formPageText,
      TextView nextText, TextView prevText, TextView submitText) {
    super(_bindingComponent, _root, 1);
    this.bottomLayout = bottomLayout;
    this.headerLayout = headerLayout;
    this.formPageText = formPageText;
    this.nextText = nextText;
    this.prevText = prevText;
    this.submitText = submitText;
    this.toolbar = this.headerLayout;
    this.bottomPanel = this.bottomLayout;
    // Looked up by id on the root rather than passed in; findViewById returns null when the root
    // has no such view, and the cast keeps that null.
    this.sectionContainer = (android.widget.FrameLayout) _root.findViewById(com.soldevan.dalnolia.app.R.id.realtabcontent);
  }
}
