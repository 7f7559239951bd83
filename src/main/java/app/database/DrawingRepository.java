package app.database;

/**
 * Finds the drawing an issue is pinned on.
 */
public final class DrawingRepository {
    private static final DrawingRepository instance = new DrawingRepository();

    public static DrawingRepository getInstance() {
        return instance;
    }

    /** The drawing holding an active pin of the issue, or "" when it has none. */
    public final String getDrawingByIssue(String issuePkId) {
        String drawingId = AnnotationHolder.instance.getDrawingIdForIssue(issuePkId);
        return drawingId == null ? "" : drawingId;
    }
}
