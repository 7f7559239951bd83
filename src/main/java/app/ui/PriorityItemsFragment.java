package app.ui;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBinderMapperImpl;
import app.databinding.ProjectStatsBinding;
import app.fetch.IntentViewModel;
import app.issueform.IssueFormViewModel;
import app.lazy.LazyValue;
import com.soldevan.dalnolia.app.R;

import java.util.LinkedHashMap;

/** Priority picker; marks the current priority with a check icon. */
public final class PriorityItemsFragment extends BaseDialogFragment {
    public static final int INITIAL_STATE = 0;
    public ProjectStatsBinding binding;
    /**
     * Only J() and clearFieldValues() touch this map, and both clear it.
     */
    public final LinkedHashMap selections = new LinkedHashMap();
    public final LazyValue viewModel = e7.b_2.A(new LazyProvider(6, this));

    @Override
    public final View H(LayoutInflater inflater, ViewGroup container) {
        e7.b_2.m(inflater, "inflater");
        DataBinderMapperImpl mapper = androidx.databinding.d_2.a;
        androidx.databinding.m_2 inflate = androidx.databinding.d_2.a(inflater.inflate(R.layout.priority_items_layout, container, false), R.layout.priority_items_layout);
        e7.b_2.l(inflate, "inflate(inflater, R.layo…layout, container, false)");
        ProjectStatsBinding projectStatsBinding = (ProjectStatsBinding) inflate;
        this.binding = projectStatsBinding;
        View view = projectStatsBinding.e;
        e7.b_2.l(view, "binding.root");
        return view;
    }

    @Override
    public final void T(View view, Bundle savedInstanceState) {
        e7.b_2.m(view, "view");
        // Each step re-reads binding and ends by throwing if it is null, so the listeners are only
        // wired against an inflated view.
        ProjectStatsBinding projectStatsBinding = this.binding;
        String str;
        if (projectStatsBinding != null) {
            // Listener kinds 0 to 5 map to critical, high, medium, low, none and the summary
            // action button. PriorityFilterClickListener must treat these indices the same way.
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
                                // The current priority comes from the "PRIORITY" string. When
                                // there is no bundle or no value, the none row is checked.
                                BaseBundle bundle = this.v;
                                if (bundle != null) {
                                    str = bundle.getString("PRIORITY");
                                } else {
                                    str = null;
                                }
                                if (str == null) {
                                    str = "None";
                                }
                                // Matching is exact and case-sensitive. For example, "high" or
                                // "Urgent" leaves every row unchecked.
                                switch (str) {
                                    case "Critical":
                                        ProjectStatsBinding projectStatsBinding7 = this.binding;
                                        if (projectStatsBinding7 != null) {
                                            TextView textView = projectStatsBinding7.critical;
                                            e7.b_2.l(textView, "binding.critical");
                                            // Only the end drawable is set. Passing 0 for the
                                            // other three positions leaves those sides without a
                                            // drawable.
                                            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_24, 0);
                                            return;
                                        }
                                        e7.b_2.O("binding");
                                        throw null;
                                    case "High":
                                        ProjectStatsBinding projectStatsBinding8 = this.binding;
                                        if (projectStatsBinding8 != null) {
                                            TextView textView2 = projectStatsBinding8.high;
                                            e7.b_2.l(textView2, "binding.high");
                                            textView2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_24, 0);
                                            return;
                                        }
                                        e7.b_2.O("binding");
                                        throw null;
                                    case "Low":
                                        ProjectStatsBinding projectStatsBinding9 = this.binding;
                                        if (projectStatsBinding9 != null) {
                                            TextView textView3 = projectStatsBinding9.low;
                                            e7.b_2.l(textView3, "binding.low");
                                            textView3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_24, 0);
                                            return;
                                        }
                                        e7.b_2.O("binding");
                                        throw null;
                                    case "Medium":
                                        ProjectStatsBinding projectStatsBinding10 = this.binding;
                                        if (projectStatsBinding10 != null) {
                                            TextView textView4 = projectStatsBinding10.medium;
                                            e7.b_2.l(textView4, "binding.medium");
                                            textView4.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_24, 0);
                                            return;
                                        }
                                        e7.b_2.O("binding");
                                        throw null;
                                    case "None":
                                        ProjectStatsBinding projectStatsBinding11 = this.binding;
                                        if (projectStatsBinding11 != null) {
                                            TextView textView5 = projectStatsBinding11.none;
                                            e7.b_2.l(textView5, "binding.none");
                                            textView5.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_24, 0);
                                            return;
                                        }
                                        e7.b_2.O("binding");
                                        throw null;
                                    default:
                                        return;
                                }
                            } else {
                                e7.b_2.O("binding");
                                throw null;
                            }
                        } else {
                            e7.b_2.O("binding");
                            throw null;
                        }
                    } else {
                        e7.b_2.O("binding");
                        throw null;
                    }
                } else {
                    e7.b_2.O("binding");
                    throw null;
                }
            } else {
                e7.b_2.O("binding");
                throw null;
            }
        } else {
            e7.b_2.O("binding");
            throw null;
        }
    }

    /**
     * The string is passed to setPriority only when the view model and its form both exist. l0()
     * runs in either case.
     */
    public final void postComment(String comment) {
        IssueFormViewModel form;
        IntentViewModel value = (IntentViewModel) this.viewModel.getValue();
        if (!(value == null || (form = value.form) == null)) {
            form.setPriority(Z(), comment);
        }
        l0();
    }

    @Override
    public final void J() {
        super.J();
        clearFieldValues();
    }

    @Override
    public final void clearFieldValues() {
        this.selections.clear();
    }
}
