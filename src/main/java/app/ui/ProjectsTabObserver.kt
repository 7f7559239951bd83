/*
 * Serves the projects tab activity as its search-close listener, token task listener and LiveData
 * observer, with kind choosing what onChanged does. Closing search and the kind 2 update both
 * reload projects with the activity's current user, sort order, query and filters. A successful
 * token task re-registers the device only when the stored ids differ from the current ones,
 * launching the registration on the repository's scope. Kind 1 rebuilds the expandable project
 * list, kind 2 also turns pending invitations into dialogs, and other kinds hand result updates to
 * the activity.
 */
package app.ui

import android.app.AlertDialog
import android.content.SharedPreferences
import android.provider.Settings
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.account.firebaseIdCoroutine
import kotlinx.coroutines.launch
import app.account.SettingsRepository
import app.database.DatabaseHelper
import session.SessionManager
import app.database.RoleHolder
import app.fetch.FavoriteProjectsHolder
import app.model.Result
import app.ui.list.ProjectsExpandableAdapter
import app.util2.AppHelper
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.soldevan.dalnolia.app.ProjectsTabActivity
import com.soldevan.dalnolia.app.R
import com.dalnolia.android.data.Event
import com.dalnolia.android.data.UserData
import java.util.Hashtable
import java.util.Locale

class ProjectsTabObserver(val activity: ProjectsTabActivity, val kind: Int) : SearchView.OnCloseListener, Observer<Any?>, OnCompleteListener<String> {
    /**
     * Closing the search box clears the search text and reloads the whole list.
     */
    override fun onClose(): Boolean {
        activity.searchQuery = ""
        activity.loadProjects(activity.currentUser, activity.sortOrder, activity.searchQuery, activity.filters)
        // Returning false leaves the search view's default close handling in place.
        return false
    }

    override fun onComplete(task: Task<String>) {
        if (task.isSuccessful) {
            // A null token becomes an empty string, which is then sent as firebase_id.
            val deviceToken = task.result as String? ?: ""
            val repo = activity.tertiaryLazy.value
            val userId: String = SessionManager.getInstance().currentUser.email
            val androidId = Settings.Secure.getString(activity.getContentResolver(), "android_id")
            val resultLiveData = MutableLiveData<Result<*>>()

            // The repository's preferences must be set before a successful token arrives, or the
            // non-null assertion throws.
            val prefs: SharedPreferences = repo.preferences!!
            val storedId = prefs.getString("FIREBASE_ID", "")?:""
            val user_id = prefs.getString("PUSH_USER_ID", "")?:""
            // Registration happens only when the stored FIREBASE_ID differs from the device's
            // android_id or PUSH_USER_ID differs from the current email; with both equal nothing
            // is sent.
            if (!storedId.equals(androidId) || !user_id.equals(userId)) {
                val params = Hashtable<Any, Any>()
                params["device_id"] = androidId
                params["user_id"] = userId
                params["firebase_id"] = deviceToken
                params["device_os"] = "android"
                // The registration runs on the repository's scope, so onComplete returns without
                // waiting for it.
                repo.scope.launch { repo.firebaseIdCoroutine(androidId, resultLiveData, params) }
            }
        }
    }

