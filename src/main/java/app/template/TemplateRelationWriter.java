/*
 * Keeps a report's template links in step with a given template list: depending on mode,
 * syncTemplates either adds links for templates not yet linked or soft-deletes links that exist.
 * Each add or remove touches three records: the ff_rel_template_report row, an FfEvent, and the
 * project/report/template/form/user relation row. syncTemplates sets isConfirmed from the report's
 * dirty flag before any add or remove runs, and both methods read it to pick dirty values, so
 * calling them directly uses whatever value was last set.
 */
package app.template;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.database.FfEventDao;

import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import app.data.TemplateReportDao;
import app.database.ProjectReportIssueUserSchema;
import app.database.ReportHolder;
import app.database.RoleHolder;
import app.db.forms.ProjectReportTemplateFormUserTable;
import app.freeform.model.FfEvent;
import app.freeform.model.FfRelProjectReportTemplateFormUser;
import app.freeform.model.FfTemplate;
import app.database.DatabaseAccess;

import java.util.ArrayList;
import java.util.UUID;

public final class TemplateRelationWriter {
    /**
     * Only used to begin and end the transaction around each sync batch; the writes themselves go
     * through the DAO singletons.
     */
    public final SQLiteDatabase database;

    /**
     * True when the report's dirty flag is 2; new link rows, events and relations then get dirty
     * value 2 instead of 1.
     */
    public boolean isConfirmed;

    // 0 adds the missing template relations, any other value removes the existing ones
    public final int mode;

    public TemplateRelationWriter(SQLiteDatabase db, int mode) {
        this.mode = mode;
        this.database = db;
    }

    /**
     * Inserts an active link with question_count 0, an event of type 41 and a form-user relation
     * in the "template" group that carries the role id found for the current user on this report.
     * Each of the three records gets its own new uppercase random UUID key, and all share one
     * timestamp.
     */
    public void addTemplateRelation(String projectPkId, String reportPkId, String templatePkId) {
        String utcDateTime = NTPTimeUpdater.getInstance().getUTCDateTime();

        String currentUser = RoleHolder.dao.getCurrentUser().userId;

        int userRoleId = ProjectReportIssueUserSchema.getInstance().findUserRoleId(currentUser,reportPkId,"report");

        TemplateReportDao templateReportDao = TemplateReportDao.getInstance();

        String pkId = UUID.randomUUID().toString().toUpperCase();

        // Example: a report whose dirty flag is 2 makes isConfirmed true, so is_dirty is 2; any
        // other flag gives 1.
        int isDirty = this.isConfirmed ? 2 : 1;

        ContentValues values = new ContentValues();
        values.put("pk_id", pkId);
        values.put("project_pk_id", projectPkId);
        values.put("report_pk_id", reportPkId);
        values.put("template_pk_id", templatePkId);
        values.put("question_count", 0);
        values.put("create_date_time", utcDateTime);
        values.put("update_date_time", utcDateTime);
        values.put("created_by", currentUser);
        values.put("updated_by", currentUser);
        values.put("status", "active");
        values.put("is_dirty", isDirty);
        templateReportDao.getDatabase().insert("ff_rel_template_report", null, values);

        FfEventDao.getInstance().insertEvent(new FfEvent(

                UUID.randomUUID().toString().toUpperCase(),
                projectPkId,
                reportPkId,
                templatePkId,
                null,
                41, "template", currentUser,
                null, 0, 0, 0, 0L,
                "bs", 0, this.isConfirmed ? 2 : 1,
                utcDateTime,
                utcDateTime
        ));

        String pkId1 = UUID.randomUUID().toString().toUpperCase();

        int issueDirty = this.isConfirmed ? 2 : 1;

        FfRelProjectReportTemplateFormUser relation = new FfRelProjectReportTemplateFormUser(pkId1, projectPkId, reportPkId, templatePkId, null, currentUser, userRoleId, "template", utcDateTime, utcDateTime, issueDirty);
        ProjectReportTemplateFormUserTable.getInstance().insertRelation(relation);
    }

