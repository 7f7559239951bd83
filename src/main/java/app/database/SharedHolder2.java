/*
 * Holds one PdfDrawingDao, created when this class loads.
 */
package app.database;

public abstract class SharedHolder2 {
  public static final PdfDrawingDao instance = new PdfDrawingDao();
}
