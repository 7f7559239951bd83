package database;

import app.database.AnnotationHolder;
import app.database.AnnotationTable;

/**
 * Where edited annotations are written (insert / updateAnnotation on pdf_annotation).
 */
public abstract class AnnotationStore {
    public static final AnnotationTable instance = AnnotationHolder.instance;
}
