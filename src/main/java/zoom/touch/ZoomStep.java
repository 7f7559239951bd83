/*
 * A function object over a CalendarFragment whose invoke either zooms the fragment by a factor or
 * extends a vector to a far point. Kinds 0 and 1 take a Number factor. Kind 0 scales at once about
 * the view centre, recentres, and makes the result the new minimum zoom. Kind 1 animates toward
 * the scaled zoom capped at maxZoom and sets that as the minimum straight away. Any other kind
 * takes a Vector2 and returns findDistantPoint.
 */
package zoom.touch;

import kotlin.jvm.internal.Intrinsics;
import com.fenrozo.android.krop.util.SizeF;
import app.util.ZoomAnimationTask;
import kotlin.Unit;
import app.functions.OneArgFunction;
import geometry.Point2;
import geometry.Vector2;
import kotlin.jvm.internal.Lambda;

public final class ZoomStep extends Lambda implements OneArgFunction {
    public final int kind;
    public final CalendarFragment view;

    public final Point2 findDistantPoint(final Vector2 vector) {
        Intrinsics.checkNotNullParameter(vector, "$this$getVectorDistantPoint");
        final CalendarFragment view = this.view;
        // The point is reached by stepping along x by the larger content dimension in the vector's
        // direction and following its slope. Example: start (0,0), end (2,1) and content 500 by
        // 300 give slope 0.5, step 500 and the point (500, 250); a leftward vector gives step
        // -500.
        final float max = Math.max(CalendarFragment.getContentWidth(view), CalendarFragment.getContentHeight(view));
        final float deltaX = vector.end.x - vector.start.x;
        // A vertical vector has no slope, so the result keeps start.x and uses the larger
        // dimension itself as y, not an offset from start.y.
        if (deltaX == 0.0f) {
            return new Point2(vector.start.x, max);
        }
        final float slope = (vector.end.y - vector.start.y) / deltaX;
        final float step = Math.signum(deltaX) * max;
        return new Point2(vector.start.x + step, vector.start.y + slope * step);
    }

    public final void applyZoom(final float factor) {
        final int kind = this.kind;
        final CalendarFragment calendarFragment = this.view;
        switch (kind) {
            default: {
                // Example: current zoom 1.5, factor 2 and maxZoom 2.5 give a target of 2.5.
                final float zoom = Math.min(calendarFragment.maxZoom, calendarFragment.getCurrentZoom() * factor);
                final SizeF viewSize = calendarFragment.viewSize;
                calendarFragment.postOnAnimation(new ZoomAnimationTask(calendarFragment, zoom, viewSize.width / 2.0f, viewSize.height / 2.0f, true, 200.0f));
                // The minimum is raised to the target at once, before the posted animation has
                // run.
                calendarFragment.setMinZoom(zoom);
                return;
            }
            case 0: {
                final SizeF viewSize = calendarFragment.viewSize;
                // The false flag and the immediate call differ from the animated default branch;
                // the final zoom is read back after centring.
                calendarFragment.scaleImage(factor, viewSize.width / 2.0f, viewSize.height / 2.0f, false);
                calendarFragment.centerImage();
                calendarFragment.setMinZoom(calendarFragment.getCurrentZoom());
                return;
            }
        }
    }

    @Override
    public final Object invoke(final Object value) {
        final int kind = this.kind;
        final Unit unit = Unit.INSTANCE;
        switch (kind) {
            default: {
                return this.findDistantPoint((Vector2) value);
            }
            case 0: {
                this.applyZoom(((Number) value).floatValue());
                return unit;
            }
            case 1: {
                this.applyZoom(((Number) value).floatValue());
                return unit;
            }
        }
    }

    public ZoomStep(final CalendarFragment view, final int kind) {
        super(1);
        this.kind = kind;
        this.view = view;
    }
}
