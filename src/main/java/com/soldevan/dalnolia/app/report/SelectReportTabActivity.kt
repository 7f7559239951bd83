/*
 * Hosts a project's report list for picking reports. The launching intent supplies the project id
 * and an optional quick-selection flag, both passed on to the list fragment. The screen starts
 * with the close button and the tab bar hidden, and wires the header's search, close and sort
 * buttons to ReportTabClickListener. Tab taps go through handleTabSelected; the filter tab's
 * result returns to onActivityResult, which recolours that tab and reloads the fragment with the
 * new filters. sortReports reaches the fragment by the same tag, so the fragment must be attached
 * first.
 */
package com.soldevan.dalnolia.app.report

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.soldevan.dalnolia.app.FilterByReportsActivity
import com.soldevan.dalnolia.app.ProjectsTabActivity
import com.soldevan.dalnolia.app.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import app.databinding.ReportTabsBinding
import app.databinding.SortOptionsBaseBinding
import issues.navigation.ActionListener
import app.report.ui.ReportTabClickListener
import app.report.ui.ReportSelectFragment as SelectReportFragment
import app.report.ui.SortOptionClickListener2 as SelectSortOptionClickListener
import app.report.ui.TabSelectionListener
import app.ui.BaseToolbarActivity
import app.ui.BottomSheetDismissListener
import util.ProjectHelper

class SelectReportTabActivity : BaseToolbarActivity(), ActionListener {

    lateinit var binding: ReportTabsBinding
    /**
     * Holds the "filteronoff" flag of the last accepted filter result and chooses the filter tab's
     * icon.
     */
    private var filterOn = false

    /**
     * Read once, on first use; null when the extra is absent, which leaves the title unchanged.
     */
    private val projectId: String? by lazy {
        intent.getStringExtra("project_id")
    }

    /**
     * Replaced as a whole by each accepted filter result; it is an empty map when that result has
     * no filter.
     */
    private var filters: HashMap<String, ArrayList<String>> = HashMap()


    override fun onStarted() {

    }

    override fun clear() {
    }

    override fun showError(errorMessage: String) {
    }

    override fun reload() {

    }

    override fun applyFilter(cates: HashMap<*, *>?, purge: Boolean) {
    }

