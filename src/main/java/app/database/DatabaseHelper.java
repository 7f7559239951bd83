/*
 * Opens the SQLite file issmandb.sqlite at schema version 7 and hands creation and upgrades to a
 * fixed list of table objects. The constructor fills that list with shared table instances, each
 * taken from its own getInstance or created through a null check on its static field. onCreate and
 * onUpgrade then call every entry in list order. getInstance works only once the static instance
 * field has been assigned, which the constructor does not do. getDatabase opens one writable
 * connection on first use and caches it, and clearAllTables empties the data through that
 * connection.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.data.FormDao;
import app.data.FormSectionMigration;
import app.data.FormSectionQuestionResponseMigration;
import app.data.TemplateDao;
import app.data.TemplateReportDao;
import app.db.forms.ProjectReportTemplateFormUserTable;
import app.db.forms.QuestionTypeTable;
import app.db.forms.TemplateSectionQuestionTable;
import app.db.forms.TemplateSectionTable;

public final class DatabaseHelper extends SQLiteOpenHelper {

  public static DatabaseHelper instance;
  public SQLiteDatabase database;
  public SchemaTable[] tables;

  @Override
  public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    // Every table gets the same version pair and decides on its own what to change. A table that
    // throws stops the tables after it in the list.
    for (SchemaTable table : tables) {
      table.onUpgrade(database, oldVersion, newVersion);
    }
  }

  public static DatabaseHelper getInstance() {
    DatabaseHelper helper = DatabaseHelper.instance;
    // Throws IllegalStateException rather than returning null, so callers fail at once when the
    // helper was never stored.
    if (helper == null) {
      throw new IllegalStateException("instance is null. Call init() first");
    }
    return helper;
  }

  public final void clearAllTables(boolean keep_media) {
    // Called for its side effect of making sure the database field is open before it is used
    // below.
    getDatabase();
    // All deletes share one transaction: if any delete throws, setTransactionSuccessful is never
    // reached and endTransaction discards every delete.
    database.beginTransaction();
    try {
      Cursor cursor = database.rawQuery(
          "SELECT name FROM sqlite_master WHERE type='table' AND name!='android_metadata'", null);
      try {
        // Rows are deleted but the tables stay. role and event_type are always kept, media_content
        // is kept only when keep_media is true, and the query already excludes android_metadata.
        while (cursor.moveToNext()) {
          String tableName = cursor.getString(cursor.getColumnIndex("name"));
          if (keep_media && tableName.equals("media_content")) {
            continue;
          }
          if (tableName.equals("role")) {
            continue;
          }
          if (tableName.equals("event_type")) {
            continue;
          }
          database.delete(tableName, null, null);
        }
        database.setTransactionSuccessful();
      } catch (Throwable error) {
        if (cursor != null) {
          try {
            cursor.close();
          } catch (Throwable closeError) {
            error.addSuppressed(closeError);
          }
        }
        throw error;
      }
      cursor.close();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Synchronized so that two threads calling at the same time still open a single connection.
   * Write-ahead logging is switched on once, at that first open.
   */
  public final synchronized SQLiteDatabase getDatabase() {
    if (database == null) {
      database = getWritableDatabase();
      database.enableWriteAheadLogging();
    }

    return database;
  }

  @Override
  public final void onCreate(SQLiteDatabase database) {
    for (SchemaTable table : tables) {
      table.onCreate(database);
    }
  }

  public DatabaseHelper(Context context) {
    // Raising the version from 7 makes SQLiteOpenHelper call onUpgrade with the stored and new
    // versions the next time the database is opened.
    super(context, "issmandb.sqlite", null, 7);
    if (tables == null) {
      // The array length must equal the number of slots filled below, since a slot left null would
      // break the loops in onCreate and onUpgrade.
      SchemaTable[] schemaTables = new SchemaTable[31];
      if (UserTable.instance == null) {
        UserTable.instance = new UserTable();
      }
      schemaTables[0] = UserTable.instance;
      if (UserSettingsTable.instance == null) {
        UserSettingsTable.instance = new UserSettingsTable();
      }

      schemaTables[1] = UserSettingsTable.instance;
      schemaTables[2] = IssueTable.getInstance();
      schemaTables[3] = ProjectTable.getInstance();

      if (EventTable.instance == null) {
        EventTable.instance = new EventTable();
      }

      schemaTables[4] = EventTable.instance;
      if (EventTypeSchema.instance == null) {
        EventTypeSchema.instance = new EventTypeSchema();
      }
      schemaTables[5] = EventTypeSchema.instance;

      schemaTables[6] = RelUserProductSchema.getInstance();
      if (ReportTable.instance == null) {
        ReportTable.instance = new ReportTable();
      }
      schemaTables[7] = ReportTable.instance;
      if (SettingsTable.instance == null) {
        SettingsTable.instance = new SettingsTable();
      }
      schemaTables[8] = SettingsTable.instance;
      schemaTables[9] = ProjectReportIssueUserSchema.getInstance();
      if (RoleTable.instance == null) {
        RoleTable.instance = new RoleTable();
      }
      schemaTables[10] = RoleTable.instance;
      schemaTables[11] = MediaTable.getInstance();
      schemaTables[12] = ConstantsHolderFour.EMPTY;
      schemaTables[13] = RelUserProductSchema.getInstance();
      if (IssueTagsTable.instance == null) {
        IssueTagsTable.instance = new IssueTagsTable();
      }
      schemaTables[14] = IssueTagsTable.instance;
      if (IssueCommentTable.instance == null) {
        IssueCommentTable.instance = new IssueCommentTable();
      }
      schemaTables[15] = IssueCommentTable.instance;

      schemaTables[16] = AnnotationHolder.instance;
      schemaTables[17] = SharedHolder2.instance;
      if (QuestionTypeTable.instance == null) {
        QuestionTypeTable.instance = new QuestionTypeTable();
      }
      schemaTables[18] = QuestionTypeTable.instance;

      schemaTables[19] = TemplateDao.getInstance();
      schemaTables[20] = TemplateReportDao.getInstance();

      if (TemplateSectionTable.instance == null) {
        TemplateSectionTable.instance = new TemplateSectionTable();
      }
      schemaTables[21] = TemplateSectionTable.instance;
      if (TemplateSectionQuestionTable.instance == null) {
        TemplateSectionQuestionTable.instance = new TemplateSectionQuestionTable();
      }
      schemaTables[22] = TemplateSectionQuestionTable.instance;

      schemaTables[23] = FormDao.getInstance();
      schemaTables[24] = FormSectionMigration.getInstance();

      schemaTables[25] = FormSectionQuestionTable.getInstance();
      schemaTables[26] = FormSectionQuestionResponseMigration.getInstance();
      schemaTables[27] = ProjectReportTemplateFormUserTable.getInstance();

      schemaTables[28] = FfEventDao.getInstance();
      if (ProjectGroupSchema.instance == null) {
        ProjectGroupSchema.instance = new ProjectGroupSchema();
      }
      schemaTables[29] = ProjectGroupSchema.instance;
      if (ProjectGroupUserTable.instance == null) {
        ProjectGroupUserTable.instance = new ProjectGroupUserTable();
      }
      schemaTables[30] = ProjectGroupUserTable.instance;

      tables = schemaTables;
    }
  }
}
