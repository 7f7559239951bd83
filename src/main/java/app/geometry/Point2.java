/*
 * Immutable 2D point of two doubles; clone returns a new point with the same values, and toString
 * joins them with a comma, for example 1.5,2.0.
 */
package app.geometry;

import java.io.Serializable;

public final class Point2 implements Serializable {
    public final double x;
    public final double y;

    public Point2(double d, double d2) {
        this.x = d;
        this.y = d2;
    }

    public final Object clone() {
        return new Point2(this.x, this.y);
    }

    public final String toString() {
        return this.x + "," + this.y;
    }
}
