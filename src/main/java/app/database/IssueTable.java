/*
 * Defines the local SQLite issue table and builds the SQL text used to list issues.
 * toContentValues turns an Issue into a column map for writes. buildFilterQuery assembles a full
 * SELECT as a string from ids, a sort key, a map of filter value lists and a search term, and
 * getPkIdsByReport reads ids back through the inherited query helper. onCreate makes the table,
 * and onUpgrade adds issue_status to databases below version 2; both must have run before rows are
 * written or read. One shared instance is handed out by getInstance.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dalnolia.android.data.Issue;

import java.util.ArrayList;
import java.util.Map;

import app.database.DatabaseAccess;

/**
 * Inherits the query helper used by getPkIdsByReport from DatabaseAccess, and takes part in schema
 * setup through the SchemaTable methods onCreate and onUpgrade.
 */
public final class IssueTable extends DatabaseAccess implements SchemaTable {

    /**
     * The 35 column names, in the same order as onCreate declares them. toContentValues puts a
     * value under each of these names, so a new column needs an entry here, a put there, and a
     * column in the create and upgrade SQL.
     */
    public static final String[] ISSUE_COLUMNS = {"pk_id", "company_name", "description", "location", "priority", "decision_descr", "deadline", "reference_text", "contact_info", "rfid_tagid", "lat", "lon", "omniclass_no", "cuneco", "est_cost", "war_info", "deadline_reached", "report_pk_id", "project_pk_id", "identifier_id", "assigned_to_id", "create_date_time", "update_date_time", "status", "issue_id", "id_number", "name", "assigned_status", "fix_status", "approval_status", "approve_rejected_by", "assigned_by", "deadline_notified_at", "is_dirty", "issue_status"};

    public static IssueTable instance;
    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     * instance is a public, non-final field, so code that assigns it directly changes what later
     * calls return.
     */
    public static IssueTable getInstance() {
        if (instance == null) {
            instance = new IssueTable();
        }
        return instance;
    }

    /**
     * Builds one ContentValues entry per issue column, covering all 35 names in ISSUE_COLUMNS. The
     * pairing of each column with an Issue field is set only by these lines, so go by them rather
     * than by matching names when reading a row back.
     */
    public static ContentValues toContentValues(Issue issue) {
        ContentValues cv = new ContentValues();
        cv.put("pk_id", issue.pkId);
        cv.put("name", issue.title);
        cv.put("company_name",  issue.category);
        cv.put("description", issue.subcategory);
        cv.put("location" , issue.location);
        cv.put("priority"  ,issue.priority);
        cv.put("decision_descr", issue.address);
        cv.put("deadline",issue.reportedBy);
        cv.put("reference_text",issue.reporterName);
        cv.put("contact_info",issue.createdDate);
        cv.put("rfid_tagid", issue.updatedDate);
        cv.put("lon", issue.longitude);
        cv.put("lat",issue.latitude);
        cv.put("omniclass_no" , issue.photoPath);
        cv.put("cuneco",issue.videoPath);
        cv.put("est_cost"  ,issue.distance);
        cv.put("war_info", issue.tag);
        cv.put("deadline_reached", issue.note);
        cv.put("report_pk_id", issue.reportPkId);
        cv.put("project_pk_id", issue.comment);
        cv.put("identifier_id", issue.identifiedBy);
        cv.put("assigned_to_id", issue.fixedBy);
        cv.put("status", issue.notes);
        cv.put("issue_id", issue.issueId);
        // count is stored as its decimal text. id_number is declared INTEGER, so SQLite's integer
        // affinity keeps text such as 42 as the integer 42.
        cv.put("id_number", String.valueOf(issue.count));
        cv.put("issue_status", issue.issueStatus);
        cv.put("assigned_status", issue.assignmentStatus);
        cv.put("fix_status", issue.fixStatus);
        cv.put("approval_status", issue.approvalStatus);
        cv.put("approve_rejected_by", issue.approvedBy);
        cv.put("assigned_by", issue.assignee);
        cv.put("deadline_notified_at", issue.issueNumber);
        cv.put("is_dirty",issue.isNew);
        cv.put("create_date_time", issue.dismissedBy);
        cv.put("update_date_time", issue.assignedDate);
        return cv;
    }

