/*
 * Part of the backend stand-in (see Backend): the drawing import, CommandServlet `cmd=importPDF`
 * (api.md 2.7). The app has stored the picked PDF in the file store (pdforiginaldir/<pdf_id>.pdf);
 * this renders its pages with PDFBox into one pdf_drawing row and one page-image media row a page
 * (the images as file-store objects mediaoriginaldir/<media>.png and mediasmalldir/<media>.png),
 * which the app then syncs down: the rows go into the account's sync store (Sync.putRow).
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

public final class Drawings {
    /** Longest side of a page's thumbnail (mediasmalldir), in pixels. */
    static final int THUMBNAIL_SIDE = 200;

    private Drawings() {
    }

    static JsonObject importPdf(Store store, Map<String, String> p) {
        String userId = Commands.key(p.get("user_id"));
        if (!store.accounts.containsKey(userId)) {
            return Commands.error(6, "Unknown user");
        }
        String pdfId = p.getOrDefault("pdf_id", "");
        String projectId = p.getOrDefault("meta_object_id", "");
        String name = p.getOrDefault("name", "").trim();
        if (name.isEmpty() || projectId.isEmpty()) {
            return Commands.error(20, "Drawing name and project are required");
        }
        byte[] pdf = pdfId.isEmpty() ? null : FileStore.read(store, "pdforiginaldir", pdfId + ".pdf");
        if (pdf == null) {
            return Commands.error(21, "No uploaded PDF " + pdfId);
        }
        String type = "pdf".equals(p.get("pdf_type")) ? "pdf" : "booklet";
        String now = Store.now();
        JsonArray drawingIds = new JsonArray();
        try (PDDocument document = Loader.loadPDF(pdf)) {
            PDFRenderer renderer = new PDFRenderer(document);
            for (int page = 0; page < document.getNumberOfPages(); page++) {
                BufferedImage image = renderer.renderImageWithDPI(page, 72);
                String drawingId = UUID.randomUUID().toString().toUpperCase();
                String mediaId = UUID.randomUUID().toString().toUpperCase();
                FileStore.write(store, "mediaoriginaldir", mediaId + ".png", png(image));
                FileStore.write(store, "mediasmalldir", mediaId + ".png", png(thumbnail(image)));

                Map<String, Object> drawing = new LinkedHashMap<>();
                drawing.put("pk_id", drawingId);
                drawing.put("name", name);
                drawing.put("number", p.getOrDefault("number", ""));
                drawing.put("version", "");
                drawing.put("pdf_type", type);
                drawing.put("drawing_added_by", userId);
                drawing.put("description", "");
                drawing.put("discipline", "");
                drawing.put("location", "");
                drawing.put("width", image.getWidth());
                drawing.put("height", image.getHeight());
                drawing.put("page_number", page + 1);
                drawing.put("project_pk_id", projectId);
                drawing.put("pdf_pk_id", pdfId);
                drawing.put("create_date_time", now);
                drawing.put("update_date_time", now);
                drawing.put("status", "active");
                Sync.putRow(store, userId, "pdf_drawing", drawing);

                Map<String, Object> media = new LinkedHashMap<>();
                media.put("pk_id", mediaId);
                media.put("meta_object_type", "drawing");
                media.put("meta_object_id", drawingId);
                media.put("content_size", (double) FileStore.read(store, "mediaoriginaldir", mediaId + ".png").length);
                media.put("type", "pdf");
                media.put("create_date_time", now);
                media.put("update_date_time", now);
                media.put("status", "active");
                media.put("media_owner", userId);
                Sync.putRow(store, userId, "media", media);
                drawingIds.add(drawingId);
            }
        } catch (IOException e) {
            return Commands.error(22, "Not a readable PDF: " + e.getMessage());
        }
        JsonObject imported = new JsonObject();
        imported.add("drawing_pk_id", drawingIds);
        JsonObject result = new JsonObject();
        result.add("importPDF", imported);
        return Commands.ok(result);
    }

    private static BufferedImage thumbnail(BufferedImage image) {
        double scale = Math.min(1.0, THUMBNAIL_SIDE / (double) Math.max(image.getWidth(), image.getHeight()));
        int width = Math.max(1, (int) Math.round(image.getWidth() * scale));
        int height = Math.max(1, (int) Math.round(image.getHeight() * scale));
        BufferedImage small = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        small.getGraphics().drawImage(image.getScaledInstance(width, height, Image.SCALE_SMOOTH), 0, 0, null);
        return small;
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
