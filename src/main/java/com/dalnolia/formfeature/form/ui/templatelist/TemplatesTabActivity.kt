/*
 * Shows a template list as a tab bar above a container that holds one TemplatesFragment, added
 * under a fixed tag. Sort and filter changes are written onto that fragment, found by tag, and
 * then the fragment is told to reload. handleTabSelection turns a tab position into an action:
 * return to projects, show the edit warning, open a sort sheet, or start the filter screen. The
 * filter screen replies through onActivityResult with request 9999, and that reply replaces the
 * shared filters map that the next launch sends back.
 */
package com.dalnolia.formfeature.form.ui.templatelist

import android.app.AlertDialog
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
import androidx.fragment.app.Fragment
import app.databinding.TabLayoutBinding
import app.report.ui.TabSelectionListener
import app.templates.SortOptionClickListener
import app.templates.TemplatesFragment
import app.ui.BaseToolbarActivity
import app.ui.ClickActionListener
import app.ui.DialogActionListener
import app.ui.DialogButtonListener
import app.util2.equalizeTabWidth
import com.soldevan.dalnolia.app.ProjectsTabActivity
import com.soldevan.dalnolia.app.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.bottomsheet.BottomSheetDialog

open class TemplatesTabActivity : BaseToolbarActivity() {

    lateinit var binding: TabLayoutBinding
    /**
     * This tag is used when the fragment is added in onCreate and in every lookup. If it changed
     * in only one place, a lookup would return null and the casts to TemplatesFragment would
     * throw.
     */
    protected val fragmentTag = "ADD_TEMPLATE_TAG"
    private var filterEnabled = false
    /**
     * Starts empty and is sent to the filter screen as an extra. It is then replaced by the map
     * that screen returns.
     */
    private var filters = HashMap<String, ArrayList<String>>()

    /**
     * Reuses the fragment already registered under the tag. Otherwise it builds a new one carrying
     * PROJECT_ID and REPORT_ID from the launch intent; a missing extra is stored as null. The new
     * fragment is not added here, because onCreate adds it.
     */
    open fun getTemplatesFragment(): Fragment?
        {
            var fragment: Fragment? = supportFragmentManager.findFragmentByTag(fragmentTag)
            if (fragment == null) {
                fragment = TemplatesFragment()
                val args = Bundle()
                args.putString("PROJECT_ID", intent.getStringExtra("PROJECT_ID"))
                args.putString("REPORT_ID", intent.getStringExtra("REPORT_ID"))
                fragment.arguments = args
            }
            return fragment
        }

    /**
     * The title is set to an empty string. What each button does is left to the listener it is
     * given, identified by codes 16 and 9.
     */
    fun showEditWarning() {
        val dialog = AlertDialog.Builder(this)
                .setPositiveButton(getString(R.string.ok), DialogButtonListener(16))
                .setNegativeButton(getString(R.string.open_web_app), DialogActionListener(9, this))
                .create()
        dialog.setTitle("")
        dialog.setMessage(getString(R.string.edit_template_warning))
        dialog.show()
    }

    override fun getAppTitle(): String {
        return getString(R.string.templates)
    }