    // Doubles the quote character so a value can be embedded in a quoted SQL literal.
    private static String escapeSql(String value, String quote) {
        // Example: with quote ' the value O'Brien becomes O''Brien, which SQLite reads back as
        // O'Brien inside '...'. A null value stays null, and Java string concatenation later
        // writes it into the SQL as the text null.
        return value == null ? null : value.replace(quote, quote + quote);
    }

    /**
     * Returns the SELECT as text, or null when both project_pk_id and user_pk_id are null. Each
     * known key of filterMap adds an IN clause over its list, search adds a LIKE group, and both
     * are placed into the WHERE part. orderBy is pasted into the ORDER BY exactly as given.
     */
    public static String buildFilterQuery(String project_pk_id, String report_pk_id, String user_pk_id, String orderBy, Map<String, ArrayList<String>> filterMap, String search) {

        // Collects clauses, each ending in AND so the next part can follow it. It stays empty when
        // filterMap is null, search is empty and no key adds a clause.
        String filter = "";

        // A null map skips every key. A key that is present but maps to a null list throws
        // NullPointerException when its values are read.
        if(filterMap != null) {
            if (filterMap.containsKey("ProjectName")) {
                ArrayList<String> values = filterMap.get("ProjectName");
                StringBuilder valuesSubQuery = new StringBuilder();
                boolean isEmpty = true;
                // Builds a comma-separated list of double-quoted names with embedded double quotes
                // doubled. For [A, B] the result is "A","B" once the trailing comma is cut.
                for (int i = 0; i < values.size(); i++) {
                    isEmpty = false;
                    valuesSubQuery.append("\"").append(escapeSql(values.get(i), "\"")).append("\",");
                }
                // isEmpty stays true only for an empty list. In that case the key adds no clause
                // and so does not narrow the result.
                if (!isEmpty) {
                    valuesSubQuery = new StringBuilder(valuesSubQuery.substring(0, valuesSubQuery.length() - 1));
                    // Plain assignment is enough here because this is the first clause that can be
                    // set. It keeps issues whose project's name is in the list.
                    filter = "(issue.project_pk_id in ( SELECT project.pk_id FROM project WHERE " + "project.name in " + " ("+ valuesSubQuery + "))) AND ";
                }
            }
            if (filterMap.containsKey("ReportName")) {
                ArrayList<String> values = filterMap.get("ReportName");
                StringBuilder valuesSubQuery = new StringBuilder();
                boolean isEmpty = true;
                for (int i = 0; i < values.size(); i++) {
                    isEmpty = false;
                    valuesSubQuery.append("\"").append(escapeSql(values.get(i), "\"")).append("\",");
                }
                if (!isEmpty) {
                    valuesSubQuery = new StringBuilder(valuesSubQuery.substring(0, valuesSubQuery.length() - 1));
                    // Keeps issues whose report's name is in the list. This and every later clause
                    // is appended after the ones before it.
                    filter = filter + "(issue.report_pk_id in ( SELECT report.pk_id FROM report WHERE " + "report.name in " + " ("+ valuesSubQuery + "))) AND ";
                }
            }
            if (filterMap.containsKey("Status")) {
                ArrayList<String> values = filterMap.get("Status");
                StringBuilder valuesSubQuery = new StringBuilder();
                boolean isEmpty = true;
                for (int i = 0; i < values.size(); i++) {
                    isEmpty = false;
                    // From here on, values are single-quoted with embedded quotes doubled. For
                    // [open, it's] the clause becomes (issue.issue_status in ('open','it''s'))
                    // AND.
                    valuesSubQuery.append("'").append(escapeSql(values.get(i), "'")).append("',");
                }
                if (!isEmpty) {
                    valuesSubQuery = new StringBuilder(valuesSubQuery.substring(0, valuesSubQuery.length() - 1));
                    filter = filter + "(issue.issue_status in " + "(" + valuesSubQuery + ")) AND ";
                }
            }
            if (filterMap.containsKey("Priority")) {
                ArrayList<String> values = filterMap.get("Priority");
                StringBuilder valuesSubQuery = new StringBuilder();
                boolean isEmpty = true;
                for (int i = 0; i < values.size(); i++) {
                    isEmpty = false;
                    valuesSubQuery.append("'").append(escapeSql(values.get(i), "'")).append("',");
                }
                if (!isEmpty) {
                    valuesSubQuery = new StringBuilder(valuesSubQuery.substring(0, valuesSubQuery.length() - 1));
                    filter = filter + "(issue.priority in " + "(" + valuesSubQuery + ")) AND ";
                }
            }
            if (filterMap.containsKey("IdentifiedBy")) {
                ArrayList<String> values = filterMap.get("IdentifiedBy");
                StringBuilder valuesSubQuery = new StringBuilder();
                boolean isEmpty = true;

                for (int i = 0; i < values.size(); i++) {
                    isEmpty = false;
                    valuesSubQuery.append("'").append(escapeSql(values.get(i), "'")).append("',");
                }

                if (!isEmpty) {
                    valuesSubQuery = new StringBuilder(valuesSubQuery.substring(0, valuesSubQuery.length() - 1));
                    filter = filter + "(issue.identifier_id in " + "(" + valuesSubQuery + ")) AND ";
                }
            }
            if (filterMap.containsKey("AssignedTo")) {
                ArrayList<String> values = filterMap.get("AssignedTo");
                StringBuilder valuesSubQuery = new StringBuilder();
                boolean isEmpty = true;
                for (int i = 0; i < values.size(); i++) {
                    isEmpty = false;
                    valuesSubQuery.append("'").append(escapeSql(values.get(i), "'")).append("',");
                }
                if (!isEmpty) {
                    valuesSubQuery = new StringBuilder(valuesSubQuery.substring(0, valuesSubQuery.length() - 1));
                    filter = filter + "(issue.assigned_to_id in " + "(" + valuesSubQuery + ")) AND ";
                }
            }
            // The Component Name key filters on the issue.company_name column.
            if (filterMap.containsKey("Component Name")) {
                ArrayList<String> values = filterMap.get("Component Name");
                StringBuilder valuesSubQuery = new StringBuilder();
                boolean isEmpty = true;
                for (int i = 0; i < values.size(); i++) {
                    isEmpty = false;
                    valuesSubQuery.append("'").append(escapeSql(values.get(i), "'")).append("',");
                }
                if (!isEmpty) {
                    valuesSubQuery = new StringBuilder(valuesSubQuery.substring(0, valuesSubQuery.length() - 1));
                    filter = filter + "(issue.company_name in " + "(" + valuesSubQuery + ")) AND ";
                }
            }
            if (filterMap.containsKey("Location")) {
                ArrayList<String> values = filterMap.get("Location");
                StringBuilder valuesSubQuery = new StringBuilder();
                boolean isEmpty = true;
                for (int i = 0; i < values.size(); i++) {
                    isEmpty = false;
                    valuesSubQuery.append("'").append(escapeSql(values.get(i), "'")).append("',");
                }
                if (!isEmpty) {
                    valuesSubQuery = new StringBuilder(valuesSubQuery.substring(0, valuesSubQuery.length() - 1));
                    filter = filter + "(issue.location in " + "(" + valuesSubQuery + ")) AND ";
                }
            }
            if (filterMap.containsKey("Tags")) {
                ArrayList<String> values = filterMap.get("Tags");
                StringBuilder valuesSubQuery = new StringBuilder();
                boolean isEmpty = true;
                for (int i = 0; i < values.size(); i++) {
                    isEmpty = false;
                    valuesSubQuery.append("'").append(escapeSql(values.get(i), "'")).append("',");
                }
                if (!isEmpty) {
                    valuesSubQuery = new StringBuilder(valuesSubQuery.substring(0, valuesSubQuery.length() - 1));

                    filter = filter + "(tag in " + "(" + valuesSubQuery + ")) AND ";
                }
            }
            if (filterMap.containsKey("RfidTagID")) {
                ArrayList<String> values = filterMap.get("RfidTagID");
                StringBuilder valuesSubQuery = new StringBuilder();
                boolean isEmpty = true;
                for (int i = 0; i < values.size(); i++) {
                    isEmpty = false;
                    valuesSubQuery.append("'").append(escapeSql(values.get(i), "'")).append("',");
                }
                if (!isEmpty) {
                    valuesSubQuery = new StringBuilder(valuesSubQuery.substring(0, valuesSubQuery.length() - 1));
                    filter = filter + "(issue.rfid_tagid in " + "(" + valuesSubQuery + "))" + " AND ";
                }
            }
            if (filterMap.containsKey("Deadline")) {
                ArrayList<String> values = filterMap.get("Deadline");
                // Only the first value is used, and an empty list adds
                // nothing. Both sides go through datetime(). A deadline SQLite
                // cannot parse gives NULL, and that row never matches.
                if (!values.isEmpty()) {
                    // This is a strict less-than, so a deadline equal to the given value is
                    // excluded.
                    filter = filter + "datetime(issue.deadline) < datetime('"+escapeSql(values.get(0), "'")+"') AND";
                }
            }

            if (filterMap.containsKey("OmniClass")) {
                ArrayList<String> values = filterMap.get("OmniClass");
                StringBuilder valuesSubQuery = new StringBuilder();
                boolean isEmpty = true;
                for (int i = 0; i < values.size(); i++) {
                    isEmpty = false;
                    valuesSubQuery.append("'").append(escapeSql(values.get(i), "'")).append("',");
                }
                if (!isEmpty) {
                    valuesSubQuery = new StringBuilder(valuesSubQuery.substring(0, valuesSubQuery.length() - 1));
                    filter = filter + "(issue.omniclass_no in " + "(" + valuesSubQuery + ")) AND ";
                }
            }
            if (filterMap.containsKey("Cuneco")) {
                ArrayList<String> values = filterMap.get("Cuneco");
                StringBuilder valuesSubQuery = new StringBuilder();
                boolean isEmpty = true;

                for (int i = 0; i < values.size(); i++) {

                    isEmpty = false;
                    valuesSubQuery.append("'").append(escapeSql(values.get(i), "'")).append("',");
                }
                if (!isEmpty) {
                    valuesSubQuery = new StringBuilder(valuesSubQuery.substring(0, valuesSubQuery.length() - 1));
                    filter = filter + "(issue.cuneco in " + "(" + valuesSubQuery + ")) AND ";
                }

            }
            if (filterMap.containsKey("pk_id")) {
                ArrayList<String> values = filterMap.get("pk_id");
                StringBuilder valuesSubQuery = new StringBuilder();
                boolean isEmpty = true;

                for (int i = 0; i < values.size(); i++) {

                    isEmpty = false;
                    valuesSubQuery.append("'").append(escapeSql(values.get(i), "'")).append("',");
                }
                // Unlike the other keys, pk_id adds a clause even for an empty list.
                if (!isEmpty ) {
                    valuesSubQuery = new StringBuilder(valuesSubQuery.substring(0, valuesSubQuery.length() - 1));
                    filter = filter + "(issue.pk_id in " + "(" + valuesSubQuery + ")) AND ";

                }else {
                    // An empty list gives (issue.pk_id in ()) AND. SQLite accepts an empty IN list
                    // and evaluates it as false for every row, so an empty pk_id list returns no
                    // issues.
                    filter = filter + "(issue.pk_id in " + "(" + valuesSubQuery + ")) AND ";
                }
            }   }




        // Runs only for non-empty text. The term is single-quote escaped and wrapped in %, so it
        // matches anywhere in the company_name, report name, project name, identifying user's name
        // or tag. SQLite's LIKE ignores case for ASCII letters. Example: search ab adds
        // issue.company_name like '%ab%' and four more like tests joined by or.
        if (search != null && !search.equalsIgnoreCase("")) {

            StringBuilder searchSubQuery = new StringBuilder();
            String escapedSearch = escapeSql(search, "'");

            searchSubQuery.append("( issue.company_name like '%"+escapedSearch+"%' or report.name like '%"+escapedSearch+"%' or  project.name like '%"+escapedSearch+"%' or user.name like '%"+ escapedSearch +"%' or issue_tags.tag like '%"+escapedSearch+"%') AND ");

            filter+= searchSubQuery;

        }
        String query;

        // Without a project or user id, nothing scopes the query, so null is returned and callers
        // must handle it.
        if(project_pk_id!=null || user_pk_id!=null) {

            if(project_pk_id==null &&  report_pk_id==null && user_pk_id==null){
                query = "SELECT issue.*, issue.pk_id as _id, user.name as uname, user.last_name as ulastname, project.name as pname,  report.name as rname, issue_tags.tag as itag, project.number as pnumber,  rel_project_report_issue_user.role_pk_id role, rel_project_report_issue_user.by_self_assigned_to bsat " +
                        " FROM issue left join issue_tags on issue.pk_id = issue_tags.issue_pk_id, report,project,user,rel_project_report_issue_user WHERE  " +
                        "issue.status = 'active' and " +
                        "( '" + escapeSql(user_pk_id, "'") + "' is '' or rel_project_report_issue_user.user_pk_id = '" + escapeSql(user_pk_id, "'") + "' ) and  ( '" + escapeSql(report_pk_id, "'") + "' is '' or rel_project_report_issue_user.report_pk_id = '" + escapeSql(report_pk_id, "'") + "' ) and  ( '" + escapeSql(project_pk_id, "'") + "' is '' or rel_project_report_issue_user.project_pk_id = '" + escapeSql(project_pk_id, "'") + "' ) and  rel_project_report_issue_user.`group` = 'issue' and  " +
                        "rel_project_report_issue_user.status = 'active' and "+
                        " issue.pk_id = rel_project_report_issue_user.issue_pk_id AND "+
                        " issue.report_pk_id=report.pk_id AND "+
                        " issue.project_pk_id=project.pk_id AND "+
                        " issue.identifier_id=user.pk_id AND "+
                        ""+filter+" ORDER BY "+orderBy+" COLLATE NOCASE ";

            }else {
                // Chooses the ORDER BY. An empty orderBy gives ORDER BY null, a constant that
                // leaves row order to SQLite. create_date_time sorts newest first with desc.
                // deadline first sorts rows with an empty or null deadline after the rest (the
                // case gives 1 against 0), then by deadline ascending. Any other column sorts asc.
                String orderQuery;
                String orderDirection = "";
                if(TextUtils.isEmpty(orderBy)){
                    orderQuery = "null";
                }else {
                    orderQuery = orderBy;
                    if(orderBy.equalsIgnoreCase("create_date_time")){
                        orderDirection = "desc";
                    }else if (orderBy.equalsIgnoreCase("deadline")) {
                        orderQuery = "case when issue.deadline is '' or issue.deadline is null then 1 else 0 end, issue.deadline";
                    }else {
                        orderDirection = "asc";

                    }

                }

                // Every clause in filter ends in AND, so (1 = 1) completes the last one. Example:
                // "" becomes (1 = 1), and "(issue.priority in ('High')) AND " becomes that clause
                // followed by AND (1 = 1).
                if(filter.trim().length()==0){
                    filter = "(1 = 1)";
                }else {
                    filter = filter + "(1 = 1)";
                }
                // Joins each active issue to its report, to its project, to the user in
                // identifier_id, and to an active issue-group row in
                // rel_project_report_issue_user. Tags are left joined, so an untagged issue stays
                // with itag NULL, and an issue with several tags appears once per tag. issue.pk_id
                // is also returned as _id, the column name Android cursor adapters look for.
                query = "SELECT issue.*, issue.pk_id as _id, user.name as uname, user.last_name as ulastname, project.name as pname,  report.name as rname, issue_tags.tag as itag, project.number as pnumber,  rel_project_report_issue_user.role_pk_id role, rel_project_report_issue_user.by_self_assigned_to bsat " +
                        " FROM issue left join issue_tags on issue.pk_id = issue_tags.issue_pk_id, report,project,user,rel_project_report_issue_user WHERE  " +
                        "issue.status = 'active' and " +
                        "( '" + escapeSql(user_pk_id, "'") + "' is '' or rel_project_report_issue_user.user_pk_id = '" + escapeSql(user_pk_id, "'") + "' ) and  ( '" + escapeSql(report_pk_id, "'") + "' is '' or rel_project_report_issue_user.report_pk_id = '" + escapeSql(report_pk_id, "'") + "' ) and  ( '" + escapeSql(project_pk_id, "'") + "' is '' or rel_project_report_issue_user.project_pk_id = '" + escapeSql(project_pk_id, "'") + "' ) and  rel_project_report_issue_user.`group` = 'issue' and  " +
                        "rel_project_report_issue_user.status = 'active' and "+
                        " issue.pk_id = rel_project_report_issue_user.issue_pk_id AND "+
                        " issue.report_pk_id=report.pk_id AND "+
                        " issue.project_pk_id=project.pk_id AND "+
                        " issue.identifier_id=user.pk_id AND "+
                        ""+filter+" ORDER BY "+orderQuery+" COLLATE NOCASE "+orderDirection;

            }

            System.out.println(query);
            return query;
        }else {
            return null;

        }
    }



