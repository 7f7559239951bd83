/*
 * Serves as the click handler for eleven branches, where kind chooses the branch and the type that
 * target is cast to. The branches cover several actions. Password change and reset requests are
 * sent through ServerRequest, and one branch opens the terms page. Others show or hide sort panels
 * with a tinted icon or pick a title bar color. Some toggle select-all on item, project and report
 * lists, and the last adds a share recipient by email. A target whose type does not match kind
 * throws ClassCastException when clicked.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldevan.dalnolia.app.ChangePassWordActivity;
import com.soldevan.dalnolia.app.CreateAccountActivity;
import com.soldevan.dalnolia.app.DrawingsTabHostFragmentActivity;
import com.soldevan.dalnolia.app.ForgotPassActivity;
import com.soldevan.dalnolia.app.IssueFrameTitleBarColorSelector;
import com.soldevan.dalnolia.app.ItemSelectActivity;
import com.soldevan.dalnolia.app.ProjectFilterByActivity;
import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.ReportFilterByActivity;
import com.soldevan.dalnolia.app.SelectProjectTabHostFragmentActivity;
import com.soldevan.dalnolia.app.SelectProjectTabHostFragmentActivity2;
import com.soldevan.dalnolia.app.callback.ColorPickerCallback;
import app.database.RoleHolder;
import app.loader.ServerRequest;
import app.util.AppUtils;
import colorpicker.ColorPickerDialog;
import com.dalnolia.android.data.Item;
import com.dalnolia.android.data.UserData;

import java.util.Hashtable;

public final class SwitchClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final Object target;

    public SwitchClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                ChangePassWordActivity activity = (ChangePassWordActivity) this.target;
                String string;
                // All three fields must be non-empty after trimming. A field holding only spaces
                // counts as empty and shows the invalid-password dialog.
                if (!activity.oldPasswordField.getText().toString().trim().equals("")
                        && !activity.newPasswordField.getText().toString().trim().equals("")
                        && !activity.confirmPasswordField.getText().toString().trim().equals("")) {

                    // Length is measured after trimming, so surrounding spaces do not count
                    // toward the minimum of 6.
                    if (activity.newPasswordField.getText().toString().trim().length() < 6) {
                        string = activity.getResources().getString(R.string.changepassword_sm);
                        AppUtils.showInfoDialog(
                                activity,
                                string,
                                activity.getResources().getString(R.string.Password_must_be_at_least),
                                false);
                    } else if (!activity
                            .newPasswordField
                            .getText()
                            .toString()
                            .equals(activity.confirmPasswordField.getText().toString())) {
                        // New and confirm are compared untrimmed, so "secret1 " and "secret1" do
                        // not match even though both pass the trimmed checks.
                        string = activity.getResources().getString(R.string.changepassword_sm);
                        AppUtils.showInfoDialog(
                                activity,
                                string,
                                activity.getResources().getString(R.string.invalid_password),
                                false);
                    } else {
                        // The request carries the logged-in user's id sent as email, plus the
                        // trimmed old password and the trimmed new password.
                        Hashtable params = new Hashtable();
                        params.put("cmd", "changePassword");
                        // getLoggedInUser is used without a null check here, so this branch
                        // expects a logged-in user.
                        params.put("email", RoleHolder.dao.getLoggedInUser().userId);
                        String userId = RoleHolder.dao.getLoggedInUser().userId;
                        params.put("password", activity.oldPasswordField.getText().toString().trim());
                        params.put("new_password", activity.newPasswordField.getText().toString().trim());
                        // Built with the activity and kind 4, then started with start2. Nothing
                        // here waits for a reply.
                        ServerRequest request = new ServerRequest(activity, params, 4);
                        request.start2();
                    }
                } else {
                    string = activity.getResources().getString(R.string.changepassword_sm);
                    AppUtils.showInfoDialog(
                            activity,
                            string,
                            activity.getResources().getString(R.string.invalid_password),
                            false);
                }
                return;
            }
            case 1: {
                // Opens the terms page with ACTION_VIEW from the account creation screen.
                Intent intent = new Intent(
                        "android.intent.action.VIEW",
                        Uri.parse("http://vendor.example/about/terms-of-service.aspx"));
                ((CreateAccountActivity) this.target).startActivity(intent);
                return;
            }
            case 2: {
                // The icon is looked up inside the clicked view, so that view must contain
                // R.id.imgIcon.
                ImageView icon = v.findViewById(R.id.imgIcon);
                DrawingsTabHostFragmentActivity activity = (DrawingsTabHostFragmentActivity) this.target;
                // Each click flips the panel and
                // swaps the icon and its tint to match.
                if (activity.sortByContainer.getVisibility() == 8) {
                    activity.sortByContainer.setVisibility(View.VISIBLE);
                    icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.sort_by_icon_orange));
                    icon.setColorFilter(Color.parseColor("#FF8102"));
                } else {
                    // Hiding restores the default sort icon with a white tint.
                    activity.sortByContainer.setVisibility(View.GONE);
                    icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.sort_by_img));
                    icon.setColorFilter(Color.parseColor("#FFFFFF"));
                }
                return;
            }
            case 3: {
                ForgotPassActivity activity = (ForgotPassActivity) this.target;
                // An email of only spaces counts as empty and shows the dialog without sending a
                // request.
                if (activity.emailField.getText().toString().trim().equals("")) {
                    AppUtils.showInfoDialog(
                            activity,
                            activity.getResources().getString(R.string.reset_password),
                            activity.getResources().getString(R.string.email_does_not_exists),
                            false);
                } else {
                    // The email is stored on the activity trimmed, and the same trimmed text is
                    // sent.
                    activity.email = activity.emailField.getText().toString().trim();
                    Hashtable params2 = new Hashtable();
                    params2.put("cmd", "forgotPassword");
                    params2.put("email", activity.email);
                    // ServerRequest kind 5 carries the forgotPassword command.
                    new ServerRequest(activity, params2, 5).start2();
                }
                return;
            }
            case 4: {
                IssueFrameTitleBarColorSelector selector =
                        (IssueFrameTitleBarColorSelector) this.target;

                RecyclerView recyclerView = selector.recyclerView;
                // The clicked row's adapter position indexes colorOptions directly, so row 3 maps
                // to colorOptions.get(3).
                int position = recyclerView.getChildAdapterPosition(v);

                // Position 8 opens the custom color picker instead of a preset color
                if (position == 8) {
                    // currentColor must be a string Color.parseColor accepts, or it throws
                    // IllegalArgumentException.
                    int initialColor = Color.parseColor(selector.currentColor);
                    // The callback gets the position and this listener, and the dialog opens on
                    // the current color.
                    ColorPickerCallback listener = new ColorPickerCallback(position, this);
                    ColorPickerDialog dialog = new ColorPickerDialog(selector, initialColor, listener);
                    dialog.show();
                } else {
                    ((ColorOption) selector.colorOptions.get(selector.selectedIndex)).selected = false;
                    // The previous option at selectedIndex was just cleared, so selectedIndex must
                    // be a valid index. Marking the new option below keeps exactly one option
                    // selected.
                    ColorOption option = (ColorOption) selector.colorOptions.get(position);
                    selector.colorLabel = option.colorName;
                    selector.currentColor = option.colorHex;
                    option.selected = true;
                    // selectedIndex now points at the new option, so the next click clears that
                    // one.
                    selector.selectedIndex = position;
                    // Rows are redrawn before the screen finishes.
                    selector.adapter.notifyDataSetChanged();
                    String colorHex = selector.currentColor;
                    Intent data = new Intent();
                    // The hex goes under COMMON_KEY_FOR_ACTIVITY_RESULT, and the display name goes
                    // under color_name.
                    data.putExtra("COMMON_KEY_FOR_ACTIVITY_RESULT", colorHex);
                    data.putExtra("color_name", selector.colorLabel);
                    // The hex and the name are both returned and the
                    // selector closes at once.
                    selector.setResult(Activity.RESULT_OK, data);
                    selector.finish();
                }
                return;
            }
            case 5: {
                ItemSelectActivity activity = (ItemSelectActivity) this.target;
                // This is a select-all toggle. If even one item is selected, all are cleared, and
                // all are selected only when none is. With 5 items and item 2 selected, one click
                // clears all five, and a second click selects all five.
                int count = activity.items.size();
                for (int i = 0; i < count; i++) {
                    if (((Item) activity.items.get(i)).isSelected) {
                        // Returns at the first selected item, skipping the rest of the scan.
                        ItemSelectActivity.setAllSelected(activity, false);
                        return;
                    }
                }
                // Reached only when no item is selected, which includes an empty list.
                ItemSelectActivity.setAllSelected(activity, true);
                return;
            }
            case 6: {
                ProjectFilterByActivity activity = (ProjectFilterByActivity) this.target;
                // selectedIds is a string of "index," entries. Null or at most one character means
                // nothing is selected, so every row is toggled. Otherwise every visible row is
                // cleared.
                String selectedIds = activity.selectedIds;
                if (selectedIds == null || selectedIds.length() <= 1) {
                    // Loops over the cursor's row count and uses the same i for
                    // listView.getChildAt and positions, so positions needs one slot per cursor
                    // row.
                    for (int i = 0; i < activity.cursor.getCount(); i++) {
                        View item = activity.listView.getChildAt(i);
                        if (item != null) {
                            ImageView check = (ImageView) item.findViewById(R.id.imageViewCheck);
                            int flag = activity.positions[i];
                            // positions[i] is 0 for unchecked and 1 for checked. Row 2 going from
                            // 0 to 1 passes "2," to appendSelected.
                            if (flag == 0) {
                                check.setImageResource(R.drawable.checkbox_checked);
                                activity.positions[i] = 1;
                                String id = i + ",";
                                ProjectFilterByActivity.appendSelected(activity, id);
                            } else {
                                check.setImageResource(R.drawable.checkbox_unchecked);
                                activity.positions[i] = 0;
                                String currentIds = activity.selectedIds;
                                String id = i + ",";
                                // replaceFirst removes the first "i," match, so "0,2," with i = 2
                                // becomes "0,".
                                activity.selectedIds = currentIds.replaceFirst(id, "");
                            }
                        } else {
                            // A row with no child view gets its "i," entry without any change to
                            // positions or an icon.
                            String id = i + ",";
                            ProjectFilterByActivity.appendSelected(activity, id);
                        }
                    }
                } else {
                    for (int i = 0; i < activity.cursor.getCount(); i++) {
                        View item = activity.listView.getChildAt(i);
                        if (item != null) {
                            ImageView check = (ImageView) item.findViewById(R.id.imageViewCheck);
                            // Only visible rows are reset here. Positions for rows without a child
                            // view keep their old values.
                            check.setImageResource(R.drawable.checkbox_unchecked);
                            activity.positions[i] = 0;
                        }
                    }
                    // Emptied after clearing, so the next click takes the select branch.
                    activity.selectedIds = "";
                }
                app.ui.list.ProjectCursorAdapter adapter = activity.adapter;
                // The adapter is given the new string after either branch.
                adapter.selectedIds = activity.selectedIds;
                return;
            }
            case 7: {
                ReportFilterByActivity activity = (ReportFilterByActivity) this.target;
                // Works the same as the project list toggle, using the report list's checkBox view
                // and ic_check icons.
                String selectedIds = activity.selectedIds;
                if (selectedIds == null || selectedIds.length() <= 1) {
                    for (int i = 0; i < activity.cursor.getCount(); i++) {
                        View item = activity.listView.getChildAt(i);
                        if (item != null) {
                            ImageView check = (ImageView) item.findViewById(R.id.checkBox);
                            int flag = activity.positions[i];
                            if (flag == 0) {
                                check.setImageResource(R.drawable.ic_check_fill);
                                activity.positions[i] = 1;
                                String id = i + ",";
                                ReportFilterByActivity.appendSelected(activity, id);
                            } else {
                                check.setImageResource(R.drawable.ic_check_empty);
                                activity.positions[i] = 0;
                                String currentIds = activity.selectedIds;
                                String id = i + ",";
                                activity.selectedIds = currentIds.replaceFirst(id, "");
                            }
                        } else {
                            String id = i + ",";
                            ReportFilterByActivity.appendSelected(activity, id);
                        }
                    }
                } else {
                    for (int i = 0; i < activity.cursor.getCount(); i++) {
                        View item = activity.listView.getChildAt(i);
                        if (item != null) {
                            ImageView check = (ImageView) item.findViewById(R.id.checkBox);
                            check.setImageResource(R.drawable.ic_check_empty);
                            activity.positions[i] = 0;
                        }
                    }
                    activity.selectedIds = "";
                }
                app.ui.list.ReportListAdapter adapter = activity.adapter;
                adapter.selectedIds = activity.selectedIds;
                return;
            }
            case 8: {
                // Prints to standard output on each click.
                System.out.println("sort by touched");
                SelectProjectTabHostFragmentActivity activity = (SelectProjectTabHostFragmentActivity) this.target;
                // 8 is View.GONE. A hidden panel is shown and its icon tinted orange; otherwise
                // the panel is hidden and the icon tinted gray.
                if (activity.sortByContainer.getVisibility() == 8) {
                    activity.sortByContainer.setVisibility(View.VISIBLE);
                    activity.sortIcon.setColorFilter(Color.parseColor("#FF8102"));
                } else {
                    activity.sortByContainer.setVisibility(View.GONE);
                    activity.sortIcon.setColorFilter(Color.parseColor("#B3B3B3"));
                }
                return;
            }
            case 9: {
                System.out.println("sort by touched");
                SelectProjectTabHostFragmentActivity2 activity = (SelectProjectTabHostFragmentActivity2) this.target;
                // Works the same as the previous branch for the second project tab activity, using
                // sortByPanel and sortByIcon.
                if (activity.sortByPanel.getVisibility() == 8) {
                    activity.sortByPanel.setVisibility(View.VISIBLE);
                    activity.sortByIcon.setColorFilter(Color.parseColor("#FF8102"));
                } else {
                    activity.sortByPanel.setVisibility(View.GONE);
                    activity.sortByIcon.setColorFilter(Color.parseColor("#B3B3B3"));
                }
                return;
            }
            default: {
                String email;
                // When there is no user, or the user is the fixed anonymous account id, the
                // login-required dialog appears instead of sharing.
                UserData loggedInUser = RoleHolder.dao.getLoggedInUser();
                if (loggedInUser == null
                        || loggedInUser.userId.equals("anonymous@vendor.example")) {
                    // context is the hosting activity, while the message string is read through
                    // requireContext.
                    ShareUsersFragment fragment = (ShareUsersFragment) this.target;
                    android.content.Context context = fragment.requireActivity();
                    email = fragment.requireContext().getString(R.string.Create_Account_to_Share);
                    AppUtils.showLoginRequiredDialog(context, email);
                } else {
                    ShareUsersFragment fragment2 = (ShareUsersFragment) this.target;
                    // A non-empty email field takes priority over contacts. An empty field leads
                    // to the group picker or to a permission request.
                    if (fragment2.emailField.getText() != null
                            && fragment2.emailField.getText().toString().length() > 0) {
                        // An invalid email does nothing: no user is added and the field keeps its
                        // text.
                        if (ShareUsersFragment.isValidEmail(fragment2)) {
                            // A fresh UserData with only the trimmed userId set is both saved and
                            // added to the share list.
                            UserData userData = new UserData();
                            email = fragment2.emailField.getText().toString().trim();
                            userData.userId = email;
                            // The user row is created only when missing, so adding the same email
                            // twice does not create a second row.
                            if (!RoleHolder.dao.userExists(email)) {
                                RoleHolder.dao.createUser(userData);
                            }
                            fragment2.addUser(userData);
                            // Once the field is cleared, the next click with it still empty goes
                            // to the contact branch.
                            fragment2.emailField.setText("");
                        }
                    } else if (AppUtils.hasPermissions(fragment2.requireActivity(), ShareUsersFragment.contactPermissions)) {
                        // Contact permissions are already held, so the group picker opens
                        // directly.
                        fragment2.openGroupPicker();
                    } else {
                        // Without permission, the fragment requests it, and the group picker does
                        // not open on this click.
                        fragment2.requestContactsPermission();
                    }
                }
                return;
            }
        }
    }
}
