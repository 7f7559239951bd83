/*
 * Defines the user_settings table, where each row is tied to a user through user_pk_id, and turns
 * a UserSettings object into a row. toContentValues produces the values to write, onCreate builds
 * the table on a new database, and onUpgrade adds five columns to databases older than version 2.
 * The create statement already has those five columns, so both paths end up with them.
 */
package app.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.model.UserSettings;
import app.database.DatabaseAccess;

public final class UserSettingsTable extends DatabaseAccess implements SchemaTable {
    /**
     * The 23 column names, in the same order as the create statement.
     */
    public static final String[] USER_SETTINGS_COLUMNS = {"pk_id", "language", "gps_tag", "wifi_sync_only", "remove_ads", "user_pk_id", "coadmin_email_notification", "reportuser_email_notification", "assigned_email_notification", "deadline_email_notification", "response_email_notification", "is_add_logo", "is_export_report", "add_logo_expiry_date", "remove_ad_expiry_date", "export_report_expiry_date", "is_dirty", "update_date_time", "account_almost_full_notification", "app_version", "device_name", "device_os", "country"};

    public static UserSettingsTable instance;

    /**
     * Fills all 23 columns. Boolean fields are stored as 1 or 0 to suit the TINYINT columns; for
     * example, gpsTag true puts 1 under gps_tag. The pairing of each column with a field is set
     * only by these lines, so go by them rather than by matching names. ContentValues is keyed by
     * name, so the order of the puts does not matter.
     */
    public static ContentValues toContentValues(UserSettings settings) {
        ContentValues cv = new ContentValues();
        cv.put("pk_id", settings.pkId);
        cv.put("language", settings.appLanguage);
        cv.put("gps_tag", settings.gpsTag?1:0);
        cv.put("wifi_sync_only",settings.wifiSyncOnly?1:0);
        cv.put("remove_ads", settings.vibrate?1:0);
        cv.put("user_pk_id", settings.userPkId);
        cv.put("coadmin_email_notification",settings.coadminEmailNotification?1:0);
        cv.put("reportuser_email_notification", settings.reportUserEmailNotification?1:0);
        cv.put("assigned_email_notification", settings.assignedEmailNotification?1:0);
        cv.put("deadline_email_notification",settings.deadlineEmailNotification?1:0);
        cv.put("response_email_notification", settings.responseEmailNotification?1:0);
        cv.put("is_add_logo", settings.showLabels?1:0);
        cv.put("is_export_report", settings.autoSave?1:0);
        cv.put("add_logo_expiry_date",settings.theme);
        cv.put("remove_ad_expiry_date",settings.language);
        cv.put("export_report_expiry_date",settings.dateFormat);
        cv.put("account_almost_full_notification",settings.compactMode?1:0);
        cv.put("app_version",  settings.fontFamily);
        cv.put("device_name",settings.exportFormat);
        cv.put("device_os", settings.defaultProject);
        cv.put("country",settings.defaultReport);
        cv.put("is_dirty",settings.confirmDelete);
        cv.put("update_date_time",settings.timezone);
        return cv;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // pk_id, language, the gps_tag, wifi_sync_only and remove_ads flags, user_pk_id and
        // update_date_time are NOT NULL, so a row missing any of them is rejected by the
        // constraint. The notification flags and the last five columns may be NULL.
        db.execSQL("create table IF NOT EXISTS `user_settings`(`pk_id` VARCHAR(100) NOT NULL PRIMARY KEY, `language` VARCHAR(100) NOT NULL, `gps_tag` TINYINT(1) NOT NULL, `wifi_sync_only` TINYINT(1) NOT NULL, `remove_ads` TINYINT(1) NOT NULL, `user_pk_id` VARCHAR(100) NOT NULL, `coadmin_email_notification` TINYINT(1) NULL, `reportuser_email_notification` TINYINT(1) NULL, `assigned_email_notification` TINYINT(1) NULL, `deadline_email_notification` TINYINT(1) NULL, `response_email_notification` TINYINT(1) NULL, `is_add_logo` TINYINT(1) NULL, `is_export_report` TINYINT(1) NULL, `add_logo_expiry_date` TEXT, `remove_ad_expiry_date` TEXT, `export_report_expiry_date` TEXT, `is_dirty` TINYINT(1), `update_date_time` TEXT NOT NULL, `account_almost_full_notification` TINYINT(1), `app_version` VARCHAR(50), `device_name` VARCHAR(100), `device_os` VARCHAR(50), `country` VARCHAR(50), CONSTRAINT `fk_user_settings_user1` FOREIGN KEY (`user_pk_id`) REFERENCES `user` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only when moving up from a version below 2. SQLite's ALTER TABLE ADD COLUMN adds
        // one column per statement, hence five calls. Existing rows get 0 for
        // account_almost_full_notification and NULL for the other four.
        if (newVersion > oldVersion && oldVersion < 2) {
            db.execSQL("ALTER TABLE user_settings ADD COLUMN account_almost_full_notification TINYINT(1) DEFAULT 0");
            db.execSQL("ALTER TABLE user_settings ADD COLUMN app_version VARCHAR(50) DEFAULT NULL");
            db.execSQL("ALTER TABLE user_settings ADD COLUMN device_name VARCHAR(100) DEFAULT NULL");
            db.execSQL("ALTER TABLE user_settings ADD COLUMN device_os VARCHAR(50) DEFAULT NULL");
            db.execSQL("ALTER TABLE user_settings ADD COLUMN country VARCHAR(50) DEFAULT NULL");
        }
    }
}
