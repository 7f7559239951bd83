/*
 * Abstract base that keeps only the RelativeLayout root of its layout, as used by the comment
 * editor, and reserves no local field ids for observable tracking.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class RelativeBaseBinding extends ViewDataBinding {
   public final RelativeLayout root;

   public RelativeBaseBinding(Object bindingComponent, View view, RelativeLayout root) {
      // Passes 0. CommentEditBinding's onFieldChange() always returns false.
      super(bindingComponent, view, 0);
      this.root = root;
   }
}
