/*
 * Hosts the shared form for creating an issue. onCreate inflates create_new_issue, binds it to the
 * view model's issueUiModel and wires the controls to numbered click, touch and focus listeners.
 * Pickers, dialogs and permission requests report back through onActivityResult and
 * onRequestPermissionsResult, which fill in project, report, assignee, drawing and media. Media
 * views in binding.spacer are kept index-aligned with mediaIdList and uploadStatus. Subclasses
 * supply proceedToCreate, reached once a drawing is settled, and call submitIssue, which checks
 * limits, storage, role and required fields before passing the issue to addIssue and watching
 * saveResult.
 */
package app.ui

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import app.binding.IncludedLayouts
import app.common.SuggestionAdapter
import app.database.ConstantsHolder
import app.database.DrawingRepository
import app.database.ReportFileStoreHolder
import app.database.RoleHolder
import app.database.ProjectReportIssueUserSchema
import app.databinding.DrawingFormBaseBinding
import app.fetch.IntentViewModel
import app.report.MediaRepository
import app.report.MediaTypes
import app.util.AppUtils
import app.view.setPinIcon
import com.soldevan.dalnolia.app.AccountUpgradeActivity
import com.soldevan.dalnolia.app.DrawingsTabHostFragmentActivity
import com.soldevan.dalnolia.app.EditImageActivity
import com.soldevan.dalnolia.app.R
import com.google.android.material.imageview.ShapeableImageView
import com.dalnolia.android.data.Media
import com.dalnolia.android.data.Project
import com.dalnolia.android.data.UserData

abstract class CreateIssueBaseActivity : BaseToolbarActivity() {

	/**
	 * Set in onCreate; because it is lateinit, reading it earlier throws.
	 */
	lateinit var binding: DrawingFormBaseBinding

	/**
	 * Fetched on first access and then reused for the activity's lifetime.
	 */
	val currentUser: UserData by lazy { DependencyFactory.KIND_0.getUserData() }
	/**
	 * Created on first access, which onCreate triggers when binding issueUiModel; later reads
	 * return the same instance.
	 */
	val viewModel: IntentViewModel by lazy { LazyProvider(0, this).invoke() as IntentViewModel }

	/**
	 * Request code for the camera permission, also exposed as permissionRequestCode and
	 * cameraPermissionRequestCode.
	 */
	val cameraPermissionId = 99

	/**
	 * Index of the media view being edited. Result 9902 uses it both as a child index in
	 * binding.spacer and as an index into uploadStatus. UNSET is 0, so by default it points at the
	 * first media.
	 */
	@JvmField var editingMediaIndex = UNSET
	/**
	 * Media ids in the order their views were added to binding.spacer; entry i here matches child
	 * i there and uploadStatus[i].
	 */
	@JvmField val mediaIdList = ArrayList<String>()
	/**
	 * One flag per media id, parallel to mediaIdList. Both addMediaView and an edited media set it
	 * true, and it is passed with mediaIdList to addIssue.
	 */
	@JvmField val uploadStatus = ArrayList<Boolean>()
	/** The same two lists under the names the subclasses and helpers use. */
	@JvmField val mediaIds: ArrayList<String> = mediaIdList
	@JvmField val mediaStatuses: ArrayList<Boolean> = uploadStatus
	@JvmField val mediaChecked: ArrayList<Boolean> = uploadStatus
	@JvmField val mediaFiles: ArrayList<Boolean> = uploadStatus
	@JvmField val pendingMedia: ArrayList<Boolean> = uploadStatus

