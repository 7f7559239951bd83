/*
 * Draws a cloud outline for a two-handle annotation, reusing DraggableShape's endpoints, selection
 * flag and bounding box. When selected, a handle bitmap goes at each endpoint, turned along the
 * line. Each draw then refills the public lobe and edge rectangles from the endpoints'
 * axis-aligned box. It strokes the cloud itself as scalloped arcs: the canvas is turned so the
 * line lies on the x axis, arc positions are read off an ellipse whose half-axes are half and a
 * quarter of the line length, and half-turns mirror each arc onto the far side.
 */
package annotation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.common.AppContext;
import annotation.Annotation2;

public final class CloudShape extends DraggableShape {
    public final Paint outlinePaint = new Paint();
    public final RectF leftBounds = new RectF();
    public final RectF rightBounds = new RectF();
    /**
     * Three lobe rectangles per side, allocated once in the constructor and overwritten in place
     * by each draw; layouts with two lobes per side set the third slot to an empty rectangle.
     */
    public final RectF[] leftLobes = new RectF[3];
    public final RectF[] rightLobes = new RectF[3];

    public CloudShape(float fromX, float fromY, float toX, float toY,
            String objType, String objPk) {
        super(fromX, fromY, toX, toY, objType, objPk, "CLOUD");
        leftLobes[0] = new RectF();
        leftLobes[1] = new RectF();
        leftLobes[2] = new RectF();
        rightLobes[0] = new RectF();
        rightLobes[1] = new RectF();
        rightLobes[2] = new RectF();
    }

    @Override
    public final void draw(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(defaultAngle);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getColorInt());

        float lineLen = distance(startX, startY, endX, endY) + 1.0F;
        float drawLen = lineLen - defaultWidth;
        float arrowAngle = computeAngle(startX, startY, endX, endY);
        float cosA = (float) (Math.cos(arrowAngle) * (double) lineLen);
        float sinA = (float) (Math.sin(arrowAngle) * (double) lineLen);
        canvas.save();
        float tipX = startX + (float) (Math.cos(arrowAngle) * (double) (drawLen - 1.0F));
        float tipY = startY + (float) (Math.sin(arrowAngle) * (double) (drawLen - 1.0F));
        canvas.rotate(lineAngle(startX, startY, endX, endY), tipX, tipY);
        canvas.restore();

        if (selected) {
            canvas.save();
            canvas.rotate(lineAngle(startX, startY, endX, endY), endX, endY);
            // Integer halving happens before the cast: a 41-pixel-wide bitmap gives halfW 20,
            // centring the bitmap on the endpoint to within a pixel.
            float halfW = (float) (AppContext.handleBitmap.getWidth() / 2);
            float halfH = (float) (AppContext.handleBitmap.getHeight() / 2);
            canvas.drawBitmap(AppContext.handleBitmap, endX - halfW, endY - halfH, null);
            canvas.restore();

            canvas.save();
            canvas.rotate(lineAngle(endX, endY, startX, startY), startX, startY);
            canvas.drawBitmap(AppContext.handleBitmap, startX - halfW, startY - halfH, null);
            canvas.restore();
        }

        // Axis-aligned box spanning both endpoints; a horizontal or vertical line gives zero
        // height or width.
        RectF bounds = getBounds();
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(getColorInt());
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStrokeWidth(12.0F);
        outlinePaint.setStrokeCap(Paint.Cap.BUTT);

