/*
 * Builds the new-report screen as action-bar tabs on the hosting activity. When the Done item is
 * picked, it assembles a Report from the field map that the tab content supplies and saves and
 * shares it. onCreateView turns the host's action bar to tab navigation and adds Info, Share and
 * Setup tabs. Each tab is driven by a ModelBuilder listener that creates a fragment class under a
 * tag. onOptionsItemSelected reads tabContent, which this class only declares, so whatever sets it
 * must run before Done is handled. Saving goes through IssueBatchRepository.shareReport, whose
 * result is observed by ReportSaveCallback.
 */
package app.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.soldevan.dalnolia.app.AccountUpgradeActivity;
import com.soldevan.dalnolia.app.R;
import app.database.DatabaseHelper;
import app.database.RoleHolder;
import app.database.UserDao;
import app.issue2.IssueBatchRepository;
import issues.navigation.ActionListener;
import issues.navigation.AttachmentSource;
import issues.navigation.DrawingSource;
import issues.navigation.IssueDataSource;
import issues.navigation.PermissionListener;
import app.template.TemplateRelationWriter;
import app.util.AppUtils;
import com.dalnolia.android.data.Report;
import androidx.appcompat.app.ActionBar;
import app.host.TabHostActivity;

import java.util.ArrayList;
import java.util.HashMap;


public class AddReportFragment extends Fragment {//Fragment Containing all Report Creating TAbs

    public static final int DEFAULT_TAB = 0;//Default Tab
    public FragmentActivity activity;
    /**
     * Supplies the report field map and the pending and issue id lists read when Done is handled.
     */
    public IssueDataSource tabContent = null;
    public PermissionListener sessionHolder = null;
    /**
     * When non-null, it is cast to ShareUsersFragment and its addedUsers are shared with the
     * report. It is cleared in onDestroyView.
     */
    public AttachmentSource parentFragment = null;

    public DrawingSource uploadFragment = null;
    /**
     * The host activity, cast in onCreateView. It is used to show a message on creation and to
     * reload on Up.
     */
    public ActionListener navigator = null;

    @Override
    public final View onCreateView(LayoutInflater inflater
            , ViewGroup container, Bundle savedInstanceState
    ) {//OnCreate View

        this.activity = getActivity();
        // The host activity must implement ActionListener, or this cast throws ClassCastException.
        navigator = (ActionListener) activity;
        navigator.showError("Done");
        setHasOptionsMenu(true);

        // The host must be a TabHostActivity. Its getDatabaseAccess returns the ActionBar that
        // serves as the tab manager for every tab below.
        final TabHostActivity host = ((TabHostActivity) getActivity());
        final ActionBar tab_business_manager = host.getDatabaseAccess();
        String title = AddReportFragment.this.getString(R.string.newreport);

        ((BaseToolbarActivity) AddReportFragment.this.getActivity()).setToolbarTitle(title);
        // ActionBar tabs are only displayed in tab navigation mode, so this is set before any tab
        // is added.
        tab_business_manager.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        LayoutInflater inflater1 = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//Layout inflater
        View navigation_bar_content_view = inflater1.inflate(R.layout.navigationbar_layout, null);//Inflate Navigation panel
        TextView navigation_bar_content = (TextView) navigation_bar_content_view.findViewById(R.id.txtContent);

        ActionBar.Tab reportTab = tab_business_manager.newTab();

        // The listener receives this fragment, the activity, the fragment tag and the fragment
        // class to show when the tab is selected.
        ModelBuilder  tab1_content = new ModelBuilder(AddReportFragment.this, activity, "tagAddReportInfoFragment",
                AddReportInfoFragment.class, 3);

        reportTab.setTabListener(tab1_content);

        String tab_title = getResources().getString(R.string.info);

        reportTab.setText(tab_title);
        // With ActionBar tabs, the first tab added becomes the selected one, so the Info tab's
        // listener runs first.
        tab_business_manager.addTab(reportTab);

        View navigation_bar_content_view2 = inflater1.inflate(R.layout.navigationbar_layout, null);//Inflate Navigation panel
        TextView navigationBarContent2 = (TextView) navigation_bar_content_view2.findViewById(R.id.txtContent);
        String tabTitle2=getResources().getString(R.string.assign);
        navigationBarContent2.setText(tabTitle2);

        LayoutInflater inflater3 = (LayoutInflater) activity.getLayoutInflater();
        LinearLayout tempContent = (LinearLayout) inflater3.inflate(R.layout.custom_tab_share, null);
        ActionBar.Tab mTab3 = tab_business_manager.newTab();
        ModelBuilder content3 = new ModelBuilder(AddReportFragment.this,
                requireActivity(), "tagShareFragment", ReportUserListFragment.class, 3);
        mTab3.setTabListener(content3);
        String tab_coment = getResources().getString(R.string.share);
        mTab3.setText(tab_coment);
        tab_business_manager.addTab(mTab3);

         ActionBar.Tab mTab4 = tab_business_manager.newTab();
        ModelBuilder content4 = new ModelBuilder(AddReportFragment.this,
                requireActivity(), "tagSetup", SetupTemplateFragment.class, 3);
        mTab4.setTabListener(content4);
        String tab_setUp = getResources().getString(R.string.setup);
        mTab4.setText(tab_setUp);
        tab_business_manager.addTab(mTab4);

        // No view of its own is returned; the visible content comes from the fragments the tab
        // listeners attach.
        return null;
    }

