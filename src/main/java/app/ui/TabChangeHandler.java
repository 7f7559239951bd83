/*
 * Reacts to tab changes in one of four tab-host activities, chosen by the tabIndex given at
 * construction rather than by the host's runtime type. Each case casts the host to the matching
 * activity and retitles its edit menu item as done. Most cases also record the new tab tag and
 * hide the sort panel. The host must be the activity that matches the index, or the cast throws
 * ClassCastException.
 */
package app.ui;

import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.FragmentTabHost;

import com.soldevan.dalnolia.app.DrawingsTabHostFragmentActivity;
import com.soldevan.dalnolia.app.EventTabHostFragmentActivity;
import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.SelectProjectTabHostFragmentActivity;
import com.soldevan.dalnolia.app.SelectProjectTabHostFragmentActivity2;

public final class TabChangeHandler implements TabHost.OnTabChangeListener {



    @Override
    public final void onTabChanged(String tabId) {
        // Index 0 maps to the drawings host, 1 to events and 2 to project selection. Any other
        // value, such as 5, falls to the second project-selection host.
        switch (tabIndex){
            case 0: {
                DrawingsTabHostFragmentActivity tabHostActivity = (DrawingsTabHostFragmentActivity) host;
                tabHostActivity.currentTabTag = tabId;
                tabHostActivity.sortByContainer.setVisibility(View.GONE);
                // Only the drawings host turns revision sorting on while hiding the sort
                // container.
                tabHostActivity.setSortRevisionVisible(true);
                // Guarded because the menu item field may still be null when a tab change fires.
                if (tabHostActivity.editMenuItem != null) tabHostActivity.editMenuItem.setTitle("Done");
                break;
            }
            case 1:
                // The event host keeps no tag and has no sort panel to hide here; only its edit
                // item is retitled.
                EventTabHostFragmentActivity eventTabHostFragmentActivity = (EventTabHostFragmentActivity) host;
                FragmentTabHost tabHost = EventTabHostFragmentActivity.tabHost;
                eventTabHostFragmentActivity.editMenuItem.setTitle(host.getString(R.string.done));
                break;
            case 2:
                SelectProjectTabHostFragmentActivity selectProjectTabHostFragmentActivity = (SelectProjectTabHostFragmentActivity) host;
                selectProjectTabHostFragmentActivity.currentTag = tabId;
                selectProjectTabHostFragmentActivity.sortByContainer.setVisibility(View.GONE);
                if (selectProjectTabHostFragmentActivity.editItem != null)
                    selectProjectTabHostFragmentActivity.editItem.setTitle(host.getString(R.string.done));
                break;
            default:
                SelectProjectTabHostFragmentActivity2 selectProjectTabHostFragmentActivity2 = (SelectProjectTabHostFragmentActivity2) host;
                selectProjectTabHostFragmentActivity2.currentTag = tabId;
                selectProjectTabHostFragmentActivity2.sortByPanel.setVisibility(View.GONE);
                if (selectProjectTabHostFragmentActivity2.editMenuItem != null)
                    selectProjectTabHostFragmentActivity2.editMenuItem.setTitle(host.getString(R.string.done));
                break;
        }
    }
    /**
     * The activity whose tab state and menu are updated. It is also used to resolve string
     * resources.
     */
    public final BaseToolbarActivity host;
    /**
     * Selects the switch branch, and so the activity type the host is cast to.
     */
    public final int tabIndex;

    public TabChangeHandler(BaseToolbarActivity host, int tabIndex) {
        this.tabIndex = tabIndex;
        this.host = host;
    }
}
