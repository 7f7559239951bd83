/*
 * Builds one form section as a vertical list of question views, taking the section from the shared
 * DashboardViewModel at the index passed in the fragment arguments. onViewCreated walks the
 * section's questions, inflates a layout per question type, fills it from the stored response and
 * attaches listeners that write edits back to that question. bindQuestion adds the parts every
 * question shares: the issue button and label, the required marker, and the comment and photo
 * area. lnPhotoHolder, targetQuestion, targetImageView and createIssue are mutable state:
 * bindQuestion and click listeners set them, and onActivityResult and openImageViewer read them
 * later to apply what other activities return. When the instance is an OptionsMenuFragment, inputs
 * are disabled and add controls are hidden.
 */
package filloutform.listeners

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.databinding.ConfirmationBinding as SectionLayoutBinding
import app.databinding.SignatureCardBinding
import app.database.RoleHolder
import app.fetch.DashboardViewModel
import refs.DateHolder
import refs.QuestionOptionRef
import app.model.FormMedia
import app.model.IssueResponse
import app.model.Drawing
import app.model.FieldType as QuestionType
import app.report.MediaRepository
import app.ui.DependencyFactory
import app.ui.LazyProvider
import app.ui.MultiClickListener2
import app.ui.OptionsMenuFragment
import app.ui.list.ActionClickListener
import app.util.AppUtils
import com.soldevan.dalnolia.app.ImageViewActivity
import com.soldevan.dalnolia.app.R
import com.google.android.material.imageview.ShapeableImageView
import com.dalnolia.android.data.Media
import com.dalnolia.android.data.Question
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import lazy.LazyValue

open class SectionFragment: Fragment() {

    /**
     * Matched by the third branch of onActivityResult, where a returned media id replaces an
     * existing attachment. The method's own requestCode parameter shadows this field, so that
     * branch reads it as this.requestCode.
     */
    @JvmField val requestCode = 5
    @JvmField val dbDateFormat: LazyValue<SimpleDateFormat> =  LazyValue.lazy { DependencyFactory.KIND_22.invoke() as SimpleDateFormat }
    /**
     * Created on first access. It formats the epoch values from AppUtils.parseDate for DATE
     * answers and for the comment time shown under a question.
     */
    @JvmField val dateFormat: LazyValue<SimpleDateFormat> =  LazyValue.lazy { DependencyFactory.KIND_23.invoke() as SimpleDateFormat }
    val lazySectionData = lazy(LazyProvider(16, this))
    /**
     * Casts the lazy value on every read. onViewCreated takes the section from filters.items and
     * the signature state (enabled, locked, photo, location, reference) from filters.
     */
    val sectionData: DashboardViewModel get() = lazySectionData.value as DashboardViewModel

    lateinit var binding: SectionLayoutBinding
    /**
     * Indexes sectionData.filters.items, so it must be in range when the view is built. The
     * signature card is added only when it equals the last index.
     */
    var sectionIndex = DEFAULT_INDEX

    /* Popup view and it's components*/
    lateinit var lnConfirmationContents : View
    /**
     * Lateinit and read only in the issue branch of onActivityResult, so it must be assigned
     * before an issue result arrives.
     */
    lateinit var issueIdComponent : TextView
    /*end*/

    /*Camera view*/
    lateinit var lnPhotoHolder : LinearLayout
    /**
     * Reading this before bindQuestion has assigned lnPhotoHolder throws, because the backing
     * field is lateinit.
     */
    val photoHolder: LinearLayout get() = lnPhotoHolder
    /**
     * Thumbnail that the third onActivityResult branch updates. openImageViewer uses its position
     * in lnPhotoHolder as the starting image.
     */
    lateinit var targetImageView : ImageView
    /**
     * Hidden once an issue id comes back. Like the other lateinit views, it must be set before
     * that result is delivered.
     */
    lateinit var createIssue:View

