package model;

/**
 * Stored state of one row of pdf_annotation: identity, owner, drawing, type, colour, geometry
 * text (annotation_info), dates, status and the dirty flag.
 */
public abstract class PdfAnnotation extends IssueAnnotation {
    public String pkId;
    public String drawingPkId;
    public String userPkId;
    public String type;
    /** Colour as 6 hex digits (RRGGBB), column annotation_color. */
    public String color = "FF0000";
    /** Geometry text, column annotation_info. */
    public String info = "";
    public String createDateTime;
    public String updateDateTime;
    /** active, inactive or deleted. */
    public String status = "active";
    /** True while the row has changes not yet synchronised. */
    public boolean dirty;
}
