/*
 * Handles taps on the issue form. Id 0 opens a deadline picker seeded with the view model's
 * current date. Any other id shows the fragment's lazily made progress dialog and starts a save
 * coroutine in the view model's scope. The save result is passed back through a fresh LiveData
 * that a FormObserver with id 1 watches.
 */
package issueform;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.fetch.DashboardViewModel;
import app.fetch.FetchCallbackTask;

import formtemplate.DateSelectionCallback;

import app.ui.DateFilterFragment;

import app.binding.BindingAdapters;

public final class FormClickListener implements View.OnClickListener{
public final IssueFormFragment fragment;
public final int id;

public FormClickListener(IssueFormFragment fragment,int id){
this.id = id;
this.fragment = fragment;
}

@Override
public final void onClick(View view){
switch(id){
case 0:
DateFilterFragment dateFragment = new DateFilterFragment(new DateSelectionCallback(1, this.fragment));
IssueFormFragment issueformfragment = this.fragment;
Bundle bundle = new Bundle();
String str = issueformfragment.getViewModel().filters.date;
// A null date becomes an empty string, so the picker always finds a string under DEAD_LINE.
if (str == null){
str = "";
}
bundle.putString("DEAD_LINE",str);
dateFragment.setArguments(bundle);
dateFragment.show(this.fragment.getChildFragmentManager(),dateFragment.getTag());
return;

default:
((ProgressDialog)this.fragment.lazyState.get()).setIndeterminate(true);
((ProgressDialog)this.fragment.lazyState.get()).setMessage("Processing");
((ProgressDialog)this.fragment.lazyState.get()).show();
// The spinner is shown before the coroutine starts. FormObserver id 1 dismisses it once the result
// arrives.
DashboardViewModel viewModel = this.fragment.getViewModel();
MutableLiveData liveData = new MutableLiveData();
BuildersKt.launch(BindingAdapters.viewModelScope(viewModel),EmptyCoroutineContext.INSTANCE,CoroutineStart.DEFAULT,new FetchCallbackTask(liveData,viewModel,null));
// The LiveData is tied to the view lifecycle, so the observer is removed when the view is
// destroyed.
liveData.observe(this.fragment.getViewLifecycleOwner(), new FormObserver(this.fragment, 1));
return;
}
}
}
