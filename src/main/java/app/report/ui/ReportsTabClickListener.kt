/*
 * Handles clicks for the reports tab activity, with kind choosing the action: 0 finishes the
 * activity, 1 enters or leaves selection mode, and any other value leaves it.
 */
package app.report.ui

import android.view.View
import com.soldevan.dalnolia.app.report.ReportsTabActivity
import app.report.ui.ReportSelectionFragment as ReportsFragment

class ReportsTabClickListener(val activity: ReportsTabActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> activity.finish()
            1 -> if (activity.selectionMode) {
                activity.exitSelectionMode()
            } else {
                // Entering selection mode shows the selection view, hides the title, buttons and
                // tabs, then calls toggleFilter on the fragment tagged LIST_REPORT_TAG; the cast
                // throws if that fragment is missing or of another type.
                activity.selectionMode = true
                activity.binding.tabContent.selectionView.setVisibility(View.VISIBLE)
                activity.binding.tabContent.titleView.setVisibility(View.GONE)
                activity.binding.tabContent.actionButton.setVisibility(View.GONE)
                activity.binding.tabContent.menuButton.setVisibility(View.GONE)
                activity.binding.tabLayout.setVisibility(View.GONE)
                (activity.supportFragmentManager.findFragmentByTag("LIST_REPORT_TAG") as ReportsFragment).toggleFilter()
            }

            else -> activity.exitSelectionMode()
        }
    }
}
