package database;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;

import app.database.AnnotationTable;

/**
 * Reads the annotations of drawings from pdf_annotation.
 */
public final class AnnotationRepository {
    public final AnnotationTable table;

    public AnnotationRepository(AnnotationTable table) {
        this.table = table;
    }

    /**
     * Active annotations on the drawing whose issues the user may see, narrowed by the filter map
     * (ReportName, Priority, Status, issueId; see AnnotationTable.getAnnotationsForDrawing).
     */
    public ArrayList queryAnnotations(String drawingPkId, String userPkId, HashMap filters) {
        return table.getAnnotationsForDrawing(drawingPkId, userPkId, filters);
    }

    /**
     * Ids of the issues with an active annotation on the drawing (for a PDF: on any of its pages)
     * that the user is assigned to.
     */
    public ArrayList<String> getLinkedIssueIds(String drawingPkId, String userPkId) {
        ArrayList<String> ids = new ArrayList<>();
        Cursor cursor = table.rawQuery("select DISTINCT ant.issue_pk_id from pdf_annotation as ant"
                + " inner join pdf_drawing as dw on ant.drawing_pk_id=dw.pk_id"
                + " where case when dw.pdf_type='pdf' then dw.pk_id=?"
                + " else dw.pdf_pk_id in (select pdf_pk_id from pdf_drawing where pk_id=?) end"
                + " AND ant.issue_pk_id in (select issue_pk_id from rel_project_report_issue_user"
                + " where user_pk_id = ? and status = 'active') AND ant.status = 'active'",
                new String[]{drawingPkId, drawingPkId, userPkId});
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
        }
        return ids;
    }

    /** Annotations matching every (column, value) pair of the list (LatLonPair first/second). */
    public ArrayList queryAnnotationsByFilters(ArrayList conditions) {
        return table.getAnnotationsWhere(conditions);
    }
}
