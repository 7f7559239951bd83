/*
 * Reacts to LiveData for the issue form. Id 0 binds a loaded ReportForm into the layout and
 * adjusts the category label and the assignee field. Any other id is the save result: it closes
 * the progress dialog and finishes the hosting activity.
 */
package issueform;

import android.app.ProgressDialog;
import android.view.View;

import androidx.lifecycle.Observer;

import com.soldevan.dalnolia.app.R;
import com.google.android.material.textfield.TextInputEditText;

import app.databinding.ProjectFormBinding;

import app.model.ReportForm;
import app.model.Result;

import app.util.StringUtil;

import app.binding.BindingAdapters;

public final class FormObserver implements Observer{
public final IssueFormFragment fragment;
public final int id;

public FormObserver(IssueFormFragment fragment,int id){
this.id = id;
this.fragment = fragment;
}

@Override
public final void onChanged(Object t){
switch(id){
case 0:
ReportForm form = (ReportForm)t;
ProjectFormBinding binding = (ProjectFormBinding)this.fragment.getBinding();
binding.mViewModel = form;
// The dirty flag is set while holding the binding's lock, then the change is announced and every
// binding expression is refreshed.
synchronized (binding) {
binding.mDirtyFlags |= 2L;
}
binding.notifyPropertyChanged(8);
binding.invalidateAll();
String str = form.category;
if (str == null || StringUtil.isBlank(str)){
// The label is hidden for a null or blank category and shown otherwise.
this.fragment.getBinding().valueText.setVisibility(View.GONE);
} else {
this.fragment.getBinding().valueText.setVisibility(View.VISIBLE);
}
String str2 = form.status;
// A non-empty status means an assignee is already set. The minus icon and a non-focusable field
// mark that, and tapping the icon in FormTouchListener clears it.
if (str2 != null && str2.length() > 0){
TextInputEditText assignTo = this.fragment.getBinding().formBottomLayout.assignTo;
BindingAdapters.setDrawableEnd(assignTo,R.drawable.ic_minus2);
this.fragment.getBinding().formBottomLayout.assignTo.setFocusable(false);
}
return;

default:
Result result = (Result)t;
((ProgressDialog)this.fragment.lazyState.get()).dismiss();
// The activity is finished whatever the Result holds.
this.fragment.requireActivity().finish();
return;
}
}
}
