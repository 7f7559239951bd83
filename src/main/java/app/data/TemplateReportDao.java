/*
 * Defines the ff_rel_template_report table, which links a template to a report and a project,
 * either of which may be null. It also answers whether an active link exists between a given
 * report and template. Every query goes to DatabaseHelper's writable database through getDatabase.
 * Instances hold no state of their own, so the three final instances and the lazily created
 * sharedInstance behave alike.
 */
package app.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;


import app.database.DatabaseHelper;
import app.database.SchemaTable;




public final class TemplateReportDao implements SchemaTable {
   public static final TemplateReportDao cachedInstance = new TemplateReportDao();
   public static final TemplateReportDao defaultInstance = new TemplateReportDao();
   public static final TemplateReportDao fallbackInstance = new TemplateReportDao();
   public static TemplateReportDao sharedInstance = null;
   /**
    * Column names in the same order as the table definition in onCreate.
    */
   public static final String[] reportColumns = new String[]{"pk_id", "template_pk_id", "project_pk_id", "report_pk_id", "created_by", "updated_by", "question_count", "status", "create_date_time", "update_date_time", "is_dirty"};

   /**
    * Creates sharedInstance on first call and returns that same object afterwards.
    */
   public static TemplateReportDao getInstance() {
      if(sharedInstance == null) {
         sharedInstance = new TemplateReportDao();
      }

      return sharedInstance;
   }


   /**
    * Each call fetches the writable database again from DatabaseHelper's single instance.
    */
   public SQLiteDatabase getDatabase() {
      return DatabaseHelper.getInstance().getWritableDatabase();
   }

   /**
    * Returns true when at least one row holds both reportId and templateId with status active;
    * only pk_id is selected because only the row count matters. A null cursor or zero rows gives
    * false, and the finally block closes the cursor even if the query throws.
    */
   public boolean isReportLinkedToTemplate(String reportId, String templateId) {
      SQLiteDatabase db = this.getDatabase();
      this.getDatabase();

      Cursor cursor = null;
      boolean linked;
      try {
         String[] columns = new String[1];
         columns[0] = "pk_id";
         String[] args = new String[3];
         linked = false;
         args[0] = reportId;
         args[1] = templateId;
         args[2] = "active";
         cursor = db.query("ff_rel_template_report", columns, "report_pk_id=? and template_pk_id=? and status = ?", args, (String)null, (String)null, (String)null);
         if(cursor != null && cursor.getCount() > 0) {
            linked = true;
         }
      } finally {
         if(cursor != null) {
            cursor.close();
         }
      }

      return linked;
   }


   @Override
   public void onCreate(SQLiteDatabase db) {
      // template_pk_id is required, while project_pk_id and report_pk_id may be null; the foreign
      // keys point at ff_template, report and project.
      String sql = "create table IF NOT EXISTS `ff_rel_template_report`(`pk_id` VARCHAR(100) NOT NULL PRIMARY KEY, `template_pk_id` VARCHAR(100) NOT NULL, `project_pk_id` VARCHAR(100) DEFAULT NULL, `report_pk_id` VARCHAR(100) DEFAULT NULL, `created_by` VARCHAR(100) DEFAULT NULL, `updated_by` VARCHAR(100) DEFAULT NULL, `question_count` TINYINT(4) DEFAULT 0, `status` TEXT CHECK(`status` IN('active','inactive','deleted')), `create_date_time` DATETIME NOT NULL, `update_date_time` DATETIME NOT NULL, `is_dirty` TINYINT(1), CONSTRAINT `fk_rel_temrep_template` FOREIGN KEY (`template_pk_id`) REFERENCES `ff_template` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION,  CONSTRAINT `fk_rel_temrep_report` FOREIGN KEY (`report_pk_id`) REFERENCES `report` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION,  CONSTRAINT `fk_reltemprep_project` FOREIGN KEY (`project_pk_id`) REFERENCES `project`(`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION)";
      db.execSQL(sql);
   }

   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      String sql = "create table IF NOT EXISTS `ff_rel_template_report`(`pk_id` VARCHAR(100) NOT NULL PRIMARY KEY, `template_pk_id` VARCHAR(100) NOT NULL, `project_pk_id` VARCHAR(100) DEFAULT NULL, `report_pk_id` VARCHAR(100) DEFAULT NULL, `created_by` VARCHAR(100) DEFAULT NULL, `updated_by` VARCHAR(100) DEFAULT NULL, `question_count` TINYINT(4) DEFAULT 0, `status` TEXT CHECK(`status` IN('active','inactive','deleted')), `create_date_time` DATETIME NOT NULL, `update_date_time` DATETIME NOT NULL, `is_dirty` TINYINT(1), CONSTRAINT `fk_rel_temrep_template` FOREIGN KEY (`template_pk_id`) REFERENCES `ff_template` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION,  CONSTRAINT `fk_rel_temrep_report` FOREIGN KEY (`report_pk_id`) REFERENCES `report` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION,  CONSTRAINT `fk_reltemprep_project` FOREIGN KEY (`project_pk_id`) REFERENCES `project`(`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION)";
      // As in TemplateDao, only upgrades from below version 5 run the create, and IF NOT EXISTS
      // keeps an existing table and its rows.
      if(oldVersion < 5) {
         db.execSQL(sql);
      }
   }
}
