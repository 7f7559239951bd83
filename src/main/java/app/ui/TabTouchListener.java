/*
 * Handles touches on tab views for several screens, casting the target by kind: 0 a drawings host,
 * 1 an image editor, 2 an event host, 3 and any other value two project-selection hosts. Tab cases
 * compare the view's tag ignoring case, and a HOME_TAG touch finishes the screen. The return value
 * reports whether the touch is consumed; false passes it on to the view's own handling.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import app.host.TabHostActivity;
import com.soldevan.dalnolia.app.DrawingsTabHostFragmentActivity;
import com.soldevan.dalnolia.app.EditImageActivity;
import com.soldevan.dalnolia.app.EventTabHostFragmentActivity;
import com.soldevan.dalnolia.app.SelectProjectTabHostFragmentActivity;
import com.soldevan.dalnolia.app.SelectProjectTabHostFragmentActivity2;

/** Tab touch handler shared by several screens; {@code kind} selects the screen. */
public final class TabTouchListener implements View.OnTouchListener {
    public final int kind;
    public final BaseToolbarActivity target;

    public TabTouchListener(BaseToolbarActivity baseToolbarActivity, int i2) {
        this.kind = i2;
        this.target = baseToolbarActivity;
    }

    @Override
    public final boolean onTouch(View v2, MotionEvent me) {
        int index = this.kind;
        // z starts true and is returned as consumed by the early sort and filter exits and by case
        // 2's HOME and filter paths.
        boolean z = true;
        BaseToolbarActivity target2 = this.target;
        switch (index) {
            case 0: {
                // The tag must be a String; a view with no tag throws NullPointerException at the
                // first comparison.
                String tabTag = (String) v2.getTag();
                if (!tabTag.equalsIgnoreCase("SORT_BY_TAG") && !tabTag.equalsIgnoreCase("FILTER_BY_TAG")) {
                    if (tabTag.equalsIgnoreCase("HOME_TAG")) {
                        DrawingsTabHostFragmentActivity drawingsActivity = (DrawingsTabHostFragmentActivity) target2;
                        // HOME sets returnToProjects before finishing, and the touch is not
                        // consumed.
                        drawingsActivity.returnToProjects = true;
                        drawingsActivity.finish();
                    }
                } else {
                    // Sort and filter touches are consumed unless the current tab is HOME_TAG;
                    // from HOME_TAG they return false and pass through.
                    if (!((DrawingsTabHostFragmentActivity) target2).currentTabTag.equalsIgnoreCase("HOME_TAG")) {
                        return z;
                    }
                    if (!tabTag.equalsIgnoreCase("SORT_BY_TAG")) {
                        tabTag.equalsIgnoreCase("FILTER_BY_TAG");
                    }
                }
                return false;
            }
            case 1: {
                EditImageActivity editImageActivity = (EditImageActivity) target2;
                // The pending action is forced to 110 (edited). Both selection panels are hidden
                // (View.GONE), the erase icon follows the current draw item, and the touch is
                // not consumed.
                if (editImageActivity.pendingAction != 110) {
                    editImageActivity.pendingAction = 110;
                }
                editImageActivity.selectionContainer.setVisibility(View.GONE);
                editImageActivity.colorSelectionContainer.setVisibility(View.GONE);
                editImageActivity.updateEraseTint();
                return false;
            }
            case 2: {
                String tabTag = (String) v2.getTag();
                // Unlike the other screens, HOME here returns true after finishing.
                if (tabTag.equalsIgnoreCase("HOME_TAG")) {
                    EventTabHostFragmentActivity eventTabHostFragmentActivity = (EventTabHostFragmentActivity) target2;
                    eventTabHostFragmentActivity.finish();
                    eventTabHostFragmentActivity.getIntent().getExtras();
                } else if (tabTag.equalsIgnoreCase("FILTER_BY_TAG")) {
                    // Filter sets navigation mode 0, removes every tab from the tab bar, selects
                    // the filter tab on the static tabHost and consumes the touch; any other tag
                    // returns false.
                    TabHostActivity host = (EventTabHostFragmentActivity) target2;
                    host.getTabBar().setNavigationMode(0);
                    host.getTabBar().removeAllTabs();
                    EventTabHostFragmentActivity.tabHost.setCurrentTabByTag("FILTER_BY_TAG");
                    // View.INVISIBLE hides the tab widget but keeps its space while
                    // the filter tab shows.
                    EventTabHostFragmentActivity.tabHost.getTabWidget().setVisibility(View.INVISIBLE);
                } else {
                    z = false;
                }
                return z;
            }
            case 3: {
                String tabTag = (String) v2.getTag();
                if (!tabTag.equalsIgnoreCase("SORT_BY_TAG") && !tabTag.equalsIgnoreCase("FILTER_BY_TAG")) {
                    if (tabTag.equalsIgnoreCase("HOME_TAG")) {
                        ((SelectProjectTabHostFragmentActivity) target2).finish();
                    }
                } else {
                    // Same rule as kind 0, checked against this screen's currentTag.
                    if (!((SelectProjectTabHostFragmentActivity) target2).currentTag.equalsIgnoreCase("HOME_TAG")) {
                        return z;
                    }
                    tabTag.equalsIgnoreCase("SORT_BY_TAG");
                }
                return false;
            }
            default: {
                String tabTag = (String) v2.getTag();
                if (!tabTag.equalsIgnoreCase("SORT_BY_TAG") && !tabTag.equalsIgnoreCase("FILTER_BY_TAG")) {
                    if (tabTag.equalsIgnoreCase("HOME_TAG")) {
                        ((SelectProjectTabHostFragmentActivity2) target2).finish();
                    }
                } else {
                    // Same rule again for the second project-selection host.
                    if (!((SelectProjectTabHostFragmentActivity2) target2).currentTag.equalsIgnoreCase("HOME_TAG")) {
                        return z;
                    }
                    tabTag.equalsIgnoreCase("SORT_BY_TAG");
                }
                return false;
            }
        }
    }
}
