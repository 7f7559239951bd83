/*
 * Duplicates existing forms in the local database. For each form id, copyForms reads the stored
 * form and builds a new FfForm with a fresh upper-case UUID and a "Copy Of " name prefix. It then
 * opens a transaction on the instance's database and calls the two static helpers in order:
 * copyFormRecord writes the form row and a type-45 event, and copyDependentRecords rebuilds
 * sections, questions and empty responses from the form's template. Last, it adds a relation row
 * that links the new form to the current user. The static helpers do not take the database: they
 * write through DAO and table singletons, and they read the current user from RoleHolder.dao.
 */
package app.form.sync;

import android.database.sqlite.SQLiteDatabase;

import app.database.FfEventDao;
import app.database.FormSectionQuestionTable;

import app.data.FormDao;
import app.data.FormSectionMigration;
import app.data.FormSectionQuestionResponseMigration;
import app.database.RoleHolder;
import app.database.Singletons;
import app.database.UserDao;
import app.db.forms.ProjectReportTemplateFormUserTable;
import app.db.forms.TemplateSectionQuestionTable;
import app.db.forms.TemplateSectionTable;
import app.freeform.model.FfEvent;
import app.freeform.model.FfForm;
import app.freeform.model.FfFormSection;
import app.freeform.model.FfFormSectionQuestion;
import app.freeform.model.FfFormSectionQuestionResponse;
import app.freeform.model.FfRelProjectReportTemplateFormUser;
import app.freeform.model.FfTemplateSection;
import app.freeform.model.FfTemplateSectionQuestion;
import app.model.ReportForm;

