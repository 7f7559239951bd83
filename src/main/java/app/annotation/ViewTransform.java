package app.annotation;

/**
 * Pan / zoom state of a drawing view, shared with the annotations it shows so that they can map
 * touches from screen to content coordinates: content = (screen - offset) / scale.
 */
public final class ViewTransform {
    /** Zoom factor. */
    public float scale = 1f;
    /** Pan offsets in screen pixels. */
    public int offsetX;
    public int offsetY;
    /** Vertical offset of the centred image inside the view, in content units. */
    public int topOffset;
    /** Rotation of the page in degrees (0, 90, 180, 270). */
    public int rotation;
    /** No annotation may be created or moved. */
    public boolean freezeAnnotation;
    /** Only annotations created in this session take touches. */
    public boolean freezeOldAnnotation;
    /** Selection is kept when a touch misses (otherwise a miss deselects). */
    public boolean enabled;
    /** Pins cannot be placed by tapping. */
    public boolean locked;
}
