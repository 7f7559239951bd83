/*
 * Defines the SQLite schema of the report table and converts a Report into ContentValues for
 * writing a row. onCreate builds the table, whose rows reference a project and a creating user,
 * and onUpgrade leaves it unchanged. The two column arrays hold the same 13 names in table order.
 * toContentValues addresses columns by index into allColumns, while ReportDao reads rows using
 * columns.
 */
package app.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dalnolia.android.data.Report;

import app.database.DatabaseAccess;

public final class ReportTable extends DatabaseAccess
implements SchemaTable {

    @Override
    public void onCreate(SQLiteDatabase db) {

        // name, project_pk_id, creator_pk_id and both date columns are NOT NULL, so an inserted
        // Report must carry values for them. status allows only 'active', 'inactive', 'deleted' or
        // NULL.
        String createSql = "create table IF NOT EXISTS `report`(" +
                "`pk_id` VARCHAR(100) NOT NULL PRIMARY KEY, " +
                "`name` VARCHAR(200) NOT NULL, " +
                "`type` VARCHAR(200), " +
                "`image` BLOB NULL, " +
                "`image_size` DOUBLE NULL, " +
                "`project_pk_id` VARCHAR(100) NOT NULL, " +
                "`creator_pk_id` VARCHAR(100) NOT NULL, " +
                "`create_date_time` DATETIME NOT NULL, " +
                "`update_date_time` DATETIME NOT NULL, " +
                "`status` TEXT CHECK(`status` IN('active','inactive','deleted'))," +
                " `report_id` TEXT, " +
                "`next_issue_id` TEXT, " +
                "`is_dirty` TINYINT(1), " +
                "CONSTRAINT `fk_report_project1` " +
                "FOREIGN KEY (`project_pk_id`) " +
                "REFERENCES `project` (`pk_id`) " +
                "ON DELETE NO ACTION " +
                "ON UPDATE NO ACTION, " +
                "CONSTRAINT `fk_report_user1` " +
                "FOREIGN KEY (`creator_pk_id`) " +
                "REFERENCES `user` (`pk_id`) " +
                "ON DELETE NO ACTION " +
                "ON UPDATE NO ACTION);";
        db.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static ReportTable instance;

    public static final String[] columns = {
        "pk_id",
        "name",
        "type",
        "image",
        "image_size",
        "project_pk_id",
        "creator_pk_id",
        "create_date_time",
        "update_date_time",
        "status",
        "report_id",
        "next_issue_id",
        "is_dirty"
    };

    public static final String[] allColumns = {
        "pk_id",
        "name",
        "type",
        "image",
        "image_size",
        "project_pk_id",
        "creator_pk_id",
        "create_date_time",
        "update_date_time",
        "status",
        "report_id",
        "next_issue_id",
        "is_dirty"
    };

    /**
     * Writes every column except image (index 3), so values built here never change a stored
     * image. Fields map by index: for example, allColumns[2] is type and takes report.number, and
     * allColumns[4] is image_size and takes report.score boxed as a Double.
     */
    public static ContentValues toContentValues(Report report) {

    	ContentValues values = new ContentValues();
        values.put(ReportTable.allColumns[0], report.pkId);
        values.put(ReportTable.allColumns[1], report.name);
        values.put(ReportTable.allColumns[2], report.number);
        values.put(ReportTable.allColumns[4], Double.valueOf(report.score));
        values.put(ReportTable.allColumns[5], report.location);
        values.put(ReportTable.allColumns[6], report.author);
        values.put(ReportTable.allColumns[9], report.status);
        values.put(ReportTable.allColumns[10], report.comments);
        values.put(ReportTable.allColumns[11], report.summary);
        // is_dirty is put as a Boolean; ReportDao.getActiveReport reads it back as an int and
        // treats any nonzero value as true.
        values.put(ReportTable.allColumns[12], Boolean.valueOf(report.dirty));
        values.put(ReportTable.allColumns[7], report.createDateTime);
        values.put(ReportTable.allColumns[8], report.updateDateTime);

        return values;
	}
}
