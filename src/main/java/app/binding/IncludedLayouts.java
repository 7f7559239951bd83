package app.binding;

import java.util.ArrayList;
import java.util.List;

import annotation.Annotation2;
import app.database.AnnotationTableHolder;
import app.util.LatLonPair;
import com.dalnolia.android.data.PDFDrawing;
import database.AnnotationRepository;
import database.AnnotationRepositoryHolder;
import database.PdfDrawingDaoHolder;
import editing.DrawingEditSession;

/**
 * The drawing pins of the issue being created or edited. The pages and their annotation lists live
 * in DrawingEditSession, which the drawing editor reads and fills; this class loads that session
 * for an issue form and writes its new or changed pins to pdf_annotation.
 */
public final class IncludedLayouts {
    private static IncludedLayouts instance;

    /** The drawing whose pages are in the session, or "" when none was loaded from a form. */
    private String loadedDrawingId = "";

    private IncludedLayouts() {
    }

    public static synchronized IncludedLayouts getInstance() {
        if (instance == null) {
            instance = new IncludedLayouts();
        }
        return instance;
    }

    /** One annotation list per page of the drawing in the session, in page order. */
    @SuppressWarnings("unchecked")
    public List<List<Object>> getSections() {
        return (List<List<Object>>) (List<?>) DrawingEditSession.getInstance().results;
    }

    /**
     * Prepares the session for a new issue on this drawing: its pages, each with an empty pin list
     * (the new issue has no pins yet).
     */
    public void markDrawingUsed(String drawingId) {
        load(drawingId, null);
    }

    /** Same as markDrawingUsed. */
    public void setDrawingId(String drawingId) {
        load(drawingId, null);
    }

    /**
     * Keeps the pages and pins the drawing editor left in the session for this drawing, so the new
     * issue's insert stores them (markIssueCommented).
     */
    public void takeOverSession(String drawingId) {
        loadedDrawingId = drawingId;
    }

    /** Loads the drawing's pages with the pins of an existing issue. */
    public void linkDrawing(String drawingId, String issuePkId, String userId) {
        load(drawingId, issuePkId);
    }

    /**
     * Stores the pins placed for the issue on this drawing. When the session holds another drawing,
     * that drawing is loaded with the issue's pins first (nothing is placed on it yet).
     */
    public void saveDrawing(String drawingId, String issuePkId, String userId) {
        if (drawingId == null || drawingId.isEmpty()) {
            return;
        }
        if (!drawingId.equals(loadedDrawingId)) {
            load(drawingId, issuePkId);
            return;
        }
        store(issuePkId);
    }

    /** After a new issue is inserted: its pins are written with the issue's id. */
    public void markIssueCommented(String issuePkId) {
        if (loadedDrawingId.isEmpty()) {
            return;
        }
        store(issuePkId);
        DrawingEditSession.getInstance().clear();
        loadedDrawingId = "";
    }

    /** Ids of the issues pinned on the drawing (any page of its PDF) that the user is linked to. */
    public ArrayList<String> getDrawingIds(String drawingPkId, String userId) {
        return AnnotationRepositoryHolder.instance.getLinkedIssueIds(drawingPkId, userId);
    }

    private void load(String drawingId, String issuePkId) {
        DrawingEditSession session = DrawingEditSession.getInstance();
        session.clear();
        loadedDrawingId = drawingId == null ? "" : drawingId;
        if (loadedDrawingId.isEmpty()) {
            return;
        }
        ArrayList<PDFDrawing> pages = PdfDrawingDaoHolder.instance.getDrawingsForPdf(loadedDrawingId);
        session.drawings = pages;
        AnnotationRepository repository = AnnotationRepositoryHolder.instance;
        for (PDFDrawing page : pages) {
            ArrayList pins;
            if (issuePkId == null || issuePkId.isEmpty()) {
                pins = new ArrayList();
            } else {
                ArrayList<LatLonPair> conditions = new ArrayList<>();
                conditions.add(new LatLonPair("drawing_pk_id", page.pkId));
                conditions.add(new LatLonPair("issue_pk_id", issuePkId));
                synchronized (repository) {
                    pins = repository.queryAnnotationsByFilters(conditions);
                }
            }
            session.results.add(pins);
        }
    }

    /** Inserts the new pins (linked to issuePkId) and updates the changed ones. */
    private void store(String issuePkId) {
        for (Object list : DrawingEditSession.getInstance().results) {
            for (Object item : (List<?>) list) {
                Annotation2 annotation = (Annotation2) item;
                if (annotation.isNew()) {
                    if (annotation.issuePkId == null || annotation.issuePkId.isEmpty()) {
                        annotation.issuePkId = issuePkId;
                    }
                    AnnotationTableHolder.table.insert("pdf_annotation", annotation.getValues());
                    annotation.unsaved = false;
                } else if (annotation.isModified()) {
                    AnnotationTableHolder.table.updateAnnotation(annotation);
                }
            }
        }
    }
}
