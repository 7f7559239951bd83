/*
 * Queues ownership-change events for a form by checking the assignee FormDao has stored for it
 * against the form's status field. queueOwnerSync chooses the events: 47 carries the stored value
 * and 46 carries the new one. enqueueFormUpdate writes each event as an FfEvent row through
 * FfEventDao. The caller sets the dirty field beforehand, and every event takes its dirty flag
 * from it. The class also holds a year-month-day date formatter that is built once at
 * construction.
 */
package app.form.sync;

import android.database.sqlite.SQLiteDatabase;

import app.database.FfEventDao;

import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import app.data.FormDao;
import app.database.RoleHolder;
import app.freeform.model.FfEvent;
import app.model.ReportForm;
import app.util.StringUtil;

public final class FormOwnerSync {
    /**
     * Sets the dirty flag of every queued event: true gives 2, and false (the default) gives 1.
     */
    public boolean dirty;
    /**
     * SimpleDateFormat keeps mutable parsing state, so this one instance must not be used from
     * several threads at once.
     */
    public final SimpleDateFormat dateFormat;
    public final SQLiteDatabase database;

    public FormOwnerSync(SQLiteDatabase database) {
        this.database = database;
        // The US locale keeps digits and pattern output identical on every device.
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    /**
     * Worked cases: stored "a" with status "b" queues 47 for "a" and then 46 for "b". Stored "a"
     * with a blank status queues only 47. A null stored value with status "b" queues only 46.
     * Identical values, or two blanks, queue nothing.
     */
    public final void queueOwnerSync(ReportForm reportForm) {
        String assignedTo = FormDao.getInstance().getAssignedTo(reportForm.id);
        if (assignedTo != null && !StringUtil.isBlank(assignedTo)) {
            String status = reportForm.status;
            if (status != null && !StringUtil.isBlank(status) && !Objects.equals(assignedTo, reportForm.status)) {
                // Stored and new value differ: queue 47 for the stored one and 46 for the new one
                String projectId = reportForm.projectId;
                // A missing project, report or template id fails here with NullPointerException
                // before this branch inserts anything.
                Objects.requireNonNull(projectId);
                String reportId = reportForm.reportId;
                Objects.requireNonNull(reportId);
                String templateId = reportForm.templateId;
                Objects.requireNonNull(templateId);
                enqueueFormUpdate(projectId, reportId, 47, templateId, reportForm.id, assignedTo);
                projectId = reportForm.projectId;
                Objects.requireNonNull(projectId);
                reportId = reportForm.reportId;
                Objects.requireNonNull(reportId);
                templateId = reportForm.templateId;
                Objects.requireNonNull(templateId);
                enqueueFormUpdate(projectId, reportId, 46, templateId, reportForm.id, reportForm.status);
                return;
            }
        }
        // Identical non-blank values also arrive here, but this block needs a blank status, so
        // they queue nothing.
        if (assignedTo != null && !StringUtil.isBlank(assignedTo)) {
            String status = reportForm.status;
            if (status == null || StringUtil.isBlank(status)) {
                String projectId = reportForm.projectId;
                Objects.requireNonNull(projectId);
                String reportId = reportForm.reportId;
                Objects.requireNonNull(reportId);
                String templateId = reportForm.templateId;
                Objects.requireNonNull(templateId);
                enqueueFormUpdate(projectId, reportId, 47, templateId, reportForm.id, assignedTo);
                return;
            }
        }
        // A 46 event without a matching 47 is queued only when nothing non-blank is stored.
        if (assignedTo == null || StringUtil.isBlank(assignedTo)) {
            String status = reportForm.status;
            if (status != null && !StringUtil.isBlank(status)) {
                String projectId = reportForm.projectId;
                Objects.requireNonNull(projectId);
                String reportId = reportForm.reportId;
                Objects.requireNonNull(reportId);
                String templateId = reportForm.templateId;
                Objects.requireNonNull(templateId);
                enqueueFormUpdate(projectId, reportId, 46, templateId, reportForm.id, reportForm.status);
            }
        }
    }

    /**
     * Each call inserts one event. It has a fresh uppercased UUID key, the logged-in user as
     * sender, and a single NTP-based UTC time used for both timestamp fields. The template id
     * arrives as itemType.
     */
    public final void enqueueFormUpdate(String projectId, String reportId, int action, String itemType, String objectId, String recipient) {
        String utcDateTime = NTPTimeUpdater.getInstance().getUTCDateTime();
        String currentUser = RoleHolder.dao.getLoggedInUser().userId;
        FfEventDao eventDao = FfEventDao.getInstance();
        String uuid = UUID.randomUUID().toString();
        Locale locale = Locale.US;
        // Uppercasing with Locale.US keeps the key the same whatever the device's default locale
        // is.
        String pkId = uuid.toUpperCase(locale);
        Integer zero = 0;
        Long zeroTime = 0L;
        // "bs" when the event has no recipient, "at" otherwise
        String attribute = (recipient == null || StringUtil.isBlank(recipient)) ? "bs" : "at";
        Integer isDirty = this.dirty ? 2 : 1;
        eventDao.insertEvent(new FfEvent(pkId, projectId, reportId, itemType, objectId, action, "form", currentUser, recipient,
                zero, zero, zero, zeroTime, attribute, zero, isDirty, utcDateTime, utcDateTime));
    }
}
