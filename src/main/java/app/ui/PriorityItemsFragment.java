/*
 * Shows a dialog of priority choices, puts a check icon on the priority passed in its arguments,
 * and writes the chosen priority into an issue form before closing. onCreateView inflates the
 * layout and stores the binding; onViewCreated then gives each row and the summary action button a
 * PriorityFilterClickListener by index and places the check, so it needs the binding from
 * onCreateView. selectPriority hands the choice to postComment, which sets it on the form and
 * dismisses, while closeDialog dismisses alone. Destroying the view clears the selections map.
 */
package app.ui;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import kotlin.jvm.internal.Intrinsics;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.databinding.ProjectStatsBinding;
import app.fetch.IntentViewModel;
import app.issueform.IssueFormViewModel;
import lazy.LazyValue;
import com.soldevan.dalnolia.app.R;

import java.util.LinkedHashMap;

/** Priority picker; marks the current priority with a check icon. */
public final class PriorityItemsFragment extends BaseDialogFragment {
    public static final int INITIAL_STATE = 0;
    /**
     * Set only in onCreateView; each later read checks it and throws an uninitialized-property
     * exception while it is null.
     */
    public ProjectStatsBinding binding;
    /**
     * Emptied by clearFieldValues on view destruction; this class only ever clears it.
     */
    public final LinkedHashMap selections = new LinkedHashMap();
    /**
     * Read only in postComment, where a null result or a null form skips the update.
     */
    public final LazyValue viewModel = LazyValue.lazy(new LazyProvider(6, this));

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated with attachToRoot false, so the fragment returns the root itself; the cast
        // assumes this layout's binding is a ProjectStatsBinding.
        ViewDataBinding inflate = DataBindingUtil.bind(inflater.inflate(R.layout.priority_items_layout, container, false));
        // DataBindingUtil.bind returns null for a layout without data binding, and this check
        // turns that into an exception with the given message.
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(inflater, R.layo…layout, container, false)");
        ProjectStatsBinding projectStatsBinding = (ProjectStatsBinding) inflate;
        this.binding = projectStatsBinding;
        View view = projectStatsBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(view, "binding.root");
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        ProjectStatsBinding projectStatsBinding = this.binding;
        String str;
        if (projectStatsBinding != null) {
            // Listener indexes follow the rows: critical 0, high 1, medium 2, low 3, none 4, and
            // the summary action button 5; each row re-reads the binding and repeats the null
            // check.
            projectStatsBinding.critical.setOnClickListener(new PriorityFilterClickListener(this, 0));
            ProjectStatsBinding projectStatsBinding2 = this.binding;
            if (projectStatsBinding2 != null) {
                projectStatsBinding2.high.setOnClickListener(new PriorityFilterClickListener(this, 1));
                ProjectStatsBinding projectStatsBinding3 = this.binding;
                if (projectStatsBinding3 != null) {
                    projectStatsBinding3.medium.setOnClickListener(new PriorityFilterClickListener(this, 2));
                    ProjectStatsBinding projectStatsBinding4 = this.binding;
                    if (projectStatsBinding4 != null) {
                        projectStatsBinding4.low.setOnClickListener(new PriorityFilterClickListener(this, 3));
                        ProjectStatsBinding projectStatsBinding5 = this.binding;
                        if (projectStatsBinding5 != null) {
                            projectStatsBinding5.none.setOnClickListener(new PriorityFilterClickListener(this, 4));
                            ProjectStatsBinding projectStatsBinding6 = this.binding;
                            if (projectStatsBinding6 != null) {
                                projectStatsBinding6.summary.actionButton.setOnClickListener(new PriorityFilterClickListener(this, 5));
                                // Missing arguments or a missing PRIORITY key fall back to None,
                                // so with no argument the None row gets the check.
                                BaseBundle bundle = getArguments();
                                if (bundle != null) {
                                    str = bundle.getString("PRIORITY");
                                } else {
                                    str = null;
                                }
                                if (str == null) {
                                    str = "None";
                                }
                                // Matching is exact and case-sensitive, so "high" or any unknown
                                // text marks no row; the check goes at the end side with its
                                // intrinsic size, and the zeros leave the other three sides empty.
                                switch (str) {
                                    // Each matched case checks the binding again and returns after
                                    // marking one row, so at most one check is placed per call.
                                    case "Critical":
                                        ProjectStatsBinding projectStatsBinding7 = this.binding;
                                        if (projectStatsBinding7 != null) {
                                            TextView textView = projectStatsBinding7.critical;
                                            Intrinsics.checkNotNullExpressionValue(textView, "binding.critical");
                                            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_24, 0);
                                            return;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    case "High":
                                        ProjectStatsBinding projectStatsBinding8 = this.binding;
                                        if (projectStatsBinding8 != null) {
                                            TextView textView2 = projectStatsBinding8.high;
                                            Intrinsics.checkNotNullExpressionValue(textView2, "binding.high");
                                            textView2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_24, 0);
                                            return;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    case "Low":
                                        ProjectStatsBinding projectStatsBinding9 = this.binding;
                                        if (projectStatsBinding9 != null) {
                                            TextView textView3 = projectStatsBinding9.low;
                                            Intrinsics.checkNotNullExpressionValue(textView3, "binding.low");
                                            textView3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_24, 0);
                                            return;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    case "Medium":
                                        ProjectStatsBinding projectStatsBinding10 = this.binding;
                                        if (projectStatsBinding10 != null) {
                                            TextView textView4 = projectStatsBinding10.medium;
                                            Intrinsics.checkNotNullExpressionValue(textView4, "binding.medium");
                                            textView4.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_24, 0);
                                            return;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    case "None":
                                        ProjectStatsBinding projectStatsBinding11 = this.binding;
                                        if (projectStatsBinding11 != null) {
                                            TextView textView5 = projectStatsBinding11.none;
                                            Intrinsics.checkNotNullExpressionValue(textView5, "binding.none");
                                            textView5.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_24, 0);
                                            return;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    default:
                                        return;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        } else {
            // Each of these else branches is reached when the binding is null at the step it
            // guards, e.g. before onCreateView has stored it.
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    /**
     * comment holds the priority text passed to setPriority; requireContext throws if the fragment
     * is not attached, and the dialog is dismissed whether or not the form was updated.
     */
    public final void postComment(String comment) {
        IssueFormViewModel form;
        IntentViewModel value = (IntentViewModel) this.viewModel.getValue();
        if (!(value == null || (form = value.form) == null)) {
            form.setPriority(requireContext(), comment);
        }
        dismiss();
    }

    /** A priority row was tapped: it becomes the form's priority. */
    public final void selectPriority(String priority) {
        // All work happens in postComment, so this also dismisses the dialog.
        postComment(priority);
    }

    /**
     * Dismisses without touching the form, so the priority stays as it was.
     */
    public final void closeDialog() {
        dismiss();
    }

    @Override
    public final void onDestroyView() {
        // The parent teardown runs first, then the selections map is emptied.
        super.onDestroyView();
        clearFieldValues();
    }

    @Override
    public final void clearFieldValues() {
        // Only the selections map is reset; the binding field keeps its last reference.
        this.selections.clear();
    }
}
