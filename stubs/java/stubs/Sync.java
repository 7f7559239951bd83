/*
 * Part of the backend stand-in (see Backend): the data sync, POST /app/v2/Sync (api.md section 4),
 * raw protobuf both ways in the app's own Message classes. It keeps, per account (the request's
 * user_id), the rows of each table by pk_id; of two versions of a row the one with the newer
 * update_date_time wins; a row with status "deleted" is kept as such, so every device deletes it.
 * It answers with the stored version of every row sent (so the app clears their dirty flag), every
 * row of the account stored since the request's last_sync_time, and current_sync_time = now.
 *
 * The app sends no rows of its relation tables (it asks the server for them, and drops its own once
 * a relation table comes back), so the stand-in makes the relation rows of a project, report and
 * issue itself, as the server would, and sends them with the project's rows. A new report brings
 * the form templates of templates.json (stubs.Templates) into its project. An invitation to another
 * account goes to that account too, and a row of a shared project to its members (stubs.Projects).
 * The rows are kept in sync.json in the store's folder.
 */
package stubs;

import com.dalnolia.android.synchronizer.Message;
import com.dalnolia.android.synchronizer.Message.SyncRequest.lTable;
import com.dalnolia.android.synchronizer.Message.SyncRequest.lTable.Column;
import com.dalnolia.android.synchronizer.Message.SyncRequest.lTable.Row;
import com.google.protobuf.ByteString;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class Sync {
    /** One stored row: its values (String, Integer, Double or byte[]) and when the server took it. */
    public static final class Stored {
        public final Map<String, Object> values;
        public final String received;

        Stored(Map<String, Object> values, String received) {
            this.values = values;
            this.received = received;
        }

        public String get(String column) {
            Object value = values.get(column);
            return value == null ? null : value instanceof byte[] ? "" : String.valueOf(value);
        }
    }

    /** The sync data of one store: account -> table -> pk_id -> row, and the column types seen. */
    private static final class Data {
        final Map<String, Map<String, Map<String, Stored>>> rows = new LinkedHashMap<>();
        final Map<String, Map<String, Column.Type>> types = new LinkedHashMap<>();
    }

    private static final Map<Store, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    static final String RELATIONS = "rel_project_report_issue_user";
    private static final String[] RELATION_COLUMNS = {"pk_id", "project_pk_id", "report_pk_id", "issue_pk_id",
        "user_pk_id", "role_pk_id", "group", "assigned_by_id", "by_self_assigned_to", "create_date_time",
        "update_date_time", "status", "is_favorite"};

    private Sync() {
    }

    private static Data data(Store store) {
        synchronized (DATA) {
            return DATA.computeIfAbsent(store, Sync::load);
        }
    }

    /** The sync data kept in the store's folder (sync.json), so a second start sees the same rows. */
    private static Data load(Store store) {
        Data data = new Data();
        java.io.File file = new java.io.File(store.folder(), "sync.json");
        if (!file.exists()) {
            return data;
        }
        try {
            com.google.gson.JsonObject json = com.google.gson.JsonParser.parseString(
                new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, com.google.gson.JsonElement> table : json.getAsJsonObject("types").entrySet()) {
                Map<String, Column.Type> types = data.types.computeIfAbsent(table.getKey(), t -> new LinkedHashMap<>());
                for (Map.Entry<String, com.google.gson.JsonElement> column : table.getValue().getAsJsonObject().entrySet()) {
                    types.put(column.getKey(), Column.Type.valueOf(column.getValue().getAsString()));
                }
            }
            for (Map.Entry<String, com.google.gson.JsonElement> user : json.getAsJsonObject("rows").entrySet()) {
                Map<String, Map<String, Stored>> account = data.rows.computeIfAbsent(user.getKey(), u -> new LinkedHashMap<>());
                for (Map.Entry<String, com.google.gson.JsonElement> table : user.getValue().getAsJsonObject().entrySet()) {
                    Map<String, Stored> rows = account.computeIfAbsent(table.getKey(), t -> new LinkedHashMap<>());
                    for (Map.Entry<String, com.google.gson.JsonElement> row : table.getValue().getAsJsonObject().entrySet()) {
                        com.google.gson.JsonObject stored = row.getValue().getAsJsonObject();
                        Map<String, Object> values = new LinkedHashMap<>();
                        for (Map.Entry<String, com.google.gson.JsonElement> value : stored.getAsJsonObject("values").entrySet()) {
                            com.google.gson.JsonArray kindAndValue = value.getValue().getAsJsonArray();
                            String kind = kindAndValue.get(0).getAsString();
                            com.google.gson.JsonElement v = kindAndValue.get(1);
                            values.put(value.getKey(), kind.equals("i") ? (Object) v.getAsInt() : kind.equals("d") ? (Object) v.getAsDouble()
                                : kind.equals("b") ? (Object) java.util.Base64.getDecoder().decode(v.getAsString()) : v.getAsString());
                        }
                        rows.put(row.getKey(), new Stored(values, stored.get("received").getAsString()));
                    }
                }
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return data;
    }

    private static void save(Store store, Data data) {
        com.google.gson.JsonObject json = new com.google.gson.JsonObject();
        com.google.gson.JsonObject types = new com.google.gson.JsonObject();
        for (Map.Entry<String, Map<String, Column.Type>> table : data.types.entrySet()) {
            com.google.gson.JsonObject columns = new com.google.gson.JsonObject();
            table.getValue().forEach((column, type) -> columns.addProperty(column, type.name()));
            types.add(table.getKey(), columns);
        }
        json.add("types", types);
        com.google.gson.JsonObject users = new com.google.gson.JsonObject();
        for (Map.Entry<String, Map<String, Map<String, Stored>>> user : data.rows.entrySet()) {
            com.google.gson.JsonObject tables = new com.google.gson.JsonObject();
            for (Map.Entry<String, Map<String, Stored>> table : user.getValue().entrySet()) {
                com.google.gson.JsonObject rows = new com.google.gson.JsonObject();
                for (Map.Entry<String, Stored> row : table.getValue().entrySet()) {
                    com.google.gson.JsonObject values = new com.google.gson.JsonObject();
                    for (Map.Entry<String, Object> value : row.getValue().values.entrySet()) {
                        com.google.gson.JsonArray kindAndValue = new com.google.gson.JsonArray();
                        Object v = value.getValue();
                        if (v instanceof Integer || v instanceof Long) {
                            kindAndValue.add("i");
                            kindAndValue.add(((Number) v).intValue());
                        } else if (v instanceof Number) {
                            kindAndValue.add("d");
                            kindAndValue.add(((Number) v).doubleValue());
                        } else if (v instanceof byte[]) {
                            kindAndValue.add("b");
                            kindAndValue.add(java.util.Base64.getEncoder().encodeToString((byte[]) v));
                        } else {
                            kindAndValue.add("s");
                            kindAndValue.add(v == null ? "" : String.valueOf(v));
                        }
                        values.add(value.getKey(), kindAndValue);
                    }
                    com.google.gson.JsonObject stored = new com.google.gson.JsonObject();
                    stored.addProperty("received", row.getValue().received);
                    stored.add("values", values);
                    rows.add(row.getKey(), stored);
                }
                tables.add(table.getKey(), rows);
            }
            users.add(user.getKey(), tables);
        }
        json.add("rows", users);
        try {
            java.nio.file.Files.write(new java.io.File(store.folder(), "sync.json").toPath(),
                json.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Answers POST /app/v2/Sync. */
    static void serve(Store store, HttpExchange exchange) throws IOException {
        Message.SyncRequest request;
        Message.SyncResponse response;
        try (InputStream in = exchange.getRequestBody()) {
            request = Message.SyncRequest.parseFrom(in);
            response = answer(store, request);
        } catch (RuntimeException | IOException e) {
            System.err.println("stand-in Sync: " + e);
            e.printStackTrace();
            throw e;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        response.writeTo(out);
        Backend.send(exchange, 200, "application/octet-stream", out.toByteArray());
    }

    /** Takes the request's rows into the store and makes the reply. */
    public static Message.SyncResponse answer(Store store, Message.SyncRequest request) {
        Data data = data(store);
        String user = request.getUserId().trim().toLowerCase(java.util.Locale.US);
        String since = request.getLastSyncTime();
        String now = Store.now();
        Map<String, Set<String>> reply = new LinkedHashMap<>();
        Set<String> projects = new LinkedHashSet<>();
        synchronized (data) {
            Map<String, Map<String, Stored>> account = data.rows.computeIfAbsent(user, u -> new LinkedHashMap<>());
            for (lTable table : request.getLocalTableList()) {
                Map<String, Column.Type> types = data.types.computeIfAbsent(table.getName(), t -> new LinkedHashMap<>());
                for (Column column : table.getColumnList()) {
                    types.put(column.getName(), column.getType());
                }
                for (Row row : table.getRowList()) {
                    Map<String, Object> values = new LinkedHashMap<>();
                    for (int i = 0; i < table.getColumnCount() && i < row.getFieldValueCount(); i++) {
                        values.put(table.getColumn(i).getName(), value(table.getColumn(i).getType(), row.getFieldValue(i)));
                    }
                    Object pk = values.get("pk_id");
                    if (pk == null || String.valueOf(pk).isEmpty()) {
                        continue;
                    }
                    Commands.keepPaid(store, table.getName(), values);
                    put(account, table.getName(), values, now);
                    reply.computeIfAbsent(table.getName(), t -> new LinkedHashSet<>()).add(String.valueOf(pk));
                    String project = projectOf(account, table.getName(), values);
                    if (project != null && !project.isEmpty()) {
                        projects.add(project);
                    }
                    derive(account, user, table.getName(), values, now);
                    Projects.deliver(data.rows, user, table.getName(), values, now);
                    if (project != null && !project.isEmpty()) {
                        Projects.share(data.rows, user, table.getName(), project, values, now);
                    }
                    if (table.getName().equals("event")) {
                        Projects.leave(data.rows, values, now);
                    }
                }
            }
            Message.SyncResponse.Builder response = Message.SyncResponse.newBuilder().setCurrentSyncTime(now);
            for (Map.Entry<String, Map<String, Stored>> entry : account.entrySet()) {
                String table = entry.getKey();
                List<Stored> out = new ArrayList<>();
                for (Stored stored : entry.getValue().values()) {
                    Set<String> sent = reply.get(table);
                    boolean changed = since.isEmpty() || stored.received.compareTo(since) >= 0;
                    boolean wasSent = sent != null && sent.contains(stored.get("pk_id"));
                    boolean relationOfProject = table.equals(RELATIONS) && projects.contains(stored.get("project_pk_id"));
                    if (changed || wasSent || relationOfProject) {
                        out.add(stored);
                    }
                }
                if (!out.isEmpty()) {
                    response.addRemoteTable(table(data, table, out));
                }
            }
            save(store, data);
            return response.build();
        }
    }

    /**
     * Puts a row into an account's store as the server's own (e.g. rows the stand-in makes from an
     * imported PDF); the account's devices get it on their next sync. Values: String, Number, byte[].
     */
    public static void putRow(Store store, String userId, String table, Map<String, Object> row) {
        Data data = data(store);
        synchronized (data) {
            Map<String, Map<String, Stored>> account = data.rows.computeIfAbsent(userId.trim().toLowerCase(java.util.Locale.US), u -> new LinkedHashMap<>());
            Map<String, Object> values = new LinkedHashMap<>(row);
            values.remove("is_dirty");
            account.computeIfAbsent(table, t -> new LinkedHashMap<>()).put(String.valueOf(values.get("pk_id")), new Stored(values, Store.now()));
            save(store, data);
        }
    }

    /** Runs a change on the sync rows of all accounts (account -> table -> pk_id -> row) and keeps them. */
    static void change(Store store, java.util.function.Consumer<Map<String, Map<String, Map<String, Stored>>>> change) {
        Data data = data(store);
        synchronized (data) {
            change.accept(data.rows);
            save(store, data);
        }
    }

    /** The stored rows of one table of an account, by pk_id (a copy). */
    public static Map<String, Stored> rows(Store store, String userId, String table) {
        Data data = data(store);
        synchronized (data) {
            Map<String, Map<String, Stored>> account = data.rows.get(userId.trim().toLowerCase(java.util.Locale.US));
            Map<String, Stored> rows = account == null ? null : account.get(table);
            return rows == null ? new LinkedHashMap<>() : new LinkedHashMap<>(rows);
        }
    }

    /** Keeps the row unless the stored version is newer (update_date_time). */
    static void put(Map<String, Map<String, Stored>> account, String table, Map<String, Object> values, String now) {
        Map<String, Stored> rows = account.computeIfAbsent(table, t -> new LinkedHashMap<>());
        String pk = String.valueOf(values.get("pk_id"));
        Stored old = rows.get(pk);
        String newTime = values.get("update_date_time") == null ? "" : String.valueOf(values.get("update_date_time"));
        if (old != null && old.get("update_date_time") != null && old.get("update_date_time").compareTo(newTime) > 0) {
            return;
        }
        rows.put(pk, new Stored(values, now));
    }

    private static String projectOf(Map<String, Map<String, Stored>> account, String table, Map<String, Object> values) {
        switch (table) {
            case "project":
                return String.valueOf(values.get("pk_id"));
            case "issue":
            case "report":
            case "event":
            case "pdf_drawing":
            case "ff_form":
            case "ff_rel_template_report":
                return values.get("project_pk_id") == null ? null : String.valueOf(values.get("project_pk_id"));
            case "issue_tags":
            case "issue_comment": {
                Stored issue = account.getOrDefault("issue", Collections.emptyMap()).get(String.valueOf(values.get("issue_pk_id")));
                return issue == null ? null : issue.get("project_pk_id");
            }
            default:
                return null;
        }
    }

    /** The rows the server makes from a row it takes: relations of projects, reports, issues and forms; templates. */
    private static void derive(Map<String, Map<String, Stored>> account, String user, String table, Map<String, Object> values, String now) {
        String status = String.valueOf(values.getOrDefault("status", "active"));
        String pk = String.valueOf(values.get("pk_id"));
        String time = String.valueOf(values.getOrDefault("update_date_time", now));
        switch (table) {
            case "project": {
                String owner = text(values.get("owner_pk_id"), user);
                relation(account, "project", pk, "", "", owner, 1, owner, status, time, now);
                break;
            }
            case "report": {
                String project = text(values.get("project_pk_id"), "");
                String creator = text(values.get("creator_pk_id"), user);
                boolean isNew = !account.getOrDefault(RELATIONS, Collections.emptyMap()).containsKey(relationId("report", project, pk, "", creator));
                relation(account, "report", project, pk, "", creator, 1, creator, status, time, now);
                if (isNew && !"deleted".equals(status)) {
                    for (Map.Entry<String, List<Map<String, Object>>> rows : Templates.rows(project, pk, user, 1).entrySet()) {
                        for (Map<String, Object> row : rows.getValue()) {
                            Map<String, Object> copy = new LinkedHashMap<>(row);
                            copy.remove("is_dirty");
                            account.computeIfAbsent(rows.getKey(), t -> new LinkedHashMap<>()).put(String.valueOf(copy.get("pk_id")), new Stored(copy, now));
                        }
                    }
                }
                break;
            }
            case "issue": {
                String project = text(values.get("project_pk_id"), "");
                String report = text(values.get("report_pk_id"), "");
                relation(account, "issue", project, report, pk, user, 1, user, status, time, now);
                break;
            }
            case "ff_form": {
                // the server keeps its own relation of the form to its user: the app marks the
                // relations it sent as deleted once a reply holds this table (api.md 4.5)
                String owner = user;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("pk_id", "S-form-" + pk + "-" + owner);
                row.put("project_pk_id", text(values.get("project_pk_id"), ""));
                row.put("report_pk_id", text(values.get("report_pk_id"), ""));
                row.put("issue_pk_id", "");
                row.put("template_pk_id", text(values.get("template_pk_id"), ""));
                row.put("form_pk_id", pk);
                row.put("user_pk_id", owner);
                row.put("role_pk_id", 1);
                row.put("group", "form");
                row.put("assigned_by_id", text(values.get("assigned_by"), user));
                row.put("by_self_assigned_to", "");
                row.put("create_date_time", text(values.get("create_date_time"), time));
                row.put("update_date_time", time);
                row.put("status", "deleted".equals(status) ? "deleted" : "active");
                account.computeIfAbsent("ff_rel_project_report_template_form_user", t -> new LinkedHashMap<>()).put(String.valueOf(row.get("pk_id")), new Stored(row, now));
                break;
            }
            case "event":
                // a report's or an issue's move request (event 37 or 38): the server moves it (stubs.Reports)
                Reports.moveRequest(account, values, now);
                break;
            default:
                break;
        }
    }

    private static String relationId(String group, String project, String report, String issue, String user) {
        return "S-" + group + "-" + (group.equals("project") ? project : group.equals("report") ? report : issue) + "-" + user;
    }

    static void relation(Map<String, Map<String, Stored>> account, String group, String project, String report,
                                 String issue, String user, int role, String by, String status, String time, String now) {
        Map<String, Stored> rows = account.computeIfAbsent(RELATIONS, t -> new LinkedHashMap<>());
        String id = relationId(group, project, report, issue, user);
        Stored old = rows.get(id);
        String newStatus = "deleted".equals(status) ? "deleted" : "active";
        if (old != null && newStatus.equals(old.get("status"))) {
            return;
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("pk_id", id);
        row.put("project_pk_id", project);
        row.put("report_pk_id", report);
        row.put("issue_pk_id", issue);
        row.put("user_pk_id", user);
        row.put("role_pk_id", role);
        row.put("group", group);
        row.put("assigned_by_id", by);
        row.put("by_self_assigned_to", "");
        row.put("create_date_time", old == null ? time : old.get("create_date_time"));
        row.put("update_date_time", time);
        row.put("status", newStatus);
        row.put("is_favorite", 0);
        rows.put(id, new Stored(row, now));
    }

    private static String text(Object value, String otherwise) {
        String text = value == null ? "" : String.valueOf(value).trim();
        return text.isEmpty() || text.equals("null") ? otherwise : text;
    }

    private static Object value(Column.Type type, Row.Field field) {
        if (!field.getStringValue().isEmpty()) {
            return field.getStringValue();
        }
        switch (type) {
            case INT:
                return field.getInt32Value();
            case DOUBLE:
                return field.getDoubleValue();
            case BYTES:
                return field.getBytesValue().toByteArray();
            default:
                return "";
        }
    }

    /** A reply table: the columns of its rows (types as the app sent them, else from the values). */
    private static lTable table(Data data, String name, List<Stored> rows) {
        Map<String, Column.Type> known = data.types.getOrDefault(name, Collections.emptyMap());
        Map<String, Column.Type> columns = new LinkedHashMap<>();
        for (String column : known.keySet()) {
            for (Stored row : rows) {
                if (row.values.containsKey(column)) {
                    columns.put(column, known.get(column));
                    break;
                }
            }
        }
        for (Stored row : rows) {
            for (Map.Entry<String, Object> value : row.values.entrySet()) {
                if (!columns.containsKey(value.getKey()) && !value.getKey().equals("is_dirty")) {
                    Object v = value.getValue();
                    columns.put(value.getKey(), v instanceof byte[] ? Column.Type.BYTES
                        : v instanceof Double || v instanceof Float ? Column.Type.DOUBLE
                        : v instanceof Number ? Column.Type.INT : Column.Type.STRING);
                }
            }
        }
        if (name.equals(RELATIONS)) {
            for (String column : RELATION_COLUMNS) {
                columns.putIfAbsent(column, column.equals("role_pk_id") || column.equals("is_favorite") ? Column.Type.INT : Column.Type.STRING);
            }
        }
        lTable.Builder table = lTable.newBuilder().setName(name);
        for (Map.Entry<String, Column.Type> column : columns.entrySet()) {
            table.addColumn(Column.newBuilder().setName(column.getKey()).setType(column.getValue()));
        }
        for (Stored stored : rows) {
            Row.Builder row = Row.newBuilder();
            for (Map.Entry<String, Column.Type> column : columns.entrySet()) {
                row.addFieldValue(field(column.getValue(), stored.values.get(column.getKey())));
            }
            table.addRow(row);
        }
        return table.build();
    }

    private static Row.Field field(Column.Type type, Object value) {
        Row.Field.Builder field = Row.Field.newBuilder();
        switch (type) {
            case INT:
                field.setInt32Value(value instanceof Number ? ((Number) value).intValue() : parse(value).intValue());
                break;
            case DOUBLE:
                field.setDoubleValue(value instanceof Number ? ((Number) value).doubleValue() : parse(value).doubleValue());
                break;
            case BYTES:
                field.setBytesValue(value instanceof byte[] ? ByteString.copyFrom((byte[]) value) : ByteString.EMPTY);
                break;
            default:
                field.setStringValue(value == null ? "" : value instanceof byte[] ? "" : String.valueOf(value));
                break;
        }
        return field.build();
    }

    private static Double parse(Object value) {
        try {
            return value == null ? 0.0 : Double.valueOf(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
}