    /**
     * Question that receives every result handled in onActivityResult and whose attachments are
     * opened in the image viewer.
     */
    lateinit var targetQuestion : Question
    /*end*/


    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Chooses a branch by request code: 4 adds picked media, 789 attaches an issue, and
     * this.requestCode replaces one attachment. Every branch writes to targetQuestion, so that
     * field must already be set.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The holder is shown and the id array is processed before resultCode is checked. Each
        // path in the array gets a thumbnail and a FormMedia entry in the same order.
        if(requestCode == 4){
            /*If multiple files are selected*/
            lnPhotoHolder.visibility = View.VISIBLE
            // The single id extra is read here and, further down, either added or removed
            // depending on the result code.
            val mediaId = data?.getStringExtra("MEDIA_ID_STRING")

            val selectedFiles = data?.getStringArrayListExtra("MEDIA_ID_STRING_ARRAY")
            if(selectedFiles!=null){
                for (path in selectedFiles){
                    lnPhotoHolder.addView(createImageView(
                            MediaRepository.INSTANCE.findMedia(path),targetQuestion))

                    val attachments = targetQuestion.questionResponse.attachments
                    attachments.add(FormMedia(path, true))
                }
            }
            /*end*/

            if(resultCode == Activity.RESULT_OK && mediaId != null){
                // With RESULT_OK the id is recorded and shown. With any other result, a non-empty
                // id is removed from the attachments and passed to MediaRepository.deleteMedia
                // instead, so an abandoned capture is not kept on the question.
                targetQuestion.questionResponse.attachments.add(FormMedia(mediaId, true))
                lnPhotoHolder.addView(createImageView(
                        MediaRepository.INSTANCE.findMedia(mediaId),targetQuestion))
            }else if (mediaId != null && mediaId.isNotEmpty()){
                targetQuestion.questionResponse.attachments.remove(FormMedia(mediaId, true))
                MediaRepository.deleteMedia(mediaId)
            }
        }else if(requestCode == 789 && resultCode == Activity.RESULT_OK) {
            // Only the issue id is required. A missing component extra becomes an empty component
            // name.
            val issueId = data?.getStringExtra("issueId")
            val component = data?.getStringExtra("component")
            if (issueId != null) {
                createIssue.visibility = View.GONE
                issueIdComponent.visibility = View.VISIBLE
                // The index is always 0 here, so the check below leaves the header as the bare
                // component name. A response with index 3 and component "Crane" would show
                // "3.Crane" instead.
                targetQuestion.questionResponse.responseType =
                    IssueResponse(issueId, component ?: "", 0)
                issueIdComponent.text =
                    targetQuestion.questionResponse.responseType?.let {
                        var itemHeader = it.componentName
                        if (it.index != 0) {
                            itemHeader = "${it.index}.$itemHeader"
                        }
                        itemHeader
                    }
                // Marks the response state after the issue is attached. bindQuestion shows the
                // label instead of the button whenever responseType is non-null.
                targetQuestion.questionResponse.responseState = 1
            }
        }else if(requestCode == this.requestCode && resultCode == Activity.RESULT_OK && data!=null ){
            // Data is known non-null here, but the id extra may still be null, and the !! below
            // would throw in that case.
            val mediaId = data.getStringExtra("MEDIA_ID_STRING")
            val media = MediaRepository.INSTANCE.findMedia(mediaId)
            targetImageView.setImageBitmap(media.thumbnail)
            val attachments = targetQuestion.questionResponse.attachments
            // Only the first entry with this id is removed before the fresh entry is added, so one
            // earlier copy is replaced rather than duplicated.
            val oldMedia = attachments.find { media -> media.mediaId == mediaId!! }
            attachments.remove(oldMedia)
            attachments.add(FormMedia(mediaId!!, true))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // Bundle.getInt yields 0 when the key is absent, which matches DEFAULT_INDEX.
            sectionIndex = it.getInt("SECTION_INDEX")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The binding is created with attachToRoot false; the fragment returns its root as the
        // view.
        binding= DataBindingUtil.inflate(inflater, R.layout.fragment_section, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        lnConfirmationContents = view.findViewById<View>(R.id.lnConfirmationContents)!!
        // Each popup button gets its own ImageItemClickListener mode (0 to 3). The signature name
        // later uses mode 4.
        lnConfirmationContents.findViewById<View>(R.id.btnActionView)!!.setOnClickListener(ImageItemClickListener(this,0))
        lnConfirmationContents.findViewById<View>(R.id.btnActionEdit)!!.setOnClickListener(ImageItemClickListener(this,1))
        lnConfirmationContents.findViewById<View>(R.id.btnActionDelete)!!.setOnClickListener(ImageItemClickListener(this,2))
        lnConfirmationContents.findViewById<View>(R.id.cancelButton)!!.setOnClickListener(ImageItemClickListener(this, 3))

        // Question views and the signature card are appended here in section order.
        val rootLayout = view.findViewById<LinearLayout>(R.id.root)!!

        // Throws if sectionIndex is outside filters.items or if the element there is not a
        // Drawing.
        val section = sectionData.filters.items[sectionIndex] as Drawing
        view.findViewById<TextView>(R.id.section_header)!!.text = section.title

        // For each question: inflate the type's layout, set the title, call bindQuestion, prefill
        // from responses[0], attach the listener, apply the enabled state and append. A type with
        // no branch in the when adds nothing.
        for(question in section.pages){

            val questionType = question.questionType
            val options = question.questionOptions
            val questionResponse = question.questionResponse
            val title = question.title


            when(questionType){
                QuestionType.PARAGRAPH -> {
                    val questionView = layoutInflater.inflate(R.layout.question_paragraph_layout, rootLayout, false)
                    questionView.findViewById<TextView>(R.id.question_text)!!.text = title

                    bindQuestion(questionView,question)

                    val editText = questionView.findViewById<EditText>(R.id.edt_answer)!!
                    // The first stored response prefills the field. An empty list throws
                    // IndexOutOfBoundsException, which is caught and leaves the field blank.
                    try {
                        editText.setText(questionResponse.responses[0])
                    }catch (ex: IndexOutOfBoundsException){
                        ex.printStackTrace()
                    }

                    // The watcher is attached after setText, so the prefilled value is not
                    // reported as an edit.
                    editText.addTextChangedListener(
                            QuestionTextWatcher(question,editText, 2))

                    // The answer can only be edited when this instance is not an
                    // OptionsMenuFragment. The same test recurs for every input below.
                    editText.isEnabled = this !is OptionsMenuFragment
                    rootLayout.addView(questionView)
                }
                QuestionType.TEXT -> {
                    val questionView = layoutInflater.inflate(R.layout.question_normal_layout, rootLayout, false)
                    questionView.findViewById<TextView>(R.id.question_text)!!.text = title
                    bindQuestion(questionView,question)

                    val editText = questionView.findViewById<EditText>(R.id.edt_answer)!!
                    try {
                        editText.setText(questionResponse.responses[0])
                    }catch (ex: IndexOutOfBoundsException){
                        ex.printStackTrace()
                    }
                    editText.addTextChangedListener(
                            QuestionTextWatcher(question,editText, 3)
                        )
                    editText.isEnabled = this !is OptionsMenuFragment
                    rootLayout.addView(questionView)
                }
                QuestionType.NUMERIC -> {
                    val questionView = layoutInflater.inflate(R.layout.question_numeric_layout, rootLayout, false)
                    questionView.findViewById<TextView>(R.id.question_text)!!.text = title
                    bindQuestion(questionView,question)

                    val editText = questionView.findViewById<EditText>(R.id.edt_answer)!!

                    // Same prefill as the text types, except the missing-response exception is
                    // swallowed without a trace.
                    try {
                        editText.setText(questionResponse.responses[0])
                    }catch (ex: IndexOutOfBoundsException){
                    }
                    editText.addTextChangedListener(
                            QuestionTextWatcher(question,editText, 1))
                    editText.isEnabled = this !is OptionsMenuFragment
                        rootLayout.addView(questionView)
                }
                QuestionType.STATIC_TEXT -> {
                    val questionView = layoutInflater.inflate(R.layout.question_static_text_layout, rootLayout, false)
                    questionView.findViewById<TextView>(R.id.question_text)!!.text = title
                    bindQuestion(questionView,question)
                    rootLayout.addView(questionView)
                }
                QuestionType.RADIO -> {
                    val questionView = layoutInflater.inflate(R.layout.question_radiobutton_layout, rootLayout, false)
                    questionView.findViewById<TextView>(R.id.question_text)!!.text = title
                    bindQuestion(questionView,question)

                    val radioGroup = questionView.findViewById<RadioGroup>(R.id.radio_group)!!

                    var isChecked = false
                    var radioButton : RadioButton
                    var radioId: Int? = null
                    val isEnabled = this !is OptionsMenuFragment

                    radioGroup.isEnabled = isEnabled

                    // Each option becomes a RadioButton with a generated id, and the option itself
                    // is kept in the tag.
                    for(option in options){
                        radioButton = layoutInflater.inflate(R.layout.radio_button_row,radioGroup, false) as RadioButton
                        radioButton.text = option.option
                        radioButton.tag = option
                        radioButton.isEnabled = isEnabled
                        radioButton.id = View.generateViewId()
                        // radioId follows each option until one matches, then isChecked stops
                        // further updates. For responses ["b"] and options a, b, c: a sets radioId
                        // to a's id without a match, b matches and keeps its id, c is skipped. An
                        // empty response list throws before radioId is set, so nothing is checked.
                        if(!isChecked){
                            try{
                            isChecked = option.pkId == questionResponse.responses[0]
                            radioId = radioButton.id
                            }catch (ex: IndexOutOfBoundsException){}
                        }
                        radioGroup.addView(radioButton, RadioGroup.LayoutParams(
                                RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT))
                    }

                    // The check happens before the listener is set, so restoring the stored choice
                    // does not reach RadioCheckListener.
                    if(isChecked && radioId != null){
                        radioGroup.check(radioId)
                    }
                    radioGroup.isEnabled = isEnabled
                    radioGroup.setOnCheckedChangeListener(RadioCheckListener(question))
                    rootLayout.addView(questionView)
                }
                QuestionType.MULTIPLE_CHOICE -> {
                    val questionView = layoutInflater.inflate(R.layout.question_checkbox_layout, rootLayout, false)
                    questionView.findViewById<TextView>(R.id.question_text)!!.text = title
                    bindQuestion(questionView,question)
                    val containerView = questionView.findViewById<LinearLayout>(R.id.checkbox_holder)!!
                    options.forEach { option ->
                        val checkBox = layoutInflater.inflate(R.layout.checkbox_row, rootLayout, false) as CheckBox
                        checkBox.isEnabled = this !is OptionsMenuFragment
                        checkBox.text = option.option
                        checkBox.setOnCheckedChangeListener(OptionCheckedListener(question, option))
                        // A box is checked when any stored response equals the option's pkId, so
                        // several boxes can start checked.
                        val checked =  questionResponse.responses.find { response -> (response == option.pkId) } != null
                        checkBox.isChecked = checked
                        containerView.addView(checkBox, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    }
                    rootLayout.addView(questionView)
                }
                QuestionType.DROPDOWN -> {
                    // Shared with OptionPickerClickListener. The loop below seeds it with the
                    // currently stored pkId.
                    val dropdownHolder = QuestionOptionRef()
                    val questionView = layoutInflater.inflate(R.layout.question_dropdown_layout, rootLayout, false)
                    questionView.findViewById<TextView>(R.id.question_text)!!.text = title
                    bindQuestion(questionView,question)
                    val dropdownView = questionView.findViewById<TextView>(R.id.select_options)!!
                    dropdownView.isEnabled = this !is OptionsMenuFragment
                    dropdownView.setOnClickListener(OptionPickerClickListener(this, dropdownView, dropdownHolder, question))
                    // Shows the first option whose pkId equals responses[0]. With no responses,
                    // each iteration throws and is caught, so the view keeps its layout text.
                    for (option in options) {
                        try {
                            if (option.pkId == questionResponse.responses[0]) {
                                dropdownView.text = option.option
                                dropdownHolder.value = option.pkId
                                break
                            }
                        }catch (ex: IndexOutOfBoundsException){
                            ex.printStackTrace()
                        }
                    }
                    rootLayout.addView(questionView)
                }
                QuestionType.DATE ->{
                        val questionView = layoutInflater.inflate(R.layout.question_date_layout, rootLayout, false)
                        questionView.findViewById<TextView>(R.id.question_text)!!.text = title
                        bindQuestion(questionView,question)
                        val cal = Calendar.getInstance()
                        val date = questionView.findViewById<EditText>(R.id.editDate)!!
                        // -1L means no parsed date. Both the holder and the Calendar are handed to
                        // DeadlineClickListener, which can update them.
                        val newDate = DateHolder()
                        newDate.value = -1L
                        try {
                            newDate.value =  AppUtils.parseDate(questionResponse.responses[0])
                            // A parseable stored value is shown through dateFormat. Otherwise the
                            // raw stored text is shown as-is.
                            if(newDate.value != -1L) {
                                date.setText(this.dateFormat.value.format(newDate.value))
                            }else{
                                date.setText(questionResponse.responses[0])
                            }
                        }catch (ex: IndexOutOfBoundsException){
                            ex.printStackTrace()
                        }
                        date.setOnClickListener( DeadlineClickListener(this, newDate, date, question, cal))
                        date.isEnabled = this !is OptionsMenuFragment
                        rootLayout.addView(questionView)
                    }
                QuestionType.TIME -> {
                    val questionView = layoutInflater
                        .inflate(R.layout.question_time_layout, rootLayout, false)
                    questionView.findViewById<TextView>(R.id.question_text)!!.text = title
                    bindQuestion(questionView,question)

                    val timeEditText = questionView.findViewById<EditText>(R.id.editTime)!!

                    timeEditText.setOnClickListener(ActionClickListener(this,timeEditText,question,1 ))
                    timeEditText.isEnabled = this !is OptionsMenuFragment

                    try {
                        // Stored times are 24-hour "HH:mm" and are shown as 12-hour, e.g. "14:05"
                        // becomes "02:05 PM". Text that does not parse is shown raw, and a missing
                        // response leaves the field blank.
                        val parsedDate = SimpleDateFormat("HH:mm", Locale.US).parse(questionResponse.responses[0])
                        timeEditText.setText(SimpleDateFormat("hh:mm a", Locale.US).format(parsedDate.time)
                        )
                    } catch (exception: IndexOutOfBoundsException) {
                        exception.printStackTrace()
                    } catch (exception: ParseException) {
                        timeEditText.setText(questionResponse.responses[0])
                    }
                    rootLayout.addView(questionView)
                }

            }
        }

        /*Signature layout*/
        if(sectionIndex == sectionData.filters.items.size - 1 && sectionData.filters.enabled){
            // Added only below the last section, and only when filters.enabled is set.
            val signatureLayoutBinding = DataBindingUtil.inflate<SignatureCardBinding>(
                layoutInflater,
                R.layout.signature_layout,
                rootLayout,
                false
            )
            // A locked form shows the signature item instead of the signer-name control, with the
            // stored bitmap when one exists.
            if (sectionData.filters.locked) {
                signatureLayoutBinding.signerName.visibility = View.GONE
                signatureLayoutBinding.signatureItem.root.visibility = View.VISIBLE
                sectionData.filters.photo?.let {
                    val signatureImage = signatureLayoutBinding.signatureItem.iconImage
                    signatureImage.visibility = View.VISIBLE
                    signatureImage.setImageBitmap(it)
                }

                // location is used as a user id. When findUser returns a user, the subtitle
                // becomes the full name, the dot string and the reference, or an empty string when
                // there is no reference.
                sectionData.filters.location?.let { id ->
                    RoleHolder.dao.findUser(id)?.let {
                        val signerIdentity = signatureLayoutBinding.signatureItem.subtitleText
                        signerIdentity.visibility = View.VISIBLE
                        signerIdentity.text = "${it.fullName} ${getString(R.string.dot)} ${sectionData.filters.reference ?: ""}"
                    }
                }
            }
            signatureLayoutBinding.signatureItem.subtitleText.isEnabled = this !is OptionsMenuFragment

            // Mode 4 of the popup click listener is bound to the signer-name control.
            val action = ImageItemClickListener(this, 4)

            signatureLayoutBinding.signerName.setOnClickListener(action)
            val signatureItem = signatureLayoutBinding.signatureItem
            signatureItem.titleText.isEnabled = this !is OptionsMenuFragment
            // Outside OptionsMenuFragment the title is shown and a MultiClickListener2 handles its
            // clicks. Inside it, the title is hidden.
            signatureItem.titleText.visibility = if(this !is OptionsMenuFragment) View.VISIBLE else View.GONE
            signatureItem.titleText.setOnClickListener(
                MultiClickListener2(5, this, signatureLayoutBinding)
            )
            rootLayout.addView(signatureLayoutBinding.root)
        }
        /*end*/

    }

    /**
     * Fills the parts shared by every question layout. The layout must contain create_issue,
     * create_issue_section, issue_id_component, question_text and comment_photo_layout_root, plus
     * the comment and photo ids when hidden or readOnly is set, or a !! lookup throws. The title
     * must be set before the call so the required marker is appended to it.
     */
    fun bindQuestion(questionView: View, question: Question) {
        val createIssue = questionView.findViewById<View>(R.id.create_issue)!!
        val createIssueView = questionView.findViewById<View>(R.id.create_issue_section)!!
        // Mode 0 of QuestionPhotoClickListener handles the create-issue button. The photo button
        // below uses mode 1.
        createIssue.setOnClickListener(QuestionPhotoClickListener(this, question , questionView, 0))

        if(question.allowOther){
            createIssueView.visibility = View.VISIBLE
        }else{
            createIssueView.visibility = View.GONE
        }

        val participantTextView = questionView.findViewById<TextView>(R.id.issue_id_component)!!

        // Tapping the issue label goes through AnimationEndListener in mode 1. Image thumbnails
        // use mode 0.
        participantTextView.setOnClickListener(AnimationEndListener(this, question, 1))
        val questionResponse = question.questionResponse
        // With an attached issue, the label replaces the button. Index 2 with component "Pump"
        // shows "2.Pump", and index 0 shows just "Pump".
        if(questionResponse.responseType != null){
            createIssue.visibility = View.GONE
            participantTextView.visibility = View.VISIBLE
            var itemHeader: String? =
                questionResponse.responseType?.run {
                    var itm =componentName

                    if (index != 0)
                        itm = "$index.$itm"

                    itm
                }
            participantTextView.text =itemHeader
        } else if (this !is OptionsMenuFragment)  {
            createIssue.visibility = View.VISIBLE
            participantTextView.visibility = View.GONE
        }else {
            questionView.findViewById<View>(R.id.create_issue_section)!!.visibility = View.GONE
        }

        if (question.required) {
            val textView = questionView.findViewById<TextView>(R.id.question_text)!!
            val text = textView.text.toString()
            val ssb = SpannableStringBuilder()
            ssb.append(text)
            // The span covers only the appended " *". For a title of "Name" it runs from 4 to 6,
            // so the title itself keeps its color.
            var start = ssb.length
            ssb.append(" *")
            var end = ssb.length
            ssb.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.red)),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            textView.text = ssb
        }

        val isReadOnly = question.readOnly

        // The comment and photo area is built only when hidden or readOnly is set. Otherwise its
        // root is hidden in the else branch at the end.
        if(question.hidden || isReadOnly){
            val add_comment: EditText = questionView.findViewById(R.id.edt_comment)!!
            val comment: TextView = questionView.findViewById(R.id.comment)!!
            val comment_time: TextView = questionView.findViewById(R.id.comment_time)!!

            // With readOnly alone, the comment input stays invisible but still takes up space, and
            // the stored comment and its time are removed from the layout.
            if(!question.hidden){
                add_comment.visibility = View.INVISIBLE
                comment.visibility = View.GONE
                comment_time.visibility = View.GONE
            }else{
                // Blank notes hide both the comment and its time, but the text is still assigned.
                // The time comes from parsing the comment field and is shown only when parseDate
                // does not return -1.
                if(question.questionResponse.notes.isBlank()){
                    comment.visibility = View.GONE
                    comment_time.visibility = View.GONE
                }
                comment.text = question.questionResponse.notes
                val timeParsedResult =AppUtils.parseDate(questionResponse.comment)
                if(timeParsedResult != -1L) {
                    comment_time.text = dateFormat.value.format(timeParsedResult)
                }
                add_comment.addTextChangedListener(
                        QuestionTextWatcher(question, add_comment,
                            0
                        )
                    )
                add_comment.isEnabled = this !is OptionsMenuFragment
            }

            val addPhoto : ImageView = questionView.findViewById(R.id.add_photo_button)!!
            val root: LinearLayout = questionView.findViewById(R.id.lnImageHolder)!!
            // Reassigned on each call that reaches here, so createImageView and onActivityResult
            // use the image holder of the most recently bound such question until it is set again.
            lnPhotoHolder = root
            // Photos and the add button apply only when readOnly is set. Without it, the button is
            // hidden and no thumbnails are added.
            if(!isReadOnly){
                addPhoto.visibility = View.GONE
            }else {
                addPhoto.setOnClickListener(
                    QuestionPhotoClickListener(
                        this,
                        question,
                        questionView,
                        1
                    )
                )

                if (this is OptionsMenuFragment) {
                    addPhoto.visibility = View.GONE
                }

                // Ids parsed from the response text take priority. The attachments list is used
                // only when the text yields none, so the two sources are never shown together.
                val registeredImages = MediaRepository.getMediaIds(questionResponse.text)

                for (recordId in registeredImages) {
                    lnPhotoHolder.addView(
                        createImageView(
                            MediaRepository.INSTANCE.findMedia(recordId as String),
                            question
                        )
                    )
                }

                if (registeredImages.isEmpty()) {
                    for (recordId in questionResponse.attachments) {
                        lnPhotoHolder.addView(
                            createImageView(
                                MediaRepository.INSTANCE.findMedia(recordId.mediaId),
                                question
                            )
                        )
                    }
                }
            }
        }else{
            val visibilityToggler = questionView.findViewById<View>(R.id.comment_photo_layout_root)!!
            visibilityToggler.visibility = View.GONE
        }
    }

