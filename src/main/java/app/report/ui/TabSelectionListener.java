package app.report.ui;

import com.soldevan.dalnolia.app.report.ReportsTabActivity;
import com.soldevan.dalnolia.app.report.SelectReportTabActivity;
import com.dalnolia.formfeature.form.ui.formlist.FormsTabActivity;
import com.dalnolia.formfeature.form.ui.templatelist.TemplatesTabActivity;

import app.form.ui.FormsFragment;

import java.util.Map;

/**
 * Tab listener chosen by mode. target is cast to the matching screen: 0 ReportsTabActivity, 1
 * SelectReportTabActivity, 2 b1.g_2, 3 FormsFragment, 4 FormsTabActivity, others
 * TemplatesTabActivity. b does nothing.
 */
public final class TabSelectionListener implements z3.d_2 {
    public final int mode;
    public final Object target;

    @Override
    public final void b() {
    }

    public TabSelectionListener(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    /**
     * c reacts in every mode. a behaves the same for modes 0, 1, 4 and above, but ignores modes 2
     * and 3.
     */
    @Override
    public final void c(z3.g_2 tab) {
        int i = this.mode;
        Object obj = this.target;
        switch (i) {
            case 0:
                e7.b_2.m(tab, "tab");
                ReportsTabActivity.onTabChanged((ReportsTabActivity) obj, tab);
                return;
            case 1:
                e7.b_2.m(tab, "tab");
                SelectReportTabActivity.onTabChanged((SelectReportTabActivity) obj, tab);
                return;
            case 2:
                ((b1.g_2) obj).setCurrentItem(tab.d);
                return;
            case 3:
                e7.b_2.m(tab, "tab");
                FormsFragment formsFragment = (FormsFragment) obj;
                int i2 = FormsFragment.INITIAL_MODE;
                // Edit mode is left before any reload, even when tab.d matches no filter.
                formsFragment.exitEditMode();
                int i3 = tab.d;
                String str = formsFragment.searchText;
                // tab.d picks the filter: 0 none, 1 AssignedTo the current user's email, 2
                // IsSubmitted "0", 3 IsSubmitted "1". Any other value reloads nothing. The map is
                // cleared first so only one filter is ever active.
                if (i3 != 0) {
                    if (i3 != 1) {
                        if (i3 != 2) {
                            if (i3 == 3) {
                                formsFragment.activeFilters.clear();
                                formsFragment.activeFilters.put("IsSubmitted", e7.b_2.c(new String[]{"1"}));
                                String str2 = formsFragment.getCurrentUser().email;
                                e7.b_2.l(str2, "currentUser.email");
                                formsFragment.loadForms(str2, formsFragment.sortColumn, str, formsFragment.activeFilters);
                                return;
                            }
                            return;
                        }
                        formsFragment.activeFilters.clear();
                        formsFragment.activeFilters.put("IsSubmitted", e7.b_2.c(new String[]{"0"}));
                        String str3 = formsFragment.getCurrentUser().email;
                        e7.b_2.l(str3, "currentUser.email");
                        formsFragment.loadForms(str3, formsFragment.sortColumn, str, formsFragment.activeFilters);
                        return;
                    }
                    formsFragment.activeFilters.clear();
                    Map map = formsFragment.activeFilters;
                    String str4 = formsFragment.getCurrentUser().email;
                    e7.b_2.l(str4, "currentUser.email");
                    map.put("AssignedTo", e7.b_2.c(new String[]{str4}));
                    String str5 = formsFragment.getCurrentUser().email;
                    e7.b_2.l(str5, "currentUser.email");
                    formsFragment.loadForms(str5, formsFragment.sortColumn, str, formsFragment.activeFilters);
                    return;
                }
                formsFragment.activeFilters.clear();
                String str6 = formsFragment.getCurrentUser().email;
                e7.b_2.l(str6, "currentUser.email");
                formsFragment.loadForms(str6, formsFragment.sortColumn, str, formsFragment.activeFilters);
                return;
            case 4:
                FormsTabActivity formsTabActivity = (FormsTabActivity) obj;
                e7.b_2.j(tab);
                FormsTabActivity.onTabChanged(formsTabActivity, tab);
                return;
            default:
                TemplatesTabActivity templatesTabActivity = (TemplatesTabActivity) obj;
                e7.b_2.j(tab);
                TemplatesTabActivity.onTabChanged(templatesTabActivity, tab);
                return;
        }
    }

    /**
     * Modes 2 and 3 do nothing here.
     */
    @Override
    public final void a(z3.g_2 tab) {
        int i = this.mode;
        Object obj = this.target;
        switch (i) {
            case 0:
                e7.b_2.m(tab, "tab");
                ReportsTabActivity.onTabChanged((ReportsTabActivity) obj, tab);
                return;
            case 1:
                e7.b_2.m(tab, "tab");
                SelectReportTabActivity.onTabChanged((SelectReportTabActivity) obj, tab);
                return;
            case 2:
            case 3:
                break;
            case 4:
                FormsTabActivity formsTabActivity = (FormsTabActivity) obj;
                e7.b_2.j(tab);
                FormsTabActivity.onTabChanged(formsTabActivity, tab);
                break;
            default:
                TemplatesTabActivity templatesTabActivity = (TemplatesTabActivity) obj;
                e7.b_2.j(tab);
                TemplatesTabActivity.onTabChanged(templatesTabActivity, tab);
                return;
        }
    }
}
