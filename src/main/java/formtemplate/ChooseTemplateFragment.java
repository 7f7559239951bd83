/*
 * Lets the user pick a report template for a project, set a date and an assignee email, and submit
 * a new form. The shared state is the `filters` ReportForm of a lazily created DashboardViewModel.
 * onCreate seeds it with the project id and name and starts a background ReportLoader, and
 * onViewCreated binds it to the layout and wires up listeners from the other classes in this
 * package. Templates arrive through the view model's `error` LiveData, and the assignee comes from
 * typed text or from a user picker started for a result. onCreateView must run before getBinding,
 * and onCreate before getProjectId.
 */
package formtemplate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.SelectGroupForIssueActivity;
import com.dalnolia.formfeature.form.ui.templatelist.TemplatesTabActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.dalnolia.android.data.UserData;

import app.ui.SelectionFragment;
import app.ui.LazyProvider;
import app.ui.FocusChangeListener;

import app.databinding.ExpandableListBinding;
import app.databinding.ExpandableFormBinding;

import app.fetch.DashboardViewModel;
import app.fetch.ReportLoader;

import app.database.ConstantsHolder;
import app.database.RoleHolder;

import app.inject.ColorBlender;
import kotlin.jvm.internal.Intrinsics;
import app.model.ReportForm;
import lazy.LazyValue;
import extensions.Extensions;
import dispatchers.DispatcherHolder;

import java.util.LinkedHashMap;
import java.util.List;

public final class ChooseTemplateFragment extends SelectionFragment implements TemplateSelectionListener {
    public static final int placeholder;
    public ExpandableListBinding binding;
    public UserData currentUser;
    public String projectId;
    public ReportTemplateAdapter templateAdapter;
    /**
     * Emptied by clearSelections, which onDestroyView calls.
     */
    public final LinkedHashMap selectedValues = new LinkedHashMap();
    /**
     * FormTouchListener checks index 0 before it opens the user picker.
     */
    public final String[] contactPermissions = {"android.permission.READ_CONTACTS"};
    /**
     * Matched in onRequestPermissionsResult; replies with any other code are ignored.
     */
    public final int permissionRequestCode = 99;
    /**
     * Used both to start SelectGroupForIssueActivity and to recognise its reply in
     * onActivityResult.
     */
    public final int pickUserRequestCode = 9999;
    /**
     * The view model is created on the first getValue and then shared; its `filters` form is the
     * form being built.
     */
    public final LazyValue viewModelLazy = lazy.LazyValue.lazy(new LazyProvider(13, this));

    static {
        placeholder = 0;
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only a RESULT_OK reply from the user picker is handled. The first returned user is
        // taken, and an empty list is ignored.
        if (i == this.pickUserRequestCode && i2 == Activity.RESULT_OK) {
            // A null intent yields a null list, so nothing is assigned.
            List parcelableArrayListExtra = intent != null ? intent.getParcelableArrayListExtra("USER_INTENT_EXTRA") : null;
            // size() - 1 >= 0 holds only for a non-empty list: size 2 gives 1 >= 0 and index 0 is
            // read, while size 0 gives -1 and userData stays null.
            UserData userData = parcelableArrayListExtra != null && parcelableArrayListExtra.size() - 1 >= 0 ? (UserData) parcelableArrayListExtra.get(0) : null;
            if (userData != null) {
                String str = userData.email;
                if (str != null) {
                    // The picked email is put into the field first, so assignToEmail validates and
                    // stores it by the same path as typed input.
                    getBinding().formBottomLayout.assignTo.setText(str);
                    assignToEmail();
                }
            }
        }
    }

    /**
     * Checks the assignee field against Android's email pattern. On a match, `owner` becomes the
     * current user's email and `status` the typed address. The end icon then switches to ic_minus2
     * and the field stops taking focus, so the next icon tap in FormTouchListener clears the
     * assignment instead of opening the picker. An invalid address only shows a toast and changes
     * nothing.
     */
    public final void assignToEmail() {
        if (!Patterns.EMAIL_ADDRESS.matcher(String.valueOf(getBinding().formBottomLayout.assignTo.getText())).matches()) {
            Toast.makeText(requireContext(), "Invalid email address", Toast.LENGTH_LONG).show();
            return;
        }
        ReportForm reportForm = ((DashboardViewModel) this.viewModelLazy.getValue()).filters;
        UserData userData = this.currentUser;
        // Set in onCreate; reaching this point before onCreate throws.
        if (userData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("currentUser");
            throw null;
        }
        reportForm.owner = userData.email;
        ((DashboardViewModel) this.viewModelLazy.getValue()).filters.status = String.valueOf(getBinding().formBottomLayout.assignTo.getText());
        TextInputEditText textInputEditText = getBinding().formBottomLayout.assignTo;
        Intrinsics.checkNotNullExpressionValue(textInputEditText, "binding.formBottomLayout.assignTo");
        Extensions.setDrawableEnd(textInputEditText, R.drawable.ic_minus2);
        getBinding().formBottomLayout.assignTo.setFocusable(false);
    }

