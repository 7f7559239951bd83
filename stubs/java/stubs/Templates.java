/*
 * Part of the backend stand-in (see Backend): the form templates of templates.json as the rows the
 * sync sends down for one project and report (ff_question_type, ff_template, ff_template_section,
 * ff_template_section_question, ff_rel_template_report and the user's template relation). Ids are
 * made from the project, so each project has its own copy with stable ids.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Templates {
    private Templates() {
    }

    /** templates.json as read: beside this class on the class path, else in the source tree. */
    public static JsonObject data() {
        try (InputStream in = Templates.class.getResourceAsStream("templates.json")) {
            if (in != null) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
            File file = new File(System.getProperty("user.dir"), "stubs/java/stubs/templates.json");
            return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A stable id for one thing of one project. */
    public static String id(String projectId, String what) {
        return UUID.nameUUIDFromBytes((projectId + "/" + what).getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** The pk_id the template of the given key ("site-check") has in the project. */
    public static String templateId(String projectId, String key) {
        return id(projectId, "template/" + key);
    }

    /**
     * The rows, table name to rows (column to value), that bring every template of templates.json
     * into the project: linked to the report and visible to the user (user pk_id, role_pk_id).
     */
    public static Map<String, List<Map<String, Object>>> rows(String projectId, String reportId, String userId, int role) {
        String now = Store.now();
        Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
        for (String table : new String[]{"ff_question_type", "ff_template", "ff_template_section",
                "ff_template_section_question", "ff_rel_template_report", "ff_rel_project_report_template_form_user"}) {
            tables.put(table, new ArrayList<>());
        }
        JsonObject data = data();
        JsonArray types = data.getAsJsonArray("question_types");
        for (int i = 0; i < types.size(); i++) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("pk_id", i + 1);
            row.put("question_type", types.get(i).getAsString());
            row.put("update_date_time", now);
            row.put("is_dirty", 0);
            tables.get("ff_question_type").add(row);
        }
        for (JsonElement element : data.getAsJsonArray("templates")) {
            JsonObject template = element.getAsJsonObject();
            String key = template.get("key").getAsString();
            String templateId = templateId(projectId, key);
            JsonArray sections = template.getAsJsonArray("sections");
            int questionCount = 0;
            for (int s = 0; s < sections.size(); s++) {
                JsonObject section = sections.get(s).getAsJsonObject();
                String sectionId = id(projectId, "template/" + key + "/section/" + s);
                Map<String, Object> sectionRow = common(sectionId, userId, now);
                sectionRow.put("template_pk_id", templateId);
                sectionRow.put("title", section.get("title").getAsString());
                sectionRow.put("description", section.get("description").getAsString());
                sectionRow.put("sequence", s + 1);
                tables.get("ff_template_section").add(sectionRow);
                JsonArray questions = section.getAsJsonArray("questions");
                for (int q = 0; q < questions.size(); q++) {
                    JsonObject question = questions.get(q).getAsJsonObject();
                    Map<String, Object> questionRow = common(id(projectId, "template/" + key + "/section/" + s + "/question/" + q), userId, now);
                    questionRow.put("template_pk_id", templateId);
                    questionRow.put("template_section_pk_id", sectionId);
                    questionRow.put("title", question.get("title").getAsString());
                    questionRow.put("description", "");
                    questionRow.put("question_type_id", question.get("type").getAsInt());
                    questionRow.put("choices", question.has("choices") ? question.get("choices").toString() : "");
                    questionRow.put("default_choice", "");
                    questionRow.put("is_allow_comments", 0);
                    questionRow.put("is_allow_location", 0);
                    questionRow.put("is_required", question.get("required").getAsInt());
                    questionRow.put("is_allow_photos", 0);
                    questionRow.put("is_allow_issue", question.has("allow_issue") ? question.get("allow_issue").getAsInt() : 0);
                    questionRow.put("sequence", q + 1);
                    tables.get("ff_template_section_question").add(questionRow);
                    questionCount++;
                }
            }
            Map<String, Object> templateRow = common(templateId, userId, now);
            templateRow.put("project_pk_id", projectId);
            templateRow.put("name", template.get("name").getAsString());
            templateRow.put("industry", template.get("industry").getAsString());
            templateRow.put("description", template.get("description").getAsString());
            templateRow.put("language", template.get("language").getAsString());
            templateRow.put("signature_required", template.get("signature_required").getAsInt());
            templateRow.put("is_public", 0);
            templateRow.put("section_count", sections.size());
            templateRow.put("question_count", questionCount);
            tables.get("ff_template").add(templateRow);

            Map<String, Object> link = common(id(projectId, "template/" + key + "/report/" + reportId), userId, now);
            link.put("template_pk_id", templateId);
            link.put("project_pk_id", projectId);
            link.put("report_pk_id", reportId);
            link.put("question_count", questionCount);
            tables.get("ff_rel_template_report").add(link);

            Map<String, Object> relation = new LinkedHashMap<>();
            relation.put("pk_id", id(projectId, "template/" + key + "/user/" + userId));
            relation.put("project_pk_id", projectId);
            relation.put("report_pk_id", reportId);
            relation.put("template_pk_id", templateId);
            relation.put("user_pk_id", userId);
            relation.put("role_pk_id", role);
            relation.put("group", "template");
            relation.put("assigned_by_id", userId);
            relation.put("create_date_time", now);
            relation.put("update_date_time", now);
            relation.put("status", "active");
            relation.put("is_dirty", 0);
            tables.get("ff_rel_project_report_template_form_user").add(relation);
        }
        return tables;
    }

    private static Map<String, Object> common(String pkId, String userId, String now) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("pk_id", pkId);
        row.put("created_by", userId);
        row.put("updated_by", userId);
        row.put("status", "active");
        row.put("is_dirty", 0);
        row.put("create_date_time", now);
        row.put("update_date_time", now);
        return row;
    }
}
