/*
 * Saves an edited form between beginTransaction and endTransaction on the held database, with
 * saveForm driving the whole sequence. First it writes the answered question responses. Then it
 * syncs the attachment media of every question and the form's own photo media. Next it updates the
 * ff_form row with submit and sign fields, and finally it queues a 50 or 48 event through
 * FfEventDao. saveForm also sets the dirty field from FormDao at the start, and updateFormRecord
 * and enqueueFormSubmission then read it. syncMedia and saveQuestionResponses are static and use
 * no instance state.
 */
package app.form.sync;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.FfEventDao;

import com.dalnolia.android.data.Media;
import com.dalnolia.android.data.Question;
import com.dalnolia.android.data.QuestionResponse;
import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import app.data.FormDao;
import app.data.FormSectionQuestionResponseMigration;
import app.database.ConstantsHolder;
import app.database.MediaTable;
import app.database.RoleHolder;
import app.freeform.model.FfEvent;
import app.freeform.model.FfFormSectionQuestionResponse;
import app.model.Drawing;
import app.model.FormMedia;
import app.model.IssueResponse;
import app.model.MediaItem;
import app.model.ReportForm;
import app.report.MediaRepository;
import app.report.MediaRepository2;
import app.database.DatabaseAccess;
import app.util.StringUtil;

public final class FormSaver {
    public boolean dirty;
    public final SQLiteDatabase database;