	/**
	 * onActivityResult handles this code: OK refreshes the pin icon, and any other result clears
	 * the chosen drawing.
	 */
	@JvmField val requestCodeDrawing = 90
	/**
	 * Result code for an edited media; the updated thumbnail replaces the view at
	 * editingMediaIndex.
	 */
	val editMediaReqCode = 9902
	/**
	 * Request code for the contacts permission, used under the name requestCodeReserved; a grant
	 * opens the assignee picker.
	 */
	val reserveRequestCode = 9900
	@JvmField val requestCodeReserved = reserveRequestCode
	/**
	 * When true, selectDrawing skips the picker; a drawing result clears it.
	 */
	@JvmField var drawingSelectionPending = false
	/**
	 * Id of the chosen drawing, empty when none. Empty makes selectDrawing open the picker, and
	 * the value is passed to addIssue as it stands.
	 */
	@JvmField var drawingId = ""
	/**
	 * Read from preferences in onCreate. When false, the project field keeps its adapter but gets
	 * no text watcher or suggestion observer.
	 */
	var enableSuggestion = false


	@JvmField val cameraPermissions = arrayOf(
		Manifest.permission.CAMERA
	)

	val readContactsPermissions = arrayOf(
		Manifest.permission.READ_CONTACTS
	)
	@JvmField val contactsPermissions = readContactsPermissions
	@JvmField val permissionRequestCode = cameraPermissionId
	@JvmField val cameraPermissionRequestCode = cameraPermissionId

	fun getIssueViewModel(): IntentViewModel = viewModel

	companion object {
		const val UNSET = 0
	}

	/** Saves and starts another issue; subclasses override this or initData. */
	open fun onInitData() {
		// Only delegates. initData is empty here, so nothing happens unless a subclass overrides
		// one of the two.
		initData()
	}

	open fun initData() {
	}

	/** Saves the issue; subclasses override this or saveIssue. */
	open fun onBindViews() {
	}

	open fun saveIssue() {
		// Same pattern: onBindViews is empty here, so saveIssue does nothing until a subclass
		// overrides either method.
		onBindViews()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// The layout must be set before any binding field is read. drawingFormModel ties the views
		// to issueUiModel, which the notifyChange calls further down rely on.
		binding = DataBindingUtil.setContentView(this, R.layout.create_new_issue)
		binding.drawingFormModel = viewModel.issueUiModel
		// Each ActivityClickListener gets this activity and its own number. Numbers 0 to 14 are
		// used, with 1 going to the media views built in createMediaView.
		binding.numberInput.setOnClickListener(ActivityClickListener(this, 2))
		binding.numberInput.setOnTouchListener(IssueFieldTouchListener(this, 1))
		binding.headerSection.priorityButton.setOnClickListener(ActivityClickListener(this, 7))
		binding.footerSection.statusButton.setOnClickListener(ActivityClickListener(this, 8))
		binding.descriptionInput.setOnClickListener(ActivityClickListener(this, 9))
		binding.extraInput.setOnClickListener(ActivityClickListener(this, 10))
		binding.drawing.setOnClickListener(ActivityClickListener(this, 11))
		binding.cancelButton.setOnClickListener(ActivityClickListener(this, 12))
		binding.statusLabel.setOnClickListener(ActivityClickListener(this, 13))
		binding.pdfSection.primaryButton.setOnClickListener(ActivityClickListener(this, 3))
		binding.pdfSection.secondaryButton.setOnClickListener(ActivityClickListener(this, 14))
		binding.nameInput.setOnTouchListener(IssueFieldTouchListener(this, 0))
		binding.nameInput.onFocusChangeListener = FocusChangeListener(0, this)
		binding.pdfTypeLabel.setOnClickListener(ActivityClickListener(this, 4))
		binding.browseButton.setOnClickListener(ActivityClickListener(this, 5))
		binding.clearButton.setOnClickListener(ActivityClickListener(this, 6))
		binding.typeSelector.setOnClickListener(ActivityClickListener(this, 0))
		// Suggestions stay on unless ISSUE_SUGGESTION was stored as false in the dalnolia
		// preferences.
		val sp: SharedPreferences = getSharedPreferences("dalnolia", Context.MODE_PRIVATE)
		enableSuggestion = sp.getBoolean("ISSUE_SUGGESTION", true)

		val suggestionAdapter = SuggestionAdapter(this)
		// With a threshold of 2, the dropdown opens only after two characters are typed.
		binding.projectInput.threshold = 2
		binding.projectInput.setAdapter(suggestionAdapter)


		// The observer is bound to this activity's lifecycle, so LiveData stops delivering to it
		// once the activity is destroyed.
		if (enableSuggestion) {
			binding.projectInput.addTextChangedListener(InputWatcher(0, this))
			viewModel.suggestions.observe(this, ActionDispatcher(1, suggestionAdapter))
		}

	}

