/*
 * Part of the backend stand-in (see Backend): the export of reports and drawings (api.md 2.1, 2.2,
 * 2.5, 2.6). cmd=exportDynamicReport makes the report's file (PDF by PDFBox, or CSV) from the rows
 * the account has synced (project, report, issue, media), with the export settings sent (layout,
 * paper size, which fields, priority/status filters, sort, issue subset); cmd=exportDrawing makes a
 * drawing's PDF: the original file's pages (file store pdforiginaldir/<pdf_id>.pdf) with each page's
 * pins written on it, or a page of text a page when the original is absent. Both keep the file among
 * the store's generated files (served by Forms.serveDownload) and, with user_ids, mail it to each
 * recipient (outbox). The status polls answer 100 for a file made and -1 for any other name.
 */
package stubs;

import static stubs.Forms.latin;
import static stubs.Forms.number;
import static stubs.Forms.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

final class Exports {
    private Exports() {
    }

    /** cmd=exportDynamicReport: report_id, issue_ids?, user_ids?, mail_subject, mail_body (Base64), email, settings. */
    static JsonObject report(Store store, Map<String, String> p) {
        String reportId = p.getOrDefault("report_id", "");
        String user = owner(store, p, "report", reportId);
        Sync.Stored report = user == null ? null : Sync.rows(store, user, "report").get(reportId);
        if (report == null || "deleted".equals(report.get("status"))) {
            return Commands.error(41, "Report not found");
        }
        String format = p.getOrDefault("format", "pdf").toLowerCase(Locale.US);
        if (!format.equals("pdf") && !format.equals("csv")) {
            return Commands.error(42, "The stand-in makes pdf and csv reports only");
        }
        List<Sync.Stored> issues = issues(store, user, reportId, p);
        byte[] file;
        try {
            file = format.equals("csv") ? csv(issues, p) : reportPdf(store, user, report, issues, p);
        } catch (IOException e) {
            return Commands.error(43, "The report could not be made: " + e.getMessage());
        }
        String fileName = "Report_" + reportId + "_" + (store.generatedFiles.size() + 1) + "." + format;
        store.generatedFiles.put(fileName, file);
        JsonObject export = new JsonObject();
        JsonArray files = new JsonArray();
        files.add(fileName);
        export.add("export_report", files);
        export.addProperty("email_sent", mail(store, p, fileName, file, "report " + report.get("name")));
        JsonObject result = new JsonObject();
        result.add("exportDynamicReport", export);
        return Commands.ok(result);
    }

    /** cmd=getReportGenerationStatus: report_file_name. */
    static JsonObject reportStatus(Store store, Map<String, String> p) {
        return status("getReportGenerationStatus", store.generatedFiles.containsKey(p.getOrDefault("report_file_name", "")));
    }

    /** cmd=exportDrawing: pdf_id, user_ids?, mail_subject, mail_body (Base64), email. */
    static JsonObject drawing(Store store, Map<String, String> p) {
        String pdfId = p.getOrDefault("pdf_id", "");
        String user = null;
        List<Sync.Stored> pages = new ArrayList<>();
        for (String account : candidates(store, p)) {
            for (Sync.Stored page : Sync.rows(store, account, "pdf_drawing").values()) {
                if (pdfId.equals(page.get("pdf_pk_id")) && !"deleted".equals(page.get("status"))) {
                    pages.add(page);
                    user = account;
                }
            }
            if (user != null) {
                break;
            }
        }
        if (pdfId.isEmpty() || user == null) {
            return Commands.error(44, "Drawing not found");
        }
        pages.sort(Comparator.comparingDouble(page -> number(page.get("page_number"))));
        byte[] file;
        try {
            file = drawingPdf(store, user, pdfId, pages);
        } catch (IOException e) {
            return Commands.error(45, "The drawing could not be made: " + e.getMessage());
        }
        String metaObjectId = "Drawing_" + pdfId + "_" + (store.generatedFiles.size() + 1);
        store.generatedFiles.put(metaObjectId + ".pdf", file);
        JsonObject export = new JsonObject();
        export.addProperty("meta_object_id", metaObjectId);
        export.addProperty("email_sent", mail(store, p, metaObjectId + ".pdf", file, "drawing " + pages.get(0).get("name")));
        JsonObject result = new JsonObject();
        result.add("exportDrawing", export);
        return Commands.ok(result);
    }

    /** cmd=getDrawingGenerationStatus: meta_object_id. */
    static JsonObject drawingStatus(Store store, Map<String, String> p) {
        return status("getDrawingGenerationStatus", store.generatedFiles.containsKey(p.getOrDefault("meta_object_id", "") + ".pdf"));
    }

    private static JsonObject status(String key, boolean made) {
        JsonObject status = new JsonObject();
        status.addProperty("status", made ? 100 : -1);
        JsonObject result = new JsonObject();
        result.add(key, status);
        return Commands.ok(result);
    }

