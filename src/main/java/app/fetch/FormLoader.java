/*
 * Rebuilds one stored form as a ReportForm for the dashboard and publishes it. The form row and
 * its template are read first. Each active section, in sequence order, becomes a Drawing in
 * form.items, and each active question of that section becomes a Question in the Drawing's pages.
 * The question's saved response row, if there is one, fills in answers, comment, linked issue and
 * media attachments. A locked form also gets its last attached media decoded into form.photo. The
 * finished form is stored in the view model's filters and posted to mutableResult; any failure is
 * rethrown unchecked and nothing is published.
 */
package app.fetch;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.data.FormDao;
import app.data.FormSectionMigration;
import app.data.FormSectionQuestionResponseMigration;
import app.data.TemplateDao;
import app.database.ConstantsHolderFour;
import app.database.ConstantsHolderOne;
import app.database.DatabaseHelper;
import app.database.RoleHolder;
import app.freeform.model.FfFormSection;
import app.freeform.model.FfFormSectionQuestion;
import app.freeform.model.FfFormSectionQuestionResponse;
import app.freeform.model.FfTemplate;
import app.model.Drawing;
import app.model.FieldType;
import app.model.FormMedia;
import app.model.IssueResponse;
import app.model.ReportForm;
import app.report.MediaRepository;
import app.util.SqlStrings;
import app.util.AppUtils;
import app.util2.AppHelper;

