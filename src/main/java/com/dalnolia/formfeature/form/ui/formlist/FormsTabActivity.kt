/*
 * Shows one FormsFragment inside a tab screen and routes the tab actions to it. onCreate adds the
 * fragment under formFragmentTag, or rewires the host on a restored one, and seeds the project
 * filter. selectTab maps tab positions to actions: close the screen, open CreateFormActivity, show
 * a sort sheet, or open the filter screen for a result. applySortOrder and onActivityResult find
 * the fragment again by the same tag, change its sort column or filters, and reload its list. The
 * filters map is shared state: it is sent to the filter screen, replaced by what that screen
 * returns, and then pushed into the fragment.
 */
package com.dalnolia.formfeature.form.ui.formlist

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.databinding.DataBindingUtil
import com.soldevan.dalnolia.app.FilterByFormsActivity
import com.soldevan.dalnolia.app.R
import com.google.android.material.tabs.TabLayout
import com.dalnolia.formfeature.form.ui.createform.CreateFormActivity
import app.form.ui.FormsFragment
import app.form.ui.FormsHost
import app.form.ui.SortOptionClickListener
import app.ui.BaseToolbarActivity
import app.ui.BottomSheetDismissListener
import app.report.ui.TabSelectionListener
import app.databinding.IssueTabsBaseBinding
import app.database.ConstantsHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.util2.AppHelper
import java.util.HashMap

class FormsTabActivity : BaseToolbarActivity(), FormsHost {

    /**
     * Maps a filter category to its chosen values. onCreate adds a "Project" entry, selectTab
     * serializes the map into the filter screen's intent, and onActivityResult replaces it with
     * the returned map.
     */
    private var filters = HashMap<String, ArrayList<String>>()
    private lateinit var binding: IssueTabsBaseBinding

    /**
     * Only used in onActivityResult, where it picks the orange or grey icon for the filter tab.
     */
    private var filterOn: Boolean = false

    /**
     * binding is lateinit, so calling this before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    fun getBinding(): IssueTabsBaseBinding {
        return binding
    }

    /**
     * orEmpty turns a missing extra into "", so the only empty check that matters in onCreate is
     * for an empty string.
     */
    private val projectId: String by lazy {
        intent.getStringExtra("PROJECT_ID").orEmpty()
    }

    /**
     * If the edit action's title is the edit string, the tab bar is hidden; otherwise it is shown
     * again. The keyboard is then hidden, and false is returned on every path so the menu event is
     * not consumed here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.actionEdit) {
            if (item.title.toString() == getString(R.string.edit)) {
                binding.tabLayout.visibility = View.GONE
            } else {
                binding.tabLayout.visibility = View.VISIBLE
            }
        }
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Check if no view has focus:
        val view = currentFocus ?: return false

        imm.hideSoftInputFromWindow(view.windowToken, 0)
        return false
    }

    /**
     * Each known key sets the sort button label and the fragment's sortColumn, then reloads the
     * list with the current search text and filters. A null or unknown key changes nothing. The
     * cast fails if no fragment is registered under formFragmentTag.
     */
    fun applySortOrder(sortOrderType: String?) {
        val fragment =
            supportFragmentManager.findFragmentByTag(formFragmentTag) as FormsFragment

        val searchKeyword = fragment.searchText
        when (sortOrderType) {
            "SORTBY_A_TO_Z" -> {
                fragment.binding.assignButton.text =
                    fragment.getString(R.string.form_a_z)
                // For example, "SORTBY_A_TO_Z" shows the A-Z label and reloads the list ordered by
                // the "name" column.
                fragment.sortColumn = "name"
                fragment.loadForms(
                    fragment.currentUser.email,
                    fragment.sortColumn, searchKeyword, fragment.activeFilters
                )
            }
            "SORTBY_CREATION" -> {
                fragment.binding.assignButton.text =
                    fragment.getString(R.string.date_created)
                fragment.sortColumn = "create_date_time"
                fragment.loadForms(
                    fragment.currentUser.email,
                    fragment.sortColumn, searchKeyword, fragment.activeFilters
                )
            }
            "SORTBY_DEAD_LINE" -> {
                fragment.binding.assignButton.text =
                    fragment.getString(R.string.due_date_sm)
                fragment.sortColumn = "due_date"
                fragment.loadForms(
                    fragment.currentUser.email,
                    fragment.sortColumn, searchKeyword, fragment.activeFilters
                )
            }
        }
    }

    /**
     * onCreate adds the fragment under this tag, and the other methods find it with the same tag,
     * including a fragment restored after recreation.
     */
    private val formFragmentTag = "ADD_FORM_TAG"