    override fun onChanged(value: Any?) {
        when (kind) {
            1 -> {
                val favoriteProjectsHolder = value as FavoriteProjectsHolder
                val adapterData = ArrayList<String>()
                val adapterChildren = HashMap<String, Any>()
                // A group is added only for a non-empty list, so with no favorites the all
                // projects group is the only one, at position 0.
                if (favoriteProjectsHolder.favoriteProjects.size > 0) {
                    adapterData.add(activity.getString(R.string.favorites))
                    adapterChildren[activity.getString(R.string.favorites)] = favoriteProjectsHolder.favoriteProjects
                }
                if (favoriteProjectsHolder.otherProjects.size > 0) {
                    adapterData.add(activity.getString(R.string.all_projects))
                    adapterChildren[activity.getString(R.string.all_projects)] = favoriteProjectsHolder.otherProjects
                }
                // The group titles double as keys into adapterChildren, mapping each header to its
                // project list.
                val adapter = ProjectsExpandableAdapter(activity, adapterData, adapterChildren)
                activity.projectListAdapter = adapter
                adapter.setListener(activity)
                activity.binding.projectsPager.projectList.setAdapter(adapter)
                // Every group built above is expanded, so each list shows open.
                for (i in adapterData.indices) {
                    activity.binding.projectsPager.projectList.expandGroup(i)
                }
            }

            2 -> {
                // The cast only checks the value; loadProjects uses the activity's fields, not the
                // value.
                value as Boolean?
                activity.loadProjects(activity.currentUser,
                    activity.sortOrder,
                    activity.searchQuery,
                    activity.filters)
                val userData: UserData? = SessionManager.getInstance().currentUser
                if (userData != null) {
                    // Selects active, non-issue, pending and unread events assigned to the current
                    // user's email, bound as the single parameter.
                    val sqlQuery = "SELECT event.* FROM event WHERE event.sender_status = 'active' and event.`group` <> 'issue' and event.rec_status = 'pending' and is_read = 0 and event.assigned_to_id = ?"
                    val act = DatabaseHelper.getInstance().getDatabase().rawQuery(sqlQuery, arrayOf(userData.email.toString()))
                    val eventList: MutableList<Event> = ArrayList()

                    while (act.moveToNext()) {
                        val event = Event()

                        // Each column is looked up by name for every row; the primary key is
                        // upper-cased with the default locale.
                        event.pkId = act.getString(act.getColumnIndex("pk_id")).uppercase(Locale.getDefault())
                        event.title = act.getString(act.getColumnIndex("project_pk_id"))
                        event.projectID = event.title
                        event.reportID = act.getString(act.getColumnIndex("report_pk_id"))
                        event.location = act.getString(act.getColumnIndex("issue_pk_id"))
                        event.issueID = event.location
                        event.issuePkId = event.location
                        event.eventType = act.getInt(act.getColumnIndex("event_type_pk_id"))
                        // The group column lands in startDate, which the invitation checks below
                        // compare with project and report.
                        event.startDate = act.getString(act.getColumnIndex("group"))
                        event.group = event.startDate
                        event.endDate = act.getString(act.getColumnIndex("by_self_id"))
                        event.bySelfID = event.endDate
                        event.organizer = act.getString(act.getColumnIndex("assigned_to_id"))
                        event.assignedToID = event.organizer
                        event.ownerName = act.getString(act.getColumnIndex("sender_status"))
                        event.senderStatus = event.ownerName
                        event.description = act.getString(act.getColumnIndex("description"))
                        // Two flags are inverted: is_shared_user 0 gives isPublic true and
                        // is_dirty 0 gives isPending true; the others are true for any non-zero
                        // value.
                        event.isSynced = act.getInt(act.getColumnIndex("is_flaged")) != 0
                        event.isDeleted = act.getInt(act.getColumnIndex("is_read")) != 0
                        event.isPublic = act.getInt(act.getColumnIndex("is_shared_user")) == 0
                        event.category = act.getString(act.getColumnIndex("rec_status"))
                        event.priority = act.getInt(act.getColumnIndex("notified_count"))
                        event.notes = act.getString(act.getColumnIndex("at_bs_all"))
                        event.isPending = act.getInt(act.getColumnIndex("is_dirty")) == 0
                        event.venue = act.getString(act.getColumnIndex("create_date_time"))
                        event.contact = act.getString(act.getColumnIndex("update_date_time"))

                        eventList.add(event)
                    }
                    // All rows are copied into Event objects and the cursor closed before any
                    // dialog is shown.
                    act.close()

                    for (eventArg in eventList) {
                        var projMsg: String
                        // Type 2 in group project and type 5 in group report become invitation
                        // dialogs, type 8 is skipped and type 27 becomes a per-user prompt; other
                        // types show nothing.
                        if (eventArg!!.eventType == 2 && eventArg.startDate == "project") {
                            val header = AppHelper.splitHeaderLine(eventArg.description)
                            // The description's header pair (X, Y) yields the message X, a space,
                            // the invitation text, a space and 'Y' in single quotes.
                            projMsg = "${header.first} " + activity.getResources()
                                .getString(R.string.invited_you_to_the_project) + " '${header.second}'"

                            activity.showMessageDialog(activity,
                                activity.getResources().getString(R.string.project_invitation),
                                projMsg,
                                eventArg)
                        } else if (eventArg.eventType == 5 && eventArg.startDate == "report") {
                            val header = AppHelper.splitHeaderLine(eventArg.description)
                            projMsg = "${header.first} " + activity.getResources()
                                .getString(R.string.invited_you_to_the_report) + " '${header.second}'"

                            activity.showMessageDialog(activity,
                                activity.getResources().getString(R.string.report_invitation),
                                projMsg,
                                eventArg)
                        } else if (eventArg.eventType == 8) {
                        } else if (eventArg.eventType == 27) {
                            // The current user's id from RoleHolder is matched against each
                            // group's first part.
                            val userKey = RoleHolder.getInstance().findUser(SessionManager.getInstance().currentUser.email).userId
                            val eventDesc = eventArg.description

                            // The description holds groups of four parts (key, message, positive label,
                            // negative label); its last part goes to the positive button.
                            val rsliest = eventDesc!!.split(" ; ")
                            // For example, with eight parts i takes 0 and 4; a match at 4 uses
                            // parts 5, 6 and 7 as dialog message, positive label and negative
                            // label, and part 7, the last, also goes to OpenUrlClickListener.
                            for (i in rsliest.indices step 4) {
                                // Every matching group opens its own dialog, so a key present
                                // twice shows two.
                                if (rsliest[i] == userKey) {
                                    val headerStr = rsliest[i + 1]
                                    val messageStr = rsliest[i + 2]
                                    val rightButtonStr = rsliest[i + 3]
                                    val urlStr = rsliest[rsliest.size - 1]
                                    try {
                                        val ad = AlertDialog.Builder(activity)
                                        ad.setTitle("")
                                            .setMessage(headerStr)
                                            .setPositiveButton(messageStr, OpenUrlClickListener(eventArg, urlStr, activity))
                                            .setNegativeButton(rightButtonStr, DialogActionListener(3, eventArg))
                                        ad.create().show()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                    }
                }
            }

            4 -> {
                // The cast throws for a non-null value that is not a Result; the value itself is
                // not passed to handleResult.
                value as Result<*>?
                activity.handleResult()
            }

            else -> {
                // Any kind other than 1, 2 and 4 behaves like kind 4.
                value as Result<*>?
                activity.handleResult()
            }
        }
    }
}
