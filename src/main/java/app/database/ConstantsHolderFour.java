/*
 * Holds one shared MediaContentDao, created once when the class is first loaded.
 */
package app.database;

public abstract class ConstantsHolderFour {
    public static final MediaContentDao EMPTY = new MediaContentDao();
}
