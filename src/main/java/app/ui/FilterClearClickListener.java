/*
 * Click handler that clears one filter on the project filter screen. The value of kind picks the
 * key removed from the activity's filters map: 0 removes Project Address, 1 removes Client and 2
 * removes OwnedBy. Every branch also resets the icon to the accessory_right drawable and empties
 * the label, so the row returns to its unset look.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldevan.dalnolia.app.FilterbyProjectActivity;
import com.soldevan.dalnolia.app.R;

public final class FilterClearClickListener implements View.OnClickListener {

  public final int kind;

  public final FilterbyProjectActivity activity;
  public final ImageView icon;
  public final TextView label;

  public FilterClearClickListener(
      FilterbyProjectActivity activity, ImageView icon, TextView label, int kind) {
    this.kind = kind;

    this.activity = activity;
    this.icon = icon;
    this.label = label;
  }

  @Override
  public final void onClick(View v) {
    switch (kind) {
      case 0:
        {
          icon.setImageResource(R.drawable.accessory_right);
          activity.filters.remove("Project Address");
          label.setText("");
          return;
        }

      case 1:
        {
          icon.setImageResource(R.drawable.accessory_right);
          activity.filters.remove("Client");
          label.setText("");
          return;
        }

      case 2:
        {
          icon.setImageResource(R.drawable.accessory_right);
          activity.filters.remove("OwnedBy");
          label.setText("");
          return;
        }

      // Any kind other than 0, 1 or 2 lands here and clears Co-admin, so kind 3 or 99 has the same
      // effect.
      default:
        {
          icon.setImageResource(R.drawable.accessory_right);
          activity.filters.remove("Co-admin");
          label.setText("");
          return;
        }
    }
  }
}
