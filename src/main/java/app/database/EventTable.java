/*
 * Defines the SQLite event table and writes event rows into it. createEvent fills a caller's Event
 * with an upper-case random UUID, the current user's id, one UTC timestamp from the NTP-synced
 * clock and fixed defaults, then hands it to insertEvent. insertEvent maps the fields to columns
 * and inserts through the inherited insert. onCreate only issues a create-if-absent statement and
 * onUpgrade does nothing, so the table's shape comes from onCreate alone.
 */
package app.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dalnolia.android.data.Event;
import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import java.util.UUID;

import app.database.DatabaseAccess;

public final class EventTable extends DatabaseAccess implements SchemaTable {
    /**
     * Static slot for a shared instance; nothing in this class assigns it, so it stays null until
     * code elsewhere sets it.
     */
    public static EventTable instance;

    /**
     * Column names in the same order as the create statement; group is wrapped in backticks
     * because it is an SQL keyword.
     */
    public static final String[] eventColumns = {"pk_id","project_pk_id","report_pk_id","issue_pk_id", "event_type_pk_id",
      "`group`","by_self_id", "assigned_to_id","notification_type","sender_status","description", "is_flaged",
      "is_read","is_shared_user", "rec_status", "notified_count", "at_bs_all", "is_dirty","create_date_time","update_date_time"};

