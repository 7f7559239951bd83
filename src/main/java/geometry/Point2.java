package geometry;

/**
 * A point on a zoomable image (view pixels).
 */
public final class Point2 {
    public final float x;
    public final float y;

    public Point2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** This point moved by (dx, dy). */
    public Point2 offset(float dx, float dy) {
        return new Point2(x + dx, y + dy);
    }

    @Override
    public String toString() {
        return "Point2(x=" + x + ", y=" + y + ")";
    }
}
