/*
 * Shows the current user's forms in a list backed by a SQLite cursor, and lets the user filter,
 * sort, select several forms and assign them to a user. loadForms builds one raw query from the
 * fragment's project, report and template scope, the activeFilters map and a sort column, then
 * swaps the resulting cursor into listAdapter. onResume and the assignment results in
 * onActivityResult call it to refresh the list. Edit mode is state shared by editMode,
 * listAdapter.selectionMode, listAdapter.checkedStates and selectedFormIds: toggleEditMode enters
 * it, and exitEditMode or the options-menu edit item leaves it. listAdapter is built in onCreate
 * and binding and SLIDE_DISTANCE in onCreateView, so the other methods need those to have run
 * first.
 */
package app.form.ui

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.RelativeLayout

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import app.data.FormDao
import app.database.ConstantsHolder
import app.database.RoleHolder
import app.databinding.FormListBinding
import app.form.sync.FormSyncer
import app.report.ui.TabSelectionListener
import app.ui.DependencyFactory
import app.ui.ItemClickHandler
import app.ui.list.FormCursorAdapter
import app.util.AppUtils
import com.soldevan.dalnolia.app.R
import com.soldevan.dalnolia.app.SelectGroupForIssueActivity
import com.dalnolia.android.data.UserData
import com.dalnolia.formfeature.form.ui.formlist.FormsTabActivity
import issues.navigation.FormsActionListener

class FormsFragment : Fragment(), FormsActionListener {
    lateinit var binding: FormListBinding
    /**
     * Stays null until onCreateOptionsMenu stores the menu; onResume reads it to trigger the edit
     * item.
     */
    var optionMenu: Menu? = null

    /**
     * Cursor currently shown by listAdapter; loadForms closes the previous one before replacing
     * it, and onDestroyView closes it with the view.
     */
    var formListCursor: Cursor? = null

    lateinit var listAdapter: FormCursorAdapter

    /**
     * Filter values keyed by "Project", "Template", "AssignedTo", "SubmittedBy", "DueDate" and
     * "IsSubmitted", which are the only keys loadForms reads.
     */
    @JvmField var activeFilters = HashMap<String, ArrayList<String>>()
    /**
     * The default column create_date_time is sorted descending by loadForms.
     */
    @JvmField var sortColumn = "create_date_time"
    /**
     * Fixed to an empty string, so calls that pass it to loadForms add no name clause.
     */
    @JvmField val searchText = ""

    lateinit var currentUser: UserData
    @JvmField var projectId = ""
    var reportId = ""
    var templateId = ""
    var editMode = false
    var selectedFormId: String? = null
    /**
     * Ids chosen in edit mode; cleared on every exit from edit mode and on each resume, and sent
     * as a batch for request 1729.
     */
    @JvmField val selectedFormIds = ArrayList<String>()
    /**
     * Refers to the same list object as selectedFormIds, so a change through either name shows in
     * both.
     */
    @JvmField val selectedUsers = selectedFormIds

    var formsHost: FormsHost? = null

    /**
     * Set in onCreateView from the width of the ic_check_fill bitmap passed through dpToPx; used
     * as the list's negative left margin and as the slide offset of both edit-mode animations.
     */
    @JvmField var SLIDE_DISTANCE = 0

