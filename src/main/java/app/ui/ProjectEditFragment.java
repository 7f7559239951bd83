/*
 * Fragment for creating a new project from two action-bar tabs, an info tab and a share tab.
 * onCreateView sets up the host's tab bar and toolbar and returns no view of its own. When the
 * edit action is chosen, it gathers field values from projectInfoCommunicator, the user list from
 * coAdminsProvider and names from the logged-in user. It then checks the name and free storage and
 * starts an AddProject job, whose result is observed while a progress dialog shows. The host
 * activity must be an ActionListener, a TabHostActivity and a BaseToolbarActivity, and this class
 * only reads the two provider fields.
 */
package app.ui;

import android.os.Bundle;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.database.DatabaseHelper;
import app.database.RoleHolder;
import app.inject.ColorBlender;
import app.issue2.IssueBatchRepository;
import app.project.jobs.AddProject;
import app.util.AppUtils;
import issues.navigation.ActionListener;
import issues.navigation.AttachmentSource;
import issues.navigation.IssueDataSource;
import androidx.appcompat.app.ActionBar;
import app.host.TabHostActivity;

import com.soldevan.dalnolia.app.AccountUpgradeActivity;
import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.data.Project;

import java.util.ArrayList;
import java.util.HashMap;

public class ProjectEditFragment extends Fragment {
    public static final int INITIAL_STATE = 0;
    public String mEmail;
    public FragmentActivity mHostActivity;
    /**
     * Supplies the info tab's values as a map; when null, the new project gets none of those
     * fields, nor region or imageSize.
     */
    public IssueDataSource projectInfoCommunicator = null;
    /**
     * When set, it is cast to ShareUsersFragment and its addedUsers become the project's users;
     * when null, an empty list is passed instead.
     */
    public AttachmentSource coAdminsProvider = null;
    public ActionListener mDawingActionListener = null;

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.actionEdit) {
            Project project = new Project();
            IssueDataSource issueDataSource = this.projectInfoCommunicator;
            if (issueDataSource != null) {
                // Only non-null map values are copied, so a missing key leaves that project field
                // at its default; the client name goes into city and the user's email into region.
                HashMap index = issueDataSource.getIndex();
                if (index.get("KEY_PROJECT_NAME") != null) {
                    project.name = (String) index.get("KEY_PROJECT_NAME");
                }
                if (index.get("KEY_PROJECT_NUMBER") != null) {
                    project.number = (String) index.get("KEY_PROJECT_NUMBER");
                }
                if (index.get("KEY_PROJECT_ADDRESS") != null) {
                    project.address = (String) index.get("KEY_PROJECT_ADDRESS");
                }
                if (index.get("KEY_CLIENT_NAME") != null) {
                    project.city = (String) index.get("KEY_CLIENT_NAME");
                }
                if (RoleHolder.dao.getLoggedInUser().email != null) {
                    project.region = RoleHolder.dao.getLoggedInUser().email;
                }
                project.imageSize = 9.0d;
            }
            // The owner's first and last names are copied whether or not an info source exists.
            if (RoleHolder.dao.getLoggedInUser().firstName != null) {
                project.ownerName = RoleHolder.dao.getLoggedInUser().firstName;
            }
            if (RoleHolder.dao.getLoggedInUser().getLastName() != null) {
                project.ownerLastName = RoleHolder.dao.getLoggedInUser().getLastName();
            }
            // A missing or blank name (the info tab gives "" for an empty field) returns here,
            // before the keyboard is hidden.
            if (project.name == null || project.name.trim().isEmpty()) {
                Toast.makeText(this.mHostActivity, requireContext().getString(R.string.Please_enter_a_project_name), Toast.LENGTH_SHORT).show();
                return false;
            } else if (!RoleHolder.dao.hasFreeSpace(project.region)) {
                if (RoleHolder.dao.getLoggedInUser().email.equals("anonymous@vendor.example")) {
                    // Duration 1 is Toast.LENGTH_LONG. The fixed anonymous account only gets this
                    // toast, while any other account gets a confirm dialog carrying an
                    // AccountUpgradeActivity intent; neither path creates the project.
                    Toast.makeText(requireActivity(), requireContext().getString(R.string.Create_an_account_to_add_more_data), 1).show();
                } else {
                    Intent intent = new Intent(requireActivity(), AccountUpgradeActivity.class);
                    AppUtils.showConfirmDialog(requireActivity(), requireContext().getString(R.string.Account_Upgrade), requireContext().getString(R.string.Storage_Space_Full), "Ok", requireContext().getString(R.string.cancel), intent);
                }
            } else {
                AttachmentSource attachmentSource = this.coAdminsProvider;
                if (attachmentSource != null) {
                    createProject(project, ((ShareUsersFragment) attachmentSource).addedUsers);
                } else {
                    createProject(project, new ArrayList<>());
                }
            }
        } else if (menuItem.getItemId() == android.R.id.home) {
            // The home (up) button asks the host's action listener to reload.
            this.mDawingActionListener.reload();
        }
        // Reached after the create and no-space branches and for home or any other item; it hides
        // the keyboard from the focused view, and flag 2 is HIDE_NOT_ALWAYS.
        InputMethodManager inputMethodManager = (InputMethodManager) this.mHostActivity.getSystemService("input_method");
        View currentFocus = this.mHostActivity.getCurrentFocus();
        if (currentFocus == null) {
            return false;
        }
        inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
        // Returns false on every path, even for handled items, so the selection is never reported
        // as consumed.
        return false;
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        // Retitles the edit action as Done, then recolors every item's title green_done by
        // replacing it with a span covering the whole text.
        menu.findItem(R.id.actionEdit).setTitle(getString(R.string.done));
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            SpannableString spannableString = new SpannableString(menu.getItem(i).getTitle().toString());
            spannableString.setSpan(new ForegroundColorSpan(requireContext().getColor(R.color.green_done)), 0, spannableString.length(), 0);
            item.setTitle(spannableString);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        this.mHostActivity = requireActivity();
        // Throws ClassCastException unless the host activity implements ActionListener.
        this.mDawingActionListener = (ActionListener) this.mHostActivity;
        this.mDawingActionListener.showError(getString(R.string.done));
        setHasOptionsMenu(true);
        this.mEmail = RoleHolder.dao.getLoggedInUser().email;
        ActionBar tabs = ((TabHostActivity) requireActivity()).getTabBar();
        ((BaseToolbarActivity) requireActivity()).setToolbarTitle(getString(R.string.newproject));
        // Mode 2 is ActionBar.NAVIGATION_MODE_TABS, which makes the tabs added below visible in
        // the bar.
        tabs.setNavigationMode(2);
        LayoutInflater layoutInflater2 = (LayoutInflater) this.mHostActivity.getSystemService("layout_inflater");
        layoutInflater2.inflate(R.layout.navigationbar_layout, (ViewGroup) null);
        ActionBar.Tab infoTab = tabs.newTab();
        // The info tab is added before the share tab, and each tab gets a ModelBuilder listener
        // with its own tag and fragment class.
        infoTab.setTabListener(new ModelBuilder(this, this.mHostActivity, "info", AddProjectInfoFragment.class, 1));
        infoTab.setText(getString(R.string.info));
        tabs.addTab(infoTab);
        layoutInflater2.inflate(R.layout.navigationbar_layout, (ViewGroup) null);
        ActionBar.Tab shareTab = tabs.newTab();
        shareTab.setTabListener(new ModelBuilder(this, this.mHostActivity, "assign", ProjectUsersFragment.class, 1));
        shareTab.setText(getString(R.string.share));
        tabs.addTab(shareTab);
        // Returns null, so this fragment adds no view of its own; what the user sees comes through
        // the tabs.
        return null;
    }

    /**
     * Shows a Processing dialog, then registers CreateProjectObserver on the repository's
     * resultLive before launching AddProject on the repository's scope. The observer is given the
     * dialog and the project. It is tied to this fragment's lifecycle, so it stops receiving once
     * the fragment is destroyed.
     */
    public final void createProject(Project project, ArrayList arrayList) {
        ProgressDialog progressDialog = new ProgressDialog(requireActivity());
        progressDialog.setMessage("Processing");
        progressDialog.show();
        IssueBatchRepository issueBatchRepository = new IssueBatchRepository(DatabaseHelper.getInstance().getDatabase(), 3);
        issueBatchRepository.resultLive.observe(this, new CreateProjectObserver(0, this, progressDialog, project));
        ColorBlender.launch(issueBatchRepository.scope, null, new AddProject(issueBatchRepository, project, arrayList, this.projectInfoCommunicator, this.mEmail, null), 3);
    }
}