    @Override
    public final void onDestroyView() {
        // Drops references to the other fragments so they are not held once this view is gone.
        this.parentFragment = null;
        this.uploadFragment = null;
        super.onDestroyView();//Destroy view
    }//Destroy View

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        MenuItem item2 = menu.findItem(R.id.actionEdit);
        // Requires the menu to contain actionEdit, because findItem returns null for a missing id.
        item2.setTitle(getResources().getString(R.string.done));
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            SpannableString spanString = new SpannableString(menu.getItem(i).getTitle().toString());
            // Colours every item's full title, from 0 to its length, with green_done.
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_done)), 0, spanString.length(), 0);
            item.setTitle(spanString);

        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.actionEdit) {
            String key;
            /*A Hash map as a index  which hold the key value pairs of Report Fields*/
            HashMap index = this.tabContent.getIndex();
            if (index != null) {

                Report report = new Report();

                report.name = (String) index.get("KEY_REPORT_NAME");
                report.number = (String) index.get("KEY_REPORT_TYPE");
                // Score, dirty and photo are fixed defaults rather than values read from the map.
                report.score = 0.0;
                report.location = (String) index.get("KEY_PROJECT_PKID");
                report.author = (String) index.get("KEY_PROJECT_OWNER_PKID");

                report.createDateTime = (String) index.get("KEY_CREATE_DATE_TIME");
                report.updateDateTime = (String) index.get("KEY_UPDATE_DATE_TIME");
                report.status = (String) index.get("KEY_STATUS");
                report.comments = (String) index.get("KEY_REPORT_ID");
                report.summary = (String) index.get("KEY_NEXT_ISSUE_ID");
                report.dirty = true;
                key = (String) index.get("KEY_CREATOR_NAME");
                report.category = (String) index.get("KEY_PROJECT_NAME");
                report.severity = (String) index.get("KEY_PROJECT_NUMBER");
                report.photo = null;
                report.signature = (String) index.get("KEY_ROLE");
                report.projectPkId = (String) index.get("KEY_MEDIA_ID");
                report.userPkId = (String) index.get("KEY_BSAT");

                UserDao dao = RoleHolder.INSTANCE;//User Data Access Object
                // The storage quota is checked against the author, which comes from
                // KEY_PROJECT_OWNER_PKID.
                if (!dao.hasFreeSpace(report.author)) {//User does not have hasFreeSpace
                    // Anonymous users, recognised by a fixed email, only get a toast. Other users
                    // get a confirm dialog that carries an intent to AccountUpgradeActivity.
                    if (dao.getLoggedInUser().email.equals("anonymous@vendor.example")) {//An anonymous User
                        Toast.makeText(getActivity(),
                                getResources().getString(R.string.Create_an_account_to_add_more_data), Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(getActivity(), AccountUpgradeActivity.class);
                        AppUtils.showConfirmDialog(getActivity(), getResources().getString(R.string.Account_Upgrade), getResources().getString(R.string.Storage_Space_Full), "Ok", getResources().getString(R.string.cancel), intent);
                    }
                } else {

                    // Both lists come from tabContent and are passed unchanged to shareReport.
                    ArrayList<String> pendingDele = tabContent.getPendingIds();
                    ArrayList<String> projects = tabContent.getIssueIds();

                    // Initializing the progress dialog
                    ProgressDialog mProgressDialog = null;
                        // Created here and handed to ReportSaveCallback together with the writer
                        // and the report; nothing in this method shows it.
                        mProgressDialog = new ProgressDialog(getContext());
                        mProgressDialog.setMessage("Processing");

                    TemplateRelationWriter report_save_view_model = new TemplateRelationWriter(DatabaseHelper.getInstance().getDatabase(), 0);
                    IssueBatchRepository rep_report_save = new IssueBatchRepository(DatabaseHelper.getInstance().getDatabase(), 6);
                    // Registered before shareReport and tied to this fragment's lifecycle, so
                    // results stop reaching the callback once the fragment is destroyed.
                    rep_report_save.resultLive.observe(AddReportFragment.this,new ReportSaveCallback(AddReportFragment.this, mProgressDialog, report_save_view_model, report));
                    // Without a share fragment, the report is shared with an empty user list.
                    if (parentFragment != null) {
                        ShareUsersFragment purple_stars_fragement_updated = (ShareUsersFragment) parentFragment;
                        rep_report_save.shareReport(report, purple_stars_fragement_updated.addedUsers, pendingDele, projects);
                    } else {
                        rep_report_save.shareReport(report, new ArrayList<>(), pendingDele, projects);
                    }
                }
            }
        } else if (item.getItemId() == android.R.id.home) {
            // The Up button defers to the host's reload.
            navigator.reload();
        }

        // The keyboard is hidden after any item, whichever branch ran.
        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    //Find the currently focused view, so we can grab the correct window token from it.
        View view = requireActivity().getCurrentFocus();
    //If no view currently has focus, there is no window token to hide the keyboard from
        if (view == null) {
            // Returning false leaves the event unconsumed, so normal menu processing continues;
            // the same holds on the path below.
            return false;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        return false;


    }
}
