package app.database;

/**
 * Holds the one AnnotationTable (pdf_annotation), created when this class loads.
 */
public abstract class AnnotationHolder {
    public static final AnnotationTable instance = new AnnotationTable();
}