    /**
     * Request code 9999 matches the one selectTab uses for the filter screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 9999 && resultCode == Activity.RESULT_OK) {
            val fragment =
                supportFragmentManager.findFragmentByTag(formFragmentTag) as FormsFragment

            // If data is null, casting null to this non-null type throws.
            filters = data?.getSerializableExtra("filter") as HashMap<String, ArrayList<String>>
            // filterOn is true only when the extra is present and true; a null intent or a missing
            // extra both give false.
            filterOn = data?.getBooleanExtra("filteronoff", false) == true
            // Position 3 is the filter tab, the same position that selectTab uses to open the
            // filter screen.
            val filterTab = binding.tabLayout.getTabAt(3) as TabLayout.Tab
            if (filterOn) {
                filterTab.setIcon(resources.getDrawable(R.drawable.filter_by_img_orange, theme))
                filterTab.icon!!.setTint(Color.parseColor("#FF8102"))
            } else {
                filterTab.setIcon(resources.getDrawable(R.drawable.filter_by_img, theme))
                filterTab.icon!!.setTint(Color.parseColor("#B3B3B3"))
            }
            // The new filters are stored on the fragment first, so the reload uses them along with
            // the unchanged sort column and search text.
            fragment.activeFilters = filters
            fragment.loadForms(
                fragment.currentUser.email,
                fragment.sortColumn, fragment.searchText, fragment.activeFilters
            )
        } else if (resultCode == 102) {
            binding.tabLayout.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_forms_tab)
        val fm = supportFragmentManager
        val tx = fm.beginTransaction()

        // A fragment restored by the FragmentManager is a new instance that keeps only its
        // arguments, so formsHost has to be set in both branches.
        var fragment = fm.findFragmentByTag(formFragmentTag)

        if (fragment == null) {
            fragment = FormsFragment().apply {
                this.formsHost = this@FormsTabActivity
                arguments = Bundle().apply {
                    putString("PROJECT_ID", intent.getStringExtra("PROJECT_ID"))
                    putString("REPORT_ID", intent.getStringExtra("REPORT_ID"))
                    putString("TEMPLATE_ID", intent.getStringExtra("TEMPLATE_ID"))
                }
            }
            tx.add(R.id.realtabcontent, fragment, formFragmentTag)
        } else {
            (fragment as FormsFragment).formsHost = this
        }
        // commit is asynchronous, so the fragment is attached later, not at this line.
        tx.commit()

        binding.tabLayout.addOnTabSelectedListener(TabSelectionListener(4, this))
        // Tabs 0 to 3 are equalized, one call for each of the four tab positions that selectTab
        // handles.
        AppHelper.equalizeTabWidth(binding.tabLayout, 0)
        AppHelper.equalizeTabWidth(binding.tabLayout, 1)
        AppHelper.equalizeTabWidth(binding.tabLayout, 2)
        AppHelper.equalizeTabWidth(binding.tabLayout, 3)

        // When a project id was passed in, the project's name is looked up by that id and
        // preselected as the "Project" filter.
        if (!projectId.isNullOrEmpty()) {
            filters["Project"] = arrayListOf(
                ConstantsHolder.helper.getProject(intent.getStringExtra("PROJECT_ID")).name
            )
        }
    }

    override fun getAppTitle(): String {
        return getString(R.string.forms)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.activity_projects, menu)
        return true
    }

    companion object {
        /**
         * Maps a tab position to its action; positions other than 0 to 3 do nothing.
         */
        fun selectTab(activity: FormsTabActivity, tab: TabLayout.Tab) {
            when (tab.position) {
                0 ->
                    activity.finish()
                1 -> {
                    val intent = activity.intent
                    // This changes the activity's own intent, so CreateFormActivity receives the
                    // PROJECT_ID, REPORT_ID and TEMPLATE_ID extras. Later reads of activity.intent
                    // also see the new component.
                    intent.setClass(activity, CreateFormActivity::class.java)
                    activity.startActivity(intent)
                }
                2 -> {
                    val v = LayoutInflater.from(activity)
                        .inflate(R.layout.template_sort_selection_dialog, null)
                    // The sheet can be dismissed by touching outside it. Its three sort rows get
                    // indices 0, 1 and 2 in the same order as the labels in applySortOrder.
                    val bottomSheetDialog = BottomSheetDialog(activity)
                    bottomSheetDialog.setContentView(v)
                    bottomSheetDialog.setCancelable(true)
                    bottomSheetDialog.window!!.setBackgroundDrawable(
                        ColorDrawable(Color.TRANSPARENT)
                    )

                    v.findViewById<View>(R.id.txtAtoZ)!!.setOnClickListener(
                        SortOptionClickListener(
                            bottomSheetDialog,
                            activity, 0
                        )
                    )
                    v.findViewById<View>(R.id.txtCreationDate)!!.setOnClickListener(
                        SortOptionClickListener(
                            bottomSheetDialog,
                            activity, 1
                        )
                    )
                    v.findViewById<View>(R.id.txtDueDate)!!.setOnClickListener(
                        SortOptionClickListener(
                            bottomSheetDialog, activity,
                            2
                        )
                    )
                    v.findViewById<View>(R.id.txtViewCancel)!!.setOnClickListener(
                        BottomSheetDismissListener(
                            bottomSheetDialog,
                            9
                        )
                    )
                    bottomSheetDialog.show()
                }
                3 -> {
                    // The current filters are passed in so the filter screen opens with them. The
                    // result comes back to onActivityResult under code 9999.
                    val i = Intent(activity, FilterByFormsActivity::class.java).apply {
                        putExtra("PROJECT_ID", activity.projectId)
                        putExtra("filter", activity.filters)
                    }
                    activity.startActivityForResult(i, 9999)
                }
            }
        }

        const val NO_RESULT_CODE = 0
    }
}
