/*
 * Soft-deletes forms. For each form id, deleteForms first reads the stored form, then opens its
 * own transaction on the instance's database. Inside it, the ff_form row is marked deleted and
 * dirty, the current user's "form" relation is removed, and a type-49 event is written only when
 * the update actually changed a row. insertDeleteRecord builds that event.
 */
package app.form.sync;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.database.FfEventDao;

import app.data.FormDao;
import app.database.RoleHolder;
import app.database.UserDao;
import app.db.forms.ProjectReportTemplateFormUserTable;
import app.freeform.model.FfEvent;
import app.model.ReportForm;
import app.util.StringUtil;

import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

public final class FormDeleter {

    public final SQLiteDatabase database;

    public FormDeleter(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Writes a type-49 event for the form. The scope is "bs" when assignedTo is null or blank and
     * "at" otherwise. The created and modified times share one UTC reading.
     */
    public static void insertDeleteRecord(String projectPkId, String reportPkId, String templatePkId, String formPkId, String assignedTo) {
        String lastModifiedDateTime = NTPTimeUpdater.getInstance().getUTCDateTime();
        UserDao userDao = RoleHolder.dao;
        String currentUserId = userDao.getCurrentUser().email;
        FfEventDao eventTable = FfEventDao.getInstance();
        eventTable.insertEvent(new FfEvent(UUID.randomUUID().toString().toUpperCase(), projectPkId, reportPkId, templatePkId, formPkId, 49,
                "form", currentUserId, assignedTo, 0, 0, 0, 0L, (assignedTo == null || StringUtil.isBlank(assignedTo)) ? "bs" : "at",
                0, 1, lastModifiedDateTime, lastModifiedDateTime));
    }

    public final void deleteForms(List<String> formPkIdList) {
        SQLiteDatabase db = this.database;
        List<String> ff_form_pk_id = formPkIdList;

        UserDao userDao = RoleHolder.dao;
        String currentUserId = userDao.getCurrentUser().email;

        for (String formId : ff_form_pk_id) {
            ReportForm form;
            FormDao fdb = FormDao.getInstance();
            // The form is read before the update, so its fields still hold the state from before
            // the deletion.
            form = fdb.getFormInfo(currentUserId, formId);

            try {
                db.beginTransaction();
                FormDao formDao = FormDao.getInstance();
                // soft delete: mark the form row as deleted and dirty
                String sql = "UPDATE ff_form SET status = 'deleted', update_date_time = ?, is_dirty = 1 WHERE pk_id = ? and status <> 'deleted'";
                String updateDateTime = NTPTimeUpdater.getInstance().getUTCDateTime();
                // Because of the status <> 'deleted' guard, deleting an already-deleted form
                // changes no rows.
                SQLiteStatement statement = formDao.getDatabase().compileStatement(sql);
                statement.bindString(1, updateDateTime);
                statement.bindString(2, formId);
                // This is 1 the first time a form is deleted, and 0 when it is already deleted or
                // no row has that pk_id.
                int changedRows = statement.executeUpdateDelete();
                statement.close();

                // The relation row is removed whether or not the status update changed anything.
                ProjectReportTemplateFormUserTable dao2 = ProjectReportTemplateFormUserTable.getInstance();
                // Delete the association
                dao2.deleteByKey(formId, "form", currentUserId);

                // Gating on changedRows means deleting the same form twice writes only one event.
                // The form's status value is passed as the event's assignedTo, and that value
                // picks "at" or "bs".
                if (changedRows > 0) {
                    insertDeleteRecord(Objects.requireNonNull(form.projectId), Objects.requireNonNull(form.reportId), Objects.requireNonNull(form.templateId), form.id, form.status);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }
}
