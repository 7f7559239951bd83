/*
 * Detects taps on the end icon of the deadline and assignee fields. Id 0 clears a shown deadline.
 * For the assignee field, a tap clears an assignee that is set, checks typed text, asks for
 * contacts permission, or opens the group picker, in that order. Returning true consumes the
 * event, so a click listener on the same view does not fire.
 */
package issueform;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.SelectGroupForIssueActivity;
import com.google.android.material.textfield.TextInputEditText;

import app.permissions.PermissionRequester;

import app.util.StringUtil;

import app.ui.DialogActionListener;
import app.ui.DialogButtonListener;

import app.binding.BindingAdapters;

public final class FormTouchListener implements View.OnTouchListener{
public final IssueFormFragment fragment;
public final int id;

public FormTouchListener(IssueFormFragment fragment,int id){
this.id = id;
this.fragment = fragment;
}

@Override
public final boolean onTouch(View view, MotionEvent event){
switch(id){
case 0:
// Action 1 is ACTION_UP. Only a release on or right of the end icon counts, and only while a date
// is shown. For example, with right = 1000 and an icon 64 wide, x must be at least 936.
if (event.getAction() != 1 || event.getRawX() < this.fragment.getBinding().formBottomLayout.deadline.getRight() - this.fragment.getBinding().formBottomLayout.deadline.getCompoundDrawables()[2].getBounds().width() || this.fragment.getViewModel().filters.displayDate.length() <= 0){
    return false;
}
// Returning true consumes the release, so the deadline's click listener does not also open the
// picker.
this.fragment.getViewModel().filters.setDate("");
return true;

default:
// The same end-icon test, using the x coordinate local to the view.
if (event.getAction() != 1 || event.getX() < this.fragment.getBinding().formBottomLayout.assignTo.getRight() - this.fragment.getBinding().formBottomLayout.assignTo.getCompoundDrawables()[2].getBounds().width()){
    return false;
}
String str = this.fragment.getViewModel().filters.status;
if (str != null && !StringUtil.isBlank(str)){
    // Tapping the end icon while an assignee is set clears it
    this.fragment.getViewModel().filters.status = null;
    this.fragment.getViewModel().filters.owner = null;
    this.fragment.getBinding().formBottomLayout.assignTo.setText("");
    TextInputEditText assignTo = this.fragment.getBinding().formBottomLayout.assignTo;
    BindingAdapters.setDrawableEnd(assignTo,R.drawable.ic_add_new);
    this.fragment.getBinding().formBottomLayout.assignTo.setFocusable(true);
    this.fragment.getBinding().formBottomLayout.assignTo.setFocusableInTouchMode(true);
    return true;
}
CharSequence text = this.fragment.getBinding().formBottomLayout.assignTo.getText();
// Typed text is tried as an assignee, and applyAssignee rejects anything that is not an email
// address.
if (text != null && text.length() != 0){
    this.fragment.applyAssignee();
    return true;
}
// A non-zero result means READ_CONTACTS is not granted, so a dialog explains the need before any
// picker opens.
if (PermissionRequester.checkPermission(this.fragment.requireContext(), this.fragment.requiredPermissions[0]) != 0){
    new AlertDialog.Builder(this.fragment.requireContext()).setTitle(R.string.permission_required_title).setMessage(R.string.contact_permission_msg).setPositiveButton(R.string.ok, new DialogActionListener(8, this.fragment)).setNegativeButton(R.string.cancel, new DialogButtonListener(15)).create().show();
    return true;
}
// With the permission granted, the picker opens for this project. Its answer comes back in
// onActivityResult under selectGroupRequestCode.
Intent intent = new Intent(this.fragment.requireContext(), SelectGroupForIssueActivity.class);
intent.putExtra("PROJECT_ID_INTENT_EXTRA", this.fragment.getViewModel().filters.projectId);
this.fragment.startActivityForResult(intent, this.fragment.selectGroupRequestCode);
return true;
}
}
}