    /**
     * All adds or removes of one call run inside one transaction on database; if a write throws,
     * setTransactionSuccessful is skipped and endTransaction rolls back instead of committing.
     */
    public void syncTemplates(String reportId, ArrayList<FfTemplate> templateList) {
        switch (this.mode) {
            case 0:
                try {
                    this.isConfirmed = ReportHolder.dao.getDirtyFlag(reportId) == 2;
                    this.database.beginTransaction();

                    for (FfTemplate template : templateList) {

                        // The linked check keeps repeated syncs with the same list from adding a
                        // template twice: an already linked template is skipped.
                        if (!TemplateReportDao.getInstance().isReportLinkedToTemplate(reportId, template.pkId)) {
                            addTemplateRelation(template.projectPkId, reportId, template.pkId);
                        }
                    }
                    this.database.setTransactionSuccessful();
                } finally {
                    this.database.endTransaction();
                }
                return;
            default:
                this.isConfirmed = ReportHolder.dao.getDirtyFlag(reportId) == 2;
                try {
                    this.database.beginTransaction();

                    for (FfTemplate template : templateList) {
                        // Only linked templates are removed, so entries in the list that have no
                        // link are ignored.
                        if (TemplateReportDao.getInstance().isReportLinkedToTemplate(reportId, template.pkId)) {
                            removeTemplateRelation(template.projectPkId, reportId, template.pkId);
                        }
                    }

                    this.database.setTransactionSuccessful();
                } finally {
                    this.database.endTransaction();
                }
                return;
        }
    }

    /**
     * Soft-deletes rather than deleting: both relation rows get status 'deleted' and is_dirty 1
     * regardless of isConfirmed, while the type 53 event still takes its dirty value from
     * isConfirmed. The status <> 'deleted' guard leaves already deleted rows untouched, so their
     * update time is not changed again.
     */
    public void removeTemplateRelation(String projectPkId, String reportPkId, String templatePKId) {

        String utcDateTime = NTPTimeUpdater.getInstance().getUTCDateTime();

        String currentUser = RoleHolder.dao.getCurrentUser().userId;
        TemplateReportDao templateReportDao = TemplateReportDao.getInstance();

        // This UPDATE reads a fresh time from NTPTimeUpdater instead of utcDateTime, so its
        // update_date_time can differ from the event's timestamps.
        templateReportDao.getDatabase().execSQL(
                "UPDATE ff_rel_template_report SET status = 'deleted', update_date_time = ?, is_dirty = 1 WHERE template_pk_id = ? and report_pk_id = ? and status <> 'deleted'",
                new Object[]{NTPTimeUpdater.getInstance().getUTCDateTime(), templatePKId, reportPkId});
        FfEventDao.getInstance().insertEvent(new FfEvent(
            UUID.randomUUID().toString().toUpperCase(),
                projectPkId, reportPkId, templatePKId, null, 53, "template", currentUser,
                null, 0, 0, 0, 0L, "bs", 0, this.isConfirmed ? 2 : 1, utcDateTime, utcDateTime));

        DatabaseAccess formUserTable = ProjectReportTemplateFormUserTable.getInstance();
        // Built by string concatenation, so every value passes through sqlLiteral; only rows in
        // the 'template' group are changed.
        formUserTable.executeSql("UPDATE ff_rel_project_report_template_form_user SET status = 'deleted', update_date_time = "
                + sqlLiteral(NTPTimeUpdater.getInstance().getUTCDateTime()) + ", is_dirty = 1 WHERE project_pk_id = " + sqlLiteral(projectPkId)
                + " and report_pk_id = " + sqlLiteral(reportPkId) + " and template_pk_id = " + sqlLiteral(templatePKId)
                + " and `group`='template' and status <> 'deleted'");

    }

    /**
     * Quotes a value as an SQL string literal by doubling embedded single quotes, e.g. O'Brien
     * becomes 'O''Brien'; a null value becomes the text 'null', not SQL NULL.
     */
    private static String sqlLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }
}
