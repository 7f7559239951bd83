/*
 * Writes the local records that push forms to other users. sendFormRecord handles an assignment:
 * it may queue user events for the assignee and may create a local user record, then writes a
 * type-46 event. sendCopyRecord inserts a form row with a type-45 event. sendDependentRecords
 * builds sections, questions and empty responses from a template under a given form. Every event
 * and row these methods write takes its version from getSyncVersion, so isLegacyMode must be set
 * before they are called.
 */
package app.form.sync;

import android.database.sqlite.SQLiteDatabase;

import app.database.FfEventDao;
import app.database.FormSectionQuestionTable;

import common.ListUtils;
import app.data.FormDao;
import app.data.FormSectionMigration;
import app.data.FormSectionQuestionResponseMigration;
import app.database.RoleHolder;
import app.database.Singletons;
import app.database.UserDao;
import app.db.forms.TemplateSectionQuestionTable;
import app.db.forms.TemplateSectionTable;
import app.freeform.model.FfEvent;
import app.freeform.model.FfForm;
import app.freeform.model.FfFormSection;
import app.freeform.model.FfFormSectionQuestion;
import app.freeform.model.FfFormSectionQuestionResponse;
import app.freeform.model.FfTemplateSection;
import app.freeform.model.FfTemplateSectionQuestion;
import app.report.MediaTypes;
import app.report.ReportManager;
import app.util.StringUtil;

import com.dalnolia.android.data.UserData;
import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

public final class FormPusher {

    public final SQLiteDatabase database;

    /**
     * Read on every getSyncVersion call, so changing it between calls changes the version stamped
     * on later rows.
     */
    public boolean isLegacyMode;

