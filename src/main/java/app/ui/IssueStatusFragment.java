/*
 * Dialog for choosing an issue's status among New, In Progress, Waiting, Closed and Done. onAttach
 * keeps the activity as host when it is a Marker, and onCreateView inflates the layout into
 * binding. onViewCreated then wires the five rows and the close button to
 * StatusOptionClickListener, reads the current status and owner flag from the arguments, and ticks
 * the matching row. setStatus applies a chosen value to the form view model and, through the host,
 * to the issue details screen and a background update, then closes the dialog. onCreateView must
 * run before onViewCreated, which throws while binding is unset.
 */
package app.ui;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import app.binding.BindingAdapters;
import app.databinding.SelectHeaderBinding;
import app.fetch.IntentViewModel;
import app.inject.ColorBlender;
import app.fetch.IssueDetailViewModel;
import app.issueform.IssueFormViewModel;
import app.fetch.UpdateIssueStatusTask;
import lazy.LazyValue;
import kotlin.jvm.internal.Intrinsics;

import com.soldevan.dalnolia.app.NewIssueDetailsActivity;
import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.data.Issue;

import java.util.LinkedHashMap;

public final class IssueStatusFragment extends BaseDialogFragment {
    public static final int DEFAULT_INT = 0;
    public static final int defaultValue = 0;
    /**
     * Set in onCreateView; every read in onViewCreated checks it and throws
     * UninitializedPropertyAccessException naming "binding" when it is null.
     */
    public SelectHeaderBinding binding;
    /**
     * Stays null when the activity is not a Marker, and then setStatus skips the details screen
     * update.
     */
    public Marker host;
    /**
     * Read from the IS_OWNER_OR_CO_ADMIN argument and false when absent; false restricts the
     * Closed row.
     */
    public boolean isOwnerOrCoAdmin;
    /**
     * Emptied by clearFieldValues when the view is destroyed.
     */
    public final LinkedHashMap cache = new LinkedHashMap();
    /**
     * Built on the first getValue, which in this class happens only in setStatus; LazyProvider
     * gets action 5 and this fragment.
     */
    public final LazyValue viewModel = LazyValue.lazy(new LazyProvider(5, this));
    /**
     * "New" holds only until onViewCreated, which replaces it with the STATUS argument or "".
     */
    public String status = "New";

    @Override
    public final void clearFieldValues() {
        this.cache.clear();
    }

