/*
 * Routes tab events from material TabLayouts to the object that owns them. The mode fixes the
 * target's type: 0 ReportsTabActivity, 1 SelectReportTabActivity, 2 a ViewPager2, 3 FormsFragment,
 * 4 FormsTabActivity, and anything else TemplatesTabActivity. Activity modes hand the tab to a
 * static handler on that activity. Mode 2 moves the pager, and mode 3 rebuilds the fragment's
 * filter map and reloads its forms.
 */
package app.report.ui;

import com.soldevan.dalnolia.app.report.ReportsTabActivity;
import com.soldevan.dalnolia.app.report.SelectReportTabActivity;
import com.dalnolia.formfeature.form.ui.formlist.FormsTabActivity;
import com.dalnolia.formfeature.form.ui.templatelist.TemplatesTabActivity;

import app.form.ui.FormsFragment;

import java.util.Map;

public final class TabSelectionListener implements com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
    public final int mode;
    /**
     * The target is cast to the type the mode expects on each event, so a mismatched mode and
     * target fails with ClassCastException at the first tab event, not at construction.
     */
    public final Object target;

    /**
     * Nothing happens when a tab loses selection, in any mode.
     */
    @Override
    public final void onTabUnselected(com.google.android.material.tabs.TabLayout.Tab tab) {
    }

    public TabSelectionListener(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    /**
     * onTabSelected reacts in every mode. onTabReselected behaves the same for modes 0, 1, 4 and above, but ignores modes 2
     * and 3.
     */
    @Override
    public final void onTabSelected(com.google.android.material.tabs.TabLayout.Tab tab) {
        int i = this.mode;
        Object obj = this.target;
        switch (i) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tab, "tab");
                ReportsTabActivity.handleTabSelected((ReportsTabActivity) obj, tab);
                return;
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tab, "tab");
                SelectReportTabActivity.handleTabSelected((SelectReportTabActivity) obj, tab);
                return;
            case 2:
                ((androidx.viewpager2.widget.ViewPager2) obj).setCurrentItem(tab.getPosition());
                return;
            case 3:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tab, "tab");
                FormsFragment formsFragment = (FormsFragment) obj;
                int i2 = FormsFragment.INITIAL_MODE;
                // Edit mode is left before any filter changes, for every tab position, including
                // positions with no filter branch.
                formsFragment.exitEditMode();
                int i3 = tab.getPosition();
                String str = formsFragment.searchText;
                // Tab 0 shows all forms with an empty filter map, 1 filters AssignedTo by the
                // user's email, 2 sets IsSubmitted "0" and 3 sets IsSubmitted "1". Any other
                // position reloads nothing and keeps the old filters.
                if (i3 != 0) {
                    if (i3 != 1) {
                        if (i3 != 2) {
                            if (i3 == 3) {
                                formsFragment.activeFilters.clear();
                                // activeFilters is the fragment's own map, cleared and refilled in
                                // place, so loadForms receives the same object the fragment holds.
                                formsFragment.activeFilters.put("IsSubmitted", kotlin.collections.CollectionsKt.arrayListOf(new String[]{"1"}));
                                String str2 = formsFragment.getCurrentUser().email;
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(str2, "currentUser.email");
                                // Each reload passes the user's email, the current sort column and
                                // the search text read before filtering; e.g. tab 3 with search
                                // "pump" loads with IsSubmitted ["1"] and search "pump".
                                formsFragment.loadForms(str2, formsFragment.sortColumn, str, formsFragment.activeFilters);
                                return;
                            }
                            return;
                        }
                        formsFragment.activeFilters.clear();
                        formsFragment.activeFilters.put("IsSubmitted", kotlin.collections.CollectionsKt.arrayListOf(new String[]{"0"}));
                        String str3 = formsFragment.getCurrentUser().email;
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(str3, "currentUser.email");
                        formsFragment.loadForms(str3, formsFragment.sortColumn, str, formsFragment.activeFilters);
                        return;
                    }
                    formsFragment.activeFilters.clear();
                    Map map = formsFragment.activeFilters;
                    String str4 = formsFragment.getCurrentUser().email;
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(str4, "currentUser.email");
                    // The email is fetched twice, once for the filter value and once as the
                    // loader's user argument; if either read is null the check throws.
                    map.put("AssignedTo", kotlin.collections.CollectionsKt.arrayListOf(new String[]{str4}));
                    String str5 = formsFragment.getCurrentUser().email;
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(str5, "currentUser.email");
                    formsFragment.loadForms(str5, formsFragment.sortColumn, str, formsFragment.activeFilters);
                    return;
                }
                formsFragment.activeFilters.clear();
                String str6 = formsFragment.getCurrentUser().email;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(str6, "currentUser.email");
                formsFragment.loadForms(str6, formsFragment.sortColumn, str, formsFragment.activeFilters);
                return;
            case 4:
                // checkNotNull throws if the TabLayout passes a null tab, before the companion's
                // selectTab runs.
                FormsTabActivity formsTabActivity = (FormsTabActivity) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNull(tab);
                FormsTabActivity.Companion.selectTab(formsTabActivity, tab);
                return;
            default:
                TemplatesTabActivity templatesTabActivity = (TemplatesTabActivity) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNull(tab);
                TemplatesTabActivity.handleTabSelection(templatesTabActivity, tab);
                return;
        }
    }

    @Override
    public final void onTabReselected(com.google.android.material.tabs.TabLayout.Tab tab) {
        int i = this.mode;
        Object obj = this.target;
        switch (i) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tab, "tab");
                ReportsTabActivity.handleTabSelected((ReportsTabActivity) obj, tab);
                return;
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tab, "tab");
                SelectReportTabActivity.handleTabSelected((SelectReportTabActivity) obj, tab);
                return;
            case 2:
            case 3:
                break;
            case 4:
                FormsTabActivity formsTabActivity = (FormsTabActivity) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNull(tab);
                FormsTabActivity.Companion.selectTab(formsTabActivity, tab);
                // The break here ends the method just as return does in the other branches.
                break;
            default:
                TemplatesTabActivity templatesTabActivity = (TemplatesTabActivity) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNull(tab);
                TemplatesTabActivity.handleTabSelection(templatesTabActivity, tab);
                return;
        }
    }
}
