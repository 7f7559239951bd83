/*
 * Reads rows of the report table through the one ReportTable object that every ReportDao shares.
 * Lookups by pk_id return a fallback of 0, "" or null when no row matches. getProjectPkId,
 * getActiveReport and hasActiveReport match only rows whose status is 'active'. Many of the int
 * getters are aliases that return the is_dirty value through getDirtyFlag.
 */
package app.database;

import android.database.Cursor;

import com.dalnolia.android.data.Report;

public final class ReportDao {

    public final ReportTable helper;

    /**
     * Creates the shared ReportTable on first use, so later DAOs reuse the same object.
     */
    public ReportDao() {

        if (ReportTable.instance == null) {
            ReportTable.instance = new ReportTable();
        }
        helper = ReportTable.instance;
    }

    // Reads the declared type of each column of the report table.
    public synchronized String[] getColumnTypes() {

        String[] columns = new String[13];
        Cursor cursor = helper.rawQuery("PRAGMA table_info(report)", null);

        cursor.moveToFirst();

        int index = 0;

        int indexType = cursor.getColumnIndex("type");

        do { columns[index++] = cursor.getString(indexType); } while (cursor.moveToNext());

        cursor.close();

        return columns;
    }

    /**
     * Same result as getDirtyFlag: the row's is_dirty value, or 0 when pkId has no row.
     */
    public int getSyncState(String pkId) {
        return getDirtyFlag(pkId);
    }

    public int getReportSyncStatus(String pkId) {
        return getDirtyFlag(pkId);
    }

    public int getOwnerIDForReport(String pkId) {
        return getDirtyFlag(pkId);
    }

    public int getDataType(String pkId) {
        return getDirtyFlag(pkId);
    }

    /**
     * The type column is declared VARCHAR, so getInt relies on SQLite's text-to-integer
     * conversion. A result of 0 also means that no row matched.
     */
    public int getReportType(String pkId) {
        int reportType = 0;
        Cursor cursor = helper.rawQuery("SELECT type FROM report WHERE pk_id = ?", new String[]{pkId});
        if (cursor.moveToFirst()) reportType = cursor.getInt(cursor.getColumnIndex("type"));
        cursor.close();
        return reportType;
    }

    public int getReportState(String pkId) {
        return getDirtyFlag(pkId);
    }

    public int getReportStatus(String pkId) {
        return getDirtyFlag(pkId);
    }

    public int getDataStatus(String pkId) {
        return getDirtyFlag(pkId);
    }

    /** The project of the active report, "" when there is none. */
    public String getProjectId(String pkId) {
        return getProjectPkId(pkId);
    }

    /**
     * Matches a row of any status, unlike the active-only lookups, and returns 0 when no row has
     * this pk_id.
     */
    public int getDirtyFlag(String pkId) {

        int dirtyFlag = 0;
        Cursor cursor = helper.rawQuery("SELECT is_dirty FROM report WHERE pk_id = ?",
                new String[]{String.valueOf(pkId)});

        if (cursor != null) {
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                dirtyFlag = cursor.getInt(cursor.getColumnIndex("is_dirty"));
            }
        }
        cursor.close();
        return dirtyFlag;
    }

    /**
     * Only an active row counts, so a report with status 'inactive' or 'deleted' yields "".
     */
    public String getProjectPkId(String pkId) {

        String projectPkId = "";
        Cursor cursor = helper.query(
                "report",
                new String[]{"project_pk_id"},
                "pk_id= ? and status=?",
                new String[]{pkId, "active"}
        );

        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                projectPkId = cursor.getString(cursor.getColumnIndex("project_pk_id"));
            }
            cursor.close();
        }
        return projectPkId;
    }

    /**
     * Builds a Report from the active row, or returns null when there is none. Columns map to
     * differently named fields, matching ReportTable.toContentValues: type to number, image_size
     * to score, project_pk_id to location, creator_pk_id to author, report_id to comments and
     * next_issue_id to summary. The image column is fetched but not read.
     */
    public Report getActiveReport(String pkId) {

        Report report = null;

        Cursor cursor = helper.query(
                "report",
                ReportTable.columns,
                "pk_id=? and status = ?",
                new String[] { pkId, "active" }
        );

        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getCount() > 0) {

                report = new Report();

                // Read as stored, so the returned id matches the stored key.
                report.pkId         =   cursor.getString(cursor.getColumnIndex("pk_id"));
                report.name         =   cursor.getString(cursor.getColumnIndex("name"));
                report.number       =   cursor.getString(cursor.getColumnIndex("type"));
                report.score        =   cursor.getDouble(cursor.getColumnIndex("image_size"));
                report.location     =   cursor.getString(cursor.getColumnIndex("project_pk_id"));
                report.author       =   cursor.getString(cursor.getColumnIndex("creator_pk_id"));
                report.status       =   cursor.getString(cursor.getColumnIndex("status"));
                report.comments     =   cursor.getString(cursor.getColumnIndex("report_id"));
                report.summary      =   cursor.getString(cursor.getColumnIndex("next_issue_id"));
                // Any nonzero is_dirty counts as dirty.
                report.dirty        =   (cursor.getInt(cursor.getColumnIndex("is_dirty")) != 0);
                report.createDateTime = cursor.getString(cursor.getColumnIndex("create_date_time"));
                report.updateDateTime =  cursor.getString(cursor.getColumnIndex("update_date_time"));
            }
            cursor.close();
        }
        return report;
    }

    /**
     * Status must be 'active'; a row with any other status gives false.
     */
    public boolean hasActiveReport(String pkId) {

        Cursor cursor = helper.query(
                "report",
                new String[] { "pk_id" },
                "pk_id=? and status = ?",
                new String[] { pkId, "active" }
        );

        boolean found = (cursor.getCount() > 0);

        cursor.close();

        return found;
    }
}
