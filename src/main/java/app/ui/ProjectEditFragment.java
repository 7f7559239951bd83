package app.ui;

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

import androidx.fragment.app.s_2;
import androidx.fragment.app.w_2;

import app.database.DatabaseHelper;
import app.database.RoleHolder;
import app.inject.ColorBlender;
import app.issue2.IssueBatchRepository;
import app.project.jobs.AddProject;
import app.util.AppUtils;
import issues.navigation.ActionListener;
import issues.navigation.AttachmentSource;
import issues.navigation.IssueDataSource;
import tabhost.ReportTab;
import tabhost.TabHostActivity;
import tabs.DatabaseAccess;

import com.soldevan.dalnolia.app.AccountUpgradeActivity;
import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.data.Project;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen for a new project. It builds an info tab and a share tab, and on the edit action it
 * gathers the entered fields into a Project and creates it.
 */
public class ProjectEditFragment extends s_2 {
    public static final int INITIAL_STATE = 0;
    public String mEmail;
    public w_2 mHostActivity;
    public IssueDataSource projectInfoCommunicator = null;
    public AttachmentSource coAdminsProvider = null;
    public ActionListener mDawingActionListener = null;

    @Override
    public final boolean M(MenuItem menuItem) {
        // The edit action, retitled Done, builds the Project from the info source's index. Keys
        // that are absent leave their field unset.
        if (menuItem.getItemId() == R.id.actionEdit) {
            Project project = new Project();
            IssueDataSource issueDataSource = this.projectInfoCommunicator;
            if (issueDataSource != null) {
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
                // The logged-in user's email goes into region, and the free-space check below is
                // keyed on that value.
                if (RoleHolder.dao.getLoggedInUser().email != null) {
                    project.region = RoleHolder.dao.getLoggedInUser().email;
                }
                project.latitude = 9.0d;
            }
            if (RoleHolder.dao.getLoggedInUser().getName() != null) {
                project.ownerName = RoleHolder.dao.getLoggedInUser().getName();
            }
            if (RoleHolder.dao.getLoggedInUser().getLastName() != null) {
                project.ownerLastName = RoleHolder.dao.getLoggedInUser().getLastName();
            }
            // A missing name returns here, before the keyboard is hidden.
            if (project.name == null) {
                Toast.makeText(this.mHostActivity, s().getString(R.string.Please_enter_a_project_name), 0).show();
                return false;
            } else if (!RoleHolder.dao.hasFreeSpace(project.region)) {
                if (RoleHolder.dao.getLoggedInUser().email.equals("anonymous@mail.example")) {
                    Toast.makeText(k(), s().getString(R.string.Create_an_account_to_add_more_data), 1).show();
                } else {
                    Intent intent = new Intent(k(), AccountUpgradeActivity.class);
                    AppUtils.showConfirmDialog(k(), s().getString(R.string.Account_Upgrade), s().getString(R.string.Storage_Space_Full), "Ok", s().getString(R.string.cancel), intent);
                }
            } else {
                // Co-admins come from the share source when one is attached, and the cast requires
                // it to be a ShareUsersFragment. Without one, the project is created with an empty
                // user list.
                AttachmentSource attachmentSource = this.coAdminsProvider;
                if (attachmentSource != null) {
                    createProject(project, ((ShareUsersFragment) attachmentSource).addedUsers);
                } else {
                    createProject(project, new ArrayList<>());
                }
            }
        } else if (menuItem.getItemId() == android.R.id.home) {
            this.mDawingActionListener.reload();
        }
        // Every other path ends here, hiding the soft keyboard if a view has focus. Flag 2 is
        // InputMethodManager.HIDE_NOT_ALWAYS. The result is always false.
        InputMethodManager inputMethodManager = (InputMethodManager) this.mHostActivity.getSystemService("input_method");
        View currentFocus = this.mHostActivity.getCurrentFocus();
        if (currentFocus == null) {
            return false;
        }
        inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
        return false;
    }

    @Override
    public final void N(Menu menu) {
        menu.findItem(R.id.actionEdit).setTitle(w(R.string.done));
        // Every item title is recoloured green_done, including the Done title set just above.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            SpannableString spannableString = new SpannableString(menu.getItem(i).getTitle().toString());
            spannableString.setSpan(new ForegroundColorSpan(s().getColor(R.color.green_done)), 0, spannableString.length(), 0);
            item.setTitle(spannableString);
        }
    }

    @Override
    public final View H(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // The host must be an ActionListener, a TabHostActivity and a BaseToolbarActivity, or the
        // casts throw.
        this.mHostActivity = k();
        this.mDawingActionListener = (ActionListener) this.mHostActivity;
        this.mDawingActionListener.showError(w(R.string.done));
        e0();
        this.mEmail = RoleHolder.dao.getLoggedInUser().email;
        DatabaseAccess tabs = ((TabHostActivity) k()).getTabBar();
        ((BaseToolbarActivity) k()).setToolbarTitle(w(R.string.newproject));
        tabs.setNavigationMode(2);
        LayoutInflater layoutInflater2 = (LayoutInflater) this.mHostActivity.getSystemService("layout_inflater");
        layoutInflater2.inflate(R.layout.navigationbar_layout, (ViewGroup) null);
        ReportTab infoTab = tabs.newTab();
        // Each tab gets its listener before being added. The tags are "info" and "assign".
        infoTab.tabListener = new ModelBuilder(this, this.mHostActivity, "info", AddProjectInfoFragment.class, 1);
        infoTab.setText(w(R.string.info));
        tabs.addTab(infoTab);
        layoutInflater2.inflate(R.layout.navigationbar_layout, (ViewGroup) null);
        ReportTab shareTab = tabs.newTab();
        shareTab.tabListener = new ModelBuilder(this, this.mHostActivity, "assign", ProjectListFragment.class, 1);
        shareTab.setText(w(R.string.share));
        tabs.addTab(shareTab);
        // No view of its own is returned; the content comes from the two tabs.
        return null;
    }

    /**
     * The observer, holding the dialog and the project, is registered before AddProject is
     * launched in the repository's scope, so it is in place when the result arrives.
     */
    public final void createProject(Project project, ArrayList arrayList) {
        ProgressDialog progressDialog = new ProgressDialog(k());
        progressDialog.setMessage("Processing");
        progressDialog.show();
        IssueBatchRepository issueBatchRepository = new IssueBatchRepository(DatabaseHelper.getInstance().getDatabase(), 3);
        issueBatchRepository.resultLive.d(this, new CreateProjectObserver(0, this, progressDialog, project));
        ColorBlender.launch(issueBatchRepository.scope, null, new AddProject(issueBatchRepository, project, arrayList, this.projectInfoCommunicator, this.mEmail, null), 3);
    }
}
