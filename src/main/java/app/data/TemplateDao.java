/*
 * Defines and reads the ff_template table of form templates, always through DatabaseHelper's
 * writable database. onCreate and onUpgrade build the table, cursorToTemplate maps one row to an
 * FfTemplate, and the finders use it or read columns directly. queryTemplates builds one user's
 * template list by joining template, project, creator and the project-report-template-user
 * relation. It adds optional filters, a text search and a sort, and returns an open Cursor that
 * the caller must close. Instances hold no state of their own, so every instance gives the same
 * results.
 */
package app.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.database.DatabaseHelper;
import app.database.SchemaTable;
import app.freeform.model.FfTemplate;
import app.util.AppUtils;

import com.dalnolia.android.data.Item;

import java.util.ArrayList;
import java.util.HashMap;

import app.util.SqlStrings;

public final class TemplateDao implements SchemaTable {
   public static final TemplateDao altInstance;
   public static final TemplateDao defaultInstance = new TemplateDao();
   /**
    * Created lazily by getInstance; separate from the two final instances.
    */
   public static TemplateDao sharedInstance = null;

   static {
      altInstance = new TemplateDao();
   }

   public TemplateDao() {
   }

   /**
    * Creates sharedInstance on first call and returns that same object afterwards.
    */
   public static TemplateDao getInstance() {
      if(sharedInstance == null) {
         sharedInstance = new TemplateDao();
      }

      return sharedInstance;
   }

