/*
 * Shows the signed-in user's projects and is the hub for the other tabs. onCreate first checks for
 * a logged-in, non-guest user with stored settings; if that fails, it marks the user unverified
 * and goes back to the launcher before any layout is set. Otherwise it binds the layout, wires the
 * search, add, sync, tab and bulk-edit listeners, asks for location and storage access, records
 * device details in the user settings and starts sync. loadProjects runs fetchProjects in the
 * ProjectViewModel's scope using the filters, search text and sort order; onResume and
 * handleResult call it. The projects LiveData observer set up in onCreate receives the results.
 * Edit mode, switched from the options menu, collects ticked project ids in selectedProjectIds for
 * the share, copy and delete buttons.
 */
package com.soldevan.dalnolia.app

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.viewModelScope

import com.google.android.material.tabs.TabLayout
import com.google.firebase.messaging.FirebaseMessaging
import com.dalnolia.android.data.Event
import com.dalnolia.android.synchronizer.SyncManager

import kotlinx.coroutines.launch

import app.ui.BaseToolbarActivity
import app.ui.DependencyFactory
import app.ui.DialogButtonListener
import app.ui.DialogClickHandler
import app.ui.PermissionDialogClickListener2
import app.ui.ProjectsTabClickDispatcher
import app.ui.ProjectsTabHolder
import app.ui.ProjectsTabObserver
import app.ui.ProjectsTabViewModelInitializer
import app.account.ProfileRepository
import app.account.SettingsRepository
import app.account.SyncRepository
import app.fetch.ProjectViewModel
import app.ui.SyncClickListener
import app.ui.TabListener

import app.databinding.ProjectsBinding

import app.ui.list.ProjectsExpandableAdapter
import app.ui.list.ProjectBulkActionListener
import list.ProjectsListCallbacks

import app.database.ConstantsHolderTwo
import app.database.RoleHolder
import app.database.UserDao

import app.util.AppUtils
import app.util2.AppHelper

import session.SessionManager

import java.util.HashMap

import io.sentry.Sentry
import io.sentry.protocol.User

class ProjectsTabActivity : BaseToolbarActivity(), ProjectsListCallbacks {
    /**
     * Set outside this class; the Edit menu checks isInitialized first, but toggleProjectSelection
     * does not, so it throws UninitializedPropertyAccessException if called before the adapter is
     * assigned.
     */
    lateinit var projectListAdapter: ProjectsExpandableAdapter
    /**
     * Passed to requestPermissions in onCreate so the permission result can be matched to this
     * request.
     */
    @JvmField val locationPermissionRequestCode = 123
    /**
     * Private, but navigateToTab in the companion can still read it; onActivityResult matches the
     * account screen's result against it.
     */
    private val accountRequestCode = 101

    lateinit var binding: ProjectsBinding
    /**
     * Passed unchanged to every fetchProjects call; nothing in this class adds entries, so it
     * stays empty unless other code fills it.
     */
    @JvmField val filters = HashMap<String, Any>()
    /**
     * Starts empty, so the first load in onResume fetches with no search text.
     */
    @JvmField var searchQuery = ""
    @JvmField val sortOrder = "name"
    /** On while the Edit menu item has switched the list to selecting projects for the bulk sheets. */
    @JvmField var editMode = false
    /** The pk ids of the projects ticked in edit mode. */
    @JvmField val selectedProjectIds = ArrayList<String>()
    /**
     * Nothing is built until .value is first read; a result of another type fails the cast with
     * ClassCastException at that moment.
     */
    @JvmField val primaryLazy = lazy { DependencyFactory.KIND_5.invoke() as SyncRepository }
    /**
     * Computed on first read, which can be in onCreate or onResume, and then kept for the life of
     * the activity.
     */
    val currentUser by lazy { DependencyFactory.KIND_2.getUserId() }

    /**
     * A single lazy instance shared by loadProjects and the projects observer in onCreate, so the
     * fetch and the observer use the same view model.
     */
    @JvmField val projectViewModel =
        lazy { ProjectsTabViewModelInitializer(this, 1).invoke() as ProjectViewModel }
    @JvmField val secondaryLazy =
        lazy { DependencyFactory.KIND_6.invoke() as ProfileRepository }
    @JvmField val tertiaryLazy =
        lazy { ProjectsTabViewModelInitializer(this, 0).invoke() as SettingsRepository }