    /** With user_ids, one mail a recipient (decoded body, the attachment's name); true when sent. */
    private static boolean mail(Store store, Map<String, String> p, String fileName, byte[] file, String what) {
        String recipients = p.getOrDefault("user_ids", "").trim();
        if (recipients.isEmpty()) {
            return false;
        }
        String body;
        try {
            body = new String(Base64.getDecoder().decode(p.getOrDefault("mail_body", "").trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            body = p.getOrDefault("mail_body", "");
        }
        boolean sent = false;
        for (String to : recipients.split(",")) {
            if (!to.trim().isEmpty()) {
                store.mail(to.trim(), p.getOrDefault("mail_subject", ""), body + "\n\nAttachment: " + fileName
                        + " (" + file.length + " bytes, " + what + ")");
                sent = true;
            }
        }
        return sent;
    }

    /** The account asking (email), else every account holding a row of that table with that pk. */
    private static String owner(Store store, Map<String, String> p, String table, String pk) {
        for (String account : candidates(store, p)) {
            if (Sync.rows(store, account, table).containsKey(pk)) {
                return account;
            }
        }
        return null;
    }

    private static List<String> candidates(Store store, Map<String, String> p) {
        List<String> accounts = new ArrayList<>();
        String asking = Commands.key(p.get("email"));
        if (!asking.isEmpty()) {
            accounts.add(asking);
        }
        accounts.addAll(store.accounts.keySet());
        return accounts;
    }

    /** The report's active issues: the subset asked for, the priority and status filters, the sort. */
    private static List<Sync.Stored> issues(Store store, String user, String reportId, Map<String, String> p) {
        List<String> subset = p.getOrDefault("issue_ids", "").isEmpty() ? null : Arrays.asList(p.get("issue_ids").split(","));
        String priority = p.getOrDefault("filter_issue_by_priority", "").replace("%20", " ");
        String status = p.getOrDefault("filter_issue_by_status", "").replace("%20", " ");
        List<Sync.Stored> list = new ArrayList<>();
        for (Sync.Stored issue : Sync.rows(store, user, "issue").values()) {
            if (!reportId.equals(issue.get("report_pk_id")) || "deleted".equals(issue.get("status"))) {
                continue;
            }
            if (subset != null && !subset.contains(issue.get("pk_id"))) {
                continue;
            }
            if (!priority.isEmpty() && !Arrays.asList(priority.split(",")).contains(text(issue.get("priority")))) {
                continue;
            }
            if (!status.isEmpty() && !Arrays.asList(status.split(",")).contains(text(issue.get("issue_status")))) {
                continue;
            }
            list.add(issue);
        }
        String sort = p.getOrDefault("sort_issue_by", "id_number_asc");
        Comparator<Sync.Stored> order;
        if (sort.equals("A-Z")) {
            order = Comparator.comparing(issue -> text(issue.get("company_name")).toLowerCase(Locale.US));
        } else if (sort.startsWith("IdntDate")) {
            order = Comparator.comparing(issue -> text(issue.get("create_date_time")));
        } else {
            order = Comparator.comparingDouble(issue -> number(issue.get("id_number")));
        }
        list.sort(sort.endsWith("_dsc") ? order.reversed() : order);
        return list;
    }

    private static boolean yes(Map<String, String> p, String key) {
        return "yes".equalsIgnoreCase(p.getOrDefault(key, "yes"));
    }

    private static byte[] csv(List<Sync.Stored> issues, Map<String, String> p) {
        StringBuilder out = new StringBuilder("Number,Component,Description,Priority,Status\n");
        for (Sync.Stored issue : issues) {
            out.append(cell(issue.get("id_number"))).append(',').append(cell(issue.get("company_name"))).append(',')
                    .append(cell(issue.get("description"))).append(',')
                    .append(yes(p, "export_issue_priority") ? cell(issue.get("priority")) : "").append(',')
                    .append(yes(p, "export_issue_status") ? cell(issue.get("issue_status")) : "").append('\n');
        }
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String cell(String value) {
        return "\"" + text(value).replace("\"", "\"\"") + "\"";
    }

    private static byte[] reportPdf(Store store, String user, Sync.Stored report, List<Sync.Stored> issues, Map<String, String> p) throws IOException {
        List<String> lines = new ArrayList<>();
        Sync.Stored project = Sync.rows(store, user, "project").get(report.get("project_pk_id"));
        if (yes(p, "export_front_page")) {
            lines.add("#" + (project == null ? "" : text(project.get("name")) + " / ") + text(report.get("name")));
            lines.add("Layout: " + p.getOrDefault("report_type", "userDefined") + "   Paper: " + p.getOrDefault("paper_size", "a4")
                    + "   Issues: " + issues.size());
        }
        Map<String, Integer> photos = new LinkedHashMap<>();
        for (Sync.Stored media : Sync.rows(store, user, "media").values()) {
            if (!"deleted".equals(media.get("status"))) {
                photos.merge(text(media.get("meta_object_id")), 1, Integer::sum);
            }
        }
        boolean blanks = yes(p, "display_blank_fields");
        for (Sync.Stored issue : issues) {
            lines.add("");
            lines.add("#" + text(issue.get("id_number")) + " " + text(issue.get("company_name")));
            field(lines, "Description", issue.get("description"), blanks);
            if (yes(p, "export_issue_priority")) {
                field(lines, "Priority", issue.get("priority"), blanks);
            }
            if (yes(p, "export_issue_status")) {
                field(lines, "Status", issue.get("issue_status"), blanks);
            }
            field(lines, "Deadline", issue.get("deadline"), blanks);
            if (yes(p, "display_all_issue_photos")) {
                field(lines, "Photos", String.valueOf(photos.getOrDefault(issue.get("pk_id"), 0)), blanks);
            }
        }
        PDRectangle paper = "letter".equalsIgnoreCase(p.get("paper_size")) ? PDRectangle.LETTER : PDRectangle.A4;
        if ("landscape".equalsIgnoreCase(p.get("report_type")) || "compactReport".equals(p.get("report_type"))) {
            paper = new PDRectangle(paper.getHeight(), paper.getWidth());
        }
        try (PDDocument document = new PDDocument()) {
            write(document, paper, lines);
            document.getDocumentInformation().setTitle(report.get("name"));
            return save(document);
        }
    }

    private static void field(List<String> lines, String label, String value, boolean blanks) {
        if (!text(value).isEmpty() || blanks) {
            lines.add(label + ": " + text(value));
        }
    }

    private static byte[] drawingPdf(Store store, String user, String pdfId, List<Sync.Stored> pages) throws IOException {
        Map<String, Sync.Stored> issues = Sync.rows(store, user, "issue");
        List<List<String>> pins = new ArrayList<>();
        for (Sync.Stored page : pages) {
            List<String> onPage = new ArrayList<>();
            for (Sync.Stored pin : Sync.rows(store, user, "pdf_annotation").values()) {
                if (text(page.get("pk_id")).equals(pin.get("drawing_pk_id")) && !"deleted".equals(pin.get("status"))) {
                    Sync.Stored issue = issues.get(text(pin.get("issue_pk_id")));
                    onPage.add(text(pin.get("annotation_type")) + " at " + text(pin.get("annotation_info"))
                            + (issue == null ? "" : ": " + text(issue.get("company_name"))));
                }
            }
            pins.add(onPage);
        }
        byte[] original = FileStore.read(store, "pdforiginaldir", pdfId + ".pdf");
        PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
        if (original != null) {
            try (PDDocument document = Loader.loadPDF(original)) {
                for (int i = 0; i < pages.size() && i < document.getNumberOfPages(); i++) {
                    PDPage page = document.getPage((int) number(pages.get(i).get("page_number")) - 1 < 0 ? i
                            : Math.min(document.getNumberOfPages() - 1, (int) number(pages.get(i).get("page_number")) - 1));
                    try (PDPageContentStream content = new PDPageContentStream(document, page, PDPageContentStream.AppendMode.APPEND, true, true)) {
                        float y = page.getMediaBox().getHeight() - 20;
                        List<String> lines = new ArrayList<>();
                        lines.add(text(pages.get(i).get("name")) + " " + text(pages.get(i).get("number")) + " page " + text(pages.get(i).get("page_number")));
                        lines.addAll(pins.get(i));
                        for (String line : lines) {
                            content.beginText();
                            content.setFont(font, 9);
                            content.newLineAtOffset(10, y);
                            content.showText(latin(line));
                            content.endText();
                            y -= 12;
                        }
                    }
                }
                document.getDocumentInformation().setTitle(pages.get(0).get("name"));
                return save(document);
            }
        }
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < pages.size(); i++) {
                List<String> lines = new ArrayList<>();
                lines.add("#" + text(pages.get(i).get("name")) + " " + text(pages.get(i).get("number")) + " page " + text(pages.get(i).get("page_number")));
                lines.addAll(pins.get(i));
                write(document, PDRectangle.A4, lines);
            }
            document.getDocumentInformation().setTitle(pages.get(0).get("name"));
            return save(document);
        }
    }

    /** Writes the lines on new pages of the document ('#' lines as headings). */
    private static void write(PDDocument document, PDRectangle paper, List<String> lines) throws IOException {
        PDType1Font plain = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
        PDType1Font bold = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
        PDPageContentStream content = null;
        float y = 0;
        for (String line : lines) {
            if (content == null || y < 60) {
                if (content != null) {
                    content.close();
                }
                PDPage page = new PDPage(paper);
                document.addPage(page);
                content = new PDPageContentStream(document, page);
                y = paper.getHeight() - 60;
            }
            boolean heading = line.startsWith("#");
            content.beginText();
            content.setFont(heading ? bold : plain, heading ? 14 : 11);
            content.newLineAtOffset(50, y);
            content.showText(latin(heading ? line.substring(1) : line));
            content.endText();
            y -= heading ? 22 : 16;
        }
        if (content != null) {
            content.close();
        }
    }

    private static byte[] save(PDDocument document) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        document.save(out);
        return out.toByteArray();
    }
}
