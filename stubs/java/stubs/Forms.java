/*
 * Part of the backend stand-in (see Backend): the export of a filled form (api.md 2.3, 2.4).
 * cmd=exportFilledForm makes the form's PDF (PDFBox) from the form's rows the account has synced
 * (ff_form, ff_form_section, ff_form_section_question, ff_form_section_question_response), keeps it
 * among the store's generated files and, with user_ids, mails it to them (outbox); without, it
 * answers the file's name for the download. cmd=getFormGenerationStatus answers 100 for a file it
 * made. GET .../downloadReport?reportFileName=<name> serves any generated file (reports, drawings
 * and forms alike: Store.generatedFiles, keyed by the file's name).
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

final class Forms {
    private Forms() {
    }

    /** cmd=exportFilledForm: form_id, email (the user), user_ids (csv, to send), mail_subject, mail_body (Base64), format. */
    static JsonObject export(Store store, Map<String, String> p) {
        String formId = p.getOrDefault("form_id", "");
        String user = Commands.key(p.get("email"));
        Map<String, Sync.Stored> forms = Sync.rows(store, user, "ff_form");
        Sync.Stored form = forms.get(formId);
        if (formId.isEmpty() || form == null || "deleted".equals(form.get("status"))) {
            return Commands.error(31, "Form not found");
        }
        if (!"pdf".equalsIgnoreCase(p.getOrDefault("format", "pdf"))) {
            return Commands.error(32, "Only pdf is made for forms");
        }
        byte[] pdf;
        try {
            pdf = pdf(store, user, form, !"no".equalsIgnoreCase(p.getOrDefault("display_blank_fields", "yes")));
        } catch (IOException e) {
            return Commands.error(33, "The form's PDF could not be made: " + e.getMessage());
        }
        String fileName = "Form_" + formId + "_" + (store.generatedFiles.size() + 1) + ".pdf";
        store.generatedFiles.put(fileName, pdf);

        JsonObject export = new JsonObject();
        JsonArray files = new JsonArray();
        files.add(fileName);
        export.add("export_report", files);
        String recipients = p.getOrDefault("user_ids", "").trim();
        if (!recipients.isEmpty()) {
            String body;
            try {
                body = new String(Base64.getDecoder().decode(p.getOrDefault("mail_body", "").trim()), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                body = p.getOrDefault("mail_body", "");
            }
            for (String to : recipients.split(",")) {
                if (!to.trim().isEmpty()) {
                    store.mail(to.trim(), p.getOrDefault("mail_subject", ""), body + "\n\nAttachment: " + fileName
                            + " (" + pdf.length + " bytes, form " + form.get("name") + ")");
                }
            }
            export.addProperty("email_sent", true);
        }
        JsonObject result = new JsonObject();
        result.add("exportFilledForm", export);
        return Commands.ok(result);
    }

    /** cmd=getFormGenerationStatus: report_file_name; 100 once made, -1 for a file never asked for. */
    static JsonObject status(Store store, Map<String, String> p) {
        JsonObject status = new JsonObject();
        status.addProperty("status", store.generatedFiles.containsKey(p.getOrDefault("report_file_name", "")) ? 100 : -1);
        JsonObject result = new JsonObject();
        result.add("getFormGenerationStatus", status);
        return Commands.ok(result);
    }

    /** GET .../downloadReport?reportFileName=<name>: the generated file's bytes; false for other paths. */
    static boolean serveDownload(Store store, HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().endsWith("/downloadReport")) {
            return false;
        }
        String name = Backend.params(exchange).getOrDefault("reportFileName", "");
        byte[] file = store.generatedFiles.get(name);
        if (file == null) {
            Backend.send(exchange, 404, "text/plain", ("no such file: " + name).getBytes(StandardCharsets.UTF_8));
        } else {
            String type = name.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
            Backend.send(exchange, 200, type, file);
        }
        return true;
    }

    /** The form as a PDF: its name, then each section's title and each question with its answer. */
    static byte[] pdf(Store store, String user, Sync.Stored form, boolean blanks) throws IOException {
        String formId = form.get("pk_id");
        List<String> lines = new ArrayList<>();
        lines.add("#" + form.get("name"));
        lines.add("Due: " + text(form.get("due_date")) + "   Submitted: " + ("1".equals(form.get("is_submitted")) ? text(form.get("submit_date_time")) : "no"));
        Map<String, Sync.Stored> responses = Sync.rows(store, user, "ff_form_section_question_response");
        for (Sync.Stored section : sorted(Sync.rows(store, user, "ff_form_section"), "form_pk_id", formId)) {
            lines.add("");
            lines.add("#" + text(section.get("title")));
            for (Sync.Stored question : sorted(Sync.rows(store, user, "ff_form_section_question"), "form_section_pk_id", section.get("pk_id"))) {
                StringBuilder answer = new StringBuilder();
                for (Sync.Stored response : responses.values()) {
                    if (question.get("pk_id").equals(response.get("form_section_question_pk_id")) && !"deleted".equals(response.get("status"))) {
                        answer.append(answer.length() == 0 ? "" : ", ").append(text(response.get("response")));
                    }
                }
                if (answer.length() > 0 || blanks) {
                    lines.add(text(question.get("title")) + ": " + answer);
                }
            }
        }
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDType1Font plain = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
            PDType1Font bold = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
            PDPageContentStream content = null;
            float y = 0;
            for (String line : lines) {
                if (content == null || y < 60) {
                    if (content != null) {
                        content.close();
                    }
                    PDPage page = new PDPage(PDRectangle.A4);
                    document.addPage(page);
                    content = new PDPageContentStream(document, page);
                    y = page.getMediaBox().getHeight() - 60;
                }
                boolean heading = line.startsWith("#");
                content.beginText();
                content.setFont(heading ? bold : plain, heading ? 14 : 11);
                content.newLineAtOffset(50, y);
                content.showText(latin(heading ? line.substring(1) : line));
                content.endText();
                y -= heading ? 22 : 16;
            }
            content.close();
            document.getDocumentInformation().setTitle(form.get("name"));
            document.save(out);
            return out.toByteArray();
        }
    }

    private static List<Sync.Stored> sorted(Map<String, Sync.Stored> rows, String parentColumn, String parent) {
        List<Sync.Stored> list = new ArrayList<>();
        for (Sync.Stored row : rows.values()) {
            if (parent != null && parent.equals(row.get(parentColumn)) && !"deleted".equals(row.get("status"))) {
                list.add(row);
            }
        }
        list.sort(Comparator.comparingDouble(row -> number(row.get("sequence"))));
        return list;
    }

    static double number(String value) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String text(String value) {
        return value == null || "null".equals(value) ? "" : value;
    }

    /** The standard fonts write WinAnsi only: other characters become '?'. */
    static String latin(String line) {
        StringBuilder out = new StringBuilder();
        for (char c : line.toCharArray()) {
            out.append(c >= 32 && c < 256 ? c : '?');
        }
        return out.toString();
    }
}