    /**
     * Spread with * into the has-permission, rationale and request calls, so all four are checked
     * and requested together.
     */
    @JvmField val permissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * Inflates the title bar and the message body from separate layouts; the OK button's
     * DialogClickHandler receives eventId.
     */
    fun showMessageDialog(activity: ProjectsTabActivity, title: String, message: String, eventId: Event) {
        val layoutInflater = LayoutInflater.from(activity)
        val promptsView = layoutInflater.inflate(R.layout.dialogbackandmessage, null)

        val customTitleBar = layoutInflater.inflate(R.layout.customtitlebar, null)

        val customTitle = customTitleBar.findViewById<View>(R.id.customtitlebar) as TextView

        customTitle.text = title


        val messageText = promptsView.findViewById<View>(R.id.messagetext) as TextView

        messageText.text = message



        val alertDialogBuilder = AlertDialog.Builder(activity)

        alertDialogBuilder.create()

        // use the message layout as the dialog content
        alertDialogBuilder.setView(promptsView)

        alertDialogBuilder.setCustomTitle(customTitleBar)

        alertDialogBuilder
            .setPositiveButton(resources.getText(R.string.ok), DialogClickHandler(this, eventId, 1))

        alertDialogBuilder.show()
    }

    /**
     * The parameters mirror this activity's fields, and every caller here passes those fields.
     */
    fun loadProjects(
        currentUser: String,
        sortOrder: String,
        sSearchQuery: String,
        filters: HashMap<String, Any>
    ) {
        val projectsViewModel = projectViewModel.value
        // viewModelScope cancels the fetch when the view model is cleared, not when the activity
        // is destroyed.
        projectsViewModel.viewModelScope.launch {
            projectsViewModel.fetchProjects(filters, currentUser, sortOrder, sSearchQuery)
        }

    }