    /**
     * Returns the pk_id of each active issue in the given report, in cursor order. The list is
     * empty when query returns null or matches nothing. The list is declared raw but only ever
     * holds Strings.
     */
    public final ArrayList getPkIdsByReport(String report_pk_id) {
        ArrayList<String> pk_ids = new ArrayList<>();
        Cursor cursor =
                query("issue", new String[]{"pk_id"}, "report_pk_id=? and status = ?", new String[]{report_pk_id,"active"}, null, null);
        if (cursor == null)
            return pk_ids;

        // moveToFirst is false for an empty result, so the loop body runs only when a first row
        // exists.
        if (cursor.moveToFirst() && cursor.getCount() > 0){
            do {

                pk_ids.add(cursor.getString(cursor.getColumnIndex("pk_id")));

            }while(cursor.moveToNext());
        }
        // The cursor is closed once all ids are copied out. The returned list does not depend on
        // it.
        cursor.close();

        return pk_ids;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS leaves an existing table untouched. The CHECK constraints reject a status
        // other than active or deleted, and any assigned_status, fix_status or approval_status
        // outside its own list. Those three columns default to NA when no value is given.
        // report_pk_id, project_pk_id, identifier_id and both date-time columns are NOT NULL.
        db.execSQL("create table IF NOT EXISTS `issue`(`pk_id` VARCHAR(100) NOT NULL PRIMARY KEY, `company_name` VARCHAR(200), `description` TEXT, `location` TEXT, `priority` VARCHAR(200), `decision_descr` TEXT, `deadline` TEXT, `reference_text` TEXT, `contact_info` VARCHAR(200), `rfid_tagid` VARCHAR(200), `lat` DOUBLE, `lon` DOUBLE, `omniclass_no` TEXT, `cuneco` TEXT, `est_cost` DOUBLE, `war_info` TEXT, `deadline_reached` VARCHAR(200), `report_pk_id` VARCHAR(100) NOT NULL, `project_pk_id` VARCHAR(100) NOT NULL, `identifier_id` VARCHAR(100) NOT NULL, `assigned_to_id` VARCHAR(100) DEFAULT NULL, `create_date_time` DATETIME NOT NULL, `update_date_time` DATETIME NOT NULL, `status` TEXT NOT NULL CHECK(`status` IN('active','deleted')), `issue_id` INTEGER, `id_number` INTEGER, `name` VARCHAR(100), `assigned_status` TEXT NOT NULL DEFAULT 'NA' CHECK(`assigned_status` IN('NA','ignored','pending','assigned')), `fix_status` TEXT NOT NULL DEFAULT 'NA' CHECK(`fix_status` IN('fixed','dismissed','NA')), `approval_status` TEXT NOT NULL DEFAULT 'NA' CHECK(`approval_status` IN('approved','rejected','NA')), `approve_rejected_by` VARCHAR(100) DEFAULT NULL, `assigned_by` VARCHAR(100) DEFAULT NULL, `deadline_notified_at` TEXT NULL, `is_dirty` TINYINT(1), `issue_status` VARCHAR(20), CONSTRAINT `fk_issue_report1` FOREIGN KEY (`report_pk_id`) REFERENCES `report` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION, CONSTRAINT `fk_issue_project1` FOREIGN KEY (`project_pk_id`) REFERENCES `project` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION, CONSTRAINT `fk_issue_user1` FOREIGN KEY (`identifier_id`) REFERENCES `user` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION, CONSTRAINT `fk_issue_user2` FOREIGN KEY (`assigned_to_id`) REFERENCES `user` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only when moving up from a version below 2. New installs already get issue_status
        // from onCreate. Adding a column that already exists would fail, and the oldVersion check
        // is what keeps this step to older databases.
        if (newVersion > oldVersion && oldVersion < 2) {
            db.execSQL("ALTER TABLE issue ADD COLUMN issue_status VARCHAR(20) DEFAULT NULL");
        }
    }
}
