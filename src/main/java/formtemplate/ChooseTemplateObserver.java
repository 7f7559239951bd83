/*
 * Reacts to LiveData values for ChooseTemplateFragment, with `mode` choosing the behaviour. Mode 0
 * turns a list of template groups into the expandable list, and any other mode handles the outcome
 * of submitting the form. The fragment is held strongly, so each observer is registered with the
 * fragment's view lifecycle owner, as the callers here do.
 */
package formtemplate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.dalnolia.formfeature.form.ui.filloutform.FillOutFormActivity;

import app.databinding.ExpandableListBinding;
import app.fetch.DashboardViewModel;
import kotlin.jvm.internal.Intrinsics;
import app.model.Result;

import java.util.ArrayList;

public final class ChooseTemplateObserver implements Observer {
    /**
     * 0 selects the template-list branch; every other value takes the submit-result branch.
     */
    public final int mode;
    public final ChooseTemplateFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        int i = this.mode;
        ChooseTemplateFragment chooseTemplateFragment = this.fragment;
        switch (i) {
            case 0:
                // A new adapter is built on each emission, replacing the previous one and any
                // selection marked in it.
                ArrayList arrayList = (ArrayList) obj;
                int i2 = ChooseTemplateFragment.placeholder;
                Intrinsics.checkNotNullParameter(chooseTemplateFragment, "this$0");
                Context context = chooseTemplateFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(arrayList, "it");
                chooseTemplateFragment.templateAdapter = new ReportTemplateAdapter(context, arrayList);
                ExpandableListBinding binding = chooseTemplateFragment.getBinding();
                ReportTemplateAdapter reportTemplateAdapter = chooseTemplateFragment.templateAdapter;
                if (reportTemplateAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("selectTemplateExpandableAdapter");
                    throw null;
                }
                // The adapter reports template choices back to the fragment through this listener.
                reportTemplateAdapter.listener = chooseTemplateFragment;
                binding.expList.setAdapter(reportTemplateAdapter);
                ReportTemplateAdapter reportTemplateAdapter2 = chooseTemplateFragment.templateAdapter;
                if (reportTemplateAdapter2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("selectTemplateExpandableAdapter");
                    throw null;
                }
                int groupCount = reportTemplateAdapter2.getGroupCount();
                // Every group is expanded so all templates show without tapping headers; an empty
                // list skips the loop.
                for (int i3 = 0; i3 < groupCount; i3++) {
                    chooseTemplateFragment.getBinding().expList.expandGroup(i3);
                }
                ExpandableListBinding binding2 = chooseTemplateFragment.getBinding();
                TemplateChildClickListener templateChildClickListener = new TemplateChildClickListener(chooseTemplateFragment);
                binding2.expList.setOnChildClickListener(templateChildClickListener);
                return;
            default:
                Result result = (Result) obj;
                int i4 = ChooseTemplateFragment.placeholder;
                Intrinsics.checkNotNullParameter(chooseTemplateFragment, "this$0");
                ((ProgressDialog) chooseTemplateFragment.lazyState.getValue()).dismiss();
                Boolean bool = (Boolean) result.value;
                // Any non-null value counts as success, whether true or false. The form id stored
                // in filters is passed on, and the host activity finishes so Back does not return
                // to template selection.
                if (bool != null) {
                    bool.booleanValue();
                    Context context2 = chooseTemplateFragment.requireContext();
                    Intent intent = new Intent(context2, FillOutFormActivity.class);
                    intent.putExtra("FORM_ID", ((DashboardViewModel) chooseTemplateFragment.viewModelLazy.getValue()).filters.id);
                    chooseTemplateFragment.startActivity(intent);
                    chooseTemplateFragment.requireActivity().finish();
                }
                Throwable th = result.error;
                // A result that carries both a value and an error does both: it opens the form and
                // shows the error message.
                if (th != null) {
                    Toast.makeText(chooseTemplateFragment.requireContext(), th.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
                return;
        }
    }

    public ChooseTemplateObserver(ChooseTemplateFragment chooseTemplateFragment, int i) {
        this.mode = i;
        this.fragment = chooseTemplateFragment;
    }
}
