/*
 * Queues ownership-change events for a form by comparing the assignee FormDao has stored with the
 * form's status field. It queues 47 for the stored value and 46 for the new one. Each time a 46
 * event is queued for a non-blank value, that value is also made to exist as a local user.
 * UserDao.userExists is checked first, and then createUser is called with a UserData whose only
 * field set is userId. enqueueFormChange inserts each event through FfEventDao, with the dirty
 * field set beforehand choosing its dirty flag.
 */
package app.form.sync;

import android.database.sqlite.SQLiteDatabase;

import app.database.FfEventDao;

import com.dalnolia.android.data.UserData;
import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import java.util.Objects;
import java.util.UUID;

import app.data.FormDao;
import app.database.RoleHolder;
import app.database.UserDao;
import app.freeform.model.FfEvent;
import app.model.ReportForm;
import app.util.StringUtil;

public final class FormOwnerUserSync {
    /**
     * true makes enqueueFormChange write dirty flag 2, and false (the default) writes 1.
     */
    public boolean dirty;
    public final SQLiteDatabase database;

    /**
     * Example: stored "a" and status "b" queue 47 for "a" and 46 for "b", then create user "b" if
     * it is missing. Stored "a" with a blank status queues only 47 and creates no user. A blank
     * stored value with status "b" queues 46 and creates "b" if needed. Equal values, or both
     * blank, do nothing.
     */
    public final void queueOwnerSyncAndUser(ReportForm reportForm) {
        String assignedTo = FormDao.getInstance().getAssignedTo(reportForm.id);
        if (assignedTo != null && !StringUtil.isBlank(assignedTo)) {
            String status = reportForm.status;
            if (status != null && !StringUtil.isBlank(status) && !Objects.equals(assignedTo, reportForm.status)) {
                // Stored and new value differ: queue 47 for the stored one and 46 for the new one
                String projectId = reportForm.projectId;
                Objects.requireNonNull(projectId);
                String reportId = reportForm.reportId;
                Objects.requireNonNull(reportId);
                String templateId = reportForm.templateId;
                Objects.requireNonNull(templateId);
                // Both events are inserted before the user check, so an exception from userExists
                // or createUser leaves them queued.
                enqueueFormChange(projectId, reportId, 47, templateId, reportForm.id, assignedTo);
                projectId = reportForm.projectId;
                Objects.requireNonNull(projectId);
                reportId = reportForm.reportId;
                Objects.requireNonNull(reportId);
                templateId = reportForm.templateId;
                Objects.requireNonNull(templateId);
                enqueueFormChange(projectId, reportId, 46, templateId, reportForm.id, reportForm.status);
                // Make sure the new user is known locally
                String newUser = reportForm.status;
                // This test always passes here, since the outer condition already required a
                // non-blank status.
                if (newUser != null && !StringUtil.isBlank(newUser)) {
                    UserDao userDao = RoleHolder.dao;
                    // A user is created only when missing, so repeated calls for the same value
                    // leave an existing user untouched.
                    if (!userDao.userExists(newUser)) {
                        UserData userData = new UserData();
                        userData.userId = newUser;
                        userDao.createUser(userData);
                        return;
                    }
                }
                return;
            }
        }
        if (assignedTo != null && !StringUtil.isBlank(assignedTo)) {
            String status = reportForm.status;
            if (status == null || StringUtil.isBlank(status)) {
                String projectId = reportForm.projectId;
                Objects.requireNonNull(projectId);
                String reportId = reportForm.reportId;
                Objects.requireNonNull(reportId);
                String templateId = reportForm.templateId;
                Objects.requireNonNull(templateId);
                // Clearing the value creates no user and queues only the 47 event for the stored
                // one.
                enqueueFormChange(projectId, reportId, 47, templateId, reportForm.id, assignedTo);
                return;
            }
        }
        if (assignedTo == null || StringUtil.isBlank(assignedTo)) {
            String status = reportForm.status;
            if (status != null && !StringUtil.isBlank(status)) {
                String projectId = reportForm.projectId;
                Objects.requireNonNull(projectId);
                String reportId = reportForm.reportId;
                Objects.requireNonNull(reportId);
                String templateId = reportForm.templateId;
                Objects.requireNonNull(templateId);
                enqueueFormChange(projectId, reportId, 46, templateId, reportForm.id, reportForm.status);
                // Make sure the new user is known locally
                String newUser = reportForm.status;
                // Also always true here, because the enclosing check already required a non-blank
                // status.
                if (newUser != null && !StringUtil.isBlank(newUser)) {
                    UserDao userDao = RoleHolder.dao;
                    if (!userDao.userExists(newUser)) {
                        UserData userData = new UserData();
                        userData.userId = newUser;
                        userDao.createUser(userData);
                    }
                }
            }
        }
    }

    /**
     * Inserts one event with an uppercased random UUID key, the logged-in user as sender, and one
     * NTP-based UTC time for both timestamps. The callers pass the template id as itemType.
     */
    public final void enqueueFormChange(String projectId, String reportId, int action, String itemType, String objectId, String recipient) {
        String utcDateTime = NTPTimeUpdater.getInstance().getUTCDateTime();
        String currentUser = RoleHolder.dao.getLoggedInUser().userId;
        FfEventDao eventDao = FfEventDao.getInstance();
        String uuid = UUID.randomUUID().toString();
        // toUpperCase() with no argument uses the device's default locale, whereas
        // FormOwnerBasicSync and FormOwnerSync pass Locale.US.
        String pkId = uuid.toUpperCase();
        Integer zero = 0;
        Long zeroTime = 0L;
        // "bs" when the event has no recipient, "at" otherwise
        String attribute = (recipient == null || StringUtil.isBlank(recipient)) ? "bs" : "at";
        Integer isDirty = this.dirty ? 2 : 1;
        eventDao.insertEvent(new FfEvent(pkId, projectId, reportId, itemType, objectId, action, "form", currentUser, recipient,
                zero, zero, zero, zeroTime, attribute, zero, isDirty, utcDateTime, utcDateTime));
    }

    public FormOwnerUserSync(SQLiteDatabase database) {
        this.database = database;
    }
}