    /**
     * Only request 9999 with RESULT_OK is handled here; every result still reaches super
     * afterwards.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        if (requestCode == 9999 && resultCode == Activity.RESULT_OK) {
            // A hard cast that throws when the tagged fragment is not attached yet.
            val listCursorFragment =
                supportFragmentManager.findFragmentByTag("LIST_REPORT_TAG") as SelectReportFragment
            // as? yields null for an extra of another type, and that becomes an empty map. The
            // generic types are still unchecked, so the element types are not verified.
            filters =
                data?.getSerializableExtra("filter") as? HashMap<String, ArrayList<String>> ?: HashMap()

            filterOn = data != null && data.getBooleanExtra("filteronoff", false)
            // Tab 3 is the filter tab; its icon shows whether a filter is active
            if (filterOn) {
                // getTabAt(3)!! needs at least four tabs. The icon is updated even though onCreate
                // hid the tab bar.
                binding.tabLayout.getTabAt(3)!!
                    .setIcon(resources.getDrawable(R.drawable.filter_by_img_orange, theme))
                binding.tabLayout.getTabAt(3)!!.icon!!
                    .setTint(Color.parseColor("#FF8102"))

            } else {
                binding.tabLayout.getTabAt(3)!!
                    .setIcon(resources.getDrawable(R.drawable.filter_by_img, theme))
                binding.tabLayout.getTabAt(3)!!.icon!!
                    .setTint(Color.parseColor("#B3B3B3"))
            }
            // Set before the reload so that loadCursor reads the new filters.
            listCursorFragment.apply {
                filterBy = filters
            }
            listCursorFragment.apply {
                // The reload keeps the current sortBy and searchText and changes only the filters.
                loadCursor(
                    projectId,
                    userData.value.userId,
                    sortBy,
                    searchText,
                    filterBy
                )
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_select_reports_tab)

        // Both start hidden; the close button is still given a listener below.
        binding.reportHeader.closeButton.visibility = View.GONE
        binding.tabLayout.visibility = View.GONE

        // Passes 1, where ReportsTabActivity passes 0.
        binding.tabLayout.addOnTabSelectedListener(
            TabSelectionListener(
                1, this
            )
        )
        // The search, close and sort buttons are told apart only by the numbers 0, 1 and 2 given
        // to ReportTabClickListener.
        binding.reportHeader.searchButton.setOnClickListener(
            ReportTabClickListener(
                this,
                0
            )
        )

        binding.reportHeader.closeButton.setOnClickListener(
            ReportTabClickListener(
                this,
                1
            )
        )
        binding.reportHeader.sortButton.setOnClickListener(
            ReportTabClickListener(
                this,
                2
            )
        )

        // The tag is the key that onActivityResult and sortReports look up, and they find the
        // fragment only after this asynchronous commit has executed.
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.real_tab_content, SelectReportFragment().apply {
                arguments = Bundle().apply {
                    putString("arg.project.id", this@SelectReportTabActivity.projectId)
                    // Defaults to false when the launching intent lacks the extra.
                    putBoolean(
                        "arg.quick.selection", intent.getBooleanExtra(
                            "INTENT_EXTRA_QUICK_SELECTION", false
                        )
                    )
                }
            }, "LIST_REPORT_TAG")
        }.commit()

        projectId?.let {
            binding.reportHeader.titleText.text = ProjectHelper.projectName(it)
        }

    }

    companion object {

        const val NO_FLAG = 0

        /**
         * Maps a tab position to one action, and positions outside 0 to 3 do nothing. Tab 0 clears
         * back to an existing ProjectsTabActivity in the task and finishes this screen.
         */
        @JvmStatic
        fun handleTabSelected(activity: SelectReportTabActivity, tab: TabLayout.Tab) {

            when (tab.position) {

                // Project info
                0 -> {
                    activity.apply {
                        startActivity(
                            Intent(this, ProjectsTabActivity::class.java).apply {
                                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                            }
                        )
                        finish()
                    }

                }

                // Add report
                1 -> {
                    // Passes this screen's projectId, which may be null, on to AddReportActivity.
                    activity.apply {
                        startActivity(
                            Intent(this, AddReportActivity::class.java).apply {
                                putExtra("project_id", projectId)
                            }
                        )
                    }
                }

                // Sort options
                2 -> {
                    // Inflated without a parent, because setContentView attaches it to the dialog.
                    val binding = DataBindingUtil.inflate<SortOptionsBaseBinding>(
                        activity.layoutInflater,
                        R.layout.report_sort_selection_dialog, null, false
                    )
                    val view = binding.root
                    val dialog = BottomSheetDialog(activity).apply {
                        setContentView(view)
                        setCancelable(true)
                        // window?. skips the transparent background when there is no window,
                        // instead of throwing.
                        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    }

                    // The sort choices and cancel share indexes 0, 1 and 2 on
                    // SortOptionClickListener2, while creation date goes to
                    // BottomSheetDismissListener with 4.
                    binding.atoZText.setOnClickListener(SelectSortOptionClickListener(dialog, activity, 0))
                    binding.revisionDateText.setOnClickListener(SelectSortOptionClickListener(dialog, activity, 1))
                    binding.cancelText.setOnClickListener(SelectSortOptionClickListener(dialog, activity, 2))
                    binding.creationDateText.setOnClickListener(BottomSheetDismissListener(dialog, 4))

                    dialog.show()
                }

                // Filter
                3 -> {
                    // 9999 must match the request code that onActivityResult checks.
                    activity.startActivityForResult(
                        Intent(activity, FilterByReportsActivity::class.java).apply {
                            putExtra("project_id", activity.projectId)
                        }, 9999
                    )
                }
            }
        }
    }

    /**
     * Passes the sort key unchanged to the tagged fragment; it throws if that fragment is not
     * attached.
     */
    fun sortReports(sort: String) {
        (supportFragmentManager.findFragmentByTag("LIST_REPORT_TAG") as SelectReportFragment)
            .applySort(sort)
    }
}