    @Override
    public final void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        // A null or non-Marker activity leaves host unchanged.
        if (activity == null || !(activity instanceof Marker)) {
            return;
        }
        this.host = (Marker) activity;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Inflated without attaching to the container, because the fragment framework adds the
        // returned root itself.
        ViewDataBinding inflate = DataBindingUtil.inflate(getLayoutInflater(), R.layout.new_over_write_status, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater,R\u2026e_status,container,false)");
        this.binding = (SelectHeaderBinding) inflate;
        return ((SelectHeaderBinding) inflate).getRoot();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        SelectHeaderBinding newOptionBinding = this.binding;
        if (newOptionBinding != null) {
            // Rows map to listener actions 0 New, 1 In Progress, 2 Waiting, 3 Closed and 4 Done,
            // with 5 for the close button.
            newOptionBinding.statusLayout.newOption.setOnClickListener(new StatusOptionClickListener(this, 0));
            SelectHeaderBinding inProgressOptionBinding = this.binding;
            if (inProgressOptionBinding != null) {
                inProgressOptionBinding.statusLayout.inProgressOption.setOnClickListener(new StatusOptionClickListener(this, 1));
                SelectHeaderBinding waitingOptionBinding = this.binding;
                if (waitingOptionBinding != null) {
                    waitingOptionBinding.statusLayout.waitingOption.setOnClickListener(new StatusOptionClickListener(this, 2));
                    SelectHeaderBinding closedOptionBinding = this.binding;
                    if (closedOptionBinding != null) {
                        closedOptionBinding.statusLayout.closedOption.setOnClickListener(new StatusOptionClickListener(this, 3));
                        SelectHeaderBinding doneOptionBinding = this.binding;
                        if (doneOptionBinding != null) {
                            doneOptionBinding.statusLayout.doneOption.setOnClickListener(new StatusOptionClickListener(this, 4));
                            SelectHeaderBinding closeButtonBinding = this.binding;
                            if (closeButtonBinding != null) {
                                closeButtonBinding.toolbarLayout.closeButton.setOnClickListener(new StatusOptionClickListener(this, 5));
                                BaseBundle statusArguments = getArguments();
                                // A missing bundle or key gives "", which matches no case below,
                                // so no check mark is made visible.
                                String string = statusArguments == null ? null : statusArguments.getString("STATUS");
                                if (string == null) {
                                    string = "";
                                }
                                this.status = string;
                                BaseBundle ownerArguments = getArguments();
                                this.isOwnerOrCoAdmin = ownerArguments == null ? false : ownerArguments.getBoolean("IS_OWNER_OR_CO_ADMIN", false);
                                // A string switch compares with equals, so the match is exact and
                                // case sensitive: "closed" or "In progress" would tick nothing.
                                switch (this.status) {
                                    case "Closed":
                                        SelectHeaderBinding closedCheckBinding = this.binding;
                                        if (closedCheckBinding != null) {
                                            closedCheckBinding.statusLayout.closedCheck.setVisibility(View.VISIBLE);
                                            break;
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                    case "Done":
                                        SelectHeaderBinding doneCheckBinding = this.binding;
                                        if (doneCheckBinding != null) {
                                            doneCheckBinding.statusLayout.doneCheck.setVisibility(View.VISIBLE);
                                            break;
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                    case "In Progress":
                                        SelectHeaderBinding inProgressCheckBinding = this.binding;
                                        if (inProgressCheckBinding != null) {
                                            inProgressCheckBinding.statusLayout.inProgressCheck.setVisibility(View.VISIBLE);
                                            break;
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                    case "New":
                                        SelectHeaderBinding newCheckBinding = this.binding;
                                        if (newCheckBinding != null) {
                                            newCheckBinding.statusLayout.newCheck.setVisibility(View.VISIBLE);
                                            break;
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                    case "Waiting":
                                        SelectHeaderBinding waitingCheckBinding = this.binding;
                                        if (waitingCheckBinding != null) {
                                            waitingCheckBinding.statusLayout.waitingCheck.setVisibility(View.VISIBLE);
                                            break;
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                }
                                // Owners and co-admins keep every row as wired above; the code
                                // below runs only for other users.
                                if (this.isOwnerOrCoAdmin) {
                                    return;
                                }
                                SelectHeaderBinding closedLabelBinding = this.binding;
                                if (closedLabelBinding != null) {
                                    // Alpha 0.3 draws the Closed label at 30 percent opacity.
                                    closedLabelBinding.statusLayout.closedLabel.setAlpha(0.3f);
                                    SelectHeaderBinding closedRestrictBinding = this.binding;
                                    if (closedRestrictBinding != null) {
                                        // This replaces the action 3 listener set above, so it
                                        // must stay after that call; the Closed row then no longer
                                        // reaches StatusOptionClickListener.
                                        closedRestrictBinding.statusLayout.closedOption.setOnClickListener(new SyncClickListener(1));
                                        return;
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                }
                                // Each of these throws handles a null binding at one nesting
                                // level; throw null is never reached, because the call before it
                                // always throws.
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView and drops the cached entries once the view is gone.
        clearFieldValues();
    }

    public final void setStatus(String str) {
        // The lazy value is cast to IntentViewModel; a null value or a null form skips the form
        // update.
        IntentViewModel issueFormViewModel = (IntentViewModel) this.viewModel.getValue();
        if (issueFormViewModel != null) {
            IssueFormViewModel issueForm = issueFormViewModel.form;
            if (issueForm != null) {
                // requireContext throws if the fragment is not attached, so setStatus must be
                // called while attached.
                issueForm.setStatus(requireContext(), str);
            }
        }
        Marker marker = this.host;
        if (marker != null) {
            // host is cast to NewIssueDetailsActivity, so a Marker of any other type throws
            // ClassCastException here.
            NewIssueDetailsActivity newIssueDetailsActivity = (NewIssueDetailsActivity) marker;
            Issue issue = newIssueDetailsActivity.getBinding().issue;
            if (issue != null) {
                // Setting issueStatus before setIssueStatus lets the status text show the new
                // value at once, before the background update starts.
                issue.issueStatus = str;
            }
            TextView textView = newIssueDetailsActivity.getBinding().contentScrolling.status;
            Intrinsics.checkNotNullExpressionValue(textView, "binding.issueDetailsContent.issueStatus");
            BindingAdapters.setIssueStatus(textView, newIssueDetailsActivity.getBinding().issue);
            IssueDetailViewModel viewModel = newIssueDetailsActivity.getViewModel();
            Issue issue2 = newIssueDetailsActivity.getBinding().issue;
            // A missing issue or id gives "" as the id passed to the update task.
            String str2 = issue2 == null ? null : issue2.pkId;
            if (str2 == null) {
                str2 = "";
            }
            // getClass() serves only as a null check and throws NullPointerException if
            // getViewModel returned null.
            viewModel.getClass();
            // LiveData.setValue must be called on the main thread, so setStatus must be too.
            viewModel.loadingLiveData.setValue(Boolean.TRUE);
            // Launched on the IO dispatcher with default start, so it is scheduled at once; its
            // scope comes from the details view model, not from this dialog.
            kotlinx.coroutines.BuildersKt.launch(BindingAdapters.viewModelScope(viewModel), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new UpdateIssueStatusTask(str, str2, viewModel, null));
        }
        // Reached whether or not host was set, so every call to setStatus closes the dialog.
        dismissDialog();
    }

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; input comes
     * through arguments, not constructor parameters.
     */
    public IssueStatusFragment() {
    }
}
