/*
 * Reads and writes rows of the pdf_annotation table and creates its schema. The list and count
 * queries join annotations with the drawing, issue, report or user-link tables, and keep only
 * active rows whose issue the user is linked to. The list queries turn each ARROW or PIN row into
 * an ArrowItem or PinItem and leave other annotation types out. They close their cursor on both
 * the normal and the error path. Both writes go through the inherited update call, keyed on a
 * drawing or annotation id.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

import annotation.Annotation2;
import app.annotation.ArrowItem;
import app.annotation.PinItem;
import app.util.SqlStrings;
import app.database.DatabaseAccess;
import app.util.LatLonPair;

public final class AnnotationTable extends DatabaseAccess implements SchemaTable {

  public ArrayList annotations;
  public static final String[] COLUMNS;

  /**
   * Sets is_dirty to 2 on every annotation whose drawing_pk_id equals pk. When no row matches,
   * nothing changes.
   */
  public final void markDirtyByDrawing(String pk) {
    ContentValues values = new ContentValues();
    values.put("is_dirty", 2);
    this.update("pdf_annotation", values, "drawing_pk_id=?", new String[]{pk});
  }

  /**
   * Emits one ? marker per item, separated by commas, and appends each item to args in the same
   * order, so markers and bound values stay aligned. Example: items [A, B] give "?,?" and add A
   * then B to args. An empty list gives an empty string and adds nothing. Each item is cast to
   * String, so a non-String element throws ClassCastException.
   */
  private static String placeholders(ArrayList itemList, ArrayList<String> args) {
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < itemList.size(); ++i) {
      if (i > 0) {
        builder.append(",");
      }
      builder.append("?");
      args.add((String) itemList.get(i));
    }
    return builder.toString();
  }

  /**
   * Uses the pk_id found inside the annotation's own values as the key, so those values must carry
   * pk_id.
   */
  public final void updateAnnotation(Annotation2 annotation) {
    ContentValues values = annotation.toContentValues();
    this.update("pdf_annotation", values, "pk_id=?", new String[]{values.getAsString("pk_id")});
  }

  @Override
  public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    // A database older than version 4 loses all stored annotations, because the table is dropped
    // and recreated with the current schema. From version 4 on, the table is left as it is.
    if (oldVersion < 4) {
      database.execSQL("DROP TABLE IF EXISTS pdf_annotation");
      database.execSQL(
          "create table IF NOT EXISTS `pdf_annotation`("
              + "`pk_id` VARCHAR(100) NOT NULL PRIMARY KEY, "
              + "`issue_pk_id` VARCHAR(100) NOT NULL, "
              + "`drawing_pk_id` VARCHAR(100) NOT NULL, "
              + "`user_pk_id` VARCHAR(100) NULL DEFAULT NULL, "
              + "`annotation_type` VARCHAR(45) NULL DEFAULT NULL, "
              + "`annotation_color` VARCHAR(10) NOT NULL DEFAULT '000000', "
              + "`annotation_info` TEXT NULL DEFAULT NULL, "
              + "`create_date_time` DATETIME NOT NULL, "
              + "`update_date_time` DATETIME NOT NULL, "
              + "`status` TEXT CHECK(`status` IN('active','inactive','deleted')) DEFAULT 'active', "
              + "`is_dirty` TINYINT(1)," +
              "CONSTRAINT `fk_annot_issue` " +
              "FOREIGN KEY (`issue_pk_id` ) " +
              "REFERENCES `issue` (`pk_id` ) ON DELETE NO ACTION ON UPDATE NO ACTION);");
    }
  }

  @Override
  public final void onCreate(SQLiteDatabase database) {
    // IF NOT EXISTS makes this a no-op when the table is already there. The issue foreign key uses
    // NO ACTION on delete and update.
    database.execSQL(
        "create table IF NOT EXISTS `pdf_annotation`("
            + "`pk_id` VARCHAR(100) NOT NULL PRIMARY KEY, "
            + "`issue_pk_id` VARCHAR(100) NOT NULL, "
            + "`drawing_pk_id` VARCHAR(100) NOT NULL, "
            + "`user_pk_id` VARCHAR(100) NULL DEFAULT NULL, "
            + "`annotation_type` VARCHAR(45) NULL DEFAULT NULL, "
            + "`annotation_color` VARCHAR(10) NOT NULL DEFAULT '000000', "
            + "`annotation_info` TEXT NULL DEFAULT NULL, "
            + "`create_date_time` DATETIME NOT NULL, "
            + "`update_date_time` DATETIME NOT NULL, "
            + "`status` TEXT CHECK(`status` IN('active','inactive','deleted')) DEFAULT 'active', "
            + "`is_dirty` TINYINT(1)," +
            "CONSTRAINT `fk_annot_issue` " +
            "FOREIGN KEY (`issue_pk_id` ) " +
            "REFERENCES `issue` (`pk_id` ) ON DELETE NO ACTION ON UPDATE NO ACTION);");
  }

  /**
   * Returns the ARROW and PIN annotations on one drawing whose issue the user is linked to,
   * narrowed by optional filter lists. Bound arguments must follow the order of the ? markers in
   * the final SQL: the drawing id, then the filter values, then the user id.
   */
  public final ArrayList getAnnotationsForDrawing(String pk_id, String user_id, HashMap filters) {
    ArrayList titem = new ArrayList();
    ArrayList<String> filterArgs = new ArrayList<String>();
    String filter = "";
    // Each key holding a non-empty list appends an AND ... in (...) clause, in the fixed order
    // ReportName, Priority, Status, issueId, AssignTo, and placeholders fills filterArgs in that
    // same order. Example: {ReportName: [R1], AssignTo: [U2]} gives " AND rpt.name in (?) AND
    // ise.assigned_to_id in (?)" with filterArgs [R1, U2]. A null or empty map adds nothing.
    if (filters != null && filters.size() > 0) {
      String conditions;
      if (filters.containsKey("ReportName")) {
        ArrayList itemList = (ArrayList) filters.get("ReportName");
        if (itemList.size() != 0) {
          conditions = SqlStrings.concatThree(" AND rpt.name in (", placeholders(itemList, filterArgs), ")");
        } else {
          conditions = "";
        }
      } else {
        conditions = "";
      }

      if (filters.containsKey("Priority")) {
        ArrayList itemList = (ArrayList) filters.get("Priority");
        if (itemList.size() != 0) {
          conditions = SqlStrings.concatFour(conditions, " AND ise.issue_status in (", placeholders(itemList, filterArgs), ")");
        }
      }

      if (filters.containsKey("Status")) {
        ArrayList itemList = (ArrayList) filters.get("Status");
        if (itemList.size() != 0) {
          conditions = SqlStrings.concatFour(conditions, " AND ise.priority in (", placeholders(itemList, filterArgs), ")");
        }
      }

      if (filters.containsKey("issueId")) {
        ArrayList itemList = (ArrayList) filters.get("issueId");
        if (itemList.size() != 0) {
          conditions = SqlStrings.concatFour(conditions, " AND ant.issue_pk_id in (", placeholders(itemList, filterArgs), ")");
        }
      }

      // Every branch here copies the gathered clauses into filter, so they reach the query even
      // when AssignTo is absent or empty.
      if (filters.containsKey("AssignTo")) {
        ArrayList itemList = (ArrayList) filters.get("AssignTo");
        if (itemList.size() != 0) {
          filter = SqlStrings.concatFour(conditions, " AND ise.assigned_to_id in (", placeholders(itemList, filterArgs), ")");
        } else {
          filter = conditions;
        }
      } else {
        filter = conditions;
      }
    }

    String type = "";
    String join = "pdf_annotation as ant inner join issue as ise on ise.pk_id=ant.issue_pk_id inner join report as rpt on rpt.pk_id=ise.report_pk_id  where drawing_pk_id=? " + filter;
    String joins_active = " AND ant.status = \'active\'";
    String join_where = " AND issue_pk_id in(select rel_project_report_issue_user.issue_pk_id from rel_project_report_issue_user where rel_project_report_issue_user.user_pk_id = ? " + "and rel_project_report_issue_user.status = \'active\')";

    // The order matches the SQL: drawing_pk_id=? comes first, the filter markers next, and the
    // user marker inside join_where last.
    ArrayList<String> args = new ArrayList<String>();
    args.add(pk_id);
    args.addAll(filterArgs);
    args.add(user_id);

    String query = "select ant.*, ise.priority, ise.issue_status, rpt.name from " + join + join_where + joins_active;
    System.out.println(query);
    Cursor cursor = this.rawQuery(query, args.toArray(new String[0]));
    try {
      if (cursor != null && cursor.moveToFirst()) {
        if (!cursor.isAfterLast()) {
          do {
            type = cursor.getString(cursor.getColumnIndex("annotation_type"));
            if (type.equals("ARROW"))
              titem.add(new ArrowItem(cursor));
            if (type.equals("PIN"))
              titem.add(new PinItem(cursor));
          } while (cursor.moveToNext());
        }
      }
    } catch (Throwable cursor_catch) {
      // On failure the cursor is closed, any close error is attached as suppressed, and the
      // original error is rethrown. On success the cursor is closed after the loop.
      try {
        if (cursor != null)
          cursor.close();
      } catch (Throwable cursor_final) {
        cursor_catch.addSuppressed(cursor_final);
      }
      throw cursor_catch;
    }

    if (cursor != null) {
      cursor.close();
    }
    return titem;
  }

  /**
   * Returns the active ARROW and PIN annotations that match every column-value pair in conditions,
   * limited to issues the current user is linked to. Each pair's first is pasted into the SQL as a
   * column name and its second is bound as a value. At least one condition is needed, because the
   * user clause that follows starts with AND.
   */
  public final ArrayList getAnnotationsWhere(ArrayList conditions) {
    ArrayList titem = new ArrayList();
    String pdf_query = "Select * from " + "pdf_annotation" + " where ";
    ArrayList<String> args = new ArrayList<String>();

    for (int i = 0; i < conditions.size(); i++) {
      if (i > 0) {
        pdf_query = pdf_query + " and ";
      }

      // Example: [(drawing_pk_id, D1), (issue_pk_id, I1)] builds "where drawing_pk_id = ? and
      // issue_pk_id = ?" with args [D1, I1].
      pdf_query = pdf_query + "" + (String) ((LatLonPair) conditions.get(i)).first + " = ?";
      args.add((String) ((LatLonPair) conditions.get(i)).second);
    }

    String type = "";
    String join_where = " AND issue_pk_id in(select rel_project_report_issue_user.issue_pk_id from rel_project_report_issue_user where rel_project_report_issue_user.user_pk_id = ? " + "and rel_project_report_issue_user.status = \'active\')";
    // Appended last to match the ? inside join_where.
    args.add(UserRepository.instance.getCurrentUser().userId);
    String joins_active = " AND status = \'active\'";
    String query = pdf_query + join_where + joins_active;
    Cursor cursor = this.rawQuery(query, args.toArray(new String[0]));
    try {
      if (cursor != null && cursor.moveToFirst()) {
        if (!cursor.isAfterLast()) {
          do {
            type = cursor.getString(cursor.getColumnIndex("annotation_type"));
            if (type.equals("ARROW"))
              titem.add(new ArrowItem(cursor));
            if (type.equals("PIN"))
              titem.add(new PinItem(cursor));
          } while (cursor.moveToNext());
        }
      }
    } catch (Throwable cursor_catch) {
      try {
        if (cursor != null)
          cursor.close();
      } catch (Throwable cursor_final) {
        cursor_catch.addSuppressed(cursor_final);
      }
      throw cursor_catch;
    }

    if (cursor != null) {
      cursor.close();
    }
    return titem;
  }

  /**
   * Returns the drawing id from the first matching row, or an empty string when the issue has no
   * active annotation on an active drawing.
   */
  public final String getDrawingIdForIssue(String issuePkId) {
    String drawingId = "";

    // only active annotations on active drawings are considered
    String query = "SELECT drawing_pk_id FROM pdf_annotation inner join pdf_drawing on pdf_annotation.drawing_pk_id=pdf_drawing.pk_id WHERE pdf_annotation.issue_pk_id = ?" + " AND pdf_annotation.status = 'active' and pdf_drawing.status='active' ";
    Cursor cursor = this.rawQuery(query, new String[]{issuePkId});
    try {
      if (cursor != null && (cursor.moveToFirst())) {
        if (!cursor.isAfterLast()) {
          drawingId = cursor.getString(cursor.getColumnIndex("drawing_pk_id"));
        }
      }
    } catch (Throwable cursor_catch) {
      try {
        if (cursor != null)
          cursor.close();
      } catch (Throwable cursor_final) {
        cursor_catch.addSuppressed(cursor_final);
      }
      throw cursor_catch;
    }

    if (cursor != null) {
      cursor.close();
    }
    return drawingId;
  }

  /**
   * Returns 0 when no row comes back. Arguments bind in SQL order: pk_id for the pdf case, pk_id
   * again for the sub-select, then user_id for join_where.
   */
  public final int countIssuesWithAnnotations(String pk_id, String user_id) {
    int count = 0;

    // counts distinct issues over the drawing itself or all pages of its PDF
    String join_active = " AND ant.status = \'active\'";
    String join_where = " AND issue_pk_id in(select rel_project_report_issue_user.issue_pk_id from rel_project_report_issue_user where rel_project_report_issue_user.user_pk_id = ? " + "and rel_project_report_issue_user.status = \'active\')";
    // When the annotation's drawing has pdf_type 'pdf', it must be the given drawing; otherwise
    // any drawing that shares the given drawing's pdf_pk_id counts.
    String query = "select count(DISTINCT issue_pk_id) from pdf_annotation as ant inner join pdf_drawing as dw on ant.drawing_pk_id=dw.pk_id where case when dw.pdf_type='pdf' then dw.pk_id=?"
        + " else dw.pdf_pk_id in (select pdf_pk_id from pdf_drawing where pk_id=?" + ") end " + join_where + join_active;
    Cursor cursor = this.rawQuery(query, new String[]{pk_id, pk_id, user_id});
    if (cursor.moveToFirst()) {
      count = cursor.getInt(0);
    }

    cursor.close();
    return count;
  }

  static {
    // Names all 11 columns in the order the create statement declares them.
    COLUMNS = new String[]{"pk_id", "issue_pk_id", "drawing_pk_id", "user_pk_id", "annotation_type", "annotation_color", "annotation_info", "create_date_time", "update_date_time", "status", "is_dirty"};
  }
}
