package app.fetch;

/**
 * The drawing part of an issue's details: first the id of the drawing, second the
 * annotations shown on the preview (the first pin or arrow, moved into the crop), third the
 * cropped drawing bitmap. The last two stay null when the drawing has no image or no annotation.
 */
public final class DrawingPreview {
    public Object first;
    public Object second;
    public Object third;
}
