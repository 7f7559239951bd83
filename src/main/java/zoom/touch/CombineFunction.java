package zoom.touch;

import kotlin.jvm.internal.Intrinsics;
import app.functions.TwoArgFunction;
import geometry.Point2;
import geometry.Vector2;
import kotlin.jvm.internal.Lambda;

/**
 * Two-argument step of the zoomable image: kind 0 moves a point along a drag vector. Wrong
 * argument types fail the casts with ClassCastException.
 */
public final class CombineFunction extends Lambda implements TwoArgFunction {
    public final int kind;

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0:
                Point2 followLine = (Point2) first;
                Vector2 vector = (Vector2) second;
                Intrinsics.checkNotNullParameter(followLine, "$this$followLine");
                Intrinsics.checkNotNullParameter(vector, "vector");
                // Kind 0 shifts the point by the vector's displacement. A vector from (1,1) to
                // (4,5) moves the point by (3,4).
                float dx = vector.end.x - vector.start.x;
                float dy = vector.end.y - vector.start.y;
                return followLine.offset(dx, dy);
            default:
                throw new IllegalArgumentException("unknown kind " + this.kind);
        }
    }

    public CombineFunction(int kind) {
        super(2);
        this.kind = kind;
    }
}
