/*
 * Handles the option controls of the forms screen, picking the behaviour from the action code
 * fixed at construction. Codes 0–2 start activities for a result, under request codes 1729, 9999
 * and 99999, so the host's result handling can tell the replies apart. Code 3 builds a bottom
 * sheet with name, due-date and cancel rows, and wires each row to its own listener that closes
 * that same sheet. Codes 4 and 5 both toggle edit mode, and code 6 and any other value finish the
 * host activity.
 */
package app.form.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.SelectGroupForIssueActivity;
import com.dalnolia.formfeature.form.ui.copyforrm.FormCopyActionSheet;
import com.dalnolia.formfeature.form.ui.deleteform.FormDeleteActionSheet;

import kotlin.jvm.internal.Intrinsics;
import app.ui.ClickActionListener;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class FormOptionsClickListener implements View.OnClickListener {
    public final FormsFragment host;
    /**
     * Chooses the onClick branch: 0 selects a group, 1 copies, 2 deletes, 3 opens the
     * name/due-date sheet, 4–5 toggle edit mode, and anything else finishes the activity.
     */
    public final int action;

    public FormOptionsClickListener(FormsFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                int i = FormsFragment.INITIAL_MODE;
                FormsFragment owner = this.host;
                Intrinsics.checkNotNullParameter(owner, "this$0");

                Intent intent = new Intent(owner.requireContext(), SelectGroupForIssueActivity.class);
                // The activity receives the host's projectId under this key; the reply returns to
                // the host with request code 1729.
                intent.putExtra("PROJECT_ID_INTENT_EXTRA", owner.projectId);
                owner.startActivityForResult(intent, 1729);
                break;

            case 1:
                int newMode = FormsFragment.INITIAL_MODE;
                FormsFragment fragment = this.host;
                Intrinsics.checkNotNullParameter(fragment, "this$0");

                Intent copyIntent = new Intent(fragment.requireContext(), FormCopyActionSheet.class);
                // The host's selectedUsers list is passed as the ids to act on; the copy and
                // delete branches send it under the same key and differ only in target class and
                // request code.
                copyIntent.putStringArrayListExtra("SELECTED_ID_LIST", fragment.selectedUsers);
                fragment.startActivityForResult(copyIntent, 9999);
                break;

            case 2:
                int x = FormsFragment.INITIAL_MODE;
                FormsFragment host = this.host;
                Intrinsics.checkNotNullParameter(host, "this$0");

                Intent deleteIntent = new Intent(host.requireContext(), FormDeleteActionSheet.class);
                deleteIntent.putStringArrayListExtra("SELECTED_ID_LIST", host.selectedUsers);
                host.startActivityForResult(deleteIntent, 99999);
                break;

            case 3:
                int initialMode = FormsFragment.INITIAL_MODE;
                FormsFragment formsFragment = this.host;
                Intrinsics.checkNotNullParameter(formsFragment, "this$0");

                Context context = formsFragment.requireContext();
                // The layout is inflated with no parent, because setContentView below gives it its
                // place in the sheet.
                View dialogView = LayoutInflater.from(context).inflate(R.layout.form_name_due_date, null);
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
                bottomSheetDialog.setContentView(dialogView);
                bottomSheetDialog.setCancelable(true);
                Window window = bottomSheetDialog.getWindow();
                // Throws if the sheet has no window, since the background cannot be set without
                // one.
                Intrinsics.checkNotNull(window);
                // A transparent window background leaves only the inflated layout's own drawing
                // visible around its edges.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // Both row listeners get the same sheet instance; this lets each close it after
                // opening its follow-up dialog, with 0 choosing the name dialog and 1 the deadline
                // picker.
                dialogView.findViewById(R.id.txtName).setOnClickListener(new FormNameDialogClickListener(formsFragment, bottomSheetDialog, 0));

                dialogView.findViewById(R.id.txtDueDate).setOnClickListener(new FormNameDialogClickListener(formsFragment, bottomSheetDialog, 1));

                // The cancel row uses a separate listener type that also holds the sheet, with 8
                // as its action code.
                dialogView.findViewById(R.id.txtCancel).setOnClickListener(new ClickActionListener(bottomSheetDialog, 8));

                bottomSheetDialog.show();
                break;

            case 4:
                int mode = FormsFragment.INITIAL_MODE;
                FormsFragment self = this.host;
                Intrinsics.checkNotNullParameter(self, "this$0");
                // Codes 4 and 5 run the same toggle, so two different controls can switch edit
                // mode.
                self.toggleEditMode();
                break;

            case 5:
                int unused = FormsFragment.INITIAL_MODE;
                FormsFragment fragmentActivity = this.host;
                Intrinsics.checkNotNullParameter(fragmentActivity, "this$0");

                fragmentActivity.toggleEditMode();
                break;

            case 6:
                int code = FormsFragment.INITIAL_MODE;
                FormsFragment fragment1 = this.host;
                Intrinsics.checkNotNullParameter(fragment1, "this$0");

                // Finishing the activity also takes down this fragment; code 6 and the default
                // branch behave the same.
                fragment1.requireActivity().finish();
                break;

            default:
                int currentMode = FormsFragment.INITIAL_MODE;
                FormsFragment formsFragment1 = this.host;
                Intrinsics.checkNotNullParameter(formsFragment1, "this$0");

                formsFragment1.requireActivity().finish();
                break;
        }
    }
}
