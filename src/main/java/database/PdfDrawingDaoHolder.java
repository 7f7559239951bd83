package database;

import app.database.PdfDrawingDao;
import app.database.SharedHolder2;

/** Access point to the pdf_drawing table. */
public abstract class PdfDrawingDaoHolder {
    public static final PdfDrawingDao instance = SharedHolder2.instance;
}
