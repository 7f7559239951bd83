/*
 * Defines the project table and converts a Project into column values for writing it. Unlike the
 * other table classes it does not extend DatabaseAccess; it reaches SQLite only through
 * getDatabase. The schema comes from onCreate alone, since onUpgrade makes no changes.
 */
package app.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dalnolia.android.data.Project;



public final class ProjectTable implements SchemaTable {
    /**
     * Filled lazily by getInstance.
     */
    public static ProjectTable instance;

    public static final String[] projectColumns = {
        "pk_id","name","number","address","client","image","image_size","owner_pk_id",
        "status","longitude","latitude","next_report_id","is_dirty","create_date_time","update_date_time"
    };

    /**
     * A separate object from the one getInstance hands out.
     */
    public static final ProjectTable supplier = new ProjectTable();

    /**
     * Creates the shared instance on the first call and returns that same one afterwards.
     */
    public static ProjectTable getInstance() {
        if (instance == null) {
            instance = new ProjectTable();
        }
        return instance;
    }

    /**
     * Several fields land in columns with other names: city in client, region in owner_pk_id,
     * version in next_report_id and active in is_dirty. image is set to the four-letter text null
     * rather than SQL NULL.
     */
    public static ContentValues toContentValues(Project project) {
        ContentValues values = new ContentValues();
        values.put("pk_id", project.pkId);
        values.put("name", project.name);
        values.put("number", project.number);
        values.put("address", project.address);
        values.put("client", project.city);
        values.put("owner_pk_id", project.region);
        values.put("image", "null");
        values.put("image_size", Double.valueOf(project.imageSize));
        values.put("longitude", Double.valueOf(project.longitude));
        values.put("latitude", Double.valueOf(project.latitude));
        values.put("next_report_id", project.version);
        values.put("create_date_time", project.createDateTime);
        values.put("update_date_time", project.updateDateTime);
        values.put("status", project.status);
        values.put("is_dirty", Boolean.valueOf(project.active));
        return values;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // name and owner_pk_id are required, status is limited to active, inactive or deleted, and
        // owner_pk_id references user.
        db.execSQL("create table IF NOT EXISTS `project`(" +
          "`pk_id` VARCHAR(100) NOT NULL PRIMARY KEY, " +
          "`name` VARCHAR(200) NOT NULL, " +
          "`number` VARCHAR(200), " +
          "`address` TEXT, " +
          "`client` TEXT, " +
          "`image` BLOB NULL, " +
          "`image_size` DOUBLE NULL, " +
          "`owner_pk_id` VARCHAR(100) NOT NULL, " +
          "`status` TEXT CHECK(`status` IN('active','inactive','deleted')), " +
          "`longitude` DOUBLE NULL, " +
          "`latitude` DOUBLE NULL, " +
          "`next_report_id` TEXT, " +
          "`is_dirty` TINYINT(1), " +
          "`create_date_time` DATETIME NOT NULL, " +
          "`update_date_time` DATETIME NOT NULL, " +
          "CONSTRAINT `fk_project_user1` FOREIGN KEY (`owner_pk_id`) REFERENCES `user`(`pk_id`) " +
          "ON DELETE NO ACTION ON UPDATE NO ACTION" +
          ");");
    }

    public SQLiteDatabase getDatabase() {
        // Writable handle from the DatabaseHelper singleton.
        return DatabaseHelper.getInstance().getWritableDatabase();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
