/*
 * Click handler with two uses chosen by kind. Kind 0 clears the IdentifiedBy filter on the issue
 * filter screen, with data1 as the icon and data2 as the label. Any other kind builds a UserData
 * from data1 (the user id) and data2 (the first name), returns it as RESULT_OK to the activity
 * held by SelectUserAdapter, and finishes that activity.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldevan.dalnolia.app.FilterbyIssueActivity;
import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.data.UserData;
import app.ui.list.SelectUserAdapter;

public final class ResultClickListener implements View.OnClickListener {

  public final int kind;

  /**
   * These fields are typed Object so one class can serve both branches. Each branch casts them, so
   * a mismatched argument throws ClassCastException.
   */
  public final Object filterActivity;
  public final Object data1;
  public final Object data2;

  public ResultClickListener(int kind, Object filterActivity, Object data1, Object data2) {
    this.kind = kind;
    this.filterActivity = filterActivity;
    this.data1 = data1;
    this.data2 = data2;
  }

  @Override
  public final void onClick(View v) {
    switch (kind) {
      case 0:
        {
          ((ImageView) data1).setImageResource(R.drawable.accessory_right);
          ((FilterbyIssueActivity) filterActivity).filters.remove("IdentifiedBy");
          ((TextView) data2).setText("");
          return;
        }

      default:
        {
          UserData rpUser = new UserData();
          rpUser.userId = (String) data1;
          rpUser.firstName = (String) data2;

          Intent result = new Intent();

          result.putExtra("COMMON_KEY_FOR_ACTIVITY_RESULT", rpUser);
          // This branch uses the static SelectUserAdapter.activity and ignores filterActivity.
          SelectUserAdapter.activity.setResult(Activity.RESULT_OK, result);
          SelectUserAdapter.activity.finish();

          return;
        }
    }
  }
}
