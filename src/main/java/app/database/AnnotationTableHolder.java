package app.database;

/**
 * Access point to the pdf_annotation table (the one AnnotationTable of AnnotationHolder).
 */
public abstract class AnnotationTableHolder {
    public static final AnnotationTable instance = AnnotationHolder.instance;
    public static final AnnotationTable table = instance;
}