    /**
     * Holds the same twenty names in the same order as eventColumns, as a separate array object.
     */
    public static final String[] eventColumnsCopy = {
        "pk_id","project_pk_id","report_pk_id","issue_pk_id", "event_type_pk_id",
        "`group`","by_self_id", "assigned_to_id","notification_type","sender_status","description","is_flaged",
        "is_read","is_shared_user", "rec_status", "notified_count", "at_bs_all", "is_dirty","create_date_time","update_date_time"
    };

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes repeat calls harmless. The CHECK clauses restrict group,
        // sender_status and rec_status to fixed word lists and keep event_type_pk_id non-negative,
        // so a row with any other value breaks the table's constraints.
        db.execSQL("create table IF NOT EXISTS `event`(`pk_id` VARCHAR(100) NOT NULL PRIMARY KEY, " +
                            "`project_pk_id` VARCHAR(100) NOT NULL, " +
                            "`report_pk_id` VARCHAR(100) NULL, " +
                            "`issue_pk_id` VARCHAR(100) NULL, " +
                            "`event_type_pk_id` BIGINT(20) NOT NULL CHECK(`event_type_pk_id`>=0), " +
                            "`group` TEXT CHECK(`group` IN('project','report','issue')), " +
                            "`by_self_id` VARCHAR(100) NOT NULL, " +
                            "`assigned_to_id` VARCHAR(100) NULL, " +
                            "`notification_type` VARCHAR(100) NULL, " +
                            "`sender_status` TEXT CHECK(`sender_status` IN('active','inactive','deleted')), " +
                            "`description` TEXT NULL, " +
                            "`is_flaged` TINYINT(1) DEFAULT 0, " +
                            "`is_read` TINYINT(1) DEFAULT 0, " +
                            "`is_shared_user` TINYINT(1) DEFAULT 0, " +
                            "`rec_status` TEXT CHECK(`rec_status` IN('na','pending','accepted','declined','later','deleted')) DEFAULT 'na', " +
                            "`notified_count` INTEGER DEFAULT 0, " +
                            "`at_bs_all` TEXT CHECK(`at_bs_all` IN('at','bs','all')) DEFAULT '', " +
                            "`is_dirty` TINYINT(1), " +
                            "`create_date_time` DATETIME NOT NULL, " +
                            "`update_date_time` DATETIME NOT NULL, " +
                            "CONSTRAINT `fk_event_report1` " +
                            "FOREIGN KEY (`report_pk_id`) " +
                            "REFERENCES `report` (`pk_id`) " +
                            "ON DELETE NO ACTION " +
                            "ON UPDATE NO ACTION, " +
                            "CONSTRAINT `fk_event_project1` " +
                            "FOREIGN KEY (`project_pk_id`) " +
                            "REFERENCES `project` (`pk_id`) " +
                            "ON DELETE NO ACTION " +
                            "ON UPDATE NO ACTION, " +
                            "CONSTRAINT `fk_event_event_type1` " +
                            "FOREIGN KEY (`event_type_pk_id`) " +
                            "REFERENCES `event_type` (`email`) " +
                            "ON DELETE NO ACTION " +
                            "ON UPDATE NO ACTION, " +
                            "CONSTRAINT `fk_event_user1` " +
                            "FOREIGN KEY (`by_self_id`) " +
                            "REFERENCES `user` (`pk_id`) " +
                            "ON DELETE NO ACTION " +
                            "ON UPDATE NO ACTION, " +
                            "CONSTRAINT `fk_event_event_type1` " +
                            "FOREIGN KEY (`issue_pk_id`) " +
                            "REFERENCES `issue` (`pk_id`) " +
                            "ON DELETE NO ACTION " +
                            "ON UPDATE NO ACTION, " +
                            "CONSTRAINT `fk_event_user1` " +
                            "FOREIGN KEY (`assigned_to_id`) " +
                            "REFERENCES `user` (`pk_id`)" +
                            "ON DELETE NO ACTION " +
                            "ON UPDATE NO ACTION);");

    }

    /**
     * No migration steps: an existing event table keeps its columns whatever the version change.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    public final long insertEvent(Event event) {
        // A null event returns -1 without touching the database.
        if (event == null)
            return -1L;

        ContentValues values = new ContentValues();
        values.put("pk_id", event.pkId);
        // The flags go in as Boolean objects, while is_shared_user below is put as an explicit 1
        // or 0.
        values.put("is_flaged", Boolean.valueOf(event.isFlaged));
        values.put("is_read", Boolean.valueOf(event.isRead));
        values.put("project_pk_id", event.projectID);
        values.put("report_pk_id", event.reportID);
        values.put("issue_pk_id", event.issuePkId);
        values.put("event_type_pk_id", Integer.valueOf(event.eventType));
        values.put("by_self_id", event.bySelfID);
        values.put("create_date_time", event.createDateTime);
        // update_date_time also takes createDateTime, so the inserted row's two timestamps are
        // equal whatever updateDateTime holds.
        values.put("update_date_time", event.createDateTime);
        // The key carries the backticks so it matches the keyword-quoted group column.
        values.put("`group`", event.group);
        values.put("description", event.description);
        values.put("sender_status", event.senderStatus);
        values.put("at_bs_all", event.atBsAll);
        values.put("rec_status", event.recStatus);
        values.put("assigned_to_id", event.assignedToId);
        values.put("is_shared_user", Integer.valueOf(event.isSharedUser ? 1 : 0));
        // notified_count is not put, so the column default of 0 applies.
        values.put("is_dirty", Boolean.valueOf(event.isDirty));

        // Returns whatever the inherited insert gives for the event table.
        return insert("event", values);
    }

    /**
     * event must be non-null, since its fields are written before insertEvent's null check;
     * eventType must be non-negative and recStatus one of the words the rec_status CHECK allows,
     * or the row breaks the table's constraints.
     */
    public final void createEvent(Event event, int eventType, String recStatus) {
        // One clock reading feeds both timestamps, so create and update times match.
        String localDateTime = NTPTimeUpdater.getInstance().getUTCDateTime();
        // Needs a signed-in current user; the row is attributed to them through by_self_id.
        String localUserId = UserRepository.instance.getCurrentUser().userId;
        String pkId = UUID.randomUUID().toString();

        // A 36-character UUID, well within the 100-character key column.
        event.pkId = pkId.toUpperCase();
        event.eventType = eventType;
        event.recStatus = recStatus;
        event.bySelfID = localUserId;
        event.assignedToId = "";
        event.atBsAll = "all";
        event.isSharedUser = false;
        // Any values the caller set for these fields are overwritten.
        event.isDirty = true;
        event.createDateTime = localDateTime;
        event.updateDateTime = localDateTime;

        // The row id that insertEvent returns is not passed back; callers find the row through
        // event.pkId.
        insertEvent(event);
    }
}
