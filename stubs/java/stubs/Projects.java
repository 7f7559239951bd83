/*
 * Part of the backend stand-in (see Backend): the project calls beside CommandServlet. A user who
 * accepts a project invitation (acceptCoadminRequest) or a report invitation
 * (acceptReportUserRequest) is recorded in the Store's acceptedInvites; the reply is computed
 * from the request and the Store's accounts.
 */
package stubs;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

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
            return Commands.ok(null);
        }
    }
}
