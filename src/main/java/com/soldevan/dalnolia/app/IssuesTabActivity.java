package com.soldevan.dalnolia.app;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;

import app.databinding.TabsBinding;
import app.ui.BaseToolbarActivity;
import app.ui.BottomSheetDismissListener;
import app.ui.IssueListFragment;
import app.ui.SortOptionClickListener;
import app.ui.TabListener;

/**
 * Hosts the issue list (IssueListFragment). The list is scoped by the launch extras the fragment
 * reads: an "issues" id list, "reportid", "projectid" or the "COMMON_INTENT_DATA" project names.
 * The bottom tabs lead home, add an issue, open the sort sheet or the issue filter.
 */
public class IssuesTabActivity extends BaseToolbarActivity {

    public static final int INITIAL_TAB = 0;

    public static final String LIST_ISSUE_TAG = "LIST_ISSUE_TAG";

    public TabsBinding binding;

    public TabLayout tabLayout;

    public final IssueListFragment getListFragment() {
        return (IssueListFragment) getSupportFragmentManager().findFragmentByTag(LIST_ISSUE_TAG);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = (TabsBinding) DataBindingUtil.setContentView(this, R.layout.activity_issues_tab);
        setToolbarTitle(getString(R.string.issues));

        tabLayout = binding.tabs;
        tabLayout.addTab(tabLayout.newTab().setText(R.string.home));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.add));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.sort));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.filter));
        tabLayout.addOnTabSelectedListener(new TabListener(this, 1));

        if (bundle == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.realtabcontent, new IssueListFragment(), LIST_ISSUE_TAG)
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.issues_tab_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        IssueListFragment fragment = getListFragment();
        if (fragment != null && fragment.getView() != null) {
            fragment.onPrepareOptionsMenu(menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /** Edit and home go to the list, which toggles edit mode or leaves. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        IssueListFragment fragment = getListFragment();
        if (fragment != null && fragment.getView() != null) {
            return fragment.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sorts the list by the key of a sort option: SORTBY_A_TO_Z, SORTBY_ID_NUMBER, SORTBY_CREATION,
     * SORTBY_REVISION or SORTBY_DEADLINE.
     */
    public final void sortIssues(String sortBy) {
        IssueListFragment fragment = getListFragment();
        if (fragment == null || fragment.getView() == null) {
            return;
        }
        String column;
        if ("SORTBY_A_TO_Z".equals(sortBy)) {
            column = "company_name";
        } else if ("SORTBY_ID_NUMBER".equals(sortBy)) {
            column = "report_id, id_number";
        } else if ("SORTBY_CREATION".equals(sortBy)) {
            column = "create_date_time";
        } else if ("SORTBY_REVISION".equals(sortBy)) {
            column = "update_date_time";
        } else {
            column = "deadline";
        }
        fragment.sortColumn = column;
        fragment.loadIssues(fragment.projectId, fragment.reportId, fragment.ownerId, column, fragment.filterParams, fragment.searchText);
    }

    /** Bottom tab handler: 0 home, 1 add an issue, 2 sort sheet, 3 filter. */
    public static void R(IssuesTabActivity activity, TabLayout.Tab tab) {
        IssueListFragment fragment = activity.getListFragment();
        switch (tab.getPosition()) {
            case 0: {
                Intent intent = new Intent(activity, ProjectsTabActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
                break;
            }
            case 1: {
                Intent intent = new Intent(activity, CreateIssueActivity.class);
                if (fragment != null) {
                    intent.putExtra("extra.report.id", fragment.reportId);
                    intent.putExtra("extra.project.id", fragment.projectId);
                }
                activity.startActivity(intent);
                break;
            }
            case 2: {
                View view = activity.getLayoutInflater().inflate(R.layout.issue_sort_selection_dialog, null, false);
                BottomSheetDialog dialog = new BottomSheetDialog(activity);
                dialog.setContentView(view);
                dialog.setCancelable(true);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                ((TextView) view.findViewById(R.id.atoZText)).setOnClickListener(new SortOptionClickListener(dialog, activity, 0));
                ((TextView) view.findViewById(R.id.idNumberText)).setOnClickListener(new SortOptionClickListener(dialog, activity, 1));
                ((TextView) view.findViewById(R.id.creationDateText)).setOnClickListener(new SortOptionClickListener(dialog, activity, 2));
                ((TextView) view.findViewById(R.id.revisionDateText)).setOnClickListener(new SortOptionClickListener(dialog, activity, 3));
                ((TextView) view.findViewById(R.id.deadlineText)).setOnClickListener(new SortOptionClickListener(dialog, activity, 4));
                ((TextView) view.findViewById(R.id.cancelText)).setOnClickListener(new BottomSheetDismissListener(dialog, 0));
                dialog.show();
                break;
            }
            case 3: {
                // Started from the list so its result handler (101) applies the filter.
                if (fragment != null) {
                    Intent intent = new Intent(activity, FilterbyIssueActivity.class);
                    intent.putExtra("filter", fragment.filterParams);
                    fragment.startActivityForResult(intent, 101);
                }
                break;
            }
            default:
                break;
        }
    }
}
