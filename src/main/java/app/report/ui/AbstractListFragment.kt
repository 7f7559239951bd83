/*
 * Shows a cursor-backed report list that is re-queried from the report manager on resume, on each
 * search edit and on each sort change, using the current projectId, user email, sortBy, searchText
 * and filterBy fields. onCreate reads the arguments, onCreateView stores the binding, and
 * onViewCreated wires search, adapter and clicks, so methods that touch the binding work only
 * after onCreateView. toggleFilter and openFilter switch a selection mode by sliding the list
 * sideways by filterWidth; subclasses supply the filter contents, the reset and the item handling.
 */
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
import androidx.core.widget.doOnTextChanged
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.report.MediaTypes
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
abstract class AbstractListFragment : Fragment() {
    // Bindings
    lateinit var binding: ProjectSelectBaseBinding
    // Cursor and selection
    var cursor: Cursor? = null
    /**
     * Chooses the branch in toggleFilter: set true by openFilter and false by the closing branch.
     */
    var isFilterOpen: Boolean = false
    /**
     * Set in onViewCreated to 48 dp in pixels and used both as the left panel's negative margin
     * and as the list's slide distance; it stays 0 until then.
     */
    var filterWidth = 0

    // Search query
    var searchText: String = ""

    val userData: Lazy<UserData> = lazy { DependencyFactory.KIND_8.getUserData() }

    /**
     * loadCursor casts this value to ReportManager, so it must hold one whenever a reload runs.
     */
    val rdm: Lazy<Any?> = lazy { MediaTypes.dataTypes }

    /**
     * Created once on first access, which is in onViewCreated; getListAdapter casts it to
     * ReportListAdapter.
     */
    val adapter: Lazy<Any?> = lazy(LazyProvider(7, this))

    // Filters and sorting
    var filterBy: HashMap<String, ArrayList<String>> = HashMap()
    var sortBy: String = "create_date_time"

    // Project ID (optional)
    var projectId: String? = null
    // Quick selection flag
    var quickSelection = false

    /**
     * Read arguments from bundle.
     */
    final override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val arguments = this.arguments
        // Without arguments projectId stays null and quickSelection false; missing keys give the
        // same defaults.
        if (arguments != null) {
            projectId = arguments.getString("arg.project.id")
            quickSelection = arguments.getBoolean("arg.quick.selection")
        }
    }

    /**
     * Inflate the fragment's view.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<ProjectSelectBaseBinding>(inflater, R.layout.fragment_reports, container, false)
        // The binding is kept for onViewCreated and the other methods; nothing may touch it before onCreateView
        // runs.
        this.binding = binding
        return binding.root
    }

    /**
     * Close the cursor.
     */
    final override fun onDestroy() {
        super.onDestroy()
        val cursor = cursor
        // Only the cursor last stored by loadCursor is closed here; earlier ones are closed when
        // swapCursor hands them back.
        cursor?.close()
    }

    /**
     * Reload the list.
     */
    override fun onResume() {
        super.onResume()
        reloadData()
    }

    abstract fun resetFilter()

    /** Drops the subclass's cached selection state before a new pick is recorded. */
    abstract fun clearSelection()

    /**
     * Set up views and listeners.
     */
    final override fun onViewCreated(view: View, bundle: Bundle?) {
        // Setup search input
        binding.editTextSearch.doOnTextChanged { text: CharSequence?, _: Int, _: Int, _: Int ->
                searchText = text.toString()
                reloadData()
        }
        binding.itemList.adapter = getListAdapter()
        val itemClick = ItemClickHandler(1, this)
        binding.itemList.onItemClickListener = itemClick


        (binding.leftPanel.layoutParams as RelativeLayout.LayoutParams).let {
            binding.leftPanel.layoutParams = it
            filterWidth = AppUtils.dpToPx(requireContext(), 48)
            // The negative left margin shifts the left panel left by filterWidth; the slide
            // animations move the list by the same amount.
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
        filterBy: HashMap<String, ArrayList<String>>
    ) {
        // A null cursor is stored but not swapped, so the adapter keeps showing its previous rows.
        val cursor = (rdm.value as ReportManager).queryReportCursor(
            projectId, currentUser, sort, searchText, filterBy
        )
        this.cursor = cursor
        if (cursor != null) {
            // Whatever cursor swapCursor hands back is closed here, so a reload does not leave the
            // replaced cursor open.
            getListAdapter().swapCursor(cursor)?.close()
        }
    }

    /**
     * Apply sort option.
     */
    fun applySort(sort: String) {
        // Maps a sort option to a column and a status label; any other string keeps sortBy
        // unchanged but still reloads.
        if (sort == "SORT_BY_A_TO_Z") {
            sortBy = "name"
            val ctx: Context? = context
            binding.statusText.text = ctx?.getString(R.string.aToZ)
        } else if (sort == "SORT_BY_CREATION") {
            sortBy = "create_date_time"
            binding.statusText.text = getString(R.string.creationdate)
        } else if (sort == "SORT_BY_REVISION") {
            sortBy = "update_date_time"
            binding.statusText.text = getString(R.string.revisionDate)
        }
        reloadData()
    }

    /**
     * Toggle filter panel.
     */
    fun toggleFilter() {
        // Closing: selection is disabled and every selected flag cleared before the list slides
        // back from filterWidth to 0, then resetFilter runs while the animation plays.
        if (isFilterOpen) {
            isFilterOpen = false
            getListAdapter().selectionEnabled = false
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
            // fillAfter holds the final frame, offset 0, after the 500 ms slide ends.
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
        // Selection is enabled even when no filter exists; only the right panel depends on
        // isFilterAvailable.
        if (isFilterAvailable()) {
            binding.rightPanel.visibility = View.VISIBLE
        }
        binding.itemList.setX(0f)
        // The list is drawn sliding from offset 0 to filterWidth; a translate animation moves only
        // the drawing, not the view's x, which setX left at 0.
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
        animation.isFillEnabled = true
        animation.setAnimationListener(SlideAnimationListener(this, 1))
        binding.itemList.startAnimation(animation)
    }

    /**
     * Every reload reads the fields at call time, so callers update searchText or sortBy before
     * calling it.
     */
    private fun reloadData() {
        val data = userData.value
        loadCursor(projectId, data.email, sortBy, searchText, filterBy)
    }

    fun getListAdapter(): ReportListAdapter = adapter.value as ReportListAdapter
}
