package geometry;

/**
 * A directed segment from start to end (e.g. a fling or drag on a zoomable image).
 */
public final class Vector2 {
    public final Point2 start;
    public final Point2 end;

    public Vector2(Point2 start, Point2 end) {
        this.start = start;
        this.end = end;
    }
}