    /**
     * Acts only on a draft form. A locked draft registers its photo as media owned by the
     * project's owner, then passes it to removeMediaContent with the new media key and the current
     * UTC time. An unlocked draft has every active media row linked to its id deleted, oldest
     * first.
     */
    public static void syncMedia(ReportForm reportForm) {
        String utcDateTime = NTPTimeUpdater.getInstance().getUTCDateTime();
        if (reportForm.draft) {
            if (reportForm.locked) {
                Media media = new Media(reportForm.photo, reportForm.id);
                String projectId = reportForm.projectId;
                media.mediaOwner = ConstantsHolder.helper.getProjectOwner(projectId);
                MediaRepository.instance.insertMedia(media);
                MediaRepository2.removeMediaContent(new MediaItem(reportForm.photo, media.pkId, utcDateTime));
            } else {
                DatabaseAccess databaseAccess = MediaTable.getInstance();
                String formId = reportForm.id;
                ArrayList<Media> mediaList = new ArrayList<>();
                // String.valueOf turns a null form id into the text "null" instead of a null bind
                // argument.
                Cursor cursor = databaseAccess.rawQuery("select media.* from media where media.meta_object_id = ? and media.status = 'active' order by media.create_date_time asc", new String[]{String.valueOf(formId)});
                if (cursor != null) {
                    // All rows are gathered and the cursor closed before any delete runs. A null
                    // or empty cursor leaves the list empty, so nothing is deleted.
                    if (cursor.moveToFirst() && cursor.getCount() > 0) {
                        do {
                            mediaList.add(new Media(cursor));
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
                // The form is no longer signed: drop its active media
                for (Media media : mediaList) {
                    MediaRepository2.deleteMedia(media);
                }
            }
        }
    }

    /**
     * Fills two lists in attachment order, so index i of mediaIds and of dirtyFlags describes the
     * same attachment. The response's text value, used in saveForm as the response row id, is
     * passed with the table name. No attachments means two empty lists are passed.
     */
    public static void saveQuestionResponses(QuestionResponse questionResponse, String projectOwner) {
        ArrayList mediaIds = new ArrayList();
        ArrayList dirtyFlags = new ArrayList();
        ArrayList<FormMedia> attachments = questionResponse.attachments;
        for (FormMedia formMedia : attachments) {
            mediaIds.add(formMedia.mediaId);
            dirtyFlags.add(Boolean.valueOf(formMedia.dirty));
        }
        MediaRepository.instance.syncMediaList(mediaIds, dirtyFlags, questionResponse.text, "form_section_question_response", projectOwner);
    }

    /**
     * Inserts one event with an uppercased random UUID key, the logged-in user as sender, and one
     * NTP-based UTC time for both timestamps. The template id comes in as itemType.
     */
    public final void enqueueFormSubmission(String projectId, String reportId, int action, String itemType, String objectId, String recipient) {
        String utcDateTime = NTPTimeUpdater.getInstance().getUTCDateTime();
        String currentUser = RoleHolder.dao.getLoggedInUser().userId;
        FfEventDao eventDao = FfEventDao.getInstance();
        String uuid = UUID.randomUUID().toString();
        String pkId = uuid.toUpperCase();
        Integer zero = 0;
        Long zeroTime = 0L;
        // "bs" when the event has no recipient, "at" otherwise
        String attribute = (recipient == null || StringUtil.isBlank(recipient)) ? "bs" : "at";
        Integer isDirty = this.dirty ? 2 : 1;
        eventDao.insertEvent(new FfEvent(pkId, projectId, reportId, itemType, objectId, action, "form", currentUser, recipient,
                zero, zero, zero, zeroTime, attribute, zero, isDirty, utcDateTime, utcDateTime));
    }

    public final void saveForm(ReportForm reportForm, boolean submit) {
        SQLiteDatabase sqLiteDatabase = this.database;
        String currentUser = RoleHolder.dao.getLoggedInUser().userId;
        String utcDateTime = NTPTimeUpdater.getInstance().getUTCDateTime();
        // Set before any write, so the response rows, the form row and the event all carry the
        // same flag: 2 when FormDao reports 2, and 1 otherwise.
        this.dirty = FormDao.getInstance().isDirty(reportForm.id) == 2;
        try {
            // Any exception skips setTransactionSuccessful, and endTransaction in the finally
            // block then rolls back this transaction's writes.
            sqLiteDatabase.beginTransaction();
            ArrayList<Drawing> items = reportForm.items;
            for (Drawing drawing : items) {
                List<Question> pages = drawing.pages;
                for (Question question : pages) {
                    QuestionResponse questionResponse = question.questionResponse;
                    // Only responses in state 1 get their row updated; all the others still have
                    // their attachments synced below.
                    if (questionResponse.responseState == 1) {
                        String responseId = questionResponse.text;
                        String drawingId = drawing.pkId;
                        String formId = reportForm.id;
                        String questionId = question.pkId;
                        IssueResponse issueResponse = questionResponse.responseType;
                        // A response with no responseType stores a null issue id.
                        String issueId = issueResponse != null ? issueResponse.issuePkId : null;
                        FfFormSectionQuestionResponse response = new FfFormSectionQuestionResponse(responseId, drawingId, formId, questionId, currentUser, null, issueId, question.getAnswer(), questionResponse.notes, "active", utcDateTime, utcDateTime, this.dirty ? 2 : 1, null, currentUser);
                        FormSectionQuestionResponseMigration.getInstance().updateResponse(response);
                    }
                    String projectId = reportForm.projectId;
                    // The project owner is looked up again for every question, even within the
                    // same form.
                    String projectOwner = ConstantsHolder.helper.getProjectOwner(projectId);
                    FormSaver.saveQuestionResponses(questionResponse, projectOwner);
                }
            }
            // Runs after all responses are saved and before the form row is updated.
            syncMedia(reportForm);
            if (submit) {
                // signature and comment carry the submitter and the submit time. updateFormRecord
                // writes them to submitted_by and submit_date_time, and a non-blank signature is
                // what makes it record a submission. A save without submit clears both.
                reportForm.signature = currentUser;
                reportForm.comment = utcDateTime;
            } else {
                reportForm.signature = null;
                reportForm.comment = null;
            }
            updateFormRecord(reportForm, currentUser);
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

    public final void updateFormRecord(ReportForm reportForm, String currentUser) {
        // Takes a fresh UTC time, so update_date_time and the event's timestamps can differ
        // slightly from the submit time that saveForm put in comment.
        String utcDateTime = NTPTimeUpdater.getInstance().getUTCDateTime();
        ContentValues contentValues = new ContentValues();
        contentValues.put("submitted_by", reportForm.signature);
        contentValues.put("submit_date_time", reportForm.comment);
        String submittedBy = reportForm.signature;
        // Gives 1 for a non-blank signature and 0 otherwise. Signature "u1" gives 0 xor 1 = 1, and
        // a null signature gives 1 xor 1 = 0.
        contentValues.put("is_submitted", Integer.valueOf((((submittedBy == null || StringUtil.isBlank(submittedBy)) ? 1 : 0) ^ 1)));
        contentValues.put("is_signed", Integer.valueOf(reportForm.locked ? 1 : 0));
        submittedBy = reportForm.signature;
        // A submission clears any earlier unsubmit record; a plain save leaves those two columns
        // as they are.
        if (!(submittedBy == null || StringUtil.isBlank(submittedBy))) {
            contentValues.putNull("unsubmitted_by");
            contentValues.putNull("unsubmit_date_time");
        }
        contentValues.put("updated_by", currentUser);
        contentValues.put("update_date_time", utcDateTime);
        // Uses the value saveForm set; a direct call writes whatever the field last held.
        contentValues.put("is_dirty", Integer.valueOf(this.dirty ? 2 : 1));
        // This is the same locked-draft condition under which syncMedia registers the photo.
        if (reportForm.locked && reportForm.draft) {
            contentValues.put("signed_by", currentUser);
            contentValues.put("sign_date_time", utcDateTime);
        }
        FormDao formDao = FormDao.getInstance();
        String formId = reportForm.id;
        // Matches by primary key. A form id with no row updates nothing, and the event below is
        // still queued.
        formDao.getDatabase().update("ff_form", contentValues, "pk_id =? ", new String[]{formId});
        submittedBy = reportForm.signature;
        // Action 50 for a submitted form, 48 otherwise
        if (!(submittedBy == null || StringUtil.isBlank(submittedBy))) {
            String projectId = reportForm.projectId;
            Objects.requireNonNull(projectId);
            String reportId = reportForm.reportId;
            Objects.requireNonNull(reportId);
            String templateId = reportForm.templateId;
            Objects.requireNonNull(templateId);
            enqueueFormSubmission(projectId, reportId, 50, templateId, reportForm.id, reportForm.status);
            return;
        }
        String projectId = reportForm.projectId;
        Objects.requireNonNull(projectId);
        String reportId = reportForm.reportId;
        Objects.requireNonNull(reportId);
        String templateId = reportForm.templateId;
        Objects.requireNonNull(templateId);
        enqueueFormSubmission(projectId, reportId, 48, templateId, reportForm.id, reportForm.status);
    }

    public FormSaver(SQLiteDatabase database) {
        this.database = database;
    }
}