    @Override
    public final void clearSelections() {
        this.selectedValues.clear();
    }

    /**
     * Throws the uninitialized-property exception if called before onCreateView stores the
     * binding.
     */
    public final ExpandableListBinding getBinding() {
        ExpandableListBinding expandableListBinding = this.binding;
        if (expandableListBinding != null) {
            return expandableListBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    /**
     * projectId is set only from the arguments bundle, so this throws when onCreate found no
     * bundle; a bundle without PROJECT_ID gives an empty string instead.
     */
    public final String getProjectId() {
        String str = this.projectId;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("projectId");
        throw null;
    }

    public final DashboardViewModel getViewModel() {
        return (DashboardViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The signed-in user is read once per creation and later becomes the form owner in
        // assignToEmail.
        UserData currentUser = RoleHolder.dao.getCurrentUser();
        Intrinsics.checkNotNullExpressionValue(currentUser, "getInstance().currentUser");
        this.currentUser = currentUser;
        Bundle bundle2 = getArguments();
        if (bundle2 != null) {
            // A missing key falls back to an empty id, for which FormClickListener skips the
            // storage check.
            String string = bundle2.getString("PROJECT_ID", "");
            Intrinsics.checkNotNullExpressionValue(string, "it.getString(PROJECT_ID,\"\")");
            this.projectId = string;
            ((DashboardViewModel) this.viewModelLazy.getValue()).filters.projectId = getProjectId();
            ReportForm reportForm = ((DashboardViewModel) this.viewModelLazy.getValue()).filters;
            reportForm.description = ConstantsHolder.helper.getProjectName(getProjectId());
        }
        DashboardViewModel dashboardViewModel = getViewModel();
        String projectId = getProjectId();
        dashboardViewModel.getClass();
        // Starts ReportLoader for this project on the background dispatcher, in the view model's
        // scope; getProjectId above throws if no arguments were given.
        ColorBlender.launch(Extensions.getViewModelScope(dashboardViewModel), DispatcherHolder.background, new ReportLoader(dashboardViewModel, projectId, null), 2);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        ViewDataBinding viewDataBinding = DataBindingUtil.inflate(layoutInflater, R.layout.new_choose_template_fragment, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(viewDataBinding, "inflate(inflater,\n      …fragment,container,false)");
        this.binding = (ExpandableListBinding) viewDataBinding;
        return getBinding().getRoot();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Selections are dropped with the view, so a recreated view starts with none.
        clearSelections();
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        Intrinsics.checkNotNullParameter(strArr, "permissions");
        // Replies for other request codes pass through untouched.
        if (i == this.permissionRequestCode) {
            // The XOR turns an empty result array into 0, so this is a non-empty check; an empty
            // array falls through to the denial toast.
            if (((iArr.length == 0 ? 1 : 0) ^ 1) != 0) {
                // 0 is PERMISSION_GRANTED; only the first result is inspected.
                if (iArr[0] == 0) {
                    Intent intent = new Intent(requireContext(), SelectGroupForIssueActivity.class);
                    intent.putExtra("PROJECT_ID_INTENT_EXTRA", getProjectId());
                    startActivityForResult(intent, this.pickUserRequestCode);
                    return;
                }
            }
            Toast.makeText(requireContext(), R.string.contact_permission_denied_msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        ExpandableListBinding binding = getBinding();
        ReportForm reportForm = ((DashboardViewModel) this.viewModelLazy.getValue()).filters;
        // The cast requires the inflated binding to be an ExpandableFormBinding; setFormData makes
        // the layout show and edit the shared filters form.
        ExpandableFormBinding expandableFormBinding = (ExpandableFormBinding) binding;
        expandableFormBinding.setFormData(reportForm);
        ((DashboardViewModel) this.viewModelLazy.getValue()).error.observe(getViewLifecycleOwner(), new ChooseTemplateObserver(this, 0));
        // Listeners in mode 0 serve the date field, and mode 1 serves the assignee field and the
        // submit button; each touch listener acts only on taps on its field's end icon.
        getBinding().formBottomLayout.dateField.setOnClickListener(new FormClickListener(this, 0));
        getBinding().formBottomLayout.dateField.setOnTouchListener(new FormTouchListener(this, 0));
        getBinding().formBottomLayout.assignTo.setOnTouchListener(new FormTouchListener(this, 1));
        getBinding().formBottomLayout.assignTo.setOnFocusChangeListener(new FocusChangeListener(2, this));
        getBinding().formBottomLayout.submitButton.setOnClickListener(new FormClickListener(this, 1));
        // The icon over the template list opens the project's templates.
        view.findViewById(R.id.imageView10).setOnClickListener(v -> startActivity(
                new Intent(requireContext(), TemplatesTabActivity.class).putExtra("PROJECT_ID", getProjectId())));
    }
}
