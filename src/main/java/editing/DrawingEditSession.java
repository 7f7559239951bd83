package editing;

import java.util.ArrayList;

import app.database.SharedHolder2;

/**
 * Pages of the PDF drawing being annotated and, per page (same order), its annotation list.
 * Filled by the viewing screen before it opens the editing screen, read by the editing screen.
 */
public final class DrawingEditSession {
    private static DrawingEditSession instance;

    /** PDFDrawing pages. */
    public ArrayList drawings = new ArrayList();
    /** One ArrayList of annotations per page. */
    public ArrayList results = new ArrayList();

    private DrawingEditSession() {
    }

    public static synchronized DrawingEditSession getInstance() {
        if (instance == null) {
            instance = new DrawingEditSession();
        }
        return instance;
    }

    /** True when the drawing is stored (a row in pdf_drawing). */
    public static boolean isDrawingValid(String drawingPkId) {
        return drawingPkId != null && SharedHolder2.instance.getDrawing(drawingPkId) != null;
    }

    public int getPageCount() {
        return drawings.size();
    }

    public void clear() {
        drawings = new ArrayList();
        results = new ArrayList();
    }
}