    /**
     * Built on first access by invoking the factory and casting the result to FormSyncer; any
     * other result type throws ClassCastException.
     */
    val assigner by lazy { DependencyFactory.KIND_25.invoke() as FormSyncer }
    @JvmField val filterService: Lazy<Any?> = lazy(DependencyFactory.KIND_26)
    @JvmField val sortLazy: Lazy<Any?> = lazy(DependencyFactory.KIND_27)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentUser = RoleHolder.dao.currentUser
        val bundle = arguments
        if (bundle != null) {
            // Missing keys give "", which loadForms treats as no restriction on that column.
            projectId = bundle.getString("PROJECT_ID", "")
            reportId = bundle.getString("REPORT_ID", "")
            templateId = bundle.getString("TEMPLATE_ID", "")
        }
        setHasOptionsMenu(true)
        // formListCursor is still null on a new instance, so the adapter shows no rows until
        // loadForms swaps in a cursor.
        listAdapter = FormCursorAdapter(requireActivity(), this.formListCursor)
        this.listAdapter.listener = this
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // 999 comes from startAssign and assigns the single
        // selectedFormId; 1729 assigns every id in selectedFormIds and then leaves edit mode. Only
        // the first returned user is used, and an empty list syncs and reloads nothing.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            val assignedUsers = intent!!.getParcelableArrayListExtra<UserData>("USER_INTENT_EXTRA")!!
            if (assignedUsers.size > 0) {
                assigner.syncFormList(arrayListOf(selectedFormId!!), assignedUsers[0])
                loadForms(this.currentUser.email, this.sortColumn, this.searchText, this.activeFilters)
            }
        } else if (requestCode == 1729 && resultCode == Activity.RESULT_OK) {
            val assignedUsers = intent!!.getParcelableArrayListExtra<UserData>("USER_INTENT_EXTRA")!!
            if (assignedUsers.size > 0) {
                assigner.syncFormList(this.selectedFormIds, assignedUsers[0])
                loadForms(this.currentUser.email, this.sortColumn, this.searchText, this.activeFilters)
                this.exitEditMode()
            }
        } else if (requestCode == 9999) {
            // Requests 9999 and 99999 leave edit mode whatever the result code is.
            this.exitEditMode()
        } else if (requestCode == 99999) {
            exitEditMode()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Stores the menu without inflating anything into it.
        this.optionMenu = menu
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.binding = FormListBinding.inflate(layoutInflater, viewGroup, false)
        // The bitmap is decoded only to read its width, and is recycled once measured.
        val compressedImage = BitmapFactory.decodeResource(this.resources, R.drawable.ic_check_fill)
        val layoutParams = this.binding.rl.layoutParams as RelativeLayout.LayoutParams
        val threshold = AppUtils.dpToPx(requireContext(), compressedImage.getWidth())
        SLIDE_DISTANCE = threshold
        // Starts binding.rl SLIDE_DISTANCE pixels left of its normal position, the same distance
        // the edit-mode animations move binding.fl.
        layoutParams.setMargins(-SLIDE_DISTANCE, 0, 0, 0)
        this.binding.rl.layoutParams = layoutParams
        compressedImage.recycle()
        return this.binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.formListCursor?.close()
        // Detaching the adapter leaves the list with no reference to the closed cursor; onResume
        // reloads it.
        this.binding.fl.adapter = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.actionEdit) {
            // Returning false for other items lets them be handled elsewhere.
            return false
        }
        // Leaving edit mode here repeats the reset done by exitEditMode but changes no header
        // buttons and runs no animation.
        if (this.editMode) {
            item.title = getString(R.string.edit)
            this.editMode = false
            this.listAdapter.selectionMode = false
            this.listAdapter.notifyDataSetChanged()
            this.selectedFormIds.clear()
            this.updateActionButtons()
            // A fresh BooleanArray is all false and keeps the same size as the old one, so every
            // check mark is cleared.
            this.listAdapter.checkedStates = BooleanArray(this.listAdapter.checkedStates.size)
            this.listAdapter.notifyDataSetChanged()
            this.binding.fm.setVisibility(View.GONE)
        } else {
            item.title = getString(R.string.cancel)
            this.editMode = true
            this.listAdapter.selectionMode = true
            this.listAdapter.notifyDataSetChanged()
            this.binding.fm.setVisibility(View.VISIBLE)
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        if (this.editMode) {
            // Running the edit item while editMode is true takes the leaving branch of
            // onOptionsItemSelected, so the fragment always resumes outside edit mode.
            this.optionMenu?.performIdentifierAction(R.id.actionEdit, 0)
        }
        this.selectedFormIds.clear()
        this.updateActionButtons()
        loadForms(this.currentUser.email, this.sortColumn, this.searchText, this.activeFilters)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        this.binding.fl.adapter = (this.listAdapter)
        // Set project name and configure click listeners
        this.binding.includedHeader.titlTv.setText(ConstantsHolder.helper.getProjectName(projectId))
        this.binding.includedHeader.tabLayout.addOnTabSelectedListener(TabSelectionListener(3, this))
        this.binding.includedHeader.filterButton.setOnClickListener(FormOptionsClickListener(this, 4))
        this.binding.includedHeader.editModeButton.setOnClickListener(FormOptionsClickListener(this, 5))
        this.binding.includedHeader.sortButton.setOnClickListener(FormOptionsClickListener(this, 6))
        this.binding.includedHeader.actionButton.setOnClickListener(FormOptionsClickListener(this, 7))
        this.binding.fl.setOnItemClickListener(ItemClickHandler(2, this))
    }

    /**
     * Entering edit mode hides the filter, sort and action buttons, shows editModeButton, and
     * slides binding.fl right by SLIDE_DISTANCE over 500 ms; if edit mode is already on, it leaves
     * it instead through exitEditMode.
     */
    fun toggleEditMode() {
        if (!this.editMode) {
            this.binding.includedHeader.filterButton.setVisibility(View.GONE)
            this.binding.includedHeader.sortButton.setVisibility(View.GONE)
            this.binding.includedHeader.actionButton.setVisibility(View.GONE)
            this.binding.includedHeader.editModeButton.setVisibility(View.VISIBLE)
            this.editMode = true
            this.listAdapter.selectionMode = true
            this.listAdapter.notifyDataSetChanged()
            this.binding.fm.setVisibility(View.VISIBLE)
            // Resets any X offset so the animation starts from the list's resting position.
            this.binding.fl.setX(0.0f)
            // Type 0 is Animation.ABSOLUTE, so the offsets are pixels: X moves from 0 to
            // SLIDE_DISTANCE and Y stays 0.
            val slideAnimation = TranslateAnimation(0, 0.0f, 0, SLIDE_DISTANCE.toFloat(), 0, 0.0f, 0, 0.0f)
            slideAnimation.setDuration(500L)
            slideAnimation.setFillEnabled(true)
            slideAnimation.setAnimationListener(SlideAnimationListener(this, 1))
            this.binding.fl.startAnimation(slideAnimation)
            val formsHost = this.formsHost
            if (formsHost != null) {
                // editMode was set to true above, so this branch always hides sortTv.
                val isEditMode = this.editMode
                // The host must be a FormsTabActivity, or this cast throws ClassCastException.
                val tabActivity = formsHost as FormsTabActivity
                if (isEditMode) {
                    tabActivity.getBinding().sortTv.setVisibility(View.GONE)
                } else {
                    tabActivity.getBinding().sortTv.setVisibility(View.VISIBLE)
                }
            }
        } else {
            exitEditMode()
        }
    }

    /**
     * Restores the header buttons, clears the selection and the check states, hides binding.fm and
     * slides binding.fl back from SLIDE_DISTANCE to 0.
     */
    fun exitEditMode() {
        this.binding.includedHeader.filterButton.setVisibility(View.VISIBLE)
        this.binding.includedHeader.sortButton.setVisibility(View.VISIBLE)
        this.binding.includedHeader.actionButton.setVisibility(View.VISIBLE)
        this.binding.includedHeader.editModeButton.setVisibility(View.GONE)
        this.editMode = false
        this.listAdapter.selectionMode = false
        this.listAdapter.notifyDataSetChanged()
        this.selectedFormIds.clear()
        this.updateActionButtons()
        this.listAdapter.checkedStates = BooleanArray(this.listAdapter.checkedStates.size)
        this.listAdapter.notifyDataSetChanged()
        this.binding.fm.setVisibility(View.GONE)
        this.binding.fl.setX(0.0f)
        val slideAnimation = TranslateAnimation(0, SLIDE_DISTANCE.toFloat(), 0, 0.0f, 0, 0.0f, 0, 0.0f)
        slideAnimation.setDuration(500L)
        // fillAfter keeps the list at the animation's end position, which is 0.
        slideAnimation.setFillAfter(true)
        slideAnimation.setAnimationListener(SlideAnimationListener(this, 0))
        this.binding.fl.startAnimation(slideAnimation)
        val host = this.formsHost
        if (host != null) {
            // editMode was set to false above, so sortTv is always shown again.
            val isEditMode = this.editMode
            val tabHost = host as FormsTabActivity

            if (isEditMode) {
                tabHost.getBinding().sortTv.setVisibility(View.GONE)
            } else {
                tabHost.getBinding().sortTv.setVisibility(View.VISIBLE)
            }
        }
    }

    fun startAssign(formId: String) {
        // Kept until request 999 returns, where onActivityResult assigns this one id.
        this.selectedFormId = formId
        val intent = Intent(requireActivity(), SelectGroupForIssueActivity::class.java)
        intent.putExtra("PROJECT_ID_INTENT_EXTRA", this.projectId)
        this.startActivityForResult(intent, 999)
    }

    /**
     * Builds one SELECT over the relation, form, project, report and user tables, limited to
     * active 'form' rows of currentUserId, plus the optional scope and filter clauses, then hands
     * the cursor to listAdapter.
     */
    fun loadForms(currentUserId: String, column: String, formName: String,
                  filters: HashMap<String, ArrayList<String>>?) {
        var column = column
        this.formListCursor?.close()
        val formDao = FormDao.getInstance()

        var defaultSort = ""
        var filterClause = ""
        // Values bound to the "?" placeholders of filterClause, in order
        val filterArgs = ArrayList<String>()
        filters?.let {
            // Each name adds one placeholder and one argument, e.g. ["A","B"] builds "?,?," with
            // arguments A, B.
            it["Project"]?.let { projects ->
                var placeholders = ""
                projects.forEach { name ->
                    placeholders = "$placeholders?,"
                    filterArgs.add(name)
                }
                if (projects.isNotEmpty()) {
                    // Drops the trailing comma: "?,?," becomes "?,?". The isNotEmpty check
                    // prevents a substring on an empty string.
                    val query = placeholders.substring(0, placeholders.length - 1)
                    filterClause += "(ff_form.project_pk_id in (select pk_id from project  where name in ($query))) AND "
                }
            }
            // Template names are resolved to template ids through a subquery, in the same way as
            // project names.
            it["Template"]?.let { templates ->
                var placeholders = ""
                templates.forEach { name ->
                    placeholders = "$placeholders?,"
                    filterArgs.add(name)
                }
                if (templates.isNotEmpty()) {
                    val query = placeholders.substring(0, placeholders.length - 1)
                    filterClause += "(ff_form.template_pk_id in (select pk_id from ff_template  where name in ($query))) AND "
                }
            }
            it["AssignedTo"]?.let { users ->
                var placeholders = ""
                users.forEach { name ->
                    placeholders = "$placeholders?,"
                    filterArgs.add(name)
                }
                if (users.isNotEmpty()) {
                    val query = placeholders.substring(0, placeholders.length - 1)
                    // assigned_to is compared directly with the given values, with no lookup
                    // table.
                    filterClause += "(ff_form.assigned_to in  ($query) ) AND "
                }
            }
            it["SubmittedBy"]?.let { users ->
                var placeholders = ""
                users.forEach { name ->
                    placeholders = "$placeholders?,"
                    filterArgs.add(name)
                }
                if (users.isNotEmpty()) {
                    val query = placeholders.substring(0, placeholders.length - 1)
                    filterClause += "(ff_form.submitted_by in  ($query) ) AND "
                }
            }
            // Only the first date is used; a form matches when its due date is earlier than that
            // date.
            it["DueDate"]?.let { dates ->
                filterArgs.add(dates[0])
                filterClause += "ff_form.due_date < datetime(?) AND "
            }
            // Adds no argument: the value goes into the SQL text. "0" also matches null or empty
            // is_submitted, e.g. "1" gives (ff_form.is_submitted = 1).
            it["IsSubmitted"]?.let { status ->
                val query = status[0]
                if (query == "0") {
                    filterClause += "(ff_form.is_submitted = $query or ff_form.is_submitted is null or ff_form.is_submitted = '')  AND "
                } else {
                    filterClause += "(ff_form.is_submitted = $query)  AND "
                }
            }
        }

        if (!TextUtils.isEmpty(formName)) {
            filterClause += "( ff_form.name like ?) AND "
            // The name is wrapped in % wildcards for a substring match, e.g. "site" becomes
            // "%site%".
            filterArgs.add("%$formName%")
        }
        // Ends the last "AND" with an always-true term, so with no filters the clause is just (1 =
        // 1).
        filterClause += "(1 = 1)"

        // create_date_time and update_date_time sort newest first, and any other named column
        // sorts ascending, e.g. "name" gives "name COLLATE NOCASE asc".
        if (column.isNotEmpty()) {
            if (column.equals("create_date_time", ignoreCase = true) || column.equals("update_date_time", ignoreCase = true)) {
                defaultSort = "desc"
            } else if (column.equals("due_date", ignoreCase = true)) {
                // For due_date, rows with an empty or null date sort last. defaultSort stays "",
                // so dates sort in SQLite's default ascending order.
                column = "case when ff_form.due_date is '' or ff_form.due_date is null then 1 else 0 end, ff_form.due_date"
            } else {
                defaultSort = "asc"
            }
        } else {
            // An empty column gives "ORDER BY null", which puts rows in no particular order.
            column = "null"
        }

        var scopeClause = ""
        val scopeArgs = ArrayList<String>()
        // Each non-empty id of the fragment narrows the query to that project, report or template;
        // empty ids add nothing.
        if (!TextUtils.isEmpty(this.projectId)) {
            scopeClause += "ff_rel_project_report_template_form_user.project_pk_id = ? AND "
            scopeArgs.add(this.projectId)
        }
        if (!TextUtils.isEmpty(this.reportId)) {
            scopeClause += "ff_rel_project_report_template_form_user.report_pk_id = ? AND "
            scopeArgs.add(this.reportId)
        }
        if (!TextUtils.isEmpty(this.templateId)) {
            scopeClause += "ff_rel_project_report_template_form_user.template_pk_id = ? AND "
            scopeArgs.add(this.templateId)
        }

        val cursorQuery = "SELECT ff_form.*, ff_form.pk_id as _id, " +
                "user.name uname, " +
                "user.last_name lastname, " +
                "project.name as pname,  report.name as rname," +
                "ff_rel_project_report_template_form_user.role_pk_id role, " +
                "ff_rel_project_report_template_form_user.by_self_assigned_to bsat  FROM user, project,report ," +
                "ff_rel_project_report_template_form_user,ff_form WHERE ff_rel_project_report_template_form_user.status = 'active' AND  " +
                "ff_rel_project_report_template_form_user.user_pk_id = ? AND " +
                "ff_rel_project_report_template_form_user.form_pk_id = ff_form.pk_id AND " +
                "ff_rel_project_report_template_form_user.`group` = 'form' AND ff_rel_project_report_template_form_user.project_pk_id = " +
                "project.pk_id AND ff_rel_project_report_template_form_user.report_pk_id = " +
                "report.pk_id AND $scopeClause" +
                "ff_rel_project_report_template_form_user.status = 'active' AND user.pk_id = ff_form.created_by AND $filterClause" +
                " ORDER BY " + "$column COLLATE NOCASE $defaultSort"

        // The argument order must follow the placeholder order in cursorQuery: the user id first,
        // then the scope ids, then the filter values in the order Project, Template, AssignedTo,
        // SubmittedBy, DueDate, name.
        val queryArgs = ArrayList<String>()
        queryArgs.add(currentUserId)
        queryArgs.addAll(scopeArgs)
        queryArgs.addAll(filterArgs)

        // A query failure is printed and yields null.
        val formCursor: Cursor? = try {
            val db = formDao.getDatabase()
            db.rawQuery(cursorQuery, queryArgs.toTypedArray())
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        // getCount makes the cursor run its query now, before the adapter receives it.
        formCursor!!.getCount()
        this.formListCursor = formCursor
        listAdapter.swapCursor(formCursor)

    }

    /**
     * With no selection the four buttons show plain labels and have no click handlers; otherwise
     * each label ends with the count and gets its handler.
     */
    fun updateActionButtons() {
        if (this.selectedFormIds.isEmpty()) {
            this.binding.logo.setText(R.string.assign)
            this.binding.party.setText(R.string.update_sm)
            this.binding.copyright.setText(R.string.copy_sm)
            this.binding.orLabel.setText(R.string.delete_sm)
            this.binding.logo.setOnClickListener(null)
            this.binding.party.setOnClickListener(null)
            this.binding.copyright.setOnClickListener(null)
            this.binding.orLabel.setOnClickListener(null)
            return
        }
        // For example, three selected ids give the assign label followed by " (3)".
        this.binding.logo.text = this.getString(R.string.assign) + " (" + this.selectedFormIds.size + ")"
        this.binding.party.text = this.getString(R.string.update_sm) + " (" + this.selectedFormIds.size + ")"
        this.binding.copyright.text = this.getString(R.string.copy_sm) + " (" + this.selectedFormIds.size + ")"
        this.binding.orLabel.text = this.getString(R.string.delete_sm) + " (" + this.selectedFormIds.size + ")"
        this.binding.logo.setOnClickListener(FormOptionsClickListener(this, 0))
        this.binding.copyright.setOnClickListener(FormOptionsClickListener(this, 1))
        this.binding.orLabel
            .setOnClickListener(FormOptionsClickListener(this, 2))
        this.binding.party.setOnClickListener(FormOptionsClickListener(this, 3))
    }

    companion object {
        const val INITIAL_MODE = 0
    }
}