        // lobe rectangles along the two long sides of the bounds
        if (Float.compare(bounds.right - bounds.left, bounds.bottom - bounds.top) <= 0) {
            // Tall or square box: leftBounds and rightBounds become width-tall strips centred on
            // the top and bottom edges, e.g. box 0,0,100,400 gives halfWidth 50, leftBounds
            // (0,-50,100,50) and rightBounds (0,350,100,450).
            float halfWidth = (bounds.right - bounds.left) / 2.0F;
            leftBounds.set(bounds.left, bounds.top - halfWidth, bounds.right, bounds.top + halfWidth);
            rightBounds.set(bounds.left, bounds.bottom - halfWidth, bounds.right, bounds.bottom + halfWidth);

            float boundsW = bounds.right - bounds.left;
            float boundsH = bounds.bottom - bounds.top;
            // More than three times taller than wide means two lobes per side, each half the
            // height: box 0,0,100,400 gives midY 200, lobeR 100, leftLobes[0] (-100,0,100,200) and
            // leftLobes[1] (-100,200,100,400).
            if (boundsW * 3.0F < boundsH) {
                float midY = (bounds.bottom + bounds.top) / 2.0F;
                float lobeR = (midY - bounds.top) / 2.0F;
                leftLobes[0].set(bounds.left - lobeR, bounds.top, bounds.left + lobeR, midY);
                leftLobes[1].set(bounds.left - lobeR, midY, bounds.left + lobeR, bounds.bottom);
                leftLobes[2].set(0.0F, 0.0F, 0.0F, 0.0F);
                rightLobes[0].set(bounds.right - lobeR, bounds.top, bounds.right + lobeR, midY);
                rightLobes[1].set(bounds.right - lobeR, midY, bounds.right + lobeR, bounds.bottom);
                rightLobes[2].set(0.0F, 0.0F, 0.0F, 0.0F);
            } else {
                // Three lobes per side whose heights lobeR, totalH and lobeR add up to boundsH,
                // each as wide as it is tall: a 200 by 300 box gives 75, 150 and 75.
                float totalH = boundsH / 2.0F;
                float lobeR = totalH / 2.0F;
                float lobeH2 = lobeR / 2.0F;
                leftLobes[0].set(bounds.left - lobeH2, bounds.top,
                        bounds.left + lobeH2, bounds.top + lobeR);
                rightLobes[0].set(bounds.right - lobeH2, bounds.top,
                        bounds.right + lobeH2, bounds.top + lobeR);
                leftLobes[1].set(bounds.left - lobeR, bounds.top + lobeR,
                        bounds.left + lobeR, bounds.top + lobeR + totalH);
                rightLobes[1].set(bounds.right - lobeR, bounds.top + lobeR,
                        bounds.right + lobeR, bounds.top + lobeR + totalH);
                leftLobes[2].set(bounds.left - lobeH2, bounds.top + lobeR + totalH,
                        bounds.left + lobeH2, bounds.top + lobeR + totalH + lobeR);
                rightLobes[2].set(bounds.right - lobeH2, bounds.top + lobeR + totalH,
                        bounds.right + lobeH2, bounds.top + lobeR + totalH + lobeR);
            }
        } else {
            // Wide box: leftBounds and rightBounds sit on the left and right edges, while
            // leftLobes run along the top edge and rightLobes along the bottom, split the same
            // two- or three-way by width.
            float halfHeight = (bounds.bottom - bounds.top) / 2.0F;
            leftBounds.set(bounds.left - halfHeight, bounds.top, bounds.left + halfHeight, bounds.bottom);
            rightBounds.set(bounds.right - halfHeight, bounds.top, bounds.right + halfHeight, bounds.bottom);

            float boundsW = bounds.right - bounds.left;
            float boundsH = bounds.bottom - bounds.top;
            if (boundsH * 3.0F < boundsW) {
                float midX = (bounds.right + bounds.left) / 2.0F;
                float lobeR = (midX - bounds.left) / 2.0F;
                leftLobes[0].set(bounds.left, bounds.top - lobeR, midX, bounds.top + lobeR);
                leftLobes[1].set(midX, bounds.top - lobeR, bounds.right, bounds.top + lobeR);
                leftLobes[2].set(0.0F, 0.0F, 0.0F, 0.0F);
                rightLobes[0].set(bounds.left, bounds.bottom - lobeR, midX, bounds.bottom + lobeR);
                rightLobes[1].set(midX, bounds.bottom - lobeR, bounds.right, bounds.bottom + lobeR);
                rightLobes[2].set(0.0F, 0.0F, 0.0F, 0.0F);
            } else {
                float totalW = boundsW / 2.0F;
                float lobeR = totalW / 2.0F;
                float lobeW2 = lobeR / 2.0F;
                leftLobes[0].set(bounds.left, bounds.top - lobeW2,
                        bounds.left + lobeR, bounds.top + lobeW2);
                leftLobes[1].set(bounds.left + lobeR, bounds.top - lobeR,
                        bounds.left + lobeR + totalW, bounds.top + lobeR);
                leftLobes[2].set(bounds.left + lobeR + totalW, bounds.top - lobeW2,
                        bounds.left + lobeR + totalW + lobeR, bounds.top + lobeW2);
                rightLobes[0].set(bounds.left, bounds.bottom - lobeW2,
                        bounds.left + lobeR, bounds.bottom + lobeW2);
                rightLobes[1].set(bounds.left + lobeR, bounds.bottom - lobeR,
                        bounds.left + lobeR + totalW, bounds.bottom + lobeR);
                rightLobes[2].set(bounds.left + lobeR + totalW, bounds.bottom - lobeW2,
                        bounds.left + lobeR + totalW + lobeR, bounds.bottom + lobeW2);
            }
        }