    public FormPusher(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * The current user and one UTC time are read once and reused for the whole event.
     */
    public final void sendFormRecord(FfForm source) {
        String lastModifiedDateTime;
        UserDao userDao = RoleHolder.dao;
        UserData currentUser = userDao.getCurrentUser();
        lastModifiedDateTime = NTPTimeUpdater.getInstance().getUTCDateTime();
        // This check runs before the blank-assignee return below, so it is evaluated with whatever
        // source.assignedTo holds. When the count is 0 or 3, the assignee is queued for the
        // report's user events.
        int assignedCount = Singletons.instance.countAssignments(source.assignedTo, source.reportPkId, "report");

        if (assignedCount == 0 || assignedCount == 3) {
            ReportManager reportManager = MediaTypes.dataTypes;
            UserData assignee = new UserData();
            assignee.email = source.assignedTo;
            // A user's id is the address the form is assigned to.
            assignee.userId = source.assignedTo;
            ReportManager.queueUserEvents(ListUtils.toList(new UserData[]{assignee}), reportManager.getReport(source.reportPkId), currentUser);
        }

        // A null or blank assignee stops here: no user is created and no event is written.
        if (source.assignedTo == null || StringUtil.isBlank(source.assignedTo)) {
            return;
        }

        // An unknown assignee is created locally, with the address used as both email and userId.
        if (!userDao.userExists(source.assignedTo)) {
            UserData newUser = new UserData();
            newUser.email = source.assignedTo;
            newUser.userId = source.assignedTo;
            userDao.createUser(newUser);
        }

        FfEventDao eventTable = FfEventDao.getInstance();
        // The type-46 event names the current user as the actor and source.assignedTo as the
        // assignee. Its scope is always "at", because blank assignees returned earlier.
        FfEvent event = new FfEvent(
                UUID.randomUUID().toString().toUpperCase(),
                source.projectPkId,
                source.reportPkId,
                source.templatePkId,
                source.pkId,
                46,
                "form",
                currentUser.email,
                source.assignedTo,
                0,
                0,
                0,
                0L,
                "at",
                0,
                getSyncVersion(),
                lastModifiedDateTime,
                lastModifiedDateTime
        );

        eventTable.insertEvent(event);
    }

    /**
     * A legacy-mode flag of true gives version 2, and false gives version 1.
     */
    public final int getSyncVersion() {
        return isLegacyMode ? 2 : 1;
    }

    /**
     * Inserts the form row, then a type-45 event with a null assignee and scope "bs". The event's
     * version comes from getSyncVersion, not a fixed 1.
     */
    public final void sendCopyRecord(FfForm source) {
        UserDao userDao = RoleHolder.dao;
        String currentUserId = userDao.getCurrentUser().email;
        String utcTime = NTPTimeUpdater.getInstance().getUTCDateTime();
        String lastModifiedDateTime = utcTime;
        FormDao.getInstance().insertForm(source);
        FfEventDao eventTable = FfEventDao.getInstance();
        eventTable.insertEvent(new FfEvent(
                UUID.randomUUID().toString().toUpperCase(), source.projectPkId, source.reportPkId, source.templatePkId, source.pkId, 45, "form",
                currentUserId, null, 0, 0, 0, 0L,
                "bs", 0, getSyncVersion(), utcTime, lastModifiedDateTime
        ));
    }

    /**
     * The caller supplies currentUserId, and every section, question and response is stamped with
     * that id. Each section gets a fresh UUID and status "active", each question is copied under
     * the new section id, and each question also gets one response row with null answer fields.
     */
    public final void sendDependentRecords(String templatePkId, String formPkId, String currentUserId) {
        // Creates the shared section table on first use and stores it in the static field for
        // later calls.
        if (TemplateSectionTable.instance == null) {
            TemplateSectionTable.instance = new TemplateSectionTable();
        }
        ArrayList<FfTemplateSection> templateSections = TemplateSectionTable.instance.getSections(templatePkId);

        for (FfTemplateSection section : templateSections) {
            String lastModifiedDateTime = NTPTimeUpdater.getInstance().getUTCDateTime();
            String sectionPkId = UUID.randomUUID().toString().toUpperCase();
            FfFormSection user = new FfFormSection(
                    section.order,
                    getSyncVersion(),
                    sectionPkId,
                    formPkId,
                    section.title,
                    section.description,
                    "active",
                    currentUserId,
                    currentUserId,
                    lastModifiedDateTime,
                    lastModifiedDateTime
            );
            FormSectionMigration.getInstance().insertFormSection(user);

            if (TemplateSectionQuestionTable.instance == null) {
                TemplateSectionQuestionTable.instance = new TemplateSectionQuestionTable();
            }
            // Questions are looked up by the template section's own pkId, not by the new
            // sectionPkId.
            ArrayList<FfTemplateSectionQuestion> questions = TemplateSectionQuestionTable.instance.getQuestions(templatePkId, section.pkId);

            for (FfTemplateSectionQuestion question : questions) {
                String createdDateTime = NTPTimeUpdater.getInstance().getUTCDateTime();
                String questionPkId = UUID.randomUUID().toString().toUpperCase();

                // A null title, description or question type makes Objects.requireNonNull throw.
                // Sections and questions written before that point are kept unless a surrounding
                // transaction rolls them back.
                FfFormSectionQuestion qAnswer = new FfFormSectionQuestion(
                        questionPkId,
                        formPkId,
                        sectionPkId,
                        Objects.requireNonNull(question.title),
                        Objects.requireNonNull(question.description),
                        Objects.requireNonNull(question.questionTypeId),
                        question.choices,
                        question.defaultChoice,
                        question.isAllowComments,
                        question.isAllowLocation,
                        question.isRequired,
                        question.isAllowPhotos,
                        question.isAllowIssue,
                        question.order,
                        question.status,
                        currentUserId,
                        currentUserId,
                        getSyncVersion(),
                        createdDateTime,
                        createdDateTime
                );
                FormSectionQuestionTable.getInstance().insertQuestion(qAnswer);

                // A fresh time is read for the response, so it can differ from the question's
                // time.
                createdDateTime = NTPTimeUpdater.getInstance().getUTCDateTime();

                // The response starts with its four answer fields null and status "active". It
                // refers to the question just inserted through questionPkId.
                FfFormSectionQuestionResponse answer = new FfFormSectionQuestionResponse(
                        UUID.randomUUID().toString().toUpperCase(),
                        sectionPkId,
                        formPkId,
                        questionPkId,
                        currentUserId,
                        null,
                        null,
                        null,
                        null,
                        "active",
                        createdDateTime,
                        createdDateTime,
                        getSyncVersion(),
                        currentUserId,
                        currentUserId

                );
                FormSectionQuestionResponseMigration.getInstance().insertResponse(answer);
            }
        }
    }
}
