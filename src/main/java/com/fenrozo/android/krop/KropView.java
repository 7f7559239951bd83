package com.fenrozo.android.krop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import zoom.touch.CalendarFragment;

/**
 * Photo crop view: the photo can be zoomed and moved under a fixed crop frame (centred, with a
 * margin, of the chosen aspect ratio); the area outside the frame is dimmed.
 * {@link #getCroppedBitmap()} returns the part of the photo inside the frame.
 */
public class KropView extends FrameLayout {
    private final CalendarFragment imageView;
    private final Overlay overlay;
    private Bitmap bitmap;
    private int aspectX = 1;
    private int aspectY = 1;
    private final RectF frame = new RectF();
    private final float margin;

    public KropView(Context context) {
        this(context, null);
    }

    public KropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        margin = 16 * context.getResources().getDisplayMetrics().density;
        imageView = new CalendarFragment(context);
        overlay = new Overlay(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.BLACK);
    }

    /** Crop frame with a width : height ratio of x : y. */
    public void setAspectRatio(int x, int y) {
        aspectX = Math.max(1, x);
        aspectY = Math.max(1, y);
        updateFrame();
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        updateFrame();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(this::updateFrame);
    }

    private void updateFrame() {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float availW = w - 2 * margin;
        float availH = h - 2 * margin;
        float frameW = availW;
        float frameH = frameW * aspectY / aspectX;
        if (frameH > availH) {
            frameH = availH;
            frameW = frameH * aspectX / aspectY;
        }
        frame.set((w - frameW) / 2f, (h - frameH) / 2f, (w + frameW) / 2f, (h + frameH) / 2f);
        if (imageView.matchViewWidth > 0 && imageView.matchViewHeight > 0) {
            // the photo may not be zoomed out further than covering the frame
            float cover = Math.max(frameW / imageView.matchViewWidth, frameH / imageView.matchViewHeight);
            imageView.setMaxZoom(Math.max(3f, cover * 3f));
            imageView.setMinZoom(Math.max(1f, cover));
            if (imageView.getCurrentZoom() < imageView.minZoom) {
                imageView.scaleImage(imageView.minZoom / imageView.getCurrentZoom(), w / 2f, h / 2f, false);
            }
        }
        overlay.invalidate();
    }

    /** The part of the photo under the crop frame, at the photo's resolution; null without photo. */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null || frame.isEmpty()) {
            return bitmap;
        }
        Matrix inverse = new Matrix();
        if (!imageView.matrix.invert(inverse)) {
            return bitmap;
        }
        RectF src = new RectF(frame);
        inverse.mapRect(src);
        int left = Math.max(0, Math.round(src.left));
        int top = Math.max(0, Math.round(src.top));
        int right = Math.min(bitmap.getWidth(), Math.round(src.right));
        int bottom = Math.min(bitmap.getHeight(), Math.round(src.bottom));
        if (right <= left || bottom <= top) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    private final class Overlay extends View {
        private final Paint dim = new Paint();
        private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        Overlay(Context context) {
            super(context);
            dim.setColor(0x99000000);
            border.setStyle(Paint.Style.STROKE);
            border.setColor(Color.WHITE);
            border.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (frame.isEmpty()) {
                return;
            }
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            path.addRect(frame, Path.Direction.CW);
            canvas.drawPath(path, dim);
            canvas.drawRect(frame, border);
        }
    }
}