	/**
	 * selectDrawing calls this when no picker is needed, and the drawing result (1650) calls it
	 * again, so subclasses continue the create flow from here.
	 */
	abstract fun proceedToCreate()

	/**
	 * Being final, this gives every subclass only the cancel menu.
	 */
	final override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(R.menu.cancel_menu, menu)
		return true
	}

	final override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return if (item.itemId == R.id.actionCancel) {
			// Cancel leaves the screen without calling submitIssue.
			finish()
			true
		} else {
			super.onOptionsItemSelected(item)
		}
	}

	/**
	 * An empty grantResults, as from a cancelled request, counts as a denial. A camera grant opens
	 * the editor under request code 1659, a contacts grant the assignee picker.
	 */
	final override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		if (requestCode == cameraPermissionId) {
			if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startActivityForResult(Intent(this, EditImageActivity::class.java), 1659)
			} else {
				Toast.makeText(this, R.string.camera_permission_denied_msg, Toast.LENGTH_LONG).show()
			}
		} else if (requestCode == requestCodeReserved) {
			// A contacts denial is dropped without a message, while the camera case shows a toast.
			if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				showAssigneePicker()
			}
		}
	}

	fun showPriorityDialog() {
		val itemsFragment = PriorityItemsFragment()
		val bundle = Bundle()
		// A null priority becomes an empty string, so the fragment always receives a PRIORITY
		// argument.
		val preSelected: String = viewModel.issueUiModel.issue.priority ?: ""
		bundle.putString("PRIORITY", preSelected)
		itemsFragment.arguments = bundle
		itemsFragment.show(supportFragmentManager, itemsFragment.tag)
	}

	fun showStatusDialog() {
		val statusFragment = IssueStatusFragment()
		val args = Bundle()
		val preSelected = viewModel.issueUiModel.issue.issueStatus ?: ""
		args.putString("STATUS", preSelected)
		// Owner or co-admin means a privilege of 1 or 2; 0 means no role. submitIssue stores the
		// privilege only on saving, so it is read here for the chosen report.
		val privilege = ProjectReportIssueUserSchema.getInstance().findUserRoleId(currentUser.email, viewModel.issueUiModel.issue.reportPkId ?: "", "report")
		// For example, a privilege of 2 gives true, while 3 or 0 gives false.
		val isOwnerOrCoAdmin: Boolean = privilege in 1..2
		args.putBoolean("IS_OWNER_OR_CO_ADMIN", isOwnerOrCoAdmin)
		statusFragment.arguments = args
		statusFragment.show(supportFragmentManager, statusFragment.tag)
	}

	/**
	 * Only the first missing field is reported, in the order project, report, component.
	 */
	fun validateRequiredFields(): Boolean {
		var result = false
		// The display names of the form are checked here, whereas submitIssue checks the issue's
		// own fields. The result is false after any toast.
		if (viewModel.issueUiModel.projectName.isEmpty()) {
			Toast.makeText(this, getString(R.string.Please_select_a_project_first), Toast.LENGTH_LONG).show()
		} else if (viewModel.issueUiModel.reportName.isEmpty()) {
			Toast.makeText(this, getString(R.string.Please_select_a_report_first), Toast.LENGTH_LONG).show()
		} else if (viewModel.issueUiModel.issueTitle.isEmpty()) {
			Toast.makeText(this, getString(R.string.Please_enter_a_component_name), Toast.LENGTH_LONG).show()
		} else {
			result = true
		}
		return result
	}

	open fun selectDrawing() {
		// The picker opens only when no drawing is set and none is pending; otherwise the flow
		// goes straight on.
		if (drawingId.isEmpty() && !drawingSelectionPending) {
			val intent = Intent(this, DrawingsTabHostFragmentActivity::class.java)
			intent.putExtra("INTENT_EXTRA_QUICK_SELECTION", true)
			intent.putExtra("CHOOSE_DRAWING", true)
			// issue.comment holds the project key, as submitIssue reads it, and is sent as
			// PROJECT_ID only when a project is set.
			if (viewModel.issueUiModel.issue.comment.isNotEmpty()) {
				intent.putExtra("PROJECT_ID", viewModel.issueUiModel.issue.comment)
			}
			// The result comes back as 1650, which stores the drawing and calls proceedToCreate.
			startActivityForResult(intent, 1650)
		} else {
			proceedToCreate()
		}
	}

	fun updateDrawingButton() {
		// The drawing field stays disabled until a project is chosen and that project has at least
		// one drawing.
		if (viewModel.issueUiModel.projectName.isEmpty()) {
			binding.layoutField.isEnabled = false
		} else {
			if (ReportFileStoreHolder.getInstance().getDrawingCount(viewModel.issueUiModel.issue.comment) > 0) {
				binding.layoutField.isEnabled = true
				if (drawingId.isNotEmpty()) {
					val chosen = DrawingRepository.getInstance().getDrawingByIssue(viewModel.issueUiModel.issue.pkId)
					if (chosen.isNotEmpty() || drawingId.isNotEmpty()) {
						// Pins are counted across all sections. Sizes 2, 0 and 1 give 3, so the
						// blue icon shows; all empty gives 0 and the plain icon.
						val pinCount: Int = IncludedLayouts.getInstance().sections.map { it.size }.sum()
						if (pinCount > 0) {
							binding.drawing.setPinIcon(R.drawable.ic_pin_blue_small)
						} else {
							binding.drawing.setPinIcon(R.drawable.ic_pin_small)
						}
					} else {
						binding.drawing.setPinIcon(R.drawable.ic_pin_small)
					}
				} else {
					binding.drawing.setPinIcon(R.drawable.ic_pin_small)
				}
			} else {
				binding.layoutField.isEnabled = false
			}
		}
	}

	fun createMediaView(media: Media?, position: Int): ImageView {
		val view = ShapeableImageView(this)
		// All corners are rounded by 25 px.
		view.shapeAppearanceModel = view.shapeAppearanceModel.toBuilder()
			.setAllCornerSizes(25.0f)
			.build()
		val bitmap = media?.thumbnail
		// A null media, or one without a thumbnail, shows the placeholder.
		if (bitmap != null) {
			view.setImageBitmap(bitmap)
		}else{
			view.setImageResource(R.drawable.issue_image_placeholder_small)
		}
		view.adjustViewBounds = true
		// Size and margins are raw pixels, 200 by 200 with 5 on each side, and are not scaled by
		// density.
		val layoutParams = LinearLayout.LayoutParams(200, 200)
		layoutParams.setMargins(5, 5, 5, 5)
		view.layoutParams = layoutParams
		view.setOnClickListener(ActivityClickListener(this, 1))
		// The view id is the position passed in, which matches the index in mediaIdList when the
		// view is added through addMediaView.
		view.id = position
		return view

	}

	fun addMediaView(media: Media) {
		// Passing the current size makes the position equal the new index: with two media already,
		// the third gets 2. View, id and flag are added together so they stay aligned, as long as
		// spacer holds no other children.
		val view = createMediaView(media, mediaIdList.size)
		binding.spacer.addView(view)
		mediaIdList.add(media.pkId)
		uploadStatus.add(true)
	}

	final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// 1659 comes from EditImageActivity after a camera grant. The id list is read whatever the
		// result code, so media in the list are added even on cancel.
		if (requestCode == 1659) {
			/*
				get Media IDs returned by EditImageActivity
			 */
			val status = data?.getStringArrayListExtra("MEDIA_ID_STRING_ARRAY")
			val mediaID = data?.getStringExtra("MEDIA_ID_STRING")
			if (status != null) {
				for (photo in status) {
					val media: Media = MediaRepository.getInstance().getEditingMedia(photo)
					addMediaView(media)
				}
			}
			/*
				A single media to be added
			 */
			if (resultCode == Activity.RESULT_OK && mediaID != null) {
				// A single id is added only on RESULT_OK; otherwise its editing media, if a
				// non-empty id came back, is cleared from the repository.
				val media: Media = MediaRepository.getInstance().getEditingMedia(mediaID)
				addMediaView(media)
			} else {
				if (mediaID != null && mediaID.isNotEmpty()) {
					MediaRepository.getInstance().clearEditingMedia(mediaID)
				}
			}


		} else if (resultCode == Activity.RESULT_OK && requestCode == 16589) {
			val projectKey = data!!.getStringExtra("PROJECT")!!
			// An empty key leaves the current project in place.
			if (projectKey != "") {
				val project: Project = ConstantsHolder.helper.getProject(projectKey)
				viewModel.issueUiModel.setProject(project)
				// The drawing field depends on the project, so it is re-evaluated after the
				// project changes.
				updateDrawingButton()
			}

		} else if (resultCode == Activity.RESULT_OK && requestCode == 1657) {
			val reportKey = data!!.getStringExtra("REPORT")
			// An empty key keeps the current report.
			if (reportKey != "") {
				val report = MediaTypes.dataTypes.getReport(reportKey)
				viewModel.issueUiModel.setReport(report)
			}

		} else if (resultCode == Activity.RESULT_OK && requestCode == 3) {
			val selectedUsers = data!!.getParcelableArrayListExtra<UserData>("USER_INTENT_EXTRA")
			/*
				Fetch selected user or create one
			 */
			if (selectedUsers != null && selectedUsers.size > 0) {
				// Only the first picked user is assigned, and the minus icon then marks the field
				// as filled.
				assignUser(selectedUsers[0])
				binding.nameInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_minus2, 0)
			}
			// The field becomes unfocusable even when no user came back; clearAssignee makes it
			// focusable again.
			binding.nameInput.isFocusable = false
		} else if (requestCode == 1650 && resultCode == Activity.RESULT_OK) {
			/*
				Drawing selected; flow return to activity
			 */
			drawingId = data!!.getStringExtra("DRAWING_ID")!!
			// A missing name shows as empty text.
			binding.drawing.setText(data.getStringExtra("DRAWING_NAME") ?: "")
			drawingSelectionPending = false
			updateDrawingButton()
			// This finishes the selectDrawing path. With drawingId now set, a later selectDrawing
			// call also goes straight to proceedToCreate.
			proceedToCreate()
		} else if (requestCode == requestCodeDrawing) {
			if (resultCode == Activity.RESULT_OK) {
				// OK keeps the drawing and only updates the pin icon; any other result drops the
				// drawing.
				refreshDrawingIcon()
			} else {
				drawingId = ""
				binding.drawing.setText("")
				drawingSelectionPending = false
				updateDrawingButton()
			}
			/*
				Update media when it has been edited
			 */
		} else if (requestCode == editMediaReqCode && resultCode == Activity.RESULT_OK) {
			val mediaIdString = data!!.getStringExtra("MEDIA_ID_STRING")
			val updatedMedia = MediaRepository.getInstance().getEditingMedia(mediaIdString)
			val viewIndex = editingMediaIndex
			// A null child, as when editingMediaIndex is past the last view, skips the update
			// entirely.
			if (binding.spacer.getChildAt(viewIndex) != null) {
				val viewAtIndex = binding.spacer.getChildAt(viewIndex)
				val mediaView = viewAtIndex as ImageView
				binding.spacer.removeViewAt(viewIndex)
				mediaView.setImageBitmap(updatedMedia.thumbnail)
				// The view goes back at the same index, so the order of views still matches
				// mediaIdList.
				binding.spacer.addView(mediaView, viewIndex)
				uploadStatus[editingMediaIndex] = true
			}
		}
	}

	/**
	 * Opens the group and user picker for the assignee (result 3), asking for the contacts
	 * permission first when it is missing.
	 */
	fun showAssigneePicker() {
		if (AppUtils.hasPermissions(this, *contactsPermissions)) {
			val intent = Intent(this, com.soldevan.dalnolia.app.SelectGroupForIssueActivity::class.java)
			// The project key from issue.comment goes to the picker.
			intent.putExtra("PROJECT_ID_INTENT_EXTRA", viewModel.issueUiModel.issue.comment)
			startActivityForResult(intent, 3)
		} else {
			// The answer arrives in onRequestPermissionsResult under requestCodeReserved, which
			// calls this method again on a grant.
			requestPermissions(contactsPermissions, requestCodeReserved)
		}
	}

	/** Removes the assignee from the form. */
	fun clearAssignee() {
		val form = viewModel.issueUiModel
		form.issue.fixedBy = ""
		form.issue.assignee = ""
		// NA and None are the values written for no assignee.
		form.issue.assignmentStatus = "NA"
		form.assigneeName = "None"
		form.notifyChange()
		binding.nameInput.setText("")
		binding.nameInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_add_new, 0)
		// The field becomes focusable again so an e-mail can be typed; the assign paths make it
		// unfocusable.
		binding.nameInput.isFocusable = true
		binding.nameInput.isFocusableInTouchMode = true
	}

	/** A typed e-mail becomes the assignee when it is valid. */
	fun checkAssignee(): Boolean = isValidEmail()

	fun applyAssignee() {
		// Assigns the typed text as a user, just as commitEmailInput does. No e-mail check is made
		// here; isValidEmail does that.
		clearAssigneeField()
	}

	fun commitEmailInput() {
		clearAssigneeField()
	}

	fun isValidEmail(): Boolean {
		var result = false
		if (binding.nameInput.text.toString().isNotEmpty()) {
			val userId = binding.nameInput.text.toString()
			if (Patterns.EMAIL_ADDRESS.matcher(userId).matches()) {
				result = true
			} else {
				Toast.makeText(this, R.string.email_does_not_exists, Toast.LENGTH_LONG).show()
			}
		}
		return result
	}

	fun clearAssigneeField() {
		val user = UserData()
		// Trimmed so surrounding spaces do not enter the stored id.
		user.email = binding.nameInput.text.toString().trim()
		// the typed e-mail is also the user's id, as a picked user's is
		user.userId = user.email
		assignUser(user)
		binding.nameInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_minus2, 0)
		binding.nameInput.isFocusable = false
	}

	/**
	 * A null user is ignored. A user id (the e-mail) not yet stored is first saved as a new user
	 * with these defaults, then assigned.
	 */
	fun assignUser(user: UserData?) {
		if (user != null) {
			val dao = RoleHolder.dao
			// Existence is checked by user id, which for a typed user is the e-mail.
			val isPresent = dao.userExists(user.userId)
			if (!isPresent) {
				user.country = "free"
				user.verified = false
				user.language = "active"
				user.zipCode = "basic"
				user.active = false
				dao.saveUser(user)
			}
			val form = viewModel.issueUiModel
			val change = currentUser.email
			// fixedBy receives the picked user's id, while assignee receives the current user's
			// e-mail.
			form.issue.assignmentStatus = "assigned"
			form.issue.fixedBy = user.userId
			form.issue.assignee = change
			// fall back to the e-mail when the user has no name
			var name = user.fullName
			if (name.isNullOrEmpty()) {
				name = user.userId
			}
			form.assigneeName = name
			// notifyChange lets the bound views show the new assignee name.
			form.notifyChange()
		}
	}

	open fun refreshDrawingIcon() {
		// Uses the same pin sum as updateDrawingButton, without the project or drawing checks.
		val hasPin: Int = IncludedLayouts.getInstance().sections.map { it.size }.sum()
		if (hasPin > 0) {
			binding.drawing.setPinIcon(R.drawable.ic_pin_blue_small)
		} else {
			binding.drawing.setPinIcon(R.drawable.ic_pin_small)
		}
	}

	fun submitIssue(report : Boolean){
		// Checks run in order: issue limit, storage, then field and role validation. The first
		// failure returns or shows a toast without saving.
		val count = MediaTypes.dataTypes.getIssueCount(currentUser.email, viewModel.issueUiModel.issue.comment, viewModel.issueUiModel.issue.reportPkId)
		// The count is per user, project and report. Reaching 500 blocks creation.
		if (count >= 500) {
			val dialog: AlertDialog = AlertDialog.Builder(this).create()
			dialog.setMessage(getString(R.string.issue_limit_msg))
			dialog.setTitle(getString(R.string.issue_limit_msg_title))
			dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", DialogButtonListener(2))
			dialog.show()
			return
		}
		val projectKey = viewModel.issueUiModel.issue.comment
		val project = ConstantsHolder.helper.getProject(projectKey)
		// Storage is checked per project region, with a null region checked as an empty string. A
		// full store offers the upgrade screen instead of saving.
		val type = project.region
		if (!RoleHolder.dao.hasFreeSpace(type ?: "")) {
			val intent = Intent(this, AccountUpgradeActivity::class.java)
			val title = getString(R.string.upgrate_account)
			AppUtils.showConfirmDialog(this, title, AppUtils.storageFullMessage, getString(R.string.ok), getString(R.string.cancel), intent)
			return
		}
		// fetch user privileges
		val roleId = ProjectReportIssueUserSchema.getInstance().findUserRoleId(currentUser.email, viewModel.issueUiModel.issue.reportPkId, "report")
		// Stored before validation because the authority check below reads roleId.
		viewModel.issueUiModel.issue.roleId = roleId
		/*
			Read remarks
		 */
		viewModel.issueUiModel.issue.remarks = binding.bookletSwitch.remarksInput.text.toString()
		val formIssue = viewModel.issueUiModel.issue
		var errorMessage = ""
		// Only the first problem is reported. Roles 0 and 3 are refused, while a role of 2, for
		// example, passes.
		if (formIssue.comment.isNullOrEmpty()) {
			errorMessage = resources
				.getString(R.string.Please_select_a_project_first)
		} else if (formIssue.reportPkId.isNullOrEmpty()) {
			errorMessage = resources
				.getString(R.string.Please_select_a_report_first)
		} else if (formIssue.category.isNullOrEmpty()) {
			errorMessage = resources
				.getString(R.string.Please_enter_a_component_name)
		} else if (formIssue.roleId == 3 || formIssue.roleId == 0) {
			errorMessage = resources
				.getString(R.string.You_do_not_have_the_authority_to_create_an_issue)
		} else if (TextUtils.isEmpty(formIssue.remarks) || formIssue.remarks.equals("null", ignoreCase = true)) {
			formIssue.remarks = "None"
			formIssue.updatedDate = "None"
		}
		if (errorMessage.isNotEmpty()) { // something wrong
			Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
		} else {
			showProgress()
			// mediaIdList and uploadStatus go in as parallel lists, with drawingId possibly empty.
			viewModel.addIssue(currentUser.email, mediaIdList, uploadStatus, drawingId)
			// observe the save result: the observers of an earlier save are dropped, and a result
			// still held from that save is not taken for this one
			viewModel.saveResult.removeObservers(this)
			val savedObserver = IssueSavedObserver(this, report)
			// LiveData hands its current value to a new observer at once. So when a value is
			// already held, the first callback carries that old value and is skipped.
			val staleResult = viewModel.saveResult.value != null
			viewModel.saveResult.observe(this, object : androidx.lifecycle.Observer<Any?> {
				var skip = staleResult
				override fun onChanged(value: Any?) {
					if (skip) {
						skip = false
						return
					}
					savedObserver.onChanged(value as Boolean?)
				}
			})

		}
	}

}
