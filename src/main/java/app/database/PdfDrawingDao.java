/*
 * Stores PDF drawing pages in the pdf_drawing table and answers drawing lists, counts and
 * searches. Rows are soft-deleted by setting status to 'deleted', so most reads filter on status
 * 'active'. countDrawings and searchDrawings share one access rule: the user holds role 1 or 2 in
 * a project-group link or role 4 in a report-group link for the project, or has an active role-5
 * link to an issue with an active annotation on the drawing. Deleting a drawing also reaches
 * pdf_annotation rows and stored media, using project state read from ConstantsHolder.helper
 * before any row changes.
 */
package app.database;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dalnolia.android.data.Item;
import com.dalnolia.android.data.PDFDrawing;
import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.report.MediaRepository;
import app.database.DatabaseAccess;

public final class PdfDrawingDao extends DatabaseAccess implements SchemaTable {
    /**
     * Column names in table order, eighteen entries.
     */
    public static final String[] pdfDrawingColumns = {
        "pk_id","name","number","version","pdf_type","drawing_added_by",
        "description","discipline","location","width","height","page_number",
        "project_pk_id","pdf_pk_id","create_date_time","update_date_time","status","is_dirty"
    };

    @Override
    public final void onCreate(SQLiteDatabase database) {
        // status defaults to 'active' and may only be active, inactive or deleted; width, height
        // and page_number default to 0.
        database.execSQL("create table IF NOT EXISTS `pdf_drawing`(" +
            "`pk_id` VARCHAR(100) NOT NULL PRIMARY KEY, " +
            "`name` VARCHAR(100) NULL DEFAULT NULL, " +
            "`number` VARCHAR(100) NULL DEFAULT NULL, " +
            "`version` VARCHAR(20) NULL DEFAULT NULL, " +
            "`pdf_type` VARCHAR(20) NULL DEFAULT NULL, " +
            "`drawing_added_by` VARCHAR(100) NULL DEFAULT NULL, " +
            "`description` TEXT NULL DEFAULT NULL, " +
            "`discipline` TEXT NULL DEFAULT NULL, " +
            "`location` TEXT NULL DEFAULT NULL, " +
            "`width` INT DEFAULT 0, " +
            "`height` INT DEFAULT 0, " +
            "`page_number` INT DEFAULT 0, " +
            "`project_pk_id` VARCHAR(100) NOT NULL, " +
            "`pdf_pk_id` VARCHAR(100) NOT NULL, " +
            "`create_date_time` DATETIME NOT NULL, " +
            "`update_date_time` DATETIME NOT NULL, " +
            "`status` TEXT CHECK(`status` IN('active','inactive','deleted')) DEFAULT 'active', " +
            "`is_dirty` TINYINT(1)" +
            ");");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Databases from before version 4 lose every stored drawing: the table is dropped and
        // rebuilt empty by onCreate.
        if (oldVersion < 4) {
            database.execSQL("DROP TABLE IF EXISTS pdf_drawing");
            onCreate(database);
        }
    }

    public final void deleteDrawing(String drawingPkId) {
        // The drawing must exist: getDrawing returns null for an unknown id, and this dereference
        // then throws before anything is changed.
        String projectPkId = getDrawing(drawingPkId).projectPkId;
        LocalDataAccessor accessor = ConstantsHolder.helper;
        // The dirty flag and owner are read first; the steps below use them after rows have
        // changed.
        int dirtyFlag = accessor.getDirtyFlag(projectPkId);
        String ownerId = accessor.getProjectOwner(projectPkId);

        AnnotationTable annotations = AnnotationHolder.instance;
        // Soft-deletes every still-active annotation on the drawing and sets its is_dirty to 1;
        // the id is quoted by sqlEscapeString and the timestamp is spliced in as a literal.
        annotations.executeSql("UPDATE pdf_annotation SET status = 'deleted', " +
            "update_date_time = '" + NTPTimeUpdater.getInstance().getUTCDateTime() + "', " +
            "is_dirty = 1 " +
            "WHERE drawing_pk_id = " + DatabaseUtils.sqlEscapeString(drawingPkId) + " and status <> 'deleted'");

        // Media attached to the drawing are removed on behalf of the project owner read above.
        MediaRepository.removeMediaForParent(drawingPkId, "drawing", ownerId);

        markDrawingDeleted(drawingPkId);

        // When the project flag is 2, markDrawingDirty raises the drawing's is_dirty from the 1
        // just set by markDrawingDeleted to 2, so this block must stay after that call;
        // annotations and shared child records are re-marked through their own tables.
        if (dirtyFlag == 2) {
            SharedHolder.instance.markChildrenDirty(drawingPkId, "drawing");
            markDrawingDirty(drawingPkId);
            annotations.markDirtyByDrawing(drawingPkId);
        }
    }

    public final void markDrawingDeleted(String drawingPkId) {
        // The status <> 'deleted' guard leaves an already-deleted row untouched, so repeat calls
        // keep its first deletion time.
        executeSql("UPDATE pdf_drawing SET status = 'deleted', " +
            "update_date_time = '" + NTPTimeUpdater.getInstance().getUTCDateTime() + "', " +
            "is_dirty = 1 " +
            "WHERE pk_id = " + DatabaseUtils.sqlEscapeString(drawingPkId) + " and status <> 'deleted'");
    }

