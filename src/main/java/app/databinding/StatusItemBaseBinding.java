package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.issueform.IssueFormViewModel;

public abstract class StatusItemBaseBinding extends ViewDataBinding {
   /**
    * Set through setStatus in the subclass, which also flags it dirty; a direct assignment skips
    * that.
    */
   public IssueFormViewModel status;
   public final ImageView icon;
   public final TextView title;
   public final ConstraintLayout root;
   /** The whole status row; a tap opens the status choice. */
   public final ConstraintLayout statusButton;

   public StatusItemBaseBinding(Object bindingComponent, View view, ImageView icon, TextView title, ConstraintLayout root) {
      // The 1 pairs with local field id 0, the only one StatusItemBinding's onFieldChange() accepts.
      super(bindingComponent, view, 1);
      this.icon = icon;
      this.title = title;
      this.root = root;
      this.statusButton = root;
   }

   public abstract void setStatus(IssueFormViewModel status);
}
