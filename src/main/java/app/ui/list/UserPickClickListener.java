/*
 * Returns a picked user to the calling activity as its result and finishes the picker, taking the
 * user from one of two lists according to the row's kind.
 */
package app.ui.list;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalnolia.android.data.UserData;

public final class UserPickClickListener implements View.OnClickListener {
    public final UserRow item;
    public final SelectUserAdapter owner;

    public UserPickClickListener(SelectUserAdapter owner, UserRow item, int index) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // When item.kind is 122 the user is taken from allUsers, and when it is 121 from
        // currentUsers. Any other value ignores the click.
        if (item.kind == 122) {
            // The user at item.index of the list goes back as RESULT_OK under
            // COMMON_KEY_FOR_ACTIVITY_RESULT, through the static activity on SelectUserAdapter,
            // which is then finished.
            Intent data = new Intent();
            data.putExtra("COMMON_KEY_FOR_ACTIVITY_RESULT", (UserData) owner.allUsers.get(item.index));
            SelectUserAdapter.activity.setResult(Activity.RESULT_OK, data);
            SelectUserAdapter.activity.finish();
        } else if (item.kind == 121) {
            Intent data = new Intent();
            data.putExtra("COMMON_KEY_FOR_ACTIVITY_RESULT", (UserData) owner.currentUsers.get(item.index));
            SelectUserAdapter.activity.setResult(Activity.RESULT_OK, data);
            SelectUserAdapter.activity.finish();
        }
    }
}
