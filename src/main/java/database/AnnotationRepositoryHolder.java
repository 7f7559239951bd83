/*
 * One shared AnnotationRepository over AnnotationHolder's table, built at class load.
 */
package database;

import app.database.AnnotationHolder;

public abstract class AnnotationRepositoryHolder {
    public static final AnnotationRepository instance = new AnnotationRepository(AnnotationHolder.instance);
}