        RectF clipRect = getBounds();
        float screenW = (float) AppContext.screenSize.x;
        float lineDist = distance(startX, startY, endX, endY);
        float halfDist = lineDist / 2.0F;
        float quarterDist = halfDist / 2.0F;
        float topArc = 0.0F;
        float bottomArc = quarterDist;
        // Lines at least half the screen width long get extra end arcs: topArc takes a twelfth of
        // the length and bottomArc a sixth, so together they still make a quarter. With screen
        // width 1080 and length 600, 1200 ≥ 1080 gives topArc 50 and bottomArc 100; shorter lines
        // keep topArc 0 and bottomArc equal to quarterDist.
        if (lineDist * 2.0F >= screenW) {
            topArc = (lineDist / 4.0F) / 3.0F;
            bottomArc = lineDist / 4.0F - topArc;
        }

        // Half-heights of the arc rectangles: halfDist / 3 for the centre arcs, bottomArc / 3 for
        // the side arcs.
        float arcTopY = halfDist / 3.0F;
        float arcBotY = bottomArc / 3.0F;

        // arcs drawn on an ellipse around the line between the two handles
        canvas.save();
        // Rotate about the start handle, then shift halfDist along the rotated x axis, so arc x
        // positions below are measured from a point halfDist from the start handle.
        canvas.rotate(lineAngle(startX, startY, endX, endY), startX, startY);
        canvas.translate(startX + halfDist, startY);

        // Ellipse height at a given x is sqrt((1 - x²/halfDist²)·quarterDist²). The centre arc
        // spans x = -halfDist/2 to quarterDist and sits at that height: length 400 gives halfDist
        // 200, quarterDist 100, sB ≈ 86.6 and arcRect (-100, 19.9, 100, 153.3).
        float sA = -halfDist / 2.0F;
        float sB = (float) Math.sqrt((1.0F - sA * sA / (halfDist * halfDist)) * quarterDist * quarterDist);
        float eA = -halfDist / 2;
        float eB = quarterDist;
        float eC = (float) Math.sqrt((1.0F - eA * eA / (halfDist * halfDist)) * quarterDist * quarterDist);
        float eD = quarterDist;
        float eE = (float) Math.sqrt((1.0F - eD * eD / (halfDist * halfDist)) * quarterDist * quarterDist);
        distance(eA, eC, eB, eE);

        RectF arcRect = new RectF(sA, sB - arcTopY, eB, sB + arcTopY);
        // Sweeping 0 to 180 degrees runs clockwise through 90, drawing the lower half of the oval
        // in the turned frame; the half-turn that follows repeats it on the opposite side.
        canvas.drawArc(arcRect, 0.0F, 180.0F, false, outlinePaint);

        canvas.save();
        canvas.rotate(180.0F, 0.0F, 0.0F);
        canvas.drawArc(arcRect, 0.0F, 180.0F, false, outlinePaint);
        canvas.restore();

        // Side arc as a chord between the ellipse points at x = -(quarterDist + bottomArc) and x =
        // -quarterDist; its rectangle is as wide as the chord and is turned by the chord's angle
        // about the first point. Math.abs keeps sqrt off a negative when x reaches ±halfDist: for
        // length 400, mA = -200 gives mB 0, mC = -100 gives mD ≈ 86.6, chord ≈ 132.3.
        float mA = -(quarterDist + bottomArc);
        float mB = (float) Math.sqrt(Math.abs((1.0 - mA * mA / (halfDist * halfDist)) * quarterDist * quarterDist));
        float mC = bottomArc + mA;
        float mD = (float) Math.sqrt(Math.abs((1.0F - mC * mC / (halfDist * halfDist)) * quarterDist * quarterDist));
        arcRect.set(mA, mB - arcBotY, Annotation2.distance(mA, mB, mC, mD) + mA, mB + arcBotY);
        canvas.save();
        canvas.rotate(Annotation2.lineAngle(mA, mB, mC, mD), mA, mB);
        canvas.drawArc(arcRect, 0.0F, 180.0F, false, outlinePaint);
        canvas.restore();

