/*
 * Hosts one project's report list. The project id comes from the launching intent, and the screen
 * puts a list fragment under a fixed tag. Header buttons and tab taps are routed from there:
 * handleTabSelected goes back to the projects screen, opens report creation, shows a sort sheet or
 * starts the filter screen for a result. That result returns to onActivityResult, which recolours
 * the filter tab and reloads the fragment. onActivityResult, sortReports and showListView all find
 * the fragment by its tag, so it must already be attached when they run.
 */
package com.soldevan.dalnolia.app.report

import android.annotation.SuppressLint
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
import app.databinding.SortOptionsBaseBinding
import app.databinding.TabContentBinding
import issues.navigation.ActionListener
import app.report.ui.ReportSelectionFragment as ReportsFragment
import app.report.ui.ReportsTabClickListener
import app.report.ui.SortOptionClickListener
import app.report.ui.TabSelectionListener
import app.ui.BaseToolbarActivity
import app.ui.BottomSheetDismissListener
import util.ProjectHelper

class ReportsTabActivity : BaseToolbarActivity(), ActionListener {

    /**
     * Assigned in onCreate; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: TabContentBinding
    /**
     * Cleared by showListView when the header goes back to its list state.
     */
    private var searchOpen = false
    /**
     * Replaced as a whole by each accepted filter result, and set to an empty map when that result
     * carries no filter.
     */
    private var filters: HashMap<String, ArrayList<String>> = HashMap()
    /**
     * Holds the "filteronoff" flag of the last accepted filter result and chooses the filter tab's
     * icon; it is false when the result has no data.
     */
    private var filterOn = false

    /**
     * Read from the intent once, on first use. When the extra is absent it is null: the title
     * stays unchanged and the fragment receives a null project id.
     */
    private val projectId: String? by lazy {
        intent.getStringExtra("project_id")
    }

    override fun onStarted() {

    }

    override fun clear() {
    }

    override fun showError(errorMessage: String) {
    }

    override fun reload() {
    }

    @Suppress("UNCHECKED_CAST")
    override fun applyFilter(cates: HashMap<*, *>?, purge: Boolean) {
    }


    /**
     * Request 9999 with RESULT_OK is the filter screen started from tab 3. Request 102 restores
     * the list header whatever its result code. A cancelled filter and any other code change
     * nothing here before super runs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 9999 && resultCode == Activity.RESULT_OK) {
            // A hard cast that throws if no fragment with this tag is attached, for example before
            // the onCreate transaction has executed.
            val listCursorFragment =
                supportFragmentManager.findFragmentByTag("LIST_REPORT_TAG") as ReportsFragment
            // The generic cast is unchecked. A serializable extra of another type throws
            // ClassCastException, while null data or a missing extra gives an empty map.
            filters =
                data?.getSerializableExtra("filter") as HashMap<String, ArrayList<String>>? ?: HashMap()

            filterOn = data != null && data.getBooleanExtra("filteronoff", false)
            // Tab 3 is the filter tab; its icon shows whether a filter is active
            if (filterOn) {
                // getTabAt(3)!! needs at least four tabs, otherwise it throws. The icon is set
                // before the tint so that the tint applies to the new drawable.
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
            // filterBy is set before the reload below, so loadCursor reads the new filters and not
            // the previous ones.
            listCursorFragment.apply {
                filterBy = filters
            }
            listCursorFragment.apply {
                // The reload passes the current sortBy and searchText along with the new filterBy,
                // so changing the filter keeps the sort and search.
                loadCursor(
                    projectId,
                    userData.value.userId,
                    sortBy,
                    searchText,
                    filterBy
                )
            }
        } else if (requestCode == 102) {
            showListView()
        }
        // Runs after the handling above for every request code.
        super.onActivityResult(requestCode, resultCode, data)
    }

    @SuppressLint("UseCompatLoadingForColorStateLists", "ResourceAsColor")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any binding access below.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_reports_tab)

        binding.tabLayout.addOnTabSelectedListener(
            TabSelectionListener(
                0, this
            )
        )
        // The three buttons share the listener class and this activity; only the number passed (0,
        // 1, 2) tells them apart.
        binding.tabContent.searchButton.setOnClickListener(
            ReportsTabClickListener(
                this,
                0
            )
        )
        binding.tabContent.addButton.setOnClickListener(
            ReportsTabClickListener(
                this,
                1
            )
        )

        binding.tabContent.closeButton.setOnClickListener(
            ReportsTabClickListener(
                this,
                2
            )
        )

        // The tag "LIST_REPORT_TAG" is the key that onActivityResult, showListView and sortReports
        // look up. commit() is asynchronous, so those lookups only succeed after the transaction
        // executes. savedInstanceState is not checked, so each creation replaces any restored
        // fragment with a new one.
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.real_tab_content, ReportsFragment().apply {
                arguments = Bundle().apply {
                    putString("arg.project.id", this@ReportsTabActivity.projectId)
                }
            }, "LIST_REPORT_TAG")
        }.commit()
        // The title is set only when a project id was passed.
        projectId?.let {
            binding.tabContent.titleText.text = ProjectHelper.projectName(it)
        }

    }

    companion object {

        const val NO_FLAG = 0

        /**
         * Declared inside the class, so this private extension can read the private projectId;
         * handleTabSelected is its only caller.
         */
        private fun ReportsTabActivity.showAddReport() {
            startActivity(
                Intent(this, AddReportActivity::class.java).apply {
                    putExtra("project_id", projectId)
                }
            )
        }


