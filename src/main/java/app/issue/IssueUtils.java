package app.issue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnolia.android.data.Event;
import com.dalnolia.android.data.Item;
import com.dalnolia.android.data.Project;
import com.dalnolia.android.data.UserData;
import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import java.util.ArrayList;
import java.util.UUID;

import app.database.DatabaseHelper;
import app.database.SharedHolder3;
import app.database.ProjectTable;
import app.database.RoleHolder;
import app.database.UserDao;
import app.util2.AppHelper;

/**
 * Project membership queries and writes on the local database. A project's members are the
 * rows of rel_project_report_issue_user with `group` 'project'; role 1 is the project owner,
 * role 2 a co-admin (see RoleTable).
 */
public final class IssueUtils {
    public static final int ROLE_OWNER = 1;
    public static final int ROLE_CO_ADMIN = 2;

    private IssueUtils() {
    }

    private static SQLiteDatabase db() {
        return DatabaseHelper.getInstance().getDatabase();
    }

    private static ArrayList<String> readStrings(Cursor cursor) {
        ArrayList<String> values = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
            cursor.close();
        }
        return values;
    }

    /**
     * Inserts the project row, its owner row and a co-admin invitation for each user of coAdmins
     * (UserData or user id strings). Returns the row id of the project, or -1 when it was not
     * inserted.
     */
    public static long insertProject(Project project, ArrayList coAdmins) {
        SQLiteDatabase db = db();
        ContentValues values = ProjectTable.toContentValues(project);
        values.put("is_dirty", 1);
        long rowId = db.insert("project", null, values);
        if (rowId == -1) {
            return -1;
        }
        String ownerId = (String) values.get("owner_pk_id");
        if (ownerId != null) {
            insertMember(db, project.pkId, ownerId, ROLE_OWNER, ownerId);
        }
        addCoAdmins(db, project.pkId, ownerId, coAdmins);
        return rowId;
    }

    /**
     * Invites each of users (UserData or user ids) to be a co-admin of the project: a pending
     * project invitation (event 2) that the sync delivers, as a report share sends event 5. The
     * server makes the invitee a co-admin once the invitation is accepted.
     */
    private static void addCoAdmins(SQLiteDatabase db, String projectPkId, String assignedBy, ArrayList users) {
        if (users == null) {
            return;
        }
        UserData inviter = RoleHolder.dao.getLoggedInUser();
        String projectName = readStrings(db.rawQuery("select name from project where pk_id = ?", new String[]{projectPkId}))
                .stream().findFirst().orElse("");
        for (Object user : users) {
            String userId = user instanceof UserData ? ((UserData) user).userId : String.valueOf(user);
            if (userId == null || userId.equalsIgnoreCase(assignedBy)) {
                continue;
            }
            // Users not stored locally yet are saved, so the share tab can list them as pending.
            if (user instanceof UserData && !RoleHolder.dao.userExists(userId)) {
                RoleHolder.dao.saveUser((UserData) user);
            }
            String details = AppHelper.formatSlashPair(inviter == null ? "" : inviter.getFullName(), projectName);
            SharedHolder3.instance.forwardEvent(createEvent(projectPkId, 2, assignedBy, userId, details, "pending", "at", true));
        }
    }

    private static void insertMember(SQLiteDatabase db, String projectPkId, String userId, int roleId, String assignedBy) {
        String now = NTPTimeUpdater.getInstance().getUTCDateTime();
        ContentValues values = new ContentValues();
        values.put("pk_id", UUID.randomUUID().toString().toUpperCase());
        values.put("project_pk_id", projectPkId);
        values.put("user_pk_id", userId);
        values.put("role_pk_id", roleId);
        values.put("`group`", "project");
        values.put("assigned_by_id", assignedBy);
        values.put("create_date_time", now);
        values.put("update_date_time", now);
        values.put("status", "active");
        values.put("is_dirty", 1);
        // A member row left deleted or inactive before is brought back instead of duplicated.
        ContentValues update = new ContentValues();
        update.put("role_pk_id", roleId);
        update.put("status", "active");
        update.put("update_date_time", now);
        update.put("is_dirty", 1);
        int updated = db.update("rel_project_report_issue_user", update,
                "project_pk_id = ? and user_pk_id = ? and `group` = 'project' and report_pk_id is null and issue_pk_id is null",
                new String[]{projectPkId, userId});
        if (updated == 0) {
            db.insert("rel_project_report_issue_user", null, values);
        }
    }

    /**
     * Ids of the active co-admins of a project.
     */
    public static ArrayList<String> getCoAdmins(String projectPkId) {
        return readStrings(db().rawQuery(
                "select distinct user_pk_id from rel_project_report_issue_user where project_pk_id = ? and `group` = 'project' and role_pk_id = ? and status = 'active'",
                new String[]{projectPkId, String.valueOf(ROLE_CO_ADMIN)}));
    }

    /**
     * Invites each of users (UserData) to be a co-admin of the project. The caller has already
     * dropped the users that are co-admins or the owner of it.
     */
    public static void removeCoAdmins(Project project, ArrayList users) {
        UserData current = RoleHolder.dao.getLoggedInUser();
        String assignedBy = current == null ? null : current.userId;
        addCoAdmins(db(), project.pkId, assignedBy, users);
        ContentValues dirty = new ContentValues();
        dirty.put("is_dirty", 1);
        db().update("project", dirty, "pk_id = ? and is_dirty = 0", new String[]{project.pkId});
    }

    /**
     * The distinct non-empty values of one column of the active projects, as unselected Items.
     */
    public static ArrayList<Item> getFilterList(String column) {
        ArrayList<Item> items = new ArrayList<>();
        if (!isProjectFilterColumn(column)) {
            return items;
        }
        Cursor cursor = db().rawQuery("select distinct " + column + " from project where status = 'active' and "
                + column + " is not null and " + column + " <> '' order by " + column + " collate nocase", null);
        for (String value : readStrings(cursor)) {
            items.add(new Item(value));
        }
        return items;
    }

    public static ArrayList<Item> getDistinctValues(String column) {
        return getFilterList(column);
    }

    private static boolean isProjectFilterColumn(String column) {
        return "address".equals(column) || "client".equals(column) || "owner_pk_id".equals(column);
    }

    /**
     * E-mail addresses of the project's active co-admins.
     */
    public static ArrayList<String> getMemberEmails(String projectPkId) {
        ArrayList<String> emails = new ArrayList<>();
        for (UserData user : activeCoAdmins(projectPkId)) {
            emails.add(user.email);
        }
        return emails;
    }

    /** Users who hold more than report rights on the project: its active co-admins. */
    public static ArrayList<String> getPrivilegedUsers(String projectPkId) {
        return getCoAdmins(projectPkId);
    }

    public static ArrayList<String> getMemberIds(String projectPkId) {
        return getCoAdmins(projectPkId);
    }

    public static ArrayList<String> getUserIds(String projectPkId) {
        return getCoAdmins(projectPkId);
    }

    public static ArrayList<String> getWatchers(String projectPkId) {
        return getCoAdmins(projectPkId);
    }

    /**
     * Builds (does not save) a project-group event, keyed by a new upper-case UUID, created and
     * updated now. Types 34 to 36 are delete events and start as deleted.
     */
    public static Event createEvent(String projectPkId, int typeId, String createdBy, String targetReferenceId,
                                    String targetAttribute, String status, String actionedTo, boolean pushStatus) {
        String displayStatus = "active";
        if (typeId >= 34 && typeId <= 36) displayStatus = "deleted";
        String createDate = NTPTimeUpdater.getInstance().getUTCDateTime();
        Event event = new Event(UUID.randomUUID().toString().toUpperCase(), projectPkId, null, null, typeId, "project",
                createdBy, targetReferenceId, createDate, createDate, displayStatus, targetAttribute, pushStatus,
                status, actionedTo);
        // EventTable.insertEvent reads the column-named fields, which the constructor leaves unset.
        event.projectID = projectPkId;
        event.group = "project";
        event.bySelfID = createdBy;
        event.assignedToId = targetReferenceId;
        event.createDateTime = createDate;
        event.updateDateTime = createDate;
        event.senderStatus = displayStatus;
        event.recStatus = status;
        event.atBsAll = actionedTo;
        // A new event is the device's own, so it goes up with the next sync.
        event.isDirty = true;
        return event;
    }

    private static ArrayList<UserData> activeCoAdmins(String projectPkId) {
        ArrayList<UserData> users = new ArrayList<>();
        Cursor cursor = db().rawQuery(
                "select user.* from user, rel_project_report_issue_user priu where priu.project_pk_id = ? and priu.`group` = 'project'"
                        + " and priu.role_pk_id = ? and priu.status = 'active' and user.pk_id = priu.user_pk_id group by user.pk_id",
                new String[]{projectPkId, String.valueOf(ROLE_CO_ADMIN)});
        while (cursor.moveToNext()) {
            UserData user = UserDao.fromCursor(cursor);
            user.token = "accepted";
            users.add(user);
        }
        cursor.close();
        return users;
    }

    /**
     * The project's users: its active co-admins (token "accepted"), then the users invited to it
     * whose invitation is still open (token "pending").
     */
    public static ArrayList<UserData> getProjectUsers(String projectPkId) {
        ArrayList<UserData> users = activeCoAdmins(projectPkId);
        Cursor cursor = db().rawQuery(
                "select user.*, event.rec_status from user, event where user.pk_id = event.assigned_to_id and event.project_pk_id = ?"
                        + " and event.`group` = 'project' and event.sender_status = 'active' and rec_status is not null"
                        + " and rec_status <> 'accepted' and rec_status <> 'na' and user.pk_id not in"
                        + " (select user_pk_id from rel_project_report_issue_user where project_pk_id = ? and `group` = 'project' and status = 'active')"
                        + " group by user.pk_id",
                new String[]{projectPkId, projectPkId});
        while (cursor.moveToNext()) {
            UserData user = UserDao.fromCursor(cursor);
            String status = cursor.getString(cursor.getColumnIndex("rec_status"));
            if (status == null || status.equalsIgnoreCase("later") || status.equalsIgnoreCase("pending")) {
                user.token = "pending";
                users.add(user);
            }
        }
        cursor.close();
        return users;
    }

    public static ArrayList<UserData> getUsersForProject(String projectPkId) {
        return getProjectUsers(projectPkId);
    }

    /** A project not saved yet (no id: the new-project screen's share tab) has no users. */
    public static ArrayList<UserData> getUsers(String projectPkId) {
        return projectPkId == null ? new ArrayList<>() : getProjectUsers(projectPkId);
    }

    public static ArrayList<UserData> parseUsers(String projectPkId) {
        return getProjectUsers(projectPkId);
    }

    /**
     * True when the user owns the project or is one of its active co-admins.
     */
    public static boolean hasProjectPermission(String projectPkId, String userId) {
        if (projectPkId == null || userId == null) {
            return false;
        }
        Cursor cursor = db().rawQuery(
                "select 1 from project where pk_id = ? and owner_pk_id = ? and status = 'active'"
                        + " union select 1 from rel_project_report_issue_user where project_pk_id = ? and user_pk_id = ?"
                        + " and `group` = 'project' and role_pk_id in (1, 2) and status = 'active'",
                new String[]{projectPkId, userId, projectPkId, userId});
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    public static boolean hasAccess(String projectPkId, String userId) {
        return hasProjectPermission(projectPkId, userId);
    }

    /**
     * Saves the edited project row (its pk_id is the key), invites each of addedCoAdmins as a
     * co-admin and removes the co-admin role of each of removedCoAdmins (UserData or ids).
     * Returns the number of project rows written, or -1 when the project is not stored.
     */
    public static long updateProject(Project project, ArrayList addedCoAdmins, ArrayList removedCoAdmins) {
        SQLiteDatabase db = db();
        ContentValues values = ProjectTable.toContentValues(project);
        values.remove("pk_id");
        values.remove("image");
        values.put("is_dirty", 1);
        values.put("update_date_time", NTPTimeUpdater.getInstance().getUTCDateTime());
        int rows = db.update("project", values, "pk_id = ?", new String[]{project.pkId});
        if (rows == 0) {
            return -1;
        }
        UserData current = RoleHolder.dao.getLoggedInUser();
        addCoAdmins(db, project.pkId, current == null ? null : current.userId, addedCoAdmins);
        if (removedCoAdmins != null) {
            for (Object user : removedCoAdmins) {
                String userId = user instanceof UserData ? ((UserData) user).userId : String.valueOf(user);
                ContentValues removed = new ContentValues();
                removed.put("status", "deleted");
                removed.put("is_dirty", 1);
                removed.put("update_date_time", NTPTimeUpdater.getInstance().getUTCDateTime());
                db.update("rel_project_report_issue_user", removed,
                        "project_pk_id = ? and user_pk_id = ? and `group` = 'project' and role_pk_id = ?",
                        new String[]{project.pkId, userId, String.valueOf(ROLE_CO_ADMIN)});
            }
        }
        return rows;
    }

    /**
     * Marks the project and all its membership rows deleted (dirty, so the next sync sends the
     * deletion).
     */
    public static void deleteProject(String projectPkId) {
        SQLiteDatabase db = db();
        String now = NTPTimeUpdater.getInstance().getUTCDateTime();
        ContentValues values = new ContentValues();
        values.put("status", "deleted");
        values.put("is_dirty", 1);
        values.put("update_date_time", now);
        db.update("project", values, "pk_id = ?", new String[]{projectPkId});
        db.update("rel_project_report_issue_user", values, "project_pk_id = ?", new String[]{projectPkId});
    }

    /**
     * Stores a copy of the project (same fields, new id, " (copy)" after its name) owned by the
     * signed-in user, with the same co-admins invited. Returns the new project's id, or null when the
     * project is not found.
     */
    public static String copyProject(String projectPkId) {
        Cursor cursor = db().query("project", ProjectTable.projectColumns, "pk_id = ? and status = 'active'",
                new String[]{projectPkId}, null, null, null);
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        ContentValues values = new ContentValues();
        for (String column : ProjectTable.projectColumns) {
            int index = cursor.getColumnIndex(column);
            if (cursor.getType(index) == Cursor.FIELD_TYPE_FLOAT) {
                values.put(column, cursor.getDouble(index));
            } else if (cursor.getType(index) == Cursor.FIELD_TYPE_BLOB) {
                values.put(column, cursor.getBlob(index));
            } else {
                values.put(column, cursor.getString(index));
            }
        }
        cursor.close();
        String now = NTPTimeUpdater.getInstance().getUTCDateTime();
        String newId = UUID.randomUUID().toString().toUpperCase();
        UserData current = RoleHolder.dao.getLoggedInUser();
        String ownerId = current != null ? current.userId : values.getAsString("owner_pk_id");
        values.put("pk_id", newId);
        values.put("name", values.getAsString("name") + " (copy)");
        values.put("owner_pk_id", ownerId);
        values.put("is_dirty", 1);
        values.put("create_date_time", now);
        values.put("update_date_time", now);
        if (db().insert("project", null, values) == -1) {
            return null;
        }
        insertMember(db(), newId, ownerId, ROLE_OWNER, ownerId);
        addCoAdmins(db(), newId, ownerId, getCoAdmins(projectPkId));
        return newId;
    }
}