    /**
     * Each known key sets the empty-view label and the fragment's sortOrder column, then reloads
     * with the fragment's current search string and filterBy. For example, "SORTBY_UPDATE" gives
     * sortOrder "update_date_time". An unknown key changes nothing, but the lookup still runs
     * first and throws if the fragment was never added.
     */
    fun applySortOrder(sortBy: String) {
        val templatesFragment = supportFragmentManager
                .findFragmentByTag(fragmentTag) as TemplatesFragment
        when (sortBy) {
            "SORTBY_A_TO_Z" -> {
                templatesFragment.binding.emptyView.text = templatesFragment.getString(R.string.aToZ)
                templatesFragment.sortOrder = "name"
                templatesFragment.loadTemplates(templatesFragment.currentUser.email,
                        templatesFragment.sortOrder, templatesFragment.searchString, templatesFragment.filterBy);
            }
            "SORTBY_CREATION" -> {
                templatesFragment.binding.emptyView.text = templatesFragment.getString(R.string.creationdate)
                templatesFragment.sortOrder = "create_date_time"
                templatesFragment.loadTemplates(templatesFragment.currentUser.email,
                        templatesFragment.sortOrder, templatesFragment.searchString, templatesFragment.filterBy);
            }
            "SORTBY_UPDATE" -> {
                templatesFragment.binding.emptyView.text = templatesFragment.getString(R.string.update_date)
                templatesFragment.sortOrder = "update_date_time"
                templatesFragment.loadTemplates(templatesFragment.currentUser.email,
                        templatesFragment.sortOrder, templatesFragment.searchString, templatesFragment.filterBy);
            }
        }
    }

    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK reply to request 9999 is treated as a filter result. Because of the else-if,
        // a result code of 102 from any request, including 9999, shows the tab bar again.
        if (requestCode == 9999 && resultCode == RESULT_OK) {
            val fragment = supportFragmentManager
                    .findFragmentByTag(fragmentTag) as TemplatesFragment
            filters = data?.getSerializableExtra("filter")
                            as HashMap<String, ArrayList<String>>
            // True only when data is present and its "filteronoff" extra is true. A missing extra
            // defaults to false.
            filterEnabled = data?.let {
                it.getBooleanExtra("filteronoff", false)
            } == true
            // Index 3 is the filter tab, the same position that launches the filter screen in
            // handleTabSelection. The orange icon and tint mark an active filter, and grey marks
            // an inactive one.
            val tab = binding.tabLayout.getTabAt(3) as TabLayout.Tab
            if (filterEnabled) {
                tab.setIcon(resources.getDrawable(R.drawable.filter_by_img_orange, theme))
                tab.icon!!.setTint(Color.parseColor("#FF8102"))
            } else {
                tab.setIcon(resources.getDrawable(R.drawable.filter_by_img, theme))
                tab.icon!!.setTint(Color.parseColor("#B3B3B3"))
            }
            // Storing the map on the fragment before reloading lets later sort changes in
            // applySortOrder reuse it through filterBy.
            fragment.filterBy = filters
            fragment.loadTemplates(fragment.currentUser.email,fragment.sortOrder,
                    fragment.searchString, filters);
        } else if (resultCode == 102) {
            binding.tabLayout.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_templates_tab)
        // After recreation the fragment manager restores the fragment under its tag, so adding
        // only when it is absent prevents a second copy.
        if (supportFragmentManager.findFragmentByTag(fragmentTag) == null) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.add(R.id.realtabcontent, getTemplatesFragment()!!, fragmentTag)
            fragmentTransaction.commit()
        }
        val tabSelectionListener = TabSelectionListener(5, this)
        binding.tabLayout.addOnTabSelectedListener(tabSelectionListener)

        // Tabs 0, 1 and 2 are passed to equalizeTabWidth; the filter tab at index 3 is not.
        binding.tabLayout.also { it.equalizeTabWidth(0)}
        binding.tabLayout.also { it.equalizeTabWidth(1)}
        binding.tabLayout.also { it.equalizeTabWidth(2)}
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.activity_projects, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // After the edit warning is shown, the keyboard is hidden for any item if a view has
        // focus. The method returns false on every path.
        if (item.itemId == R.id.actionEdit) showEditWarning()
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = currentFocus ?: return false
        inputMethodManager.hideSoftInputFromWindow(view.windowToken,0)
        return false
    }

    companion object {
        const val INITIAL_TAB_INDEX = 0

        @JvmStatic
        fun handleTabSelection(activity: TemplatesTabActivity, tab: TabLayout.Tab) {
            when (tab.position) {
                0 -> {
                    val intent = Intent(activity, ProjectsTabActivity::class.java)
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing ProjectsTabActivity forward and
                    // removes the activities above it, and finish() also removes this screen.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    activity.startActivity(intent)
                    activity.finish()
                }
                1 -> activity.showEditWarning()
                2 -> {
                    val dialogView = LayoutInflater.from(activity)
                                .inflate(R.layout.template_sort_selection_dialog, null)
                    val mBottomSheetDialog = BottomSheetDialog(activity)
                    mBottomSheetDialog.setContentView(dialogView)
                    mBottomSheetDialog.setCancelable(true)
                    mBottomSheetDialog.window!!.setBackgroundDrawable(ColorDrawable(
                        Color.TRANSPARENT
                    ))
                    // The three sort rows pass indexes 0, 1 and 2 in the same order as the
                    // dialog's labels. The cancel row gets a ClickActionListener with code 10.
                    dialogView.findViewById<View>(R.id.txtAtoZ)!!.setOnClickListener(
                        SortOptionClickListener(mBottomSheetDialog, activity, 0))
                    dialogView.findViewById<View>(R.id.txtCreationDate)!!.setOnClickListener(
                        SortOptionClickListener(mBottomSheetDialog, activity, 1))
                    dialogView.findViewById<View>(R.id.txtUpdateDate)!!.setOnClickListener(
                        SortOptionClickListener(mBottomSheetDialog, activity, 2))
                    dialogView.findViewById<View>(R.id.txtViewCancel)!!
                            .setOnClickListener(ClickActionListener(mBottomSheetDialog, 10))
                    mBottomSheetDialog.show()
                }
                3 -> {
                    // The filter screen answers under request 9999 with the "filter" map (onActivityResult).
                    val i = Intent(activity, com.soldevan.dalnolia.app.FilterByTemplatesActivity::class.java)
                    i.putExtra("PROJECT_ID", activity.intent.getStringExtra("PROJECT_ID"))
                    // Sends the filters currently held, so the filter screen receives the previous
                    // selection.
                    i.putExtra("filter", activity.filters)
                    activity.startActivityForResult(i, 9999)
                }
            }
        }

    }
}
