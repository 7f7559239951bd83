/*
 * Routes TabLayout events to the owning activity chosen by type. Type 0 swaps fragments in
 * R.id.fragment_container by tab position. Every other type hands the tab to a static helper on
 * its activity, both when a tab is selected and when it is reselected.
 */
package app.ui;

import com.soldevan.dalnolia.app.IssueDetailsActivity;
import com.soldevan.dalnolia.app.IssueDetailsCommentsFragment;
import com.soldevan.dalnolia.app.IssuesTabActivity;
import com.soldevan.dalnolia.app.NewProjectDetailsActivity;
import com.soldevan.dalnolia.app.ProjectsTabActivity;
import com.soldevan.dalnolia.app.R;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public final class TabListener
	implements TabLayout.OnTabSelectedListener {

    /**
     * type 0 = IssueDetailsActivity
     * type 1 = IssuesTabActivity
     * type 2 = NewProjectDetailsActivity
     * any other type = ProjectsTabActivity
     */
    public final int type ;
	/**
	 * Each branch casts this to the activity class its type names, so a mismatched type throws
	 * ClassCastException.
	 */
	public final BaseToolbarActivity tabActivity ;

	public TabListener(BaseToolbarActivity _tabActivity ,int _type) {
		type = _type;
		tabActivity = _tabActivity ;
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {

		switch (type) {
		case 0:
			// Position 0 shows the issue details and position 1 the comments; any other position
			// is ignored.
			int position = tab.getPosition();
			if (position == 0) {

				IssueDetailsActivity activity = (IssueDetailsActivity)tabActivity ;
				FragmentManager manager = activity.getSupportFragmentManager();
				FragmentTransaction transaction = manager.beginTransaction();
				// A fragment already registered under its simple class name is reused with its
				// state; otherwise a new one is created.
				Fragment fragment = manager.findFragmentByTag(IssueDetailFragment.class.getSimpleName());
				if (fragment == null)
					fragment = new IssueDetailFragment();
				// The same tag is used on replace so the next lookup finds this instance.
				transaction.replace(R.id.fragment_container, fragment, IssueDetailFragment.class.getSimpleName());
				transaction.commit();
			} else if (position == 1) {
				IssueDetailsActivity activity = (IssueDetailsActivity)tabActivity ;
				FragmentManager manager = activity.getSupportFragmentManager();
				FragmentTransaction transaction = manager.beginTransaction();
				Fragment fragment = manager.findFragmentByTag(IssueDetailsCommentsFragment.class.getSimpleName());
				if (fragment == null)
					fragment = new IssueDetailsCommentsFragment();
				transaction.replace(R.id.fragment_container, fragment, IssueDetailsCommentsFragment.class.getSimpleName());
				transaction.commit();
			}
			break;

		case 1:
			IssuesTabActivity.R((IssuesTabActivity)tabActivity, tab);
			break;

		case 2:
			NewProjectDetailsActivity.handleMenuSelection((NewProjectDetailsActivity)tabActivity, tab);
			break;

		default:
			ProjectsTabActivity.navigateToTab((ProjectsTabActivity)tabActivity, tab);
			break;
		}

	}

	/**
	 * For type 0 a reselected tab does nothing; the other types rerun the same handler used on
	 * selection.
	 */
	@Override
	public void onTabReselected(TabLayout.Tab tab) {
		switch (type) {
		case 0:
			break;

		case 1 : 
			IssuesTabActivity.R((IssuesTabActivity)tabActivity, tab);
			break;

		case 2:
			NewProjectDetailsActivity.handleMenuSelection((NewProjectDetailsActivity)tabActivity, tab);
			break;

		default:
			ProjectsTabActivity.navigateToTab((ProjectsTabActivity)tabActivity, tab);
			break;
		}
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {

	}

}
