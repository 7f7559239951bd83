/*
 * Turns taps on the end icon of two ChooseTemplateFragment fields into actions: mode 0 serves the
 * date field and any other mode the assignee field. Only ACTION_UP events that land within the
 * icon's width of the view's right edge are handled. Everything else returns false, so the field
 * keeps its normal touch behaviour. On the assignee field a tap clears an existing assignment,
 * validates typed text, or opens the user picker, asking for contacts permission first when
 * needed.
 */
package formtemplate;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.SelectGroupForIssueActivity;
import com.google.android.material.textfield.TextInputEditText;

import app.ui.DialogActionListener;
import app.ui.DialogButtonListener;

import app.databinding.ExpandableListBinding;
import app.fetch.DashboardViewModel;
import kotlin.jvm.internal.Intrinsics;
import app.util.StringUtil;
import extensions.Extensions;

import app.permissions.PermissionRequester;

public final class FormTouchListener implements View.OnTouchListener {
    public final int mode;
    public final ChooseTemplateFragment fragment;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int i = this.mode;
        ChooseTemplateFragment chooseTemplateFragment = this.fragment;
        // z records whether there is something to act on; z2 is the value returned when the event
        // is consumed.
        boolean z = false;
        boolean z2 = true;
        switch (i) {
            case 0:
                int i2 = ChooseTemplateFragment.placeholder;
                Intrinsics.checkNotNullParameter(chooseTemplateFragment, "this$0");
                // Action 1 is ACTION_UP, so each tap is handled once, on release.
                if (motionEvent.getAction() == 1) {
                    ExpandableListBinding binding = chooseTemplateFragment.getBinding();
                    // Index 2 of getCompoundDrawables is the right drawable, which must be set.
                    // For example, with a right edge of 500 and an icon 48 wide, any rawX of 452
                    // or more counts as an icon tap.
                    if (motionEvent.getRawX() >= binding.formBottomLayout.dateField.getRight() - binding.formBottomLayout.dateField.getCompoundDrawables()[2].getBounds().width()) {
                        // Tapping the icon when no date is shown returns false and does nothing.
                        if (((DashboardViewModel) chooseTemplateFragment.viewModelLazy.getValue()).filters.displayDate.length() > 0) {
                            z = true;
                        }
                        if (z) {
                            ((DashboardViewModel) chooseTemplateFragment.viewModelLazy.getValue()).filters.setDate("");
                            return z2;
                        }
                    }
                }
                return false;
            default:
                int i3 = ChooseTemplateFragment.placeholder;
                Intrinsics.checkNotNullParameter(chooseTemplateFragment, "this$0");
                // Same icon test as the date field, using the touch position relative to this
                // view.
                if (motionEvent.getAction() == 1 && motionEvent.getX() >= chooseTemplateFragment.getBinding().formBottomLayout.assignTo.getRight() - chooseTemplateFragment.getBinding().formBottomLayout.assignTo.getCompoundDrawables()[2].getBounds().width()) {
                    String str = ((DashboardViewModel) chooseTemplateFragment.viewModelLazy.getValue()).filters.status;
                    // A non-blank status means an assignment exists, so the tap removes it.
                    if ((str == null || StringUtil.isBlank(str)) != true) {
                        ((DashboardViewModel) chooseTemplateFragment.viewModelLazy.getValue()).filters.status = null;
                        ((DashboardViewModel) chooseTemplateFragment.viewModelLazy.getValue()).filters.owner = null;
                        chooseTemplateFragment.getBinding().formBottomLayout.assignTo.setText("");
                        TextInputEditText textInputEditText = chooseTemplateFragment.getBinding().formBottomLayout.assignTo;
                        Intrinsics.checkNotNullExpressionValue(textInputEditText, "binding.formBottomLayout.assignTo");
                        // The field goes back to the add icon and becomes editable again, undoing
                        // what assignToEmail set.
                        Extensions.setDrawableEnd(textInputEditText, R.drawable.ic_add_new_blue);
                        chooseTemplateFragment.getBinding().formBottomLayout.assignTo.setFocusable(true);
                        chooseTemplateFragment.getBinding().formBottomLayout.assignTo.setFocusableInTouchMode(true);
                        return z2;
                    } else {
                        CharSequence text = chooseTemplateFragment.getBinding().formBottomLayout.assignTo.getText();
                        // Text that was typed but not yet confirmed is validated and stored
                        // instead of opening the picker.
                        if (text != null && text.length() != 0) {
                            z = true;
                        }
                    }
                    if (z) {
                        chooseTemplateFragment.assignToEmail();
                        return z2;
                    } else if (PermissionRequester.checkSelfPermission(chooseTemplateFragment.requireContext(), chooseTemplateFragment.contactPermissions[0]) != 0) {
                        new AlertDialog.Builder(chooseTemplateFragment.requireContext()).setTitle(R.string.permission_required_title).setMessage(R.string.contact_permission_msg).setPositiveButton(R.string.ok, new DialogActionListener(7, chooseTemplateFragment)).setNegativeButton(R.string.cancel, new DialogButtonListener(14)).create().show();
                        return z2;
                    } else {
                        // With permission held, the picker opens at once, and its reply reaches
                        // onActivityResult under pickUserRequestCode.
                        Intent intent = new Intent(chooseTemplateFragment.requireContext(), SelectGroupForIssueActivity.class);
                        intent.putExtra("PROJECT_ID_INTENT_EXTRA", chooseTemplateFragment.getProjectId());
                        chooseTemplateFragment.startActivityForResult(intent, chooseTemplateFragment.pickUserRequestCode);
                        return z2;
                    }
                }
                return false;
        }
    }

    public FormTouchListener(ChooseTemplateFragment chooseTemplateFragment, int i) {
        this.mode = i;
        this.fragment = chooseTemplateFragment;
    }
}
