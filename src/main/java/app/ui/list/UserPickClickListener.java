package app.ui.list;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.b0_2;

import com.dalnolia.android.data.UserData;

/**
 * Returns the picked user to the caller through the static SelectUserAdapter.activity and then
 * finishes that activity.
 */
public final class UserPickClickListener implements View.OnClickListener {
    public final b0_2 item;
    public final SelectUserAdapter owner;

    public UserPickClickListener(SelectUserAdapter owner, b0_2 item, int index) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // When item.c is 122 the user is taken from allUsers, and when it is 121 from
        // currentUsers. Any other value ignores the click.
        if (item.c == 122) {
            Intent data = new Intent();
            data.putExtra("COMMON_KEY_FOR_ACTIVITY_RESULT", (UserData) owner.allUsers.get(item.d));
            SelectUserAdapter.activity.setResult(Activity.RESULT_OK, data);
            SelectUserAdapter.activity.finish();
        } else if (item.c == 121) {
            Intent data = new Intent();
            data.putExtra("COMMON_KEY_FOR_ACTIVITY_RESULT", (UserData) owner.currentUsers.get(item.d));
            SelectUserAdapter.activity.setResult(Activity.RESULT_OK, data);
            SelectUserAdapter.activity.finish();
        }
    }
}
