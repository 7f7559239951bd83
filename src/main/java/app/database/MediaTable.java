/*
 * Owns the media table: its create statement, a rebuild that runs when upgrading to version 5, and
 * helpers that turn a Media object into row values and read a size from a query cursor. One shared
 * instance lives in a static field and is created on the first getInstance call.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnolia.android.data.Media;

import app.database.DatabaseAccess;
import app.util2.AppHelper;

public final class MediaTable extends DatabaseAccess implements SchemaTable {

  public static MediaTable instance;

  @Override
  public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    // Runs only when the target version is exactly 5. The table is renamed, recreated from the
    // current schema and refilled from the old copy, all in one transaction, so a failure at any
    // step leaves the changes uncommitted.
    if (newVersion == 5) {
      try {
        database.beginTransaction();
        database.execSQL("ALTER TABLE media RENAME TO media_old");
        // recreate the media table, then copy the old rows into it
        database.execSQL(
            "create table IF NOT EXISTS `media`("
                + "`pk_id` VARCHAR(100) NOT NULL PRIMARY KEY, "
                + "`meta_object_type` TEXT, "
                + "`meta_object_id` VARCHAR(200) NOT NULL, "
                + "`content` BLOB DEFAULT NULL, "
                + "`content_size` DOUBLE NOT NULL, "
                + "`type` VARCHAR(100) NOT NULL, "
                + "`draw_iamge_path` TEXT, "
                + "`media_assoc` TEXT, "
                + "`create_date_time` VARCHAR(45) DEFAULT NULL, "
                + "`update_date_time` VARCHAR(45) DEFAULT NULL, "
                + "`status` TEXT CHECK(`status` IN('active','inactive','deleted')), "
                + "`media_owner` VARCHAR(100) NOT NULL, "
                + "`small_image` BLOB DEFAULT NULL, "
                + "`medium_image` BLOB DEFAULT NULL, "
                + "`overlays` TEXT DEFAULT NULL, "

                + "`overlayed_image` BLOB DEFAULT  NULL, "
                + "`lat` DOUBLE DEFAULT NULL, "
                + "`lon` DOUBLE DEFAULT NULL, "
                + "`is_dirty` TINYINT(1)"
                + ");");


        // SELECT * copies by position, so media_old must have the same column count and order as
        // the new table. Otherwise the insert throws and the transaction is not marked successful.
        database.execSQL("INSERT INTO media SELECT * FROM media_old");

        // Remove old table
        database.execSQL("DROP TABLE media_old");

        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    }
  }

  @Override
  public final void onCreate(SQLiteDatabase database) {
    // IF NOT EXISTS leaves an existing media table untouched.
    database.execSQL(
        "create table IF NOT EXISTS `media`("
            + "`pk_id` VARCHAR(100) NOT NULL PRIMARY KEY, "
            + "`meta_object_type` TEXT, "
            + "`meta_object_id` VARCHAR(200) NOT NULL, "

            + "`content` BLOB DEFAULT NULL, "
            + "`content_size` DOUBLE NOT NULL, "
            + "`type` VARCHAR(100) NOT NULL, "
            + "`draw_iamge_path` TEXT, "
            + "`media_assoc` TEXT, "
            + "`create_date_time` VARCHAR(45) DEFAULT NULL, "
            + "`update_date_time` VARCHAR(45) DEFAULT NULL, "
            + "`status` TEXT CHECK(`status` IN('active','inactive','deleted')), "
            + "`media_owner` VARCHAR(100) NOT NULL, "
            + "`small_image` BLOB DEFAULT NULL, "
            + "`medium_image` BLOB DEFAULT NULL, "
            + "`overlays` TEXT DEFAULT NULL, "

            + "`overlayed_image` BLOB DEFAULT  NULL, "
            + "`lat` DOUBLE DEFAULT NULL, "
            + "`lon` DOUBLE DEFAULT NULL, "
            + "`is_dirty` TINYINT(1)"
            + ");");
  }

  public static final String[] COLUMNS = {
      "pk_id",
      "meta_object_type",
      "meta_object_id",
      "content",
      "content_size",
      "type",
      "draw_iamge_path",
      "media_assoc",
      "create_date_time",
      "update_date_time",
      "status",
      "media_owner",
      "medium_image",
      "overlays",
      "overlayed_image",
      "lat",
      "lon",
      "is_dirty"
  };

  /**
   * Creates the instance on the first call and stores it; this check is not synchronized.
   */
  public static MediaTable getInstance() {
    MediaTable instance = MediaTable.instance;
    if (instance == null) {
      instance = new MediaTable();
      MediaTable.instance = instance;
    }
    return MediaTable.instance;
  }

  /**
   * Builds the values for one media row, copying most columns from the matching Media field.
   * small_image holds the bytes that AppHelper.toPngBytes returns for media.thumbnail.
   */
  public static ContentValues toContentValues(Media media) {
    ContentValues values = new ContentValues();
    values.put("pk_id", media.pkId);
    values.put("meta_object_type", media.metaObjectType);
    values.put("meta_object_id", media.metaObjectId);
    values.put("media_owner", media.mediaOwner);
    values.put("type", media.type);
    values.put("status", media.status);
    values.put("content", "null");
    values.put("content_size", media.contentSize);
    values.put("small_image", AppHelper.toPngBytes(media.thumbnail));
    values.put("medium_image", "null");
    values.put("overlays", media.overlays);
    values.put("overlayed_image", "null");
    values.put("draw_iamge_path", media.drawImagePath);
    values.put("media_assoc", media.mediaAssoc);
    values.put("lat", media.latitude);
    values.put("lon", media.longitude);
    values.put("create_date_time", media.createDateTime);
    values.put("update_date_time", media.updateDateTime);
    values.put("is_dirty", media.isDirty);

    return values;
  }

  /**
   * Reads media_size from the first row, so the query must return a column with that name. A null
   * or empty cursor gives 0.0. The cursor is moved but not closed, so the caller still owns it.
   */
  public static double getMediaSize(Cursor cursor) {
    double size = 0.0;
    if(cursor != null && cursor.moveToFirst()) {
      if(cursor.getCount() > 0) {
        size = cursor.getDouble(cursor.getColumnIndex("media_size"));
      }
    }

    return size;
  }
}
