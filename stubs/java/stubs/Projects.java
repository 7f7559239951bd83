/*
 * Part of the backend stand-in (see Backend): invitations between accounts. An invitation row a
 * device syncs up (event 2 for a project, 5 for a report, assigned to another user) goes to the
 * invitee's account too, so the invitee's next sync brings it. A user who accepts a project
 * invitation (acceptCoadminRequest) or a report invitation (acceptReportUserRequest) is recorded in
 * the Store's acceptedInvites and gets the relation rows (co-admin of the project, or member of
 * the project and the report, and so of their issues) with the inviter's rows of that project or
 * report, which the invitee's next sync brings down; the reply is computed from the request and
 * the Store's accounts.
 */
package stubs;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

final class Projects {
    private Projects() {
    }

    /** GET acceptCoadminRequest?user_id&assigned_by&project_id */
    static JsonObject acceptCoadmin(Store store, Map<String, String> p) {
        return accept(store, p, "project");
    }

    /** GET acceptReportUserRequest?user_id&assigned_by&project_id&report_id */
    static JsonObject acceptReportUser(Store store, Map<String, String> p) {
        return accept(store, p, "report");
    }

    private static JsonObject accept(Store store, Map<String, String> p, String kind) {
        synchronized (store) {
            String user = Commands.key(p.get("user_id"));
            if (!store.accounts.containsKey(user)) {
                return Commands.error(1, "No such user: " + p.get("user_id"));
            }
            String project = p.getOrDefault("project_id", "");
            String report = p.getOrDefault("report_id", "");
            if (project.isEmpty() || ("report".equals(kind) && report.isEmpty())) {
                return Commands.error(2, "The invitation names no " + kind);
            }
            Map<String, String> invite = new LinkedHashMap<>();
            invite.put("kind", kind);
            invite.put("user_id", user);
            invite.put("assigned_by", p.getOrDefault("assigned_by", ""));
            invite.put("project_id", project);
            if ("report".equals(kind)) {
                invite.put("report_id", report);
            }
            invite.put("accepted_at", Store.now());
            store.acceptedInvites.add(invite);
            String by = Commands.key(invite.get("assigned_by"));
            String now = Store.now();
            Sync.change(store, rows -> {
                Map<String, Map<String, Sync.Stored>> from = rows.getOrDefault(by, Map.of());
                Map<String, Map<String, Sync.Stored>> to = rows.computeIfAbsent(user, u -> new LinkedHashMap<>());
                Predicate<Sync.Stored> inReport = r -> report.isEmpty() || report.equals(r.get("report_pk_id"));
                copy(from, to, "project", r -> project.equals(r.get("pk_id")), now);
                copy(from, to, "report", r -> project.equals(r.get("project_pk_id")) && (report.isEmpty() || report.equals(r.get("pk_id"))), now);
                copy(from, to, "issue", r -> project.equals(r.get("project_pk_id")) && inReport.test(r), now);
                copy(from, to, Sync.RELATIONS, r -> project.equals(r.get("project_pk_id")) && !"project".equals(r.get("group")) && inReport.test(r), now);
                copy(from, to, "user", r -> by.equals(Commands.key(r.get("pk_id"))), now);
                Sync.relation(to, "project", project, "", "", user, "report".equals(kind) ? 3 : 2, by, "active", now, now);
                if ("report".equals(kind)) {
                    Sync.relation(to, "report", project, report, "", user, 4, by, "active", now, now);
                }
                for (Sync.Stored issue : to.getOrDefault("issue", Map.of()).values()) {
                    if (project.equals(issue.get("project_pk_id")) && inReport.test(issue)) {
                        Sync.relation(to, "issue", project, issue.get("report_pk_id"), issue.get("pk_id"), user, "report".equals(kind) ? 3 : 2, by, "active", now, now);
                    }
                }
            });
            return Commands.ok(null);
        }
    }

    /** Gives the invitee the inviter's rows of a table that the filter picks, as the server's own. */
    private static void copy(Map<String, Map<String, Sync.Stored>> from, Map<String, Map<String, Sync.Stored>> to,
                             String table, Predicate<Sync.Stored> pick, String now) {
        for (Sync.Stored row : from.getOrDefault(table, Map.of()).values()) {
            if (pick.test(row)) {
                to.computeIfAbsent(table, t -> new LinkedHashMap<>()).put(row.get("pk_id"), new Sync.Stored(new LinkedHashMap<>(row.values), now));
            }
        }
    }

    /** Called by Sync for each row it takes: an invitation to another user goes to that user's account too. */
    static void deliver(Map<String, Map<String, Map<String, Sync.Stored>>> accounts, String user, String table,
                        Map<String, Object> values, String now) {
        String type = String.valueOf(values.get("event_type_pk_id"));
        String invitee = Commands.key(values.get("assigned_to_id") == null ? "" : String.valueOf(values.get("assigned_to_id")));
        if (!"event".equals(table) || !("2".equals(type) || "5".equals(type)) || invitee.isEmpty() || invitee.equals(user)) {
            return;
        }
        Sync.put(accounts.computeIfAbsent(invitee, u -> new LinkedHashMap<>()), table, new LinkedHashMap<>(values), now);
    }
}
