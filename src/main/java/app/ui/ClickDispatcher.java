package app.ui;

import android.view.View;

import app.util.AppUtils;

/**
 * Click handler of the share screens. Kind 10 is the "add" button next to the shared users: it
 * opens the group and contact picker, asking for the contacts permission first when it is missing.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        ShareUsersFragment fragment = (ShareUsersFragment) this.target;
        if (AppUtils.hasPermissions(fragment.requireContext(), ShareUsersFragment.contactPermissions)) {
            fragment.openGroupPicker();
        } else {
            fragment.requestContactsPermission();
        }
    }
}