        // Matching chord from x = quarterDist to quarterDist + bottomArc; nB is computed at
        // -quarterDist, which the ellipse's symmetry makes equal to its height at +quarterDist.
        float nA = -eD;
        float nB = (float) Math.sqrt(Math.abs((1.0 - nA * nA / (halfDist * halfDist)) * quarterDist * quarterDist));
        float nC = quarterDist + bottomArc;
        float nD = (float) Math.sqrt(Math.abs((1.0F - nC * nC / (halfDist * halfDist)) * quarterDist * quarterDist));
        arcRect.set(eD, nB - arcBotY, Annotation2.distance(eD, nB, nC, nD) + eD, nB + arcBotY);
        canvas.save();
        canvas.rotate(Annotation2.lineAngle(eD, nB, nC, nD), eD, nB);
        canvas.drawArc(arcRect, 0.0F, 180.0F, false, outlinePaint);
        canvas.restore();

        // Long lines only: a left half-circle (start -90, sweep -180) of radius oD centred on the
        // axis at x = -(quarterDist + bottomArc) caps the cloud's end. Length 600 on a 1080 screen
        // gives oC -250 and oD ≈ 82.9, so the cap reaches x ≈ -332.9.
        if (topArc > 0.0F) {
            float oA = -(quarterDist + bottomArc + topArc);
            float oB = (float) Math.sqrt((1.0F - oA * oA / (halfDist * halfDist)) * quarterDist * quarterDist);
            float oC = oA + topArc;
            float oD = (float) Math.sqrt((1.0F - oC * oC / (halfDist * halfDist)) * quarterDist * quarterDist);
            arcRect.set(oC - oD, oD - 2.0F * oD, oC + oD, oD);
            canvas.drawArc(arcRect, -90.0F, -180.0F, false, outlinePaint);
        }

        // Second half-turn frame: the side chords and end cap below repeat the ones above, landing
        // on the opposite side and the opposite end.
        canvas.save();
        canvas.rotate(180.0F, 0.0F, 0.0F);
        float pA = -(quarterDist + bottomArc);
        float pB = (float) Math.sqrt(Math.abs((1.0 - pA * pA / (halfDist * halfDist)) * quarterDist * quarterDist));
        float pC = bottomArc + pA;
        float pD = (float) Math.sqrt(Math.abs((1.0F - pC * pC / (halfDist * halfDist)) * quarterDist * quarterDist));
        arcRect.set(pA, pB - arcBotY, Annotation2.distance(pA, pB, pC, pD) + pA, pB + arcBotY);
        canvas.save();
        canvas.rotate(Annotation2.lineAngle(pA, pB, pC, pD), pA, pB);
        canvas.drawArc(arcRect, 0.0F, 180.0F, false, outlinePaint);
        canvas.restore();

        float qA = quarterDist;
        float qB = (float) Math.sqrt(Math.abs((1.0 - qA * qA / (halfDist * halfDist)) * quarterDist * quarterDist));
        float qC = quarterDist + bottomArc;
        float qD = (float) Math.sqrt(Math.abs((1.0F - qC * qC / (halfDist * halfDist)) * quarterDist * quarterDist));
        arcRect.set(quarterDist, qB - arcBotY, Annotation2.distance(quarterDist, qB, qC, qD) + quarterDist, qB + arcBotY);
        canvas.save();
        canvas.rotate(Annotation2.lineAngle(quarterDist, qB, qC, qD), quarterDist, qB);
        canvas.drawArc(arcRect, 0.0F, 180.0F, false, outlinePaint);
        canvas.restore();

        if (topArc > 0.0F) {
            float rA = -(quarterDist + bottomArc + topArc);
            float rB = (float) Math.sqrt((1.0F - rA * rA / (halfDist * halfDist)) * quarterDist * quarterDist);
            float rC = rA + topArc;
            float rD = (float) Math.sqrt((1.0F - rC * rC / (halfDist * halfDist)) * quarterDist * quarterDist);
            arcRect.set(rC - rD, rD - 2.0F * rD, rC + rD, rD);
            canvas.drawArc(arcRect, -90.0F, -180.0F, false, outlinePaint);
        }

        // These two restores pop the half-turn frame and then the rotate-and-translate frame; each
        // save above needs exactly one restore, or later drawing on this canvas keeps the
        // transform.
        canvas.restore();
        canvas.restore();
    }
}
