/*
 * Routes soft-keyboard editor actions from three screens through one listener, and kind picks both
 * the behaviour and the type of the target. Kind 0 dismisses the keyboard for an
 * IssueDetailsCommentsFragment. Kind 1 moves through the email fields of a SendPdfDrawingActivity.
 * Every other kind adds a typed address to a ShareUsersFragment. The boolean returned tells the
 * TextView whether the action was consumed.
 */
package app.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.soldevan.dalnolia.app.IssueDetailsCommentsFragment;
import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.SendPdfDrawingActivity;
import com.dalnolia.android.data.UserData;

import app.database.RoleHolder;
import app.database.UserDao;
import app.util.AppUtils;

public final class EditorActionDispatcher implements TextView.OnEditorActionListener {
    public final int kind;
    /**
     * The target is cast according to kind inside onEditorAction, so a target of the wrong type
     * fails with a ClassCastException on the first editor action.
     */
    public final Object target;

    @Override
    public final boolean onEditorAction(TextView v, int id, KeyEvent param) {
        int kind = this.kind;
        boolean r = true;
        Object obj = this.target;
        switch (kind) {
            case 0:
                IssueDetailsCommentsFragment fragment = (IssueDetailsCommentsFragment) obj;
                // Hides the keyboard on key-down or on an IME action with no key event, and any
                // other action is passed on.
                if (param == null || param.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) fragment.requireActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                } else {
                    r = false;
                }
                break;

            case 1:
                // Only the Next action is handled here. Any other action returns false, so the
                // TextView applies its default behaviour.
                if (id == EditorInfo.IME_ACTION_NEXT) {
                    SendPdfDrawingActivity it = (SendPdfDrawingActivity) obj;
                    // When there is typed text, or arrMem is empty, the text is added and focus
                    // stays on the email field. Focus moves to the subject only when the field is
                    // empty and arrMem already holds at least one entry.
                    if (it.emailInput.getText().toString().length() > 0 || it.arrMem.size() <= 0) {
                        it.addEmailFromInput();
                        it.emailInput.requestFocus();
                    } else {
                        it.subjectInput.requestFocus();
                    }
                } else {
                    r = false;
                }
                break;

            default:
                if (id == EditorInfo.IME_ACTION_NEXT) {
                    UserDao dao = RoleHolder.dao;
                    UserData user = dao.getLoggedInUser();
                    // anonymous users must create an account before sharing
                    if (user == null || user.userId.equals("anonymous@vendor.example")) {
                        ShareUsersFragment shareFragment = (ShareUsersFragment) obj;
                        AppUtils.showLoginRequiredDialog(shareFragment.requireActivity(),
                                shareFragment.requireContext().getString(R.string.Create_Account_to_Share));
                        // The break leaves r true, so the Next action is consumed and nothing is
                        // added.
                        break;
                    }
                    int len = ((ShareUsersFragment) obj).emailField.getText().toString().length();
                    // An empty field does nothing, but the action is still consumed.
                    if (len != 0) {
                        // isValidEmail shows its own dialog when the address is bad, so the
                        // failing branch only has to put focus back on the field.
                        boolean isEmailValid = ShareUsersFragment.isValidEmail((ShareUsersFragment) obj);
                        if (isEmailValid) {
                            ShareUsersFragment shareHost = (ShareUsersFragment) obj;
                            UserData usr = new UserData();
                            // The id is the trimmed field text. A user with that id is created in
                            // the dao only if none exists, so a repeated address reuses the stored
                            // record.
                            usr.userId = shareHost.emailField.getText().toString().trim();
                            if (!dao.userExists(usr.userId)) {
                                dao.createUser(usr);
                            }

                            ((ShareUsersFragment) obj).addUser(usr);
                            ((ShareUsersFragment) obj).emailField.setText("");
                            ((ShareUsersFragment) obj).emailField.requestFocus();

                        } else {
                            ((ShareUsersFragment) obj).emailField.requestFocus();
                        }
                    }
                } else {
                    r = false;
                }
                break;
        }
        return r;
    }

    public EditorActionDispatcher(int kind, Object obj
    ) {
        this.kind = kind;
        this.target = obj;
    }
}