        @JvmStatic
        fun handleTabSelected(activity: ReportsTabActivity, tab: TabLayout.Tab) {

            when (tab.position) {

                // Project info
                0 -> {
                    activity.apply {
                        startActivity(
                            Intent(this, ProjectsTabActivity::class.java).apply {
                                // If a ProjectsTabActivity is already in the task, CLEAR_TOP
                                // removes the activities above it and reuses it. finish() still
                                // closes this screen in case it was not among them.
                                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                            }
                        )
                        finish()
                    }

                }

                // Add report
                1 -> {
                    activity.showAddReport()
                }

                // Sort options
                2 -> {
                    // Inflated with no parent and attachToRoot false, because the dialog becomes
                    // the parent through setContentView.
                    val binding = DataBindingUtil.inflate<SortOptionsBaseBinding>(
                        activity.layoutInflater,
                        R.layout.report_sort_selection_dialog, null, false
                    )
                    val view = binding.root
                    val dialog = BottomSheetDialog(activity).apply {
                        setContentView(view)
                        setCancelable(true)
                        // The transparent window lets the layout's own background show; window!!
                        // throws if the dialog has no window.
                        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    }


                    // The two sort choices and cancel share SortOptionClickListener with indexes
                    // 0, 1 and 2, while creation date is given BottomSheetDismissListener with 3.
                    binding.atoZText.setOnClickListener(SortOptionClickListener(dialog, activity, 0))
                    binding.revisionDateText.setOnClickListener(
                        SortOptionClickListener(
                            dialog, activity, 1
                        )
                    )
                    binding.cancelText.setOnClickListener(SortOptionClickListener(dialog, activity, 2))
                    binding.creationDateText.setOnClickListener(BottomSheetDismissListener(dialog, 3))


                    dialog.show()

                }

                // Filter
                3 -> {
                    // 9999 must match the request code that onActivityResult checks before it
                    // applies the returned filters.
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
     * Shows add, search, options and the tab bar, hides close, then calls the fragment's
     * toggleFilter. It throws if the tagged fragment is not attached.
     */
    fun showListView() {
        searchOpen = false
        binding.tabContent.closeButton.visibility = View.GONE
        binding.tabContent.addButton.visibility = View.VISIBLE
        binding.tabContent.searchButton.visibility = View.VISIBLE
        binding.tabContent.optionsButton.visibility = View.VISIBLE
        binding.tabLayout.visibility = View.VISIBLE
        (supportFragmentManager.findFragmentByTag("LIST_REPORT_TAG") as ReportsFragment)
            .toggleFilter()
    }

    /** True while the report rows are shown for a bulk action (see ReportsTabClickListener). */
    var selectionMode = false

    /** Leaves the bulk selection and returns the header and the list to their list state. */
    fun exitSelectionMode() {
        selectionMode = false
        showListView()
    }

    /**
     * Passes the sort key unchanged to the fragment, using the same tag lookup and hard cast as
     * onActivityResult.
     */
    fun sortReports(sort: String) {
        (supportFragmentManager.findFragmentByTag("LIST_REPORT_TAG") as ReportsFragment)
            .applySort(sort)
    }
}