    //region popup
    fun animateOut() {
        // Slides the popup down by its own height over 500 ms. Before layout the height is 0, so
        // the view does not move.
        val animator =
                ObjectAnimator.ofFloat(lnConfirmationContents, "translationY",
                        0f, lnConfirmationContents.height.toFloat())
        animator.duration = 500
        animator.start()
    }
    //end popup

    //region images
    fun createImageView(media: Media?, question: Question?): ShapeableImageView {
        // The row is inflated against lnPhotoHolder for its layout params but not attached; the
        // caller adds it. A missing media or thumbnail gets the camera placeholder.
        val imageView = layoutInflater.inflate(R.layout.imageview_row,lnPhotoHolder,false) as ShapeableImageView
        if(media == null || media.thumbnail == null){
            imageView.setImageResource(R.drawable.ic_camera_new) //load a placeholder image if it cannot be loaded for any reason
        }else{
            imageView.setImageBitmap(media.thumbnail)
        }

        // Each thumbnail carries its question into AnimationEndListener in mode 0.
        imageView.setOnClickListener(AnimationEndListener(this, question, 0))
        return imageView
    }
    //region Images
    fun openImageViewer() {
        // The popup is slid away first. The viewer then receives every attachment id of
        // targetQuestion and, as the start index, the position of targetImageView in
        // lnPhotoHolder, which is -1 when it is not a child there.
        animateOut()

        val imageViewer = Intent(context, ImageViewActivity::class.java)
        val registeredImages = targetQuestion.questionResponse.attachments.map { mediaItem -> mediaItem.mediaId }

        imageViewer.putStringArrayListExtra("MEDIA_ID_STRING", ArrayList(registeredImages))
        imageViewer.putExtra("CurrentImageIndex", lnPhotoHolder.indexOfChild(targetImageView))
        startActivity(imageViewer)
    }
}
