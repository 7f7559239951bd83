/*
 * Defines the SQLite schema of the user table, seeds one default user row when the table is
 * created, and checks whether a given user is active. columns lists the 25 column names in table
 * order. hasActiveUser queries through the query method this class inherits.
 */
package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseAccess;

public final class UserTable extends DatabaseAccess
implements SchemaTable {

    @Override
    public void onCreate(SQLiteDatabase db) {

        // account_type is required and must be 'free' or 'pro'; user_info_status and status accept
        // only their listed values or NULL.
        String createSql = "create table IF NOT EXISTS `user`(" +
                "`pk_id` VARCHAR(100) NOT NULL PRIMARY KEY, " +
                "`name` VARCHAR(200) NULL, " +
                "`password` VARCHAR(200), " +
                "`middle_name` VARCHAR(100), " +
                "`last_name` VARCHAR(100), " +
                "`msisdn` VARCHAR(45), " +
                "`company` VARCHAR(200), " +
                "`company_address` TEXT, " +
                "`job_title` VARCHAR(200), " +
                "`image` BLOB, " +
                "`image_size` DOUBLE, " +
                "`small_image` BLOB DEFAULT NULL, " +
                "`account_type` TEXT NOT NULL CHECK(`account_type` IN('free','pro'))," +
                " `user_info_status` TEXT CHECK(`user_info_status` IN('basic','complete'))," +
                " `status` TEXT CHECK(`status` IN('active','inactive','deleted'))," +
                " `space_used` DOUBLE, `last_viewed_event_pk_id` VARCHAR(100), `acc_start_date` TEXT, " +
                "`acc_end_date` TEXT, `disc_space` DOUBLE, " +
                "`new_data_size` DOUBLE, `is_dirty` TINYINT(1), " +
                "`is_logged_in` TINYINT(1), " +
                "`create_time` TEXT, " +
                "`update_date_time` TEXT " +
                ");";

        db.execSQL(createSql);

        // The insert gives no column list, so its 25 values must follow the column order above and
        // must change whenever a column is added. The seeded row is active, on the free account
        // type with basic info, with is_logged_in 1 and is_dirty 0; image and small_image are
        // NULL.
        db.execSQL("insert into `user` VALUES ('" + "anonymous@vendor.example'," +
                "'" + "User', " +
                "'" + "', " +
                "'', " +
                "'', " +
                "'', " +
                "'', " +
                "'', " +
                "'', NULL, 0, NULL, " +
                "'free', " +
                "'basic', " +
                "'active', 0.0 , '', " +
                "'1970-01-01 00:00:00'," +
                " '2070-01-01 00:00:00'," +
                "0.025, 0.0, 0," +
                "1, " +
                "'1970-01-01 00:00:00', " +
                "'1970-01-01 00:00:00'" +
                ")");

    }

    /**
     * Empty, so existing user tables keep their schema across versions.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * True only when a row has this pkId and status 'active'; a null cursor or no match gives
     * false.
     */
    public boolean hasActiveUser(String pkId) {

        Cursor cursor = query(
                "user",
                new String[] { "pk_id" },
                "pk_id=? and status=?",
                new String[] { pkId, "active" }
        );

        boolean hasActiveUser = false;

        if (cursor != null) {

            if (cursor.moveToFirst()) {
                if (cursor.getCount() > 0) {
                    hasActiveUser = true;
                }
            }
            cursor.close();
        }
        return hasActiveUser;
    }

    /**
     * Same order as the CREATE statement and the seeded VALUES list.
     */
    public static final String[] columns = {
        "pk_id",
        "name",
        "password",
        "middle_name",
        "last_name",
        "msisdn",
        "company",
        "company_address",
        "job_title",
        "image",
        "image_size",
        "small_image",
        "account_type",
        "user_info_status",
        "status",
        "space_used",
        "last_viewed_event_pk_id",
        "acc_start_date",
        "acc_end_date",
        "disc_space",
        "new_data_size",
        "is_dirty",
        "is_logged_in",
        "create_time",
        "update_date_time"
    };

    public static UserTable instance;
}