    /**
     * Both request codes are checked independently; results with any other code or a non-OK result
     * are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results from the account screen with RESULT_OK are handled. A missing logout extra
        // defaults to false, so the user stays on this screen.
        // A bulk sheet that did its work leaves the selection empty; onResume reloads the list.
        if (requestCode == ProjectBulkActionListener.SHEET_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            selectedProjectIds.clear()
        }
        if (requestCode == accountRequestCode && resultCode == Activity.RESULT_OK) {
            // With RESULT_OK the account screen must send an Intent, or the !! throws a
            // NullPointerException.
            val logout = data!!.getBooleanExtra("isloggedout", false)
            if (logout) {
                // The launcher gets the logout flag, and finish() removes this screen so Back does
                // not return to it.
                val intent = Intent(this, LauncherActivity::class.java)
                intent.putExtra("isloggedout", true)
                startActivity(intent)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Decides whether onCreate continues past the user checks; both failure branches clear it.
        var isThereAValidUser = true


        val localDataAccessor = ConstantsHolderTwo.EMPTY
        val userDao : UserDao = RoleHolder.dao
        val user = userDao.loggedInUser
        val userId = user?.userId
        // Without a usable logged-in user, log out and go back to the launcher
        if( user == null || userId == null || userId.equals("guest@placeholder.example", ignoreCase = true)){
            // Reads the logged-in user again; it saves the user with verified cleared only if one
            // exists.
            val userToLogout = userDao.loggedInUser
            if (userToLogout != null) {
                userToLogout.verified = false
                SessionManager.getInstance().updateUser(userToLogout)
            }
            isThereAValidUser = false
            val intent = Intent(this,LauncherActivity::class.java)
            intent.putExtra("isloggedout",true)
            startActivity(intent)
            finish()

        }else{
            val userFirstName = user.firstName
            // Later Sentry events carry the user's first name as username and the user id as
            // email.
            Sentry.setUser(User().also {it1 ->
                it1.username = userFirstName
                it1.email = userId
            })
            // A user without stored settings is logged out the same way as a missing user.
            val userSettings = localDataAccessor.getUserSettings(userId)
            if(userSettings !=null) {
                isThereAValidUser = true
                val appLanguage = userSettings.appLanguage
                // The app locale is derived from the app language in the user's settings.
                AppUtils.setAppLocale(this,appLanguage)
            }else{
                val userToLogout = userDao.loggedInUser
                if (userToLogout != null) {
                    userToLogout.verified = false
                    SessionManager.getInstance().updateUser(userToLogout)
                }
                isThereAValidUser = false
                val intent = Intent(this,LauncherActivity::class.java)
                intent.putExtra("isloggedout",true)
                startActivity(intent)
                finish()

            }

        }

        // Leaving here skips setContentView, so binding is never set. Because finish() was called
        // in onCreate, Android also skips onStart and onResume for this instance.
        if(!isThereAValidUser){
            return
        }




        binding = DataBindingUtil.setContentView(this, R.layout.activity_projects_tab)

        //Setting up the tab layout here


        binding.tabLayout.addOnTabSelectedListener(TabListener(this, 3))

        // Applied to tab positions 0 through 3; the layout must hold at least four tabs.
        AppHelper.equalizeTabWidth(binding.tabLayout,0)
        AppHelper.equalizeTabWidth(binding.tabLayout, 1)
        AppHelper.equalizeTabWidth(binding.tabLayout, 2)
        AppHelper.equalizeTabWidth(binding.tabLayout, 3)



        // Customize search view


        val searchEditText =
            binding.projectsPager.searchView.findViewById<View>(R.id.search_src_text) as EditText

        searchEditText.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.white
            )
        )


        // Removes the search view's width limit so it can fill the toolbar when expanded.
        binding.projectsPager.searchView.maxWidth = Int.MAX_VALUE

        binding.projectsPager.searchView.setOnSearchClickListener(
            ProjectsTabClickDispatcher(
                this, NO_FLAG)
        )



        binding.projectsPager.searchView.setOnQueryTextListener(ProjectsTabHolder(this))



        // The same ProjectsTabObserver class also handles sync events, the messaging token and the
        // project list; its second argument selects which one.
        binding.projectsPager.searchView.setOnCloseListener(ProjectsTabObserver(this, NO_FLAG))



        // Setup the filter button
        binding.projectsPager.addProjectIcon.setOnClickListener(

            ProjectsTabClickDispatcher(this, 1)
        )

        binding.projectsPager.syncIcon.setOnClickListener(SyncClickListener(NO_FLAG))

        // The edit mode's bulk buttons open the share, copy and delete sheets.
        findViewById<View>(R.id.txtShareProjects)!!.setOnClickListener(ProjectBulkActionListener(this, 0))
        findViewById<View>(R.id.txtCopyProjects)!!.setOnClickListener(ProjectBulkActionListener(this, 1))
        findViewById<View>(R.id.txtDeleteProjects)!!.setOnClickListener(ProjectBulkActionListener(this, 2))


        // Set up check for location then turn on Location settings


        if (!AppUtils.hasPermissions(this, *permissions)) {
            //Explain to the user why your app requires this permission
            if (AppUtils.shouldShowRationale(this, *permissions)) {
                AlertDialog.Builder(this)
                    .setTitle(R.string.permission_required_title)
                    .setMessage(R.string.text_location_permission)
                    .setPositiveButton(
                        R.string.ok,
                        PermissionDialogClickListener2(this, NO_FLAG)
                    )
                    .setNegativeButton(
                        R.string.cancel,
                        DialogButtonListener(6)
                    )
                    .create()
                    .show()
            } else {
                //Request permission
                ActivityCompat.requestPermissions(this, permissions, locationPermissionRequestCode)
            }
        }



        // Both providers must be on; for example, GPS on with network off still shows the dialog.
        if(AppUtils.enabled){
            val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || !manager.isProviderEnabled(
                    LocationManager.NETWORK_PROVIDER)) {
                //a location service is disabled, ask user to enable location based services
                val msg = resources.getString(R.string.enable_gps_and_network_location_service)
                val ok = resources.getString(R.string.yes)
                val no = resources.getString(R.string.No)
                val alert = AlertDialog.Builder(this)
                alert.setTitle("Change Location Settings")
                alert.setMessage(msg)
                alert.setPositiveButton(ok, PermissionDialogClickListener2(this, 1))
                alert.setNegativeButton(no, DialogButtonListener(7))
                alert.create().show()
            }

        }

        // Observe sync events
        SyncManager.getInstance().syncEventOccurredLiveData
            .observe(this, ProjectsTabObserver(this, 2))

        // Reads the settings again for currentUser and overwrites three fields. exportFormat gets
        // model, brand and manufacturer separated by spaces.
        val userSettings = localDataAccessor.getUserSettings(currentUser)
        userSettings.defaultProject = "android"
        userSettings.exportFormat = Build.MODEL + " " + Build.BRAND + " " +
                Build.MANUFACTURER
        userSettings.fontFamily = "8.3.9"
        localDataAccessor.saveUserSettings(userSettings)




        // The token request finishes asynchronously; ProjectsTabObserver mode 3 receives the
        // completed task.
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener(
                ProjectsTabObserver(
                    this,
                    3
                )
            )


        val mViewModel = projectViewModel.value

        // Lifecycle-bound like the sync observer.
        mViewModel.projects.observe(this,
            ProjectsTabObserver(this, 1))

        //Call the start method to start the synchronization service
        SyncManager.getInstance().start()

    }






    /**
     * Returning true makes the inflated menu show.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.activity_projects, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Only the Edit item is handled; any other item falls through to hiding the keyboard.
        when (item.itemId) {

            R.id.actionEdit -> {

                val title = item.title.toString()

                // Compares the shown title with the localized Edit text. Tapping it while it reads
                // Edit hides the tab bar; tapping it while it reads Done shows the bar again.
                if (title == getString(R.string.edit)) {
                    binding.tabLayout.visibility = View.GONE
                } else {
                    binding.tabLayout.visibility = View.VISIBLE

                }
                // Edit mode: rows are ticked instead of opened and the bulk buttons show; the item
                // then reads Done, which leaves the mode.
                editMode = title == getString(R.string.edit)
                item.title = getString(if (editMode) R.string.done else R.string.edit)
                // Clears the selection both on entering and on leaving edit mode, so ticks never
                // carry over.
                selectedProjectIds.clear()
                findViewById<View>(R.id.projectEditBar)!!.visibility = if (editMode) View.VISIBLE else View.GONE
                // The menu can be used before the adapter has been assigned, so the redraw is
                // skipped in that case.
                if (this::projectListAdapter.isInitialized) {
                    projectListAdapter.notifyDataSetChanged()
                }


            }


        }

        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager


        // With no focused view there is nothing to hide; the method returns at once.
        val currentFocus = this.currentFocus ?: return false
        // Hide keyboard if it is up

        inputManager.hideSoftInputFromWindow(currentFocus.windowToken, 0)

        // Returns false even after handling Edit, so normal menu processing still runs.
        return false
    }




    /** Ticks or unticks a project in edit mode and redraws the rows. */
    fun toggleProjectSelection(project: com.dalnolia.android.data.Project?) {
        // A null project or a null pkId leaves the selection unchanged and skips the redraw.
        val id = project?.pkId ?: return
        // remove returns true only if the id was present, so each id is stored at most once. For
        // example, ["a"] toggled with "a" becomes [], and toggled with "b" becomes ["a","b"].
        if (!selectedProjectIds.remove(id)) {
            selectedProjectIds.add(id)
        }
        projectListAdapter.notifyDataSetChanged()
    }

    /**
     * Called when an invitation accept finishes: hides the progress dialog and reloads the list,
     * so an accepted project shows up.
     */
    fun handleResult() {
        dismissProgress()
        loadProjects(currentUser, sortOrder, searchQuery, filters)
    }

    /**
     * Reloads each time the screen returns, for example after a bulk sheet or another tab's screen
     * closes.
     */
    override fun onResume() {
        super.onResume()


        loadProjects(currentUser, sortOrder,  searchQuery, filters)


    }



    companion object {
        /**
         * Passed as the mode argument to several listener classes.
         */
        const val NO_FLAG: Int = 0






        @JvmStatic
        fun navigateToTab(activity: ProjectsTabActivity, tab: TabLayout.Tab) {
            when(tab.position){
                1->{
                    val intent = Intent()
                    intent.setClass(activity, IssuesTabActivity::class.java)
                    activity.startActivity(intent)

                }

                2->{
                    val intent = Intent()
                    intent.setClass(activity, EventTabHostFragmentActivity::class.java)
                    activity.startActivity(intent)

                }
                3->{
                    val intent = Intent(activity, AccountActivity::class.java)
                    activity.startActivityForResult(intent,activity.accountRequestCode)
                }
            }
        }





    }
}
