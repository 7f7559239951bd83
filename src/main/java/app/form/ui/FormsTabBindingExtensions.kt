package app.form.ui

import android.view.View
import app.databinding.IssueTabsBaseBinding
import com.soldevan.dalnolia.app.R

/**
 * The "sort by" strip of the forms tab screen, hidden while the list is in edit mode.
 */
val IssueTabsBaseBinding.sortTv: View
    get() = root.findViewById<View>(R.id.fl_sort_by)!!
