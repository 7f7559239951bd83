package app.report.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.database.Cursor
import android.content.Context
import android.widget.RelativeLayout
import androidx.appcompat.widget.e2_2
import androidx.fragment.app.s_2
import app.databinding.ProjectSelectBaseBinding
import app.report.ReportManager
import app.ui.DependencyFactory
import app.ui.ItemClickHandler
import app.ui.LazyProvider
import app.ui.list.ReportListAdapter
import app.util.AppUtils
import com.soldevan.dalnolia.app.R
import com.dalnolia.android.data.UserData
import java.util.Arrays
import java.util.HashMap

/**
 * Base fragment for a report list with search, sorting and filtering.
 */
abstract class AbstractListFragment : s_2() {
    // Bindings
    lateinit var binding: ProjectSelectBaseBinding
    // Cursor and selection
    var cursor: Cursor? = null
    var isFilterOpen: Boolean = false
    var filterWidth = 0

    // Search query
    var searchText: String = ""

    val userData: Lazy<Any?> = lazy(DependencyFactory.getUserDataSecond())

    val rdm: Lazy<Any?> = lazy(DependencyFactory.getSharedSingleton())

    val adapter: Lazy<Any?> = lazy(LazyProvider(7, this))

    // Filters and sorting
    var filterBy: HashMap<String, Any?> = HashMap<String, Any?>()
    var sortBy: String = "create_date_time"

    // Project ID (optional)
    var projectId: String? = null
    // Quick selection flag
    var quickSelection = false

    /**
     * Read arguments from bundle.
     */
    final override fun F(bundle: Bundle?) {
        super.F(bundle)
        val arguments = this.v
        if (arguments != null) {
            // A missing argument leaves projectId null and quickSelection false.
            projectId = arguments.getString("arg.project.id")
            quickSelection = arguments.getBoolean("arg.quick.selection")
        }
    }

    /**
     * Inflate the fragment's view.
     */
    final override fun H(inflater: LayoutInflater, container: ViewGroup?): View {
        val binding = androidx.databinding.d_2.c(o(), R.layout.fragment_reports, container) as ProjectSelectBaseBinding
        // The binding is kept here for T and the other methods, so nothing may touch it before H
        // runs.
        this.binding = binding
        return binding.root
    }

    /**
     * Close the cursor.
     */
    final override fun I() {
        T = true
        val cursor = cursor
        // This closes the cursor from the last non-null query.
        cursor?.close()
    }

    /**
     * Reload the list.
     */
    override fun P() {
        T = true
        // Each call re-queries with the current project, sort, search text and filters.
        reloadData()
    }

    abstract fun resetFilter()

    /**
     * Set up views and listeners.
     */
    final override fun T(view: View, bundle: Bundle?) {
        // Setup search input
        binding.editTextSearch.addTextChangedListener(
            e2_2(4) { text: CharSequence?, _: Int, _: Int, _: Int ->
                searchText = text.toString()
                // Every text change reloads at once, so there is one query per keystroke.
                reloadData()
            }
        )
        binding.itemList.adapter = getListAdapter()
        val itemClick = ItemClickHandler(1, this)
        binding.itemList.onItemClickListener = itemClick


        (binding.leftPanel.layoutParams as RelativeLayout.LayoutParams).let {
            binding.leftPanel.layoutParams = it
            // The left panel is pushed 48 dp to the left, off screen. openFilter slides the list
            // right by the same filterWidth to show it.
            filterWidth = AppUtils.dpToPx(Y(), 48)
            it.setMargins(-filterWidth, 0, 0, 0)
            binding.leftPanel.layoutParams = it
        }
    }

    /**
     * Load reports into cursor.
     */
    fun loadCursor(
        projectId: String?,
        currentUser: String?,
        sort: String?,
        searchText: String?,
        filterBy: HashMap<String, Any?>
    ) {
        val cursor = (rdm.value as ReportManager).queryReportCursor(
            projectId, currentUser, sort, searchText, filterBy
        )
        this.cursor = cursor
        if (cursor != null) {
            // swapCursor returns the old cursor, which is closed here. A null query result leaves
            // the adapter's current cursor in place.
            getListAdapter().swapCursor(cursor)?.close()
        }
    }

    /**
     * Apply sort option.
     */
    fun applySort(sort: String) {
        // An unknown sort string changes neither sortBy nor the label, but the list still reloads.
        if (o8.i_2.J0(sort, "SORT_BY_A_TO_Z")) {
            sortBy = "name"
            val ctx: Context? = m()
            binding.statusText.text = ctx?.getString(R.string.aToZ)
        } else if (o8.i_2.J0(sort, "SORT_BY_CREATION")) {
            sortBy = "create_date_time"
            binding.statusText.text = w(R.string.creationdate)
        } else if (o8.i_2.J0(sort, "SORT_BY_REVISION")) {
            sortBy = "update_date_time"
            binding.statusText.text = w(R.string.revisionDate)
        }
        reloadData()
    }

    /**
     * Toggle filter panel.
     */
    fun toggleFilter() {
        if (isFilterOpen) {
            isFilterOpen = false
            getListAdapter().selectionEnabled = false
            // Every selection flag is cleared on close, so reopening the filter starts with
            // nothing selected.
            Arrays.fill(getListAdapter().selectedFlags, false)
            binding.rightPanel.visibility = View.GONE
            binding.itemList.setX(0f)
            val animation = TranslateAnimation(
                Animation.ABSOLUTE,
                filterWidth.toFloat(),
                Animation.ABSOLUTE,
                0f,
                Animation.ABSOLUTE,
                0f,
                Animation.ABSOLUTE,
                0f
            )
            animation.duration = 500
            // fillAfter keeps the list at its final offset of 0 after the 500 ms slide.
            animation.fillAfter = true
            animation.setAnimationListener(SlideAnimationListener(this, 0))
            binding.itemList.startAnimation(animation)
            resetFilter()
        } else {
            openFilter()
        }
    }

    abstract fun onFilterChanged(groupPosition: Int, childPosition: Int, selectedItem: String?)
    abstract fun isFilterAvailable(): Boolean

    abstract fun onItemSelected(pkId: String?, key: String?)

    fun openFilter() {
        isFilterOpen = true
        getListAdapter().selectionEnabled = true
        // The right panel is shown only when the subclass reports a filter. Selection mode is on
        // either way.
        if (isFilterAvailable()) {
            binding.rightPanel.visibility = View.VISIBLE
        }
        binding.itemList.setX(0f)
        val animation = TranslateAnimation(
            Animation.ABSOLUTE,
            0f,
            Animation.ABSOLUTE,
            filterWidth.toFloat(),
            Animation.ABSOLUTE,
            0f,
            Animation.ABSOLUTE,
            0f
        )
        animation.duration = 500
        animation.fillEnabled = true
        animation.setAnimationListener(SlideAnimationListener(this, 1))
        binding.itemList.startAnimation(animation)
    }

    private fun reloadData() {
        // The injected user must be a UserData, or the cast throws.
        val data = userData.value as UserData
        loadCursor(projectId, data.email, sortBy, searchText, filterBy)
    }

    fun getListAdapter(): ReportListAdapter = adapter.value as ReportListAdapter
}
