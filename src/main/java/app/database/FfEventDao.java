package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.freeform.model.FfEvent;

import java.util.HashSet;
import java.util.Set;

/**
 * Writes form events (ff_event rows): assignments, renames, copies, deletions and submissions
 * of forms, picked up by the next sync and shown in a form's event history.
 */
public final class FfEventDao implements SchemaTable {
    private static FfEventDao instance;
    /**
     * Names of the columns the table really has. tableColumns fills this on first use and later
     * inserts reuse it; null or empty means it has not been read yet.
     */
    private Set<String> columns;

    /** The ff_event columns, in table order; group is backtick-quoted as an SQL keyword. */
    public static final String[] COLUMNS = {"pk_id", "project_pk_id", "report_pk_id", "issue_pk_id",
            "template_pk_id", "form_pk_id", "event_type_pk_id", "`group`", "by_self_id", "assigned_to_id",
            "notification_type", "sender_status", "description", "is_flaged", "is_read", "is_shared_user",
            "rec_status", "notified_count", "at_bs_all", "is_dirty", "create_date_time", "update_date_time"};

    /**
     * IF NOT EXISTS lets onCreate and onUpgrade run this on a database that already has the table
     * without an error. The CHECKs refuse a negative event_type_pk_id and a sender_status outside
     * the three words; NULL passes both.
     */
    private static final String CREATE_TABLE = "create table IF NOT EXISTS `ff_event`("
            + "`pk_id` VARCHAR(100) NOT NULL PRIMARY KEY, "
            + "`project_pk_id` VARCHAR(100) NOT NULL, "
            + "`report_pk_id` VARCHAR(100) NULL, "
            + "`issue_pk_id` VARCHAR(100) NULL, "
            + "`template_pk_id` VARCHAR(100) NULL, "
            + "`form_pk_id` VARCHAR(100) NULL, "
            + "`event_type_pk_id` BIGINT(20) NOT NULL CHECK(`event_type_pk_id`>=0), "
            + "`group` TEXT, "
            + "`by_self_id` VARCHAR(100) NOT NULL, "
            + "`assigned_to_id` VARCHAR(100) NULL, "
            + "`notification_type` VARCHAR(100) NULL, "
            + "`sender_status` TEXT CHECK(`sender_status` IN('active','inactive','deleted')), "
            + "`description` TEXT NULL, "
            + "`is_flaged` TINYINT(1) DEFAULT 0, "
            + "`is_read` TINYINT(1) DEFAULT 0, "
            + "`is_shared_user` TINYINT(1) DEFAULT 0, "
            + "`rec_status` TEXT DEFAULT 'na', "
            + "`notified_count` INTEGER DEFAULT 0, "
            + "`at_bs_all` TEXT DEFAULT '', "
            + "`is_dirty` TINYINT(1), "
            + "`create_date_time` DATETIME NOT NULL, "
            + "`update_date_time` DATETIME NOT NULL)";

    private FfEventDao() {
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    /** A database from before the form events existed gets the table; an existing one is kept. */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Synchronized so two threads calling this first at the same time still share one instance.
     */
    public static synchronized FfEventDao getInstance() {
        if (instance == null) {
            instance = new FfEventDao();
        }
        return instance;
    }

    /**
     * Each insert asks DatabaseHelper again for the connection; none is held here.
     */
    public SQLiteDatabase getDatabase() {
        return DatabaseHelper.getInstance().getWritableDatabase();
    }

    /** Inserts the event, replacing a row with the same pk_id. */
    public void insertEvent(FfEvent event) {
        ContentValues values = new ContentValues();
        put(values, "pk_id", event.pkId);
        put(values, "project_pk_id", event.projectPkId);
        put(values, "report_pk_id", event.reportPkId);
        put(values, "issue_pk_id", event.issuePkId);
        put(values, "template_pk_id", event.templatePkId);
        put(values, "form_pk_id", event.formPkId);
        put(values, "event_type_pk_id", event.eventTypePkId);
        // The key keeps its backticks because group is an SQL keyword; put strips them only to
        // look the name up.
        put(values, "`group`", event.group);
        put(values, "by_self_id", event.bySelfId);
        put(values, "assigned_to_id", event.assignedToId);
        put(values, "notification_type", event.notificationType);
        put(values, "sender_status", event.senderStatus);
        put(values, "description", event.description);
        put(values, "is_flaged", event.isFlaged);
        put(values, "is_read", event.isRead);
        put(values, "is_shared_user", event.isSharedUser);
        put(values, "rec_status", event.recStatus);
        put(values, "notified_count", event.notifiedCount);
        put(values, "at_bs_all", event.atBsAll);
        // is_emailed_notification is not among CREATE_TABLE's columns, so on a table made by it
        // put drops this value.
        put(values, "is_emailed_notification", event.isEmailedNotification);
        put(values, "is_dirty", event.isDirty);
        put(values, "create_date_time", event.createDateTime);
        put(values, "update_date_time", event.updateDateTime);
        // An existing row with this pk_id is deleted and this row takes its place. A CHECK
        // failure, or NULL in a NOT NULL column that has no default, makes the call throw an
        // SQLException.
        getDatabase().insertWithOnConflict("ff_event", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Only columns the ff_event table really has are written. */
    private void put(ContentValues values, String column, Object value) {
        // Example: "`group`" is looked up as group. A name the table lacks returns at once and
        // adds no key.
        if (!tableColumns().contains(column.replace("`", ""))) {
            return;
        }
        // Null is stored as SQL NULL, which the NOT NULL columns such as pk_id and
        // create_date_time reject.
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else {
            // Any other type is stored as its toString text, so a Boolean becomes "true" or
            // "false", not 1 or 0.
            values.put(column, value.toString());
        }
    }

    private synchronized Set<String> tableColumns() {
        // An empty set is read again, so a call made before the table exists does not cache an
        // empty list for good.
        if (columns == null || columns.isEmpty()) {
            Set<String> names = new HashSet<>();
            Cursor cursor = getDatabase().rawQuery("PRAGMA table_info(ff_event)", null);
            try {
                int nameIndex = cursor.getColumnIndex("name");
                while (cursor.moveToNext()) {
                    names.add(cursor.getString(nameIndex));
                }
            } finally {
                // Closed in finally so the cursor is released even when reading a row throws.
                cursor.close();
            }
            columns = names;
        }
        return columns;
    }
}