   /**
    * Looks columns up by name, so the cursor may come from select * or from queryTemplates, which
    * includes ff_template.*, but it must contain every column read here. The flag and count
    * columns go through SqlStrings.readColumn, and the two timestamps go through
    * AppUtils.formatDate.
    */
   public static FfTemplate cursorToTemplate(Cursor cursor) {
      return new FfTemplate(cursor.getString(cursor.getColumnIndex("pk_id")), cursor.getString(cursor.getColumnIndex("project_pk_id")), cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("industry")), cursor.getString(cursor.getColumnIndex("description")), cursor.getString(cursor.getColumnIndex("language")), SqlStrings.readColumn(cursor, "signature_required"), SqlStrings.readColumn(cursor, "is_public"), SqlStrings.readColumn(cursor, "section_count"), SqlStrings.readColumn(cursor, "question_count"), cursor.getString(cursor.getColumnIndex("created_by")), cursor.getString(cursor.getColumnIndex("updated_by")), cursor.getString(cursor.getColumnIndex("status")), SqlStrings.readColumn(cursor, "is_dirty"), AppUtils.formatDate(cursor.getString(cursor.getColumnIndex("create_date_time"))), AppUtils.formatDate(cursor.getString(cursor.getColumnIndex("update_date_time"))));
   }


   /**
    * Returns the distinct non-empty values of one ff_template column among active templates, each
    * wrapped in an Item; column must name a real column of that table. A null cursor or no rows
    * gives an empty list. For example, industries Retail, empty and Retail collapse to Retail and
    * empty, and the empty one is skipped, giving one Item.
    */
   public ArrayList getDistinctValues(String column) {
      SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
      ArrayList values = new ArrayList();
      Cursor cursor = db.query(true, "ff_template", new String[]{column}, "status = ?", new String[]{"active"}, (String)null, (String)null, (String)null, (String)null);
      if(cursor != null) {
         if(cursor.moveToFirst() && cursor.getCount() > 0) {
            do {
               String val = cursor.getString(cursor.getColumnIndex(column));
               if(!TextUtils.isEmpty(val)) {
                  values.add(new Item(val));
               }
            } while(cursor.moveToNext());
         }

         cursor.close();
      }

      return values;
   }

   /**
    * Returns the template whose pk_id equals templateId, or null when none matches; the finally
    * block closes the cursor even if mapping the row throws.
    */
   public FfTemplate findTemplateById(String templateId) {
      DatabaseHelper helper = DatabaseHelper.getInstance();
      Cursor query = helper.getWritableDatabase().rawQuery("select * from ff_template where pk_id = ?", new String[]{templateId});

      FfTemplate template = null;
      try {
         if (query.moveToNext()) {
                 template = cursorToTemplate(query);
                }
         return template;
      } finally {
         query.close();
      }
   }


   @Override
   public void onCreate(SQLiteDatabase db) {
      // The status CHECK limits rows to active, inactive or deleted, and project_pk_id is declared
      // as a foreign key to project.
      String sql = "create table IF NOT EXISTS `ff_template`(`pk_id` VARCHAR(100) NOT NULL PRIMARY KEY, `project_pk_id` VARCHAR(100) NOT NULL, `name` VARCHAR(200) DEFAULT NULL, `industry` VARCHAR(200) DEFAULT NULL, `description` TEXT, `language` VARCHAR(100) DEFAULT NULL, `signature_required` TINYINT(4) DEFAULT 0, `is_public` TINYINT(4) DEFAULT 0, `section_count` TINYINT(4) DEFAULT 0, `question_count` TINYINT(4) DEFAULT 0, `created_by` VARCHAR(100) DEFAULT NULL, `updated_by` VARCHAR(100) DEFAULT NULL, `status` TEXT CHECK(`status` IN('active','inactive','deleted')), `is_dirty` TINYINT(1), `create_date_time` DATETIME NOT NULL, `update_date_time` DATETIME NOT NULL, CONSTRAINT `fk_template_project` FOREIGN KEY (`project_pk_id`) REFERENCES `project` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION);";
      db.execSQL(sql);
   }

   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      String sql = "create table IF NOT EXISTS `ff_template`(`pk_id` VARCHAR(100) NOT NULL PRIMARY KEY, `project_pk_id` VARCHAR(100) NOT NULL, `name` VARCHAR(200) DEFAULT NULL, `industry` VARCHAR(200) DEFAULT NULL, `description` TEXT, `language` VARCHAR(100) DEFAULT NULL, `signature_required` TINYINT(4) DEFAULT 0, `is_public` TINYINT(4) DEFAULT 0, `section_count` TINYINT(4) DEFAULT 0, `question_count` TINYINT(4) DEFAULT 0, `created_by` VARCHAR(100) DEFAULT NULL, `updated_by` VARCHAR(100) DEFAULT NULL, `status` TEXT CHECK(`status` IN('active','inactive','deleted')), `is_dirty` TINYINT(1), `create_date_time` DATETIME NOT NULL, `update_date_time` DATETIME NOT NULL, CONSTRAINT `fk_template_project` FOREIGN KEY (`project_pk_id`) REFERENCES `project` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION);";
      // Only databases older than version 5 run the create; IF NOT EXISTS leaves an existing table
      // and its rows untouched.
      if(oldVersion < 5) {
         db.execSQL(sql);
      }
   }

   /**
    * userPkId is always bound, and projectFilter and reportFilter narrow the relation rows when
    * non-empty. filterMap may map Project, Industry, Language and CreatedBy to lists of strings;
    * Project values are project names, matched through a subquery on project.name. Returns null if
    * the query throws.
    */
   public Cursor queryTemplates(String userPkId, String projectFilter, String reportFilter, String sortColumn, HashMap filterMap, String searchQuery) {
      String roleFilterClause = "";
      // bound values for the filter clauses, in the order they appear in the query
      ArrayList<String> filterArgs = new ArrayList<>();
      if(filterMap != null) {
         String projectClause = "";
         // Each filter value appends one ?, placeholder and one bound arg, so two values give ?,?,
         // and SqlStrings.dropLast(selected, 1, 0) of that goes inside in (...). An empty list
         // adds neither clause nor args.
         if(filterMap.containsKey("Project")) {
            ArrayList projectItems = (ArrayList)filterMap.get("Project");
            String selected = "";
            boolean hasProject = false;
            for(int i = 0; i < projectItems.size(); ++i) {
               hasProject = true;
               selected = selected + "?,";
               filterArgs.add(String.valueOf((String)projectItems.get(i)));
            }

            if(hasProject) {
               projectClause = " AND (ff_template.project_pk_id in  ((select pk_id from project where name in (" + SqlStrings.dropLast(selected, 1, 0) + "))) )  ";
            }
         }

         // The clause text is carried from variable to variable, so each present key appends to
         // everything built so far, in the fixed order Project, Industry, Language, CreatedBy.
         // filterArgs fills in that same order, which must match the order of the ? marks.
         String industryClause = projectClause;
         if(filterMap.containsKey("Industry")) {
            ArrayList items = (ArrayList)filterMap.get("Industry");
            String selected = "";
            boolean hasIndustry = false;
            for(int i = 0; i < items.size(); ++i) {
               hasIndustry = true;
               selected = selected + "?,";
               filterArgs.add(String.valueOf((String)items.get(i)));
            }

            if(hasIndustry) {
               projectClause = projectClause + " AND (ff_template.industry in  (" + SqlStrings.dropLast(selected, 1, 0) + ") ) ";
            }
            industryClause = projectClause;
         }

         projectClause = industryClause;
         if(filterMap.containsKey("Language")) {
            ArrayList items = (ArrayList)filterMap.get("Language");
            String selected = "";
            boolean hasLanguage = false;
            for(int i = 0; i < items.size(); ++i) {
               hasLanguage = true;
               selected = selected + "?,";
               filterArgs.add(String.valueOf((String)items.get(i)));
            }

            if(hasLanguage) {
               industryClause = industryClause + " AND (ff_template.language in  (" + SqlStrings.dropLast(selected, 1, 0) + ") ) ";
            }
            projectClause = industryClause;
         }

         roleFilterClause = projectClause;
         if(filterMap.containsKey("CreatedBy")) {
            ArrayList items = (ArrayList)filterMap.get("CreatedBy");
            String selected = "";
            boolean hasCreator = false;
            for(int i = 0; i < items.size(); ++i) {
               hasCreator = true;
               selected = selected + "?,";
               filterArgs.add(String.valueOf((String)items.get(i)));
            }

            if(hasCreator) {
               roleFilterClause = projectClause + " AND (ff_template.created_by in  (" + SqlStrings.dropLast(selected, 1, 0) + ") ) ";
            }
         }
      }

      String searchClause = roleFilterClause;
      String searchPattern = null;
      // The same %query% pattern is bound three times, once per LIKE; an empty or null searchQuery
      // adds no clause.
      if(!TextUtils.isEmpty(searchQuery)) {
         searchClause = roleFilterClause + " AND ( ff_template.name like ? or ff_template.industry like ? or ff_template.language like ?) ";
         searchPattern = "%" + searchQuery + "%";
      }

      String sortOrder;
      // Non-empty sort columns sort ascending, except create_date_time, which sorts descending so
      // the newest come first. With no sort column, the text null is passed as the ORDER BY column
      // with no direction.
      if(sortColumn != null && !sortColumn.equalsIgnoreCase("")) {
         sortOrder = "asc";
         if(sortColumn.equalsIgnoreCase("create_date_time")) {
            sortOrder = "desc";
         }
      } else {
         sortColumn = "null";
         sortOrder = "";
      }

      // args must follow the ? marks in the final SQL: user id, then the project and report
      // filters, then the filterMap values, then the three search patterns. For example, userPkId
      // u1, projectFilter p1, Industry [A, B] and search x give [u1, p1, A, B, %x%, %x%, %x%].
      ArrayList<String> args = new ArrayList<>();
      // String.valueOf turns a null userPkId into the text null.
      args.add(String.valueOf(userPkId));

      String projectWhere = "";
      if(!TextUtils.isEmpty(projectFilter)) {
         // Ends with and, so the fixed status condition appended next completes the expression;
         // reportWhere works the same way.
         projectWhere = "ff_rel_project_report_template_form_user.project_pk_id = ? and ";
         args.add(projectFilter);
      }

      String reportWhere = "";
      if(!TextUtils.isEmpty(reportFilter)) {
         reportWhere = "ff_rel_project_report_template_form_user.report_pk_id = ? and ";
         args.add(reportFilter);
      }

      args.addAll(filterArgs);
      if(searchPattern != null) {
         args.add(searchPattern);
         args.add(searchPattern);
         args.add(searchPattern);
      }

      StringBuilder sb = new StringBuilder();
      sb.append("SELECT DISTINCT ff_template.pk_id as _id,ff_template.*, user.name uname, user.last_name ulastname, project.name pname, ff_rel_project_report_template_form_user.role_pk_id role FROM user, project, ff_template, ff_rel_project_report_template_form_user WHERE ff_rel_project_report_template_form_user.status =  'active' and ff_rel_project_report_template_form_user.`group` = 'template' and ff_template.project_pk_id = project.pk_id and ff_rel_project_report_template_form_user.template_pk_id = ff_template.pk_id and ff_rel_project_report_template_form_user.user_pk_id = ?");
      sb.append(" and ").append(projectWhere).append(reportWhere);
      sb.append("ff_rel_project_report_template_form_user.status = 'active' and ff_template.created_by = user.pk_id").append(searchClause).append(" ORDER BY ");
      // SqlStrings.finishQuery completes the ORDER BY from the sort column, a NOCASE collation and
      // the direction.
      String query = SqlStrings.finishQuery(sb, sortColumn, " COLLATE NOCASE ", sortOrder);

      Cursor cursor = null;

      try {
         // Exceptions are printed and swallowed, leaving cursor null for the caller.
         cursor = DatabaseHelper.getInstance().getWritableDatabase().rawQuery(query, args.toArray(new String[0]));
      } catch (Exception exc) {
         exc.printStackTrace();
      }

      if(cursor != null) {
         // getCount makes a SQLiteCursor run the query and fill its first window now, before the
         // cursor is returned.
         cursor.getCount();
      }
      return cursor;
   }
}