    /**
     * Splits on every dot, keeping empty parts because of the -1 limit, and backtick-quotes each
     * part with inner backticks doubled: pd.name becomes `pd`.`name`, a`b becomes `a``b`, and a..b
     * becomes `a`.``.`b`.
     */
    private static String quoteIdentifier(String name) {
        String[] parts = name.split("\\.", -1);
        StringBuilder quoted = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                quoted.append('.');
            }
            quoted.append('`').append(parts[i].replace("`", "``")).append('`');
        }
        return quoted.toString();
    }

    public final int countDrawings(String projectPkId) {
        String userId = UserRepository.instance.getCurrentUser().userId;
        // Counts distinct keys: a 'pdf' row counts by its own pk_id and any other type by
        // pdf_pk_id, so three active pages sharing one pdf_pk_id add 1 while two 'pdf' rows add 2.
        // The placeholders take the project id, then the user id twice.
        Cursor cursor = query("select count(DISTINCT case when pdf_type='pdf' then pk_id else pdf_pk_id end) as total " +
                "from pdf_drawing pd where project_pk_id = ? and status = 'active' AND " +
                "(  pd.project_pk_id IN ( SELECT project_pk_id FROM rel_project_report_issue_user WHERE " +
                "user_pk_id = ? AND " +
                "status  = 'active' AND ((`group` = 'project' AND role_pk_id IN (1,2)) " +
                "OR  (`group` = 'report' AND role_pk_id IN (4)))  ) " +
                "OR pd.pk_id IN ( SELECT DISTINCT pdf_annotation.drawing_pk_id FROM pdf_annotation " +
                "INNER JOIN pdf_drawing ON pdf_annotation.drawing_pk_id = pdf_drawing.pk_id " +
                "INNER JOIN rel_project_report_issue_user rel ON rel.issue_pk_id = pdf_annotation.issue_pk_id " +
                "WHERE pdf_annotation.status = 'active' AND pdf_drawing.status = 'active' AND rel.status = 'active' AND " +
                "rel.user_pk_id = ? AND " +
                "rel.role_pk_id = 5 ))", new String[]{projectPkId, userId, userId});
        // Stays 0 when the query gives no cursor or no row.
        int total = 0;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                    total = cursor.getInt(cursor.getColumnIndex("total"));
                }
            } finally {
                cursor.close();
            }
        }
        return total;
    }

    /**
     * Sets is_dirty to 2 without touching status or update_date_time.
     */
    public final void markDrawingDirty(String drawingPkId) {
        executeSql("UPDATE pdf_drawing SET is_dirty = 2 " +
            "WHERE pk_id = " + DatabaseUtils.sqlEscapeString(drawingPkId));
    }

    /**
     * Returns rows of every status, deleted ones included; query must return a non-null cursor, as
     * getCount is called on it directly.
     */
    public final ArrayList<PDFDrawing> getDrawingsForProject(String projectPkId) {
        Cursor cursor = query("select * from pdf_drawing where project_pk_id = ?", new String[]{projectPkId});
        ArrayList<PDFDrawing> drawings = new ArrayList<>(cursor.getCount());
        try {
            while (cursor.moveToNext()) {
                drawings.add(new PDFDrawing(cursor));
            }
        } finally {
            cursor.close();
        }
        return drawings;
    }

    /**
     * Builds one SQL string from the sort key, filters and search text and returns the open
     * cursor, or null if the query throws; the caller closes it. sort and filterMap must be
     * non-null, and each filter value must be an ArrayList of String.
     */
    public final Cursor searchDrawings(String sort, String userId, String searchText, HashMap filterMap) {
        String sortOrder;
        // create_date_time and update_date_time sort newest first, number sorts as below, and any
        // other column name is quoted and sorted ascending.
        if (!sort.equals("create_date_time") && !sort.equals("update_date_time")) {
            if (sort.equalsIgnoreCase("number")) {
                // empty numbers last, the rest by numeric value
                sort = "case when number is '' or number is null then 1 else 0 end, cast(number as unsigned)";
                // No leading space is needed because COLLATE NOCASE is appended with spaces on
                // both sides.
                sortOrder = "asc";
            } else {
                sort = quoteIdentifier(sort);
                sortOrder = " asc";
            }
        } else {
            sort = quoteIdentifier(sort);
            sortOrder = " desc";
        }

        String filters = "";
        // Example: {discipline=[Civil, Arch's]} builds `discipline` in ('Civil','Arch''s') and ,
        // after which the last four characters are cut.
        if (filterMap.size() > 0) {
            for (Object entryObject : filterMap.entrySet()) {
                Map.Entry entry = (Map.Entry) entryObject;
                filters += quoteIdentifier(String.valueOf(entry.getKey())) + " in (";
                ArrayList values = (ArrayList) entry.getValue();
                for (int i = 0; i < values.size(); i++) {
                    if (i > 0) {
                        filters += ",";
                    }
                    String value = (String) values.get(i);
                    if (value != null) {
                        value = value.replace("'", "''");
                    }
                    filters += "'" + value + "'";
                }
                filters += ") and ";
            }
            // drop the trailing "and "
            filters = filters.substring(0, filters.length() - 4);
        }

        StringBuilder queryParts = new StringBuilder();
        // pk_id is aliased as _id, the column Android's CursorAdapter requires. Under SQLite's
        // bare-column rule, MIN(page_number) makes each group's other columns come from its
        // lowest-numbered page.
        queryParts.append("SELECT *,pk_id as _id,MIN(page_number) as page FROM pdf_drawing pd WHERE status = 'active' AND (  pd.project_pk_id IN ( SELECT project_pk_id FROM rel_project_report_issue_user WHERE ");
        queryParts.append("user_pk_id = ? AND ");
        queryParts.append("status  = 'active' AND ((`group` = 'project' AND role_pk_id IN (1,2)) ");
        queryParts.append("OR  (`group` = 'report' AND role_pk_id IN (4)))  ) ");
        queryParts.append("OR pd.pk_id IN ( SELECT DISTINCT pdf_annotation.drawing_pk_id FROM pdf_annotation ");
        queryParts.append("INNER JOIN pdf_drawing ON pdf_annotation.drawing_pk_id = pdf_drawing.pk_id ");
        queryParts.append("INNER JOIN rel_project_report_issue_user rel ON rel.issue_pk_id = pdf_annotation.issue_pk_id ");
        queryParts.append("WHERE pdf_annotation.status = 'active' AND pdf_drawing.status = 'active' AND rel.status = 'active' AND ");
        // Both user placeholders receive userId when the query runs.
        queryParts.append("rel.user_pk_id = ? AND ");
        queryParts.append("rel.role_pk_id = 5 ))");

        // filters is empty when no filter was given, so nothing is added then.
        if (filters.length() > 1) {
            queryParts.append(" AND ");
            queryParts.append(filters);
        }

        // Quotes are doubled for the literal; % and _ in the text still act as LIKE wildcards, and
        // SQLite's LIKE ignores ASCII case.
        if (!TextUtils.isEmpty(searchText)) {
            String escapedText = searchText.replace("'", "''");
            queryParts.append(" AND  (pd.name like '%");
            queryParts.append(escapedText);
            queryParts.append("%' or pd.number like '%");
            queryParts.append(escapedText);
            queryParts.append("%')");
        }

        // a booklet is listed once, all other drawings one row each
        queryParts.append(" group by  case when pdf_type is 'booklet' then pdf_pk_id else pk_id end ORDER BY ");
        // NOCASE makes the ordering ignore ASCII case.
        queryParts.append(sort + " COLLATE NOCASE " + sortOrder);

        // Prints the whole SQL, including search and filter text but not the bound user id, to
        // standard output.
        System.out.println(queryParts.toString());
        Cursor cursor = null;
        try {
            // Any exception is printed and swallowed, so the result stays null.
            cursor = query(queryParts.toString(), new String[]{userId, userId});
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return cursor;
    }

    public final ArrayList<PDFDrawing> getDrawingsForPdf(String pdfPkId) {
        // The CASE runs per row: a 'pdf' row matches when its pk_id is the given id, any other row
        // when its pdf_pk_id equals that of the row whose pk_id is the given id. Passing the id of
        // one booklet page thus returns all its active pages in page order; both placeholders take
        // the same id.
        Cursor cursor = query("select * from pdf_drawing where " +
            "case when pdf_type='pdf' then pk_id=? " +
            "else pdf_pk_id in (select pdf_pk_id from pdf_drawing where pk_id=?) end  AND status = 'active'  " +
            "order by page_number", new String[]{pdfPkId, pdfPkId});
        ArrayList<PDFDrawing> drawings = new ArrayList<>(cursor.getCount());
        try {
            while (cursor.moveToNext()) {
                drawings.add(new PDFDrawing(cursor));
            }
        } finally {
            cursor.close();
        }
        return drawings;
    }

    public final PDFDrawing getDrawing(String drawingPkId) {
        // try-with-resources closes the cursor on both exits; an unknown id gives null.
        try (Cursor cursor = query("select * from pdf_drawing where pk_id = ?", new String[]{drawingPkId})) {
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                return new PDFDrawing(cursor);
            }
        }
        return null;
    }

    /**
     * Collects the named column's non-null, non-empty values over active rows, keeping duplicates;
     * columnName is both the projection and the lookup key, so it must name a pdf_drawing column.
     */
    public final ArrayList<Item> getColumnItems(String columnName) {
        ArrayList<Item> items = new ArrayList<>();
        Cursor cursor = query("pdf_drawing", new String[]{columnName}, "status = ?", new String[]{"active"}, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    String value = cursor.getString(cursor.getColumnIndex(columnName));
                    if (value != null && !value.equals("")) {
                        items.add(new Item(value));
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return items;
    }
}