import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public final class FormCopier {

    /**
     * Used only to begin and end the per-form transaction in copyForms. The static helpers write
     * through their own singletons instead.
     */
    public final SQLiteDatabase database;

    public FormCopier(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Inserts the copied form row, then one event of type 45 for it. The event has a null assignee
     * and scope "bs", and its created and modified times share one NTP-based UTC reading. Its
     * creator is the current user's email.
     */
    public static void copyFormRecord(FfForm source) {

        UserDao userDao = RoleHolder.dao;
        String currentUserId = userDao.getCurrentUser().email;
        String utcTime = NTPTimeUpdater.getInstance().getUTCDateTime();
        String lastModifiedDateTime = utcTime;
        FormDao.getInstance().insertForm(source);
        FfEventDao eventTable = FfEventDao.getInstance();
        // Passed as the event's Long field, so a copy event always carries 0 there.
        Long l2 = 0L;
        eventTable.insertEvent(new FfEvent(UUID.randomUUID().toString().toUpperCase(), source.projectPkId, source.reportPkId, source.templatePkId, source.pkId, 45,
                "form", currentUserId, null, 0, 0, 0, l2, "bs", 0, 1, utcTime, lastModifiedDateTime));
    }

    /**
     * Rebuilds the template's structure under formPkId. Each template section becomes a new form
     * section with its own UUID, version 1 and status "active". Each question in that section is
     * copied under the new section id, and each question also gets one response row with null
     * answer fields. For example, a template with two sections holding 3 and 1 questions yields 2
     * sections, 4 questions and 4 responses.
     */
    public static void copyDependentRecords(String templatePkId, String formPkId) {
        UserDao userDao = RoleHolder.dao;
        // Creates the shared section table on first use and stores it in the static field, so
        // later calls reuse the same object.
        TemplateSectionTable player = TemplateSectionTable.instance == null ? (TemplateSectionTable.instance = new TemplateSectionTable()) : TemplateSectionTable.instance;
        ArrayList<FfTemplateSection> templateSections = player.getSections(templatePkId);
        String loggedInUserId = userDao.getCurrentUser().email;

        for (FfTemplateSection section : templateSections) {
            // A fresh time is read for each section, so rows written in one copy can carry
            // slightly different timestamps.
            String lastModifiedDateTime = NTPTimeUpdater.getInstance().getUTCDateTime();
            String sectionPkId = UUID.randomUUID().toString().toUpperCase();
            FfFormSection user = new FfFormSection(
                    section.order,
                    1,
                    sectionPkId,
                    formPkId,
                    section.title,
                    section.description,
                    "active",
                    loggedInUserId,
                    loggedInUserId,
                    lastModifiedDateTime,
                    lastModifiedDateTime
            );
            FormSectionMigration.getInstance().insertFormSection(user);

            String questionUserId = userDao.getCurrentUser().email;
            TemplateSectionQuestionTable sectionQuestionTable = TemplateSectionQuestionTable.instance == null ? (TemplateSectionQuestionTable.instance = new TemplateSectionQuestionTable()) : TemplateSectionQuestionTable.instance;
            // Questions are looked up by the template section's own pkId, not by the newly
            // generated sectionPkId.
            ArrayList<FfTemplateSectionQuestion> questions = sectionQuestionTable.getQuestions(templatePkId, section.pkId);

            for (FfTemplateSectionQuestion question : questions) {
                String createdDateTime = NTPTimeUpdater.getInstance().getUTCDateTime();
                String questionPkId = UUID.randomUUID().toString().toUpperCase();

                // A null title, description or question type makes Objects.requireNonNull throw
                // NullPointerException. That stops the copy partway, and copyForms then ends its
                // transaction without marking it successful.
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
                        questionUserId,
                        questionUserId,
                        1,
                        createdDateTime,
                        createdDateTime
                );
                // The question is inserted before its response because the response refers to
                // questionPkId.
                FormSectionQuestionTable.getInstance().insertQuestion(qAnswer);

                String responseUserId = userDao.getCurrentUser().email;
                createdDateTime = NTPTimeUpdater.getInstance().getUTCDateTime();

                // The response starts with its four answer fields null, so every copied question
                // begins unanswered. It is owned by the current user.
                FfFormSectionQuestionResponse answer = new FfFormSectionQuestionResponse(
                        UUID.randomUUID().toString().toUpperCase(),
                        sectionPkId,
                        formPkId,
                        questionPkId,
                        responseUserId,
                        null,
                        null,
                        null,
                        null,
                        "active",
                        createdDateTime,
                        createdDateTime,
                        1,
                        responseUserId,
                        responseUserId

                );
                FormSectionQuestionResponseMigration.getInstance().insertResponse(answer);
            }
        }
    }

    /**
     * Each form id is copied in its own transaction. If one form throws, the forms copied before
     * it stay committed and the loop stops at the failing one.
     */
    public final void copyForms(List<String> formPkIdList) {
        SQLiteDatabase db = this.database;
        List<String> ff_form_pk_id = formPkIdList;
        UserDao userDao = RoleHolder.dao;

        String loggedInUserId = userDao.getCurrentUser().email;

        for (String formId : ff_form_pk_id) {
            ReportForm form;
            FormDao dao = FormDao.getInstance();
            // The stored form is read for the logged-in user. Its template, project and report ids
            // must be non-null, or requireNonNull throws below.
            form = dao.getFormInfo(loggedInUserId, formId);

            String creator = userDao.getCurrentUser().email;

            String lastModifiedDateTime = NTPTimeUpdater.getInstance().getUTCDateTime();
            // Only the template, project and report ids, the name and the enabled flag come from
            // the source form. For example, "Site A" becomes "Copy Of Site A", and enabled true
            // becomes 1. The remaining fields are fixed values or the current user.
            FfForm newForm = new FfForm(
                    UUID.randomUUID().toString().toUpperCase(),
                    Objects.requireNonNull(form.templateId),
                    Objects.requireNonNull(form.projectId),
                    Objects.requireNonNull(form.reportId),
                    "Copy Of " + form.formName,
                    null,
                    null,
                    creator,
                    creator,
                    null,
                    form.enabled ? 1 : 0,
                    null,
                    lastModifiedDateTime,
                    lastModifiedDateTime,
                    1, 9344
            );

            // The count of the creator's assignments to the report becomes the relation's
            // perspective value. A count of 4 is stored as 9, and any other count is stored
            // unchanged.
            int perspective = Singletons.instance.countAssignments(creator, newForm.reportPkId, "report");

            if (perspective == 4) {
                perspective = 9;
            }

            try {
                db.beginTransaction();
                // The order matters: the form row goes in first, then its sections, questions and
                // responses, then the relation that points at newForm.pkId.
                copyFormRecord(newForm);
                copyDependentRecords(newForm.templatePkId, newForm.pkId);
                // Links the new form to its project, report and template for the current user,
                // with relation type "form" and version 1.
                FfRelProjectReportTemplateFormUser wurst = new FfRelProjectReportTemplateFormUser(UUID.randomUUID().toString().toUpperCase(), newForm.projectPkId, newForm.reportPkId, newForm.templatePkId, newForm.pkId, userDao.getCurrentUser().email,
                        perspective, "form", lastModifiedDateTime, lastModifiedDateTime, 1
                );

                ProjectReportTemplateFormUserTable dao2 = ProjectReportTemplateFormUserTable.getInstance();
                dao2.insertRelation(wurst);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }
}
