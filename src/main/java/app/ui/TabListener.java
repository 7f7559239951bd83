package app.ui;

import com.soldevan.dalnolia.app.IssueDetailsActivity;
import com.soldevan.dalnolia.app.IssueDetailsCommentsFragment;
import com.soldevan.dalnolia.app.IssuesTabActivity;
import com.soldevan.dalnolia.app.NewProjectDetailsActivity;
import com.soldevan.dalnolia.app.ProjectsTabActivity;
import com.soldevan.dalnolia.app.R;

/**
 * Tab listener shared by four screens. tabActivity must be the class that type selects, or the
 * casts throw ClassCastException.
 */
public final class TabListener
	implements z3.d_2 {

    /**
     * type 0 = IssueDetailsActivity
     * type 1 = IssuesTabActivity
     * type 2 = NewProjectDetailsActivity
     * any other type = ProjectsTabActivity
     */
    public final int type ;
	public final BaseToolbarActivity tabActivity ;

	public TabListener(BaseToolbarActivity _tabActivity ,int _type) {
		type = _type;
		tabActivity = _tabActivity ;
	}

	@Override
	public void c(z3.g_2 tab) {

		switch (type) {
		case 0:
			// For type 0, position 0 shows IssueDetailFragment and position 1 shows the comments.
			// Any other position does nothing.
			int position = tab.d;
			if (position == 0) {

				IssueDetailsActivity activity = (IssueDetailsActivity)tabActivity ;
				androidx.fragment.app.l0_2 manager = activity.H();
				androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(manager);
				androidx.fragment.app.s_2 fragment = activity.H().D(h8.i_2.a(IssueDetailFragment.class).a());
				// A new instance is made only when the tag lookup returns null. The same
				// class-derived tag is then used when placing it in the container.
				if (fragment == null)
					fragment = new IssueDetailFragment();
				transaction.j(R.id.fragment_container, fragment, h8.i_2.a(IssueDetailFragment.class).a());
				transaction.d(false);
			} else if (position == 1) {
				IssueDetailsActivity activity = (IssueDetailsActivity)tabActivity ;
				androidx.fragment.app.l0_2 manager = activity.H();
				androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(manager);
				androidx.fragment.app.s_2 fragment = activity.H().D(h8.i_2.a(IssueDetailsCommentsFragment.class).a());
				if (fragment == null)
					fragment = new IssueDetailsCommentsFragment();
				transaction.j(R.id.fragment_container, fragment, h8.i_2.a(IssueDetailsCommentsFragment.class).a());
				transaction.d(false);
			}
			break;

		case 1:
			IssuesTabActivity.R((IssuesTabActivity)tabActivity, tab);
			break;

		case 2:
			NewProjectDetailsActivity.R((NewProjectDetailsActivity)tabActivity, tab);
			break;

		default:
			ProjectsTabActivity.R((ProjectsTabActivity)tabActivity, tab);
			break;
		}

	}

	@Override
	public void a(z3.g_2 tab) {
		// Type 0 does nothing here, unlike in c. The other types call the same R method in both
		// places.
		switch (type) {
		case 0:
			break;

		case 1 : 
			IssuesTabActivity.R((IssuesTabActivity)tabActivity, tab);
			break;

		case 2:
			NewProjectDetailsActivity.R((NewProjectDetailsActivity)tabActivity, tab);
			break;

		default:
			ProjectsTabActivity.R((ProjectsTabActivity)tabActivity, tab);
			break;
		}
	}

	@Override
	public void b() {

	}

}
