/*
 * Reassigns forms to a given user and records each assignment change as events. syncFormList loads
 * each form and skips signed ones. It puts the target user's email in the form's status field, and
 * takes isLegacyMode from the form's dirty value. Then, inside one transaction per form, syncForm
 * compares that email with the stored assignee and writes type-46 or type-47 events through
 * insertSyncRecord, after which updateForm saves the form row.
 */
package app.form.sync;

import android.database.sqlite.SQLiteDatabase;

import app.database.FfEventDao;

import common.ListUtils;
import app.data.FormDao;
import app.database.RoleHolder;
import app.database.Singletons;
import app.database.UserDao;
import app.freeform.model.FfEvent;
import app.freeform.model.FfForm;
import app.model.ReportForm;
import app.report.MediaTypes;
import app.report.ReportManager;
import app.util.StringUtil;

import com.dalnolia.android.data.UserData;
import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

public final class FormSyncer {

    public final SQLiteDatabase database;

    /**
     * Set once per form by syncFormList and read by insertSyncRecord. When isDirty returns 2 it
     * becomes true, and that selects version 2 for both the form row and its events.
     */
    public boolean isLegacyMode;

    public FormSyncer(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Compares the stored assignee with source.status, which holds the new assignee. If both are
     * blank, or they are equal, nothing is written. If only the old one is blank, a 46 event names
     * the new assignee. If only the new one is blank, a 47 event names the old one. If they
     * differ, a 47 event for the old assignee comes first, then a 46 event for the new one.
     */
    public final void syncForm(ReportForm source) {
        // This read happens before updateForm in syncFormList, so it still returns the previous
        // assignee.
        String ownerId = FormDao.getInstance().getAssignedTo(source.id);

        if ((ownerId == null || StringUtil.isBlank(ownerId)) && (source.status == null || StringUtil.isBlank(source.status))) {
            // no participant assigned to form
            return;
        } else if (ownerId == null || StringUtil.isBlank(ownerId)) {
            // participant newly assigned to form
            insertSyncRecord(Objects.requireNonNull(source.projectId), Objects.requireNonNull(source.reportId), 46, Objects.requireNonNull(source.templateId), source.id, source.status);
            return;
        } else if (source.status == null || StringUtil.isBlank(source.status)) {
            // participant removed from form
            insertSyncRecord(Objects.requireNonNull(source.projectId), Objects.requireNonNull(source.reportId), 47, Objects.requireNonNull(source.templateId), source.id, ownerId);
            return;
        } else if (!Objects.equals(ownerId, source.status)) {
            // participant modified for form
            insertSyncRecord(Objects.requireNonNull(source.projectId), Objects.requireNonNull(source.reportId), 47, Objects.requireNonNull(source.templateId), source.id, ownerId);
            insertSyncRecord(Objects.requireNonNull(source.projectId), Objects.requireNonNull(source.reportId), 46, Objects.requireNonNull(source.templateId), source.id, source.status);
            return;
        }
    }

    /**
     * For a type-46 event, the assignee is first queued for the report's user events when their
     * assignment count is 0 or 3. Every event type then writes one event, with scope "bs" when
     * assignedTo is null or blank and "at" otherwise.
     */
    public final void insertSyncRecord(String projectPkId, String reportPkId, int eventTypeId, String templatePkId, String formPkId, String assignedTo) {
        String utcTime = NTPTimeUpdater.getInstance().getUTCDateTime();

        UserDao userDao = RoleHolder.dao;
        UserData currentUser = userDao.getCurrentUser();

        if (eventTypeId == 46) {
            int assignedCount = Singletons.instance.countAssignments(assignedTo, reportPkId, "report");

            if (assignedCount == 0 || assignedCount == 3) {
                ReportManager reportManager = MediaTypes.dataTypes;
                UserData assignee = new UserData();
                assignee.email = assignedTo;
                // A user's id is the address the form is assigned to.
                assignee.userId = assignedTo;
                ReportManager.queueUserEvents(ListUtils.toList(new UserData[]{assignee}), reportManager.getReport(reportPkId), currentUser);
            }
        }

        FfEventDao eventTable = FfEventDao.getInstance();
        Long eventId = 0L;
        // Locale.US keeps the upper-cased UUID independent of the device's locale.
        FfEvent event = new FfEvent(UUID.randomUUID().toString().toUpperCase(Locale.US), projectPkId, reportPkId, templatePkId, formPkId, eventTypeId,
                "form", currentUser.email, assignedTo, 0, 0, 0, eventId, (assignedTo == null || StringUtil.isBlank(assignedTo)) ? "bs" : "at",
                0, isLegacyMode ? 2 : 1, utcTime, utcTime);

        eventTable.insertEvent(event);
    }

    public final void syncFormList(ArrayList<String> formIdList, UserData userData) {
        SQLiteDatabase db = this.database;
        ArrayList<String> ff_form_pk_id = formIdList;
        UserDao userDao = RoleHolder.dao;

        String loggedInUserId = userDao.getCurrentUser().email;

        for (String formId : ff_form_pk_id) {
            ReportForm Ff_form;
            FormDao fdb = FormDao.getInstance();
            Ff_form = fdb.getFormInfo(loggedInUserId, formId);

            // Signed forms are skipped entirely: no event is written and no row is updated.
            if (Ff_form.hasSignature()) {
                continue;
            }

            // The status field now holds the target user's email. syncForm compares it against the
            // stored assignee.
            Ff_form.status = userData.email;
            Ff_form.owner = loggedInUserId;
            String lastModifiedDateTime = NTPTimeUpdater.getInstance().getUTCDateTime();
            isLegacyMode = (FormDao.getInstance().isDirty(Ff_form.id) == 2);
            // The row keeps the same id, and is stamped with the current time and with version 2
            // or 1 to match isLegacyMode.
            FfForm dbForm = new FfForm(
                    Ff_form.id,
                    Objects.requireNonNull(Ff_form.templateId),
                    Objects.requireNonNull(Ff_form.projectId),
                    Objects.requireNonNull(Ff_form.reportId),
                    Ff_form.formName,
                    Ff_form.status,
                    Ff_form.owner,
                    null,
                    loggedInUserId,
                    Ff_form.date,
                    null,
                    Ff_form.locked ? 1 : 0,
                    lastModifiedDateTime,
                    lastModifiedDateTime,
                    isLegacyMode ? 2 : 1,
                    5504
            );
            // Events and the form update share one transaction. A failure in either ends it
            // without marking it successful, and the exception stops the loop.
            try {
                db.beginTransaction();
                syncForm(Ff_form);
                FormDao.getInstance().updateForm(dbForm);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }
}
