/*
 * Part of the backend stand-in (see Backend): what the server does with a report's move request.
 * The app asks to move a report to another project with an event row (event_type_pk_id 37, group
 * report, assigned_to_id = the target project) that reaches the server through the sync. The
 * server then moves the report: the report row, its issues and the relation rows of both get the
 * target project and a new update time, so the next sync answer brings them to every device. Issues
 * move the same way: an event 38 (group issue, assigned_to_id = the target report) per issue, and
 * the issue and its relation rows get the target report and its project.
 */
package stubs;

import java.util.LinkedHashMap;
import java.util.Map;

final class Reports {
    private Reports() {
    }

    /** Called by Sync for each event row it takes. */
    static void moveRequest(Map<String, Map<String, Sync.Stored>> account, Map<String, Object> event, String now) {
        if ("38".equals(String.valueOf(event.get("event_type_pk_id"))) && "issue".equals(String.valueOf(event.get("group")))) {
            moveIssue(account, event, now);
            return;
        }
        if (!"37".equals(String.valueOf(event.get("event_type_pk_id"))) || !"report".equals(String.valueOf(event.get("group")))) {
            return;
        }
        String report = String.valueOf(event.get("report_pk_id"));
        Object target = event.get("assigned_to_id");
        if (target == null || String.valueOf(target).isEmpty()) {
            return;
        }
        Sync.Stored row = account.getOrDefault("report", Map.of()).get(report);
        if (row == null || String.valueOf(target).equals(row.get("project_pk_id"))) {
            return;
        }
        moveRows(account, "report", report, "pk_id", String.valueOf(target), now);
        moveRows(account, "issue", report, "report_pk_id", String.valueOf(target), now);
        moveRows(account, Sync.RELATIONS, report, "report_pk_id", String.valueOf(target), now);
    }

    /** An issue's move (event 38): the issue and its relation rows get the target report and its project. */
    private static void moveIssue(Map<String, Map<String, Sync.Stored>> account, Map<String, Object> event, String now) {
        String issue = String.valueOf(event.get("issue_pk_id"));
        Sync.Stored target = account.getOrDefault("report", Map.of()).get(String.valueOf(event.get("assigned_to_id")));
        Sync.Stored row = account.getOrDefault("issue", Map.of()).get(issue);
        if (target == null || row == null || target.get("pk_id").equals(row.get("report_pk_id"))) {
            return;
        }
        for (String table : new String[]{"issue", Sync.RELATIONS}) {
            for (Map.Entry<String, Sync.Stored> entry : account.getOrDefault(table, Map.of()).entrySet()) {
                if (issue.equals(table.equals("issue") ? entry.getKey() : entry.getValue().get("issue_pk_id"))) {
                    Map<String, Object> values = new LinkedHashMap<>(entry.getValue().values);
                    values.put("report_pk_id", target.get("pk_id"));
                    values.put("project_pk_id", target.get("project_pk_id"));
                    values.put("update_date_time", now);
                    entry.setValue(new Sync.Stored(values, now));
                }
            }
        }
    }

    /** Gives every row of the table whose column equals the report id the target project. */
    private static void moveRows(Map<String, Map<String, Sync.Stored>> account, String table, String report,
                                 String column, String target, String now) {
        Map<String, Sync.Stored> rows = account.get(table);
        if (rows == null) {
            return;
        }
        for (Map.Entry<String, Sync.Stored> entry : rows.entrySet()) {
            if (report.equals(entry.getValue().get(column))) {
                Map<String, Object> values = new LinkedHashMap<>(entry.getValue().values);
                values.put("project_pk_id", target);
                values.put("update_date_time", now);
                entry.setValue(new Sync.Stored(values, now));
            }
        }
    }
}
