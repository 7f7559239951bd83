/*
 * A fragment for editing an issue form wires listeners onto its bound layout and observes the view
 * model's result to fill the form. It takes an assignee from typed text or from a contact picker.
 * The binding exists only between onCreateView and the view's use, and the view model and progress
 * dialog are made lazily on first access. Touch, click and observer classes each reach back into
 * its public fields to read filters, show dialogs and call applyAssignee.
 */
package issueform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.SelectGroupForIssueActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.dalnolia.android.data.UserData;

import app.database.RoleHolder;

import app.databinding.ItemBinding;

import app.fetch.DashboardViewModel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

import lazy.LazyValue;

import kotlin.jvm.internal.Intrinsics;

import app.ui.FocusChangeListener;
import app.ui.LazyProvider;
import app.ui.SelectionFragment;

import app.binding.BindingAdapters;

public final class IssueFormFragment extends SelectionFragment{
public static final int UNSET_FLAG = 0;
/**
 * Null until onCreateView; getBinding throws if it is read earlier.
 */
public ItemBinding binding;
public UserData currentUser;
/**
 * Emptied by clearSelections when the view is destroyed.
 */
public final LinkedHashMap cache;
public final String[]requiredPermissions = new String[] {"android.permission.READ_CONTACTS"};
/**
 * Checked in onRequestPermissionsResult to pick out the contacts permission answer.
 */
public final int contactPermissionRequestCode = 99;
/**
 * Shared with FormTouchListener so that onActivityResult can recognise the picker's reply.
 */
public final int selectGroupRequestCode = 9999;
public final LazyValue viewModelLazy;
/** The "Processing" dialog shown while the form is saved. */
public final LazyValue lazyState = LazyValue.lazy(new LazyProvider(2, this));

public IssueFormFragment(){
super();
this.cache = new LinkedHashMap<>();
// The view model is created on the first getViewModel call, not here.
this.viewModelLazy = LazyValue.lazy(new LazyProvider(14, this));
}

@Override
public void onActivityResult(int requestCode, int resultCode, Intent data){
UserData user;
super.onActivityResult(requestCode, resultCode, data);
// Other requests and cancelled picks are ignored.
if (requestCode != this.selectGroupRequestCode || resultCode != Activity.RESULT_OK){
return;
}
List users = null;
if (data != null){
users = data.getParcelableArrayListExtra("USER_INTENT_EXTRA");
}
// Only the first picked user is used. A missing or empty list gives null, and nothing changes.
user = (users == null || users.isEmpty()) ? null : (UserData)users.get(0);
if (user != null){
String userId = user.userId;
if (userId != null){
// The picked id goes through the same email check as typed text.
this.getBinding().formBottomLayout.assignTo.setText(userId);
this.applyAssignee();
}
}
}

@Override
public void onCreate(Bundle savedInstanceState){
super.onCreate(savedInstanceState);
// The owner recorded by applyAssignee comes from this cached user.
UserData currentUser = RoleHolder.instance.getCurrentUser();
this.currentUser = currentUser;
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
// Inflated without being attached to the container, as onCreateView requires, then bound.
ViewDataBinding viewDataBinding = DataBindingUtil.bind(inflater.inflate(com.soldevan.dalnolia.app.R.layout.edit_form_fragment, container, false));
this.binding = (ItemBinding)viewDataBinding;
return this.getBinding().getRoot();
}

@Override
public void onDestroyView(){
super.onDestroyView();
this.clearSelections();
}

@Override
public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
if (requestCode == this.contactPermissionRequestCode){
// Despite its name, isEmpty becomes true only when grantResults has entries, so reading index 0
// below is guarded.
boolean isEmpty = false;
if (!(grantResults.length == 0)){
isEmpty = true;
}
// 0 is PERMISSION_GRANTED. A denial or an empty result falls through to the toast.
if (isEmpty && grantResults[0] == 0){
Intent intent = new Intent(this.requireContext(), SelectGroupForIssueActivity.class);
intent.putExtra("PROJECT_ID_INTENT_EXTRA", this.getViewModel().filters.projectId);
this.startActivityForResult(intent, this.selectGroupRequestCode);
return;
}
Toast.makeText(this.requireContext(),com.soldevan.dalnolia.app.R.string.contact_permission_denied_msg,Toast.LENGTH_LONG).show();
}
}

@Override
public void clearSelections(){
this.cache.clear();
}

@Override
public void onViewCreated(View view, Bundle savedInstanceState){
// The deadline field has both a click and a touch listener. The touch listener consumes releases
// on the clear icon, so only other taps open the picker.
this.getBinding().formBottomLayout.deadline.setOnClickListener(new FormClickListener(this, 0));
this.getBinding().formBottomLayout.deadline.setOnTouchListener(new FormTouchListener(this, 0));
this.getBinding().formBottomLayout.assignTo.setOnTouchListener(new FormTouchListener(this, 1));
this.getBinding().formBottomLayout.assignTo.setOnFocusChangeListener(new FocusChangeListener(1, this));
this.getBinding().formBottomLayout.saveButton.setOnClickListener(new FormClickListener(this, 1));
this.getBinding().formBottomLayout.saveButton.setText(this.getString(com.soldevan.dalnolia.app.R.string.save_form));
this.getBinding().formBottomLayout.saveButton.setEnabled(true);
// FormObserver id 0 fills the form each time the view model publishes a result.
this.getViewModel().result.observe(this.getViewLifecycleOwner(), new FormObserver(this, 0));
}

public final ItemBinding getBinding(){
ItemBinding s = this.binding;
if (s == null){
Intrinsics.throwUninitializedPropertyAccessException("binding");
throw null;
}
return s;
}

public final DashboardViewModel getViewModel(){
return (DashboardViewModel)this.viewModelLazy.get();
}

/**
 * Sets the assignee from the field's text: it must match Android's email pattern, or a toast is
 * shown and nothing changes. On success the owner becomes the current user's id and status becomes
 * the address. The field then shows the minus icon and stops taking focus, so the next end-icon
 * tap clears it.
 */
public final void applyAssignee(){
Pattern pattern = Patterns.EMAIL_ADDRESS;
String input = String.valueOf(this.getBinding().formBottomLayout.assignTo.getText());
if (!pattern.matcher(input).matches()){
    Toast.makeText(this.requireContext(),"Invalid email address",Toast.LENGTH_LONG).show();
    return;
}
this.getViewModel().filters.owner = this.currentUser.userId;
this.getViewModel().filters.status = String.valueOf(this.getBinding().formBottomLayout.assignTo.getText());
TextInputEditText assignTo = this.getBinding().formBottomLayout.assignTo;
BindingAdapters.setDrawableEnd(assignTo,com.soldevan.dalnolia.app.R.drawable.ic_minus2);
this.getBinding().formBottomLayout.assignTo.setFocusable(false);
}
}
