/*
 * Draws annotation shapes over an image on a SurfaceView. onTouchEvent either passes touches to
 * existing shapes or, after a drag of at least 30 pixels from an unclaimed touch-down, adds a new
 * shape of the kind set by drawMode. Both paths set needsRedraw. The run() loop polls needsRedraw
 * and repaints every shape. With isSaveMode set, the next frame draws the shapes onto the
 * background bitmap, stores the merged image through the media repository and finishes the
 * listener activity.
 */
package com.dalnolia.android.customdrawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.soldevan.dalnolia.app.EditImageActivity;
import com.dalnolia.android.data.Media;

import app.common.AppContext;
import app.report.MediaRepository;
import report.MediaRepositoryHolder;
import app.util2.AppHelper;

import annotation.AnnotationListener;
import annotation.CloudShape;
import annotation.DraggableShape;
import annotation.DimensionShape;
import annotation.ImageMergeListener;
import annotation.Shape;
import annotation.TextLabelShape;

import app.model.MediaItem;

import java.util.ArrayList;

public class ImageDrawingControler extends SurfaceView implements
            Runnable, AnnotationListener {

    public final SurfaceHolder surfaceHolder;
    public final Context context;

    public final String drawingPkIdKey = "drawingPkId";
    public final String drawingPkIdColumn = "drawingPkId";

    public boolean isSaveMode = false;
    /**
     * Shapes in creation order, drawn in that order, so later shapes paint over earlier ones.
     * Additions and drawing lock this list because run() reads it while touches add to it.
     */
    public final ArrayList<Shape> drawItems;
    /**
     * Parallel to drawItems: entry i holds the drawMode code that created drawItems[i].
     */
    public final ArrayList<Integer> drawItemModes;
    /**
     * When true, run() deselects every shape just before drawing it, on every frame.
     */
    public boolean drawItemsSelectable;
    public Bitmap backgroundBitmap = null;

    // 101 = arrow, 102 = dimension, 103 = cloud, 104 = text label
    public int drawMode = 101;
    public Thread drawThread = null;
    public boolean isRunning = false;
    /**
     * Set by touch handling and setColor. run() clears it just before painting, so a change made
     * while a frame is drawn causes one more frame.
     */
    public boolean needsRedraw = false;
    public int color = android.graphics.Color.RED;
    public float downX;
    public float downY;
    /**
     * True from a touch-down that no shape claimed until either touch-up or a drag long enough to
     * create a shape.
     */
    public boolean isPendingCreate = false;
    public Shape currentItem = null;
    public int currentItemIndex = -1;
    public ImageMergeListener imageMergeListener = null;

    /**
     * Stores the color for shapes created later. It also applies the color at once to the selected
     * shape, and asks for a redraw only in that case.
     */
    public void setColor(int color) {
        this.color = color;
        if (currentItem != null) {
            currentItem.setIndex(this.color);
            needsRedraw = true;
        }
    }

    public int getColor() {
        return color;
    }

    public ImageDrawingControler(Context context, AttributeSet attrs) {
        super(context, attrs);

        surfaceHolder = getHolder();
        this.context = context;
        drawItems = new ArrayList<>();
        drawItemModes = new ArrayList<>();

        drawItemsSelectable = false;
        int value = AppContext.config.value;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean actionConsumed = false;
        // Touch-up reaches every shape and cancels any pending creation, so a tap that never moved
        // 30 pixels adds nothing.
        if (event.getAction() ==  MotionEvent.ACTION_UP) {
            for (int i = 0; i < drawItems.size(); i++) {
                drawItems.get(i).onTouch(event, true);
            }
            isPendingCreate = false;
        }
        else if (event.getAction() ==  MotionEvent.ACTION_DOWN) {
            // Each shape learns whether an earlier one already claimed the touch. If several claim
            // it, the last in the list, which is drawn on top, becomes current.
            for (int i = 0; i < drawItems.size(); i++) {
                boolean state = drawItems.get(i).onTouch(event, actionConsumed);
                if (state) {
                    actionConsumed = state;
                    currentItem = drawItems.get(i);
                    currentItemIndex = i;
                }
            }
            // Nothing was hit, so the down point becomes the start of a possible new shape and the
            // selection is cleared.
            if (actionConsumed == false) {
                isPendingCreate = true;
                downX = event.getX();
                downY = event.getY();
                currentItem = null;
            }
            needsRedraw = true;
        }
        else if (event.getAction() ==  MotionEvent.ACTION_MOVE) {
            if (isPendingCreate) {
                float deltaX = event.getX() - downX;
                float deltaY = event.getY() - downY;
                // Distance from the down point: a down at (100,100) and a move to (118,124) give
                // deltas 18 and 24 and a distance of 30, which is enough to create a shape.
                float distance = (float) java.lang.Math.sqrt( java.lang.Math.pow(deltaX, 2) +
                        java.lang.Math.pow(deltaY, 2));
                if (distance >= 30) {
                    // This is cleared before the mode check, so with a drawMode outside 101 to 104
                    // the gesture ends without creating anything.
                    isPendingCreate = false;
                    // Each branch spans the new shape from the down point to the current point and
                    // appends it and its mode at matching indexes. It then sets the shape's
                    // end-drag flag, applies the current color and makes the shape current.
                    if (drawMode == 101) {
                        // arrow
                        DraggableShape item = new DraggableShape(downX, downY,
                                event.getX(), event.getY(), drawingPkIdColumn, drawingPkIdKey, "ARROW");
                        synchronized (drawItems) { drawItems.add(item); }
                        drawItemModes.add(101);
                        item.draggingEnd = true;
                        item.setIndex(color);
                        currentItem = item;
                        currentItemIndex = drawItems.size() - 1;
                    }
                    else if(drawMode == 102) {
                        // dimension
                        DraggableShape item = new DimensionShape(downX, downY,
                                event.getX(), event.getY(), context, this, drawingPkIdColumn, drawingPkIdKey);
                        synchronized (drawItems) { drawItems.add(item); }
                        drawItemModes.add(102);
                        item.draggingEnd = true;
                        item.setIndex(color);
                        currentItem = item;
                        currentItemIndex = drawItems.size() - 1;
                    }
                    else if (drawMode == 104) {
                        // text label
                        TextLabelShape item = new TextLabelShape(downX, downY,
                                event.getX(), event.getY(), context, this, drawingPkIdColumn, drawingPkIdKey);
                        synchronized (drawItems) { drawItems.add(item); }
                        drawItemModes.add(104);
                        item.endHandleDragged = true;
                        item.setIndex(color);
                        currentItem = item;
                        currentItemIndex = drawItems.size() - 1;
                    }
                    else if (drawMode == 103) {
                        // cloud
                        DraggableShape item = new CloudShape(downX, downY,
                                event.getX(), event.getY(), drawingPkIdColumn, drawingPkIdKey);
                        synchronized (drawItems) { drawItems.add(item); }
                        drawItemModes.add(103);
                        item.draggingEnd = true;
                        item.setIndex(color);
                        currentItem = item;
                        currentItemIndex = drawItems.size() - 1;
                    }
                    needsRedraw = true;
                }
            }
            else {
                // Other moves go to every shape; a redraw is requested only when at least one
                // shape reports a change.
                int c = 0;
                for (int i = 0; i < drawItems.size(); i++) {
                    if (drawItems.get(i).onTouch(event, true)) {
                        ++c;
                    }
                }
                if (c > 0) {
                    needsRedraw = true;
                }
            }
        }
        // The event is always consumed: an Android view that returns false for ACTION_DOWN gets no
        // further moves or up events for that gesture.
        return true;
    }

    @Override
    public void run() {
        // Loops while isRunning and paints only when the surface is valid and a redraw is pending.
        while (isRunning) {
            if (surfaceHolder.getSurface().isValid()) {
                if (needsRedraw) {
                    needsRedraw = false;
                    Canvas canvas = surfaceHolder.lockCanvas();
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    if (isSaveMode) {
                        if (!backgroundBitmap.isMutable()) {
                            Bitmap m = backgroundBitmap.copy(Bitmap.Config.ARGB_8888, true);
                            backgroundBitmap.recycle();
                            backgroundBitmap = m;
                        }
                        // Scales the background to the canvas height and keeps its aspect ratio: a
                        // 3000x4000 bitmap on a 1200-pixel-high canvas gives a ratio of 0.3 and a
                        // 900x1200 result.
                        float ratio = (float)canvas.getHeight()/backgroundBitmap.getHeight();
                        Bitmap m1 = Bitmap.createScaledBitmap(
                                backgroundBitmap,
                                (int)(backgroundBitmap.getWidth()*ratio),
                                (int)(backgroundBitmap.getHeight()*ratio),
                                false);
                        backgroundBitmap.recycle();
                        backgroundBitmap = m1;
                    }
                    if (isSaveMode) {
                        // The shapes drawn below land on the background bitmap, which merges them
                        // into the image.
                        canvas.setBitmap(backgroundBitmap);
                    }
                    synchronized (drawItems) {
                        for (int i = 0; i < drawItems.size(); i++) {
                            if (drawItemsSelectable) {
                                drawItems.get(i).setSelected(false);
                            }
                            drawItems.get(i).draw(canvas);
                        }
                    }
                    surfaceHolder.unlockCanvasAndPost(canvas);
                    if (isSaveMode) {
                        Bitmap merged = backgroundBitmap;
                        // The listener must be an EditImageActivity, or this cast throws.
                        EditImageActivity activity = (EditImageActivity) imageMergeListener;
                        if (activity.mediaItem != null) {
                            // limit the stored image to a width of 900 pixels
                            int width = Math.min(900, merged.getWidth());
                            if (width < merged.getWidth()) {
                                Bitmap scaled = Bitmap.createScaledBitmap(merged, width,
                                        (int) ((float) width / merged.getWidth() * merged.getHeight()), false);
                                merged.recycle();
                                merged = scaled;
                            }
                            // Stores a thumbnail of the merged image on the Media record and the
                            // merged bitmap on the activity's media item in one updateMedia call.
                            MediaRepository repository = MediaRepositoryHolder.instance;
                            Media media = repository.getMedia(activity.mediaItem.mediaId);
                            media.thumbnail = AppHelper.scaleToThumbnail(merged);
                            MediaItem editedImage = activity.mediaItem;
                            editedImage.bitmap = merged;
                            repository.updateMedia(media, editedImage);
                            activity.bitmap = merged;
                        }
                        // The activity finishes even without a media item, and the loop ends after
                        // this single save frame.
                        activity.finish();
                        isRunning = false;
                    }
                }
            }
        }
    }

    public Shape getCurrentDrawItem() {
        return currentItem;
    }

    public void setImageMargeListener(ImageMergeListener listener) {
        imageMergeListener = listener;
    }
}
