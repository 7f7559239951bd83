/*
 * Part of the backend stand-in (see Backend): invitations between accounts. An invitation row a
 * device syncs up (event 2 for a project, 5 for a report, assigned to another user) goes to the
 * invitee's account too, so the invitee's next sync brings it. A user who accepts a project
 * invitation (acceptCoadminRequest) or a report invitation (acceptReportUserRequest) is recorded in
 * the Store's acceptedInvites and gets the relation rows (co-admin of the project, or member of
 * the project and the report, and so of their issues) with the inviter's rows of that project or
 * report, which the invitee's next sync brings down, and a co-admin a relation of its own to each
 * report of the project, while the other members get the invitee's relation rows; the reply is
 * computed from the request and the Store's accounts. From then on a row of the project that one
 * account syncs goes to every member (share), a new report with a relation for each owner and
 * co-admin, and a user's leaving of a report (event 32) ends the user's relations to it (leave).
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
                user(store, rows, by, to, now);
                Sync.relation(to, "project", project, "", "", user, "report".equals(kind) ? 3 : 2, by, "active", now, now);
                if ("report".equals(kind)) {
                    Sync.relation(to, "report", project, report, "", user, 4, by, "active", now, now);
                } else {
                    for (Sync.Stored r : to.getOrDefault("report", Map.of()).values()) {
                        if (project.equals(r.get("project_pk_id"))) {
                            ownReport(to, project, r.get("pk_id"), user, 2, by, now, now);
                        }
                    }
                }
                for (Sync.Stored issue : to.getOrDefault("issue", Map.of()).values()) {
                    if (project.equals(issue.get("project_pk_id")) && inReport.test(issue)) {
                        Sync.relation(to, "issue", project, issue.get("report_pk_id"), issue.get("pk_id"), user, "report".equals(kind) ? 3 : 2, by, "active", now, now);
                    }
                }
                // the other members (the inviter among them) learn of the new member
                for (Map.Entry<String, Map<String, Map<String, Sync.Stored>>> member : rows.entrySet()) {
                    if (!member.getKey().equals(user) && role(member.getValue(), member.getKey(), project, report.isEmpty() ? null : report) > 0) {
                        copy(to, member.getValue(), Sync.RELATIONS, r -> project.equals(r.get("project_pk_id"))
                            && user.equals(Commands.key(r.get("user_pk_id"))) && !"issue".equals(r.get("group")), now);
                        user(store, rows, user, member.getValue(), now);
                    }
                }
            });
            return Commands.ok(null);
        }
    }

    /** Gives an account the user's row: the one the user's devices synced, else one made from the user's account. */
    private static void user(Store store, Map<String, Map<String, Map<String, Sync.Stored>>> rows, String user,
                             Map<String, Map<String, Sync.Stored>> to, String now) {
        copy(rows.getOrDefault(user, Map.of()), to, "user", r -> user.equals(Commands.key(r.get("pk_id"))), now);
        Store.Account account = store.accounts.get(user);
        if (account == null || to.getOrDefault("user", Map.of()).values().stream().anyMatch(r -> user.equals(Commands.key(r.get("pk_id"))))) {
            return;
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("pk_id", account.email);
        row.put("name", account.name);
        row.put("last_name", account.lastName);
        row.put("user_info_status", "basic");
        row.put("status", "active");
        row.put("update_date_time", now);
        Commands.keepPaid(store, "user", row);
        to.computeIfAbsent("user", t -> new LinkedHashMap<>()).put(account.email, new Sync.Stored(row, now));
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

    /**
     * The account user's role in a project (the user's active project relation: 1 owner, 2 co-admin, 3 member
     * of a report), or 0. With a report, a member of the project's reports counts only with an
     * active relation to that report.
     */
    private static int role(Map<String, Map<String, Sync.Stored>> account, String user, String project, String report) {
        int role = 0;
        boolean inReport = false;
        for (Sync.Stored r : account.getOrDefault(Sync.RELATIONS, Map.of()).values()) {
            if (project.equals(r.get("project_pk_id")) && "active".equals(r.get("status")) && user.equals(Commands.key(r.get("user_pk_id")))) {
                if ("project".equals(r.get("group"))) {
                    role = Integer.parseInt(r.get("role_pk_id"));
                } else if ("report".equals(r.get("group")) && r.get("report_pk_id").equals(report)) {
                    inReport = true;
                }
            }
        }
        return role == 1 || role == 2 || report == null || inReport ? role : 0;
    }

    /**
     * Called by Sync for each row of a project it takes from an account: every other account with
     * an active relation to the row's project (or, for a member of a report, to its report) gets
     * it too, with the relation rows the server made for it and, for an issue, its own relation.
     */
    static void share(Map<String, Map<String, Map<String, Sync.Stored>>> accounts, String user, String table,
                      String project, Map<String, Object> values, String now) {
        Map<String, Map<String, Sync.Stored>> from = accounts.get(user);
        String pk = String.valueOf(values.get("pk_id"));
        Object reportId = table.equals("report") ? pk : values.get("report_pk_id");
        if (reportId == null && values.get("issue_pk_id") != null) {
            Sync.Stored issue = from.getOrDefault("issue", Map.of()).get(String.valueOf(values.get("issue_pk_id")));
            reportId = issue == null ? null : issue.get("report_pk_id");
        }
        String report = reportId == null || String.valueOf(reportId).isEmpty() || table.equals("project") ? null : String.valueOf(reportId);
        for (Map.Entry<String, Map<String, Map<String, Sync.Stored>>> member : accounts.entrySet()) {
            int role = member.getKey().equals(user) ? 0 : role(member.getValue(), member.getKey(), project, report);
            if (role == 0) {
                continue;
            }
            Sync.put(member.getValue(), table, new LinkedHashMap<>(values), now);
            if (table.equals("report") || table.equals("issue")) {
                copy(from, member.getValue(), Sync.RELATIONS, r -> table.equals(r.get("group"))
                    && pk.equals(r.get(table.equals("report") ? "report_pk_id" : "issue_pk_id")), now);
            }
            if (table.equals("report") && (role == 1 || role == 2) && "active".equals(String.valueOf(values.get("status")))) {
                ownReport(member.getValue(), project, pk, member.getKey(), role, user, String.valueOf(values.getOrDefault("update_date_time", now)), now);
            }
            if (table.equals("issue")) {
                Sync.relation(member.getValue(), "issue", project, report == null ? "" : report, pk, member.getKey(), role, user,
                    String.valueOf(values.getOrDefault("status", "active")), String.valueOf(values.getOrDefault("update_date_time", now)), now);
            }
        }
    }

    /** Gives an owner or co-admin of the project an active relation to the report with its project role, unless it has one. */
    private static void ownReport(Map<String, Map<String, Sync.Stored>> account, String project, String report, String user,
                                  int role, String by, String time, String now) {
        boolean has = account.getOrDefault(Sync.RELATIONS, Map.of()).values().stream().anyMatch(r -> "report".equals(r.get("group"))
            && report.equals(r.get("report_pk_id")) && user.equals(Commands.key(r.get("user_pk_id"))) && "active".equals(r.get("status")));
        if (!has) {
            Sync.relation(account, "report", project, report, "", user, role, by, "active", time, now);
        }
    }

    /**
     * Called by Sync for each event it takes: a user's leaving of a report (event 32, its
     * assigned_to_id the user) ends that user's relations to the report, and to the project when
     * it was the user's last report there, in every account.
     */
    static void leave(Map<String, Map<String, Map<String, Sync.Stored>>> accounts, Map<String, Object> values, String now) {
        String report = String.valueOf(values.get("report_pk_id"));
        String leaver = Commands.key(values.get("assigned_to_id") == null ? "" : String.valueOf(values.get("assigned_to_id")));
        if (!"32".equals(String.valueOf(values.get("event_type_pk_id"))) || leaver.isEmpty()) {
            return;
        }
        for (Map<String, Map<String, Sync.Stored>> account : accounts.values()) {
            Map<String, Sync.Stored> relations = account.getOrDefault(Sync.RELATIONS, Map.of());
            String project = null;
            for (Sync.Stored r : relations.values()) {
                if (report.equals(r.get("report_pk_id")) && leaver.equals(Commands.key(r.get("user_pk_id")))) {
                    project = r.get("project_pk_id");
                }
            }
            if (project == null) {
                continue;
            }
            String inProject = project;
            boolean lastReport = relations.values().stream().noneMatch(r -> inProject.equals(r.get("project_pk_id"))
                && "report".equals(r.get("group")) && !report.equals(r.get("report_pk_id"))
                && leaver.equals(Commands.key(r.get("user_pk_id"))) && "active".equals(r.get("status")));
            for (Map.Entry<String, Sync.Stored> entry : relations.entrySet()) {
                Sync.Stored r = entry.getValue();
                boolean ends = report.equals(r.get("report_pk_id")) || lastReport && inProject.equals(r.get("project_pk_id"))
                    && "project".equals(r.get("group")) && "3".equals(r.get("role_pk_id"));
                if (ends && leaver.equals(Commands.key(r.get("user_pk_id")))) {
                    Map<String, Object> ended = new LinkedHashMap<>(r.values);
                    ended.put("status", "deleted");
                    ended.put("update_date_time", now);
                    entry.setValue(new Sync.Stored(ended, now));
                }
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