import com.dalnolia.android.data.Issue;
import com.dalnolia.android.data.Media;
import com.dalnolia.android.data.Question;
import com.dalnolia.android.data.QuestionOption;
import com.dalnolia.android.data.QuestionResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class FormLoader extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Receives the loaded form in filters, and its mutableResult LiveData gets the post.
     */
    public final DashboardViewModel viewModel;

    /**
     * Primary key of the form to load; the section, question and response queries below use the id
     * read back from the form row instead.
     */
    public final String formId;

    public FormLoader(DashboardViewModel viewModel, String formId, Continuation continuation) {
        // Arity 2 matches the scope and completion pair that invoke receives.
        super(2, continuation);
        this.viewModel = viewModel;
        this.formId = formId;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new FormLoader(this.viewModel, this.formId, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Builds a fresh instance tied to the completion and runs the body at once on the calling
        // thread; the body's return value is dropped and Unit is returned.
        FormLoader formLoader = (FormLoader) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        formLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            DashboardViewModel dashboardViewModel = this.viewModel;
            dashboardViewModel.result.getValue();
            String formPkId = this.formId;
            // The form is read for the signed-in user, so a current user must exist before this
            // runs.
            String userPkId = RoleHolder.dao.getCurrentUser().userId;
            ReportForm form = FormDao.getInstance().getFormInfo(userPkId, formPkId);
            FfTemplate template = TemplateDao.getInstance().findTemplateById(form.templateId);
            String reference = form.reference;
            // Only a non-blank reference is reformatted as a date; a null or blank reference is
            // left as it is.
            if (reference != null && !StringsKt.isBlank(reference)) {
                form.reference = AppUtils.formatDate(form.reference);
            }

            // The template's name becomes the form's category; without a template, the category
            // read from the form row stays.
            if (template != null) {
                form.category = template.name;
            }

            String formId = form.id;

            FormSectionMigration formSectionMigration = FormSectionMigration.getInstance();
            formSectionMigration.getClass();
            ArrayList sectionRows = new ArrayList();
            // Only active sections, ordered by sequence, so the order of form.items follows the
            // stored sequence numbers.
            String sql = "SELECT * from ff_form_section WHERE form_pk_id =? and status ='active' order by sequence asc";
            Cursor sectionCursor = DatabaseHelper.getInstance().getWritableDatabase()
                    .rawQuery(sql, new String[]{String.valueOf(formId)});
            while (sectionCursor.moveToNext()) {
                String pkId = sectionCursor.getString(sectionCursor.getColumnIndex("pk_id"));
                String sectionFormPkId = sectionCursor.getString(sectionCursor.getColumnIndex("form_pk_id"));
                String title = sectionCursor.getString(sectionCursor.getColumnIndex("title"));
                String description = sectionCursor.getString(sectionCursor.getColumnIndex("description"));
                // Nullable integer columns are read as Integer, so a SQL NULL stays null here.
                Integer sequence = SqlStrings.getIntOrNull(sectionCursor, "sequence");
                String status = sectionCursor.getString(sectionCursor.getColumnIndex("status"));
                Integer isDirty = SqlStrings.getIntOrNull(sectionCursor, "is_dirty");
                String createdBy = sectionCursor.getString(sectionCursor.getColumnIndex("created_by"));
                String updatedBy = sectionCursor.getString(sectionCursor.getColumnIndex("updated_by"));
                // Section timestamps pass through formatDate, while the question timestamps below
                // are kept as stored.
                String createDateTime = AppUtils.formatDate(sectionCursor.getString(sectionCursor.getColumnIndex("create_date_time")));
                String updateDateTime = AppUtils.formatDate(sectionCursor.getString(sectionCursor.getColumnIndex("update_date_time")));
                sectionRows.add(new FfFormSection(sequence, isDirty, pkId, sectionFormPkId, title, description, status, createdBy, updatedBy, createDateTime, updateDateTime));
            }
            // All section rows are read and this cursor is closed before any of the nested
            // per-section queries run.
            sectionCursor.close();

            for (FfFormSection formSection : (ArrayList<FfFormSection>) sectionRows) {
                String sectionPkId = formSection.pkId;
                String sectionTitle = formSection.title;
                // A null title or description becomes an empty string for the Drawing.
                if (sectionTitle == null) {
                    sectionTitle = "";
                }
                String sectionDescription = formSection.description;
                if (sectionDescription == null) {
                    sectionDescription = "";
                }
                Drawing drawing = new Drawing(sectionPkId, sectionTitle, sectionDescription);

                ArrayList sections = form.items;
                sections.add(drawing);
                // The Drawing just appended is taken back as the list's last element, and it
                // receives this section's questions.
                Drawing section = (Drawing) CollectionsKt.last(sections);

                app.database.FormSectionQuestionTable.getInstance().getClass();
                ArrayList questionRows = new ArrayList();

                // Filters by both form id and section id, and keeps only active questions in
                // sequence order.
                String sql2 = "SELECT * FROM ff_form_section_question WHERE form_pk_id=? AND form_section_pk_id=? AND status='active' ORDER BY sequence asc";
                Cursor questionCursor = DatabaseHelper.getInstance().getWritableDatabase()
                        .rawQuery(sql2, new String[]{String.valueOf(formId), String.valueOf(formSection.pkId)});
                while (questionCursor.moveToNext()) {
                    String pkId = questionCursor.getString(questionCursor.getColumnIndex("pk_id"));
                    String questionFormPkId = questionCursor.getString(questionCursor.getColumnIndex("form_pk_id"));
                    String formSectionPkId = questionCursor.getString(questionCursor.getColumnIndex("form_section_pk_id"));
                    String title = questionCursor.getString(questionCursor.getColumnIndex("title"));
                    String description = questionCursor.getString(questionCursor.getColumnIndex("description"));
                    int questionTypeId = questionCursor.getInt(questionCursor.getColumnIndex("question_type_id"));
                    String choices = questionCursor.getString(questionCursor.getColumnIndex("choices"));
                    String defaultChoice = questionCursor.getString(questionCursor.getColumnIndex("default_choice"));
                    Integer isAllowComments = SqlStrings.getIntOrNull(questionCursor, "is_allow_comments");
                    Integer isAllowLocation = SqlStrings.getIntOrNull(questionCursor, "is_allow_location");
                    Integer isRequired = SqlStrings.getIntOrNull(questionCursor, "is_required");
                    Integer isAllowPhotos = SqlStrings.getIntOrNull(questionCursor, "is_allow_photos");
                    Integer isAllowIssue = SqlStrings.getIntOrNull(questionCursor, "is_allow_issue");
                    Integer sequence = SqlStrings.getIntOrNull(questionCursor, "sequence");
                    String status = questionCursor.getString(questionCursor.getColumnIndex("status"));
                    String updatedBy = questionCursor.getString(questionCursor.getColumnIndex("updated_by"));
                    String createdBy = questionCursor.getString(questionCursor.getColumnIndex("created_by"));
                    Integer isDirty = SqlStrings.getIntOrNull(questionCursor, "is_dirty");
                    String createDateTime = questionCursor.getString(questionCursor.getColumnIndex("create_date_time"));
                    String updateDateTime = questionCursor.getString(questionCursor.getColumnIndex("update_date_time"));
                    questionRows.add(new FfFormSectionQuestion(pkId, questionFormPkId, formSectionPkId, title, description, questionTypeId, choices, defaultChoice, isAllowComments, isAllowLocation, isRequired, isAllowPhotos, isAllowIssue, sequence, status, updatedBy, createdBy, isDirty, createDateTime, updateDateTime));
                }
                questionCursor.close();

                for (FfFormSectionQuestion formSectionQuestion : (ArrayList<FfFormSectionQuestion>) questionRows) {
                    String questionPkId = formSectionQuestion.pkId;
                    String questionTitle = formSectionQuestion.title;
                    String questionDescription = formSectionQuestion.description;
                    // Type ids 1 to 7 and 9 map to input types; any other id, for example 8 or 0,
                    // leaves STATIC_TEXT.
                    FieldType type = FieldType.STATIC_TEXT;
                    switch (formSectionQuestion.questionTypeId) {
                        case 1:
                            type = FieldType.TEXT;
                            break;
                        case 2:
                            type = FieldType.RADIO;
                            break;
                        case 3:
                            type = FieldType.DATE;
                            break;
                        case 4:
                            type = FieldType.MULTIPLE_CHOICE;
                            break;
                        case 5:
                            type = FieldType.DROPDOWN;
                            break;
                        case 6:
                            type = FieldType.TIME;
                            break;
                        case 7:
                            type = FieldType.NUMERIC;
                            break;
                        case 9:
                            type = FieldType.PARAGRAPH;
                            break;
                    }
                    Integer requiredFlag = formSectionQuestion.isRequired;

                    // Each flag is true only when the stored value is exactly 1; null, 0 or any
                    // other number gives false.
                    boolean required = ((requiredFlag == null || requiredFlag.intValue() != 1) ? 0 : 1) != 0;
                    Integer allowCommentFlag = formSectionQuestion.isAllowComments;

                    boolean allowComment = ((allowCommentFlag == null || allowCommentFlag.intValue() != 1) ? 0 : 1) != 0;

                    Integer allowLocationFlag = formSectionQuestion.isAllowLocation;

                    boolean allowLocation = ((allowLocationFlag == null || allowLocationFlag.intValue() != 1) ? 0 : 1) != 0;
                    Integer allowImageFlag = formSectionQuestion.isAllowPhotos;

                    boolean allowImage = ((allowImageFlag == null || allowImageFlag.intValue() != 1) ? 0 : 1) != 0;

                    Integer allowIssueFlag = formSectionQuestion.isAllowIssue;
                    boolean allowIssue = ((allowIssueFlag == null || allowIssueFlag.intValue() != 1) ? 0 : 1) != 0;
                    ArrayList options = new ArrayList();
                    QuestionResponse newResponse = new QuestionResponse();
                    // Starts with an empty option list and a fresh QuestionResponse, which the
                    // saved response row fills in below.
                    Question question = new Question(questionPkId, questionTitle, questionDescription, type, options, newResponse, required, allowComment, allowImage, allowLocation, allowIssue);

                    String choices = formSectionQuestion.choices;
                    // choices holds a JSON array. Null or empty text means no options, and text
                    // that is not a JSON array throws and aborts the whole load.
                    if (choices != null && (choices.length() <= 0 ? 1 : 0) == 0) {
                        JSONArray choiceArray = new JSONArray(choices);
                        int length = choiceArray.length();
                        for (int index = 0; index < length; index++) {
                            // Each element supplies both the option id and its text. For example,
                            // an array of Yes and No gives two options whose id and text are both
                            // Yes, then both No.
                            String optionId = choiceArray.get(index).toString();
                            String optionText = choiceArray.get(index).toString();
                            QuestionOption questionOption = new QuestionOption(optionId, optionText, "", false);
                            question.questionOptions.add(questionOption);
                        }
                    }

                    section.getClass();
                    List pages = section.pages;
                    pages.add(question);
                    // The appended Question is fetched back as the last page, and it is the object
                    // updated from here on.
                    Question addedQuestion = (Question) CollectionsKt.last(pages);
                    FormSectionQuestionResponseMigration.getInstance().getClass();

                    // No status filter here, unlike the section and question queries.
                    String sql3 = "SELECT * from ff_form_section_question_response WHERE form_pk_id=? AND form_section_pk_id=? AND form_section_question_pk_id=?";
                    String[] responseArgs = new String[]{String.valueOf(formId), String.valueOf(sectionPkId), String.valueOf(formSectionQuestion.pkId)};
                    Cursor responseCursor = null;
                    FfFormSectionQuestionResponse response;
                    try {
                        SQLiteDatabase writableDatabase = DatabaseHelper.getInstance().getWritableDatabase();
                        response = null;
                        responseCursor = writableDatabase.rawQuery(sql3, responseArgs);
                        // Only the first matching row is used; further rows for the same question
                        // are ignored.
                        if (responseCursor.moveToNext() && responseCursor.getCount() > 0) {
                            response = FormSectionQuestionResponseMigration.fromCursor(responseCursor);
                        }
                    } catch (Throwable th) {
                        // Closes the cursor on a failed read before rethrowing; the normal path
                        // closes it just after the try.
                        if (responseCursor != null) {
                            responseCursor.close();
                        }
                        throw th;
                    }
                    responseCursor.close();

                    if (response != null) {
                        QuestionResponse savedResponse = addedQuestion.questionResponse;
                        // The response row's pk_id is kept in the response text, and the media
                        // lookup further down is keyed by this value.
                        savedResponse.text = response.pkId;
                    }
                    FieldType questionType = addedQuestion.questionType;
                    // The answer format depends on type: multiple choice and radio store a JSON
                    // array of picks, and other types store a single string.
                    if (questionType != FieldType.MULTIPLE_CHOICE && questionType != FieldType.RADIO) {
                        if (response != null) {
                            String answer = response.response;
                            if (answer != null && (answer.length() <= 0 ? 1 : 0) == 0) {
                                // A non-empty single answer is added once with true; an empty or
                                // null answer adds nothing.
                                addedQuestion.addResponse(answer, true);
                            }
                        }
                    } else if (response != null) {
                        String answer = response.response;
                        if (answer != null && (answer.length() <= 0 ? 1 : 0) == 0) {
                            // Example: a stored array holding A and B calls addResponse twice,
                            // first with A and then with B, each with false. Malformed JSON throws
                            // and stops the load.
                            JSONArray answerArray = new JSONArray(answer);
                            int answerCount = answerArray.length();
                            for (int index = 0; index < answerCount; index++) {
                                addedQuestion.addResponse(answerArray.get(index).toString(), false);
                            }
                        }
                    }
                    QuestionResponse questionResponse = addedQuestion.questionResponse;
                    if (response != null) {
                        // The saved comment fills both notes and comment; a null comment leaves
                        // both as they were.
                        String notes = response.comment;
                        if (notes != null) {
                            questionResponse.notes = notes;
                        }
                    }
                    if (response != null) {
                        String comment = response.comment;
                        if (comment != null) {
                            questionResponse.comment = comment;
                        }
                    }
                    if (response != null) {
                        // The response row keeps no edit state: a loaded answer starts unchanged (0).
                        Integer responseState = null;
                        questionResponse.responseState = responseState != null ? responseState.intValue() : 0;
                    }
                    if (response != null) {
                        String issuePkId = response.issuePkId;
                        // An issue is linked only when the id is non-empty and is not the literal
                        // text null; an id that finds no Issue is skipped.
                        if (issuePkId != null && ((issuePkId.length() <= 0 ? 1 : 0) == 0 && !issuePkId.equals("null"))) {
                            Issue issue = ConstantsHolderOne.EMPTY.getIssue(issuePkId);
                            if (issue != null) {
                                questionResponse.responseType = new IssueResponse(issue.pkId, issue.category, issue.count);
                            }
                        }
                    }

                    // Keyed by questionResponse.text, which holds the response pk_id when a
                    // response row exists; each media item found becomes a FormMedia with false.
                    ArrayList medias = MediaRepository.INSTANCE.getMediaList(questionResponse.text);
                    if (!medias.isEmpty()) {
                        for (Media media : (ArrayList<Media>) medias) {
                            ArrayList attachments = questionResponse.attachments;
                            attachments.add(new FormMedia(media.pkId, false));
                        }
                    }
                }
            }

            // Only a locked form gets a photo. The last media attached to the form id is loaded
            // and decoded, and missing bytes leave photo unset.
            if (form.locked) {
                ArrayList signatureMedias = MediaRepository.INSTANCE.getMediaList(form.id);
                if (!signatureMedias.isEmpty()) {
                    byte[] imageBytes = ConstantsHolderFour.EMPTY.loadContent(((Media) CollectionsKt.last(signatureMedias)).pkId);
                    if (imageBytes != null) {
                        form.photo = AppHelper.decodeBitmap(imageBytes);
                    }
                }
            }
            // filters is set before the post, so an observer reacting to mutableResult finds the
            // same form in filters.
            dashboardViewModel.filters = form;
            dashboardViewModel.mutableResult.postValue(form);
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Any exception, checked or not, leaves filters and mutableResult untouched, because
            // both are set only at the very end.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
