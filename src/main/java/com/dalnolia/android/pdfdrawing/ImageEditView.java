/*
 * Draws a background bitmap with a list of annotation items on top, using a render thread that
 * redraws about every 20 ms through the pan and zoom in the shared viewState. Touch events go
 * first to the scale and gesture detectors. The view then pans, routes the touch to existing items
 * for hit testing and dragging, or creates a new item once an armed drag moves far enough.
 * layoutImage fits the bitmap to the view and rescales the DrawDefaults sizes and the shared
 * handle bitmaps. It runs on the first rendered frame, once the canvas size is known, or when a
 * bitmap is set. getImage asks the next frame to draw the items onto a full-resolution copy of the
 * bitmap and pass it to the listener.
 */
package com.dalnolia.android.pdfdrawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import annotation.Annotation2;
import app.annotation.ArrowItem;
import app.annotation.DimensionArrow;
import app.annotation.EditCallbacks;
import annotation.ImageMarginListener;
import annotation.LineItem;
import app.annotation.TextItem;
import app.annotation.TextListener;
import app.annotation.ViewTransform;

import com.soldevan.dalnolia.app.R;

import app.common.AppContext;

import java.util.ArrayList;

import style.DrawDefaults;

import zoom.touch.TouchGestureListener;
import zoom.touch.TouchScaleListener;

public class ImageEditView extends SurfaceView implements Runnable, TextListener {

    /**
     * Told about layout changes, selection changes and added items; every call site checks it for
     * null.
     */
    public EditCallbacks selectionListener;
    /**
     * Passed to each new arrow, dimension and line item through setIndex.
     */
    public int currentColor = Color.RED;
    /**
     * Holds the item created by the current drag; cleared when ACTION_DOWN hits no item, and
     * checked on ACTION_UP before reporting a selection change.
     */
    public Annotation2 currentDrawItem = null;
    public Thread renderThread = null;
    public final SurfaceHolder surfaceHolder;
    /**
     * The render loop runs while this is true; it is set before the thread starts so the loop does
     * not exit at once.
     */
    public volatile boolean running;

    /**
     * Position of the most recently added item in the listener's list (size - 1 right after the
     * add).
     */
    public int currentItemIndex = -1;

    public Bitmap backgroundBitmap;
    /**
     * The view size comes from the canvas on the first frame; the bitmap size is read in
     * layoutImage.
     */
    public int viewWidth, viewHeight, bitmapHeight, bitmapWidth;
    /**
     * layoutImage overwrites both zoom limits. maxZoom is rebuilt from the base limit of 4:
     * with bitmapWidth 2000 and viewWidth 1000 it becomes 8 on every call.
     */
    public float maxZoom = 4f, minZoom = 8f,baseScale;
    /**
     * Height of the bitmap once fitted at zoom 1, in view pixels.
     */
    public int scaledImageHeight;

    /**
     * Last screen position of the tracked pointer; it is the pan delta origin and the point
     * applyZoom keeps fixed.
     */
    public float lastTouchX;
    public float lastTouchY;
    /**
     * Content coordinates where an armed shape drag began.
     */
    public float drawStartX;
    public float drawStartY;

    /**
     * Shared pan, zoom and top offset, handed to items through constructors and setTransform;
     * offsets are screen pixels.
     */
    public final ViewTransform viewState = new ViewTransform();

    /**
     * Size of the zoomed content in screen pixels, used to clamp offsets so the content's right
     * and bottom edges stay at or past the view edges; layoutImage replaces the initial 1500 x
     * 1500.
     */
    public final Point contentSize = new Point(1500, 1500);

    /**
     * Lets the render thread read the view size from its first canvas before laying out the
     * bitmap.
     */
    public boolean firstLayout = true;
    /**
     * When set, the next frame deselects every drawn item; it is cleared after the export.
     */
    public boolean redrawRequested = false;

    public int activePointerId = -1;

    /**
     * Destination (view coordinates at zoom 1) and source (whole bitmap) rectangles for drawing
     * the background.
     */
    public Rect imageDestRect, imageSrcRect;

    /**
     * Selects what a drag creates: 101 ArrowItem, 102 DimensionArrow, 103 LineItem, 104 TextItem;
     * 105 only changes what ACTION_UP does.
     */
    public int currentDrawType = 101;

    /**
     * Supplies the item list, ids and body offset and receives the exported bitmap; it must be set
     * before touches arrive or the render thread starts, since both use it without a null check.
     */
    public ImageMarginListener imageMargeListener = null;

    /**
     * Touch position in content coordinates, (screen - offset) / scale: with offsetX -200 and
     * scale 2, a touch at x 400 maps to 300.
     */
    public float contentTouchX = 400, contentTouchY = 600;

    /**
     * gestureLocked is cleared on each ACTION_DOWN, and while it is set ACTION_MOVE returns at
     * once; multiTouch blocks draw moves until the next ACTION_DOWN.
     */
    public boolean handMode = true, awaitingShapeStart = false,
       exportRequested = false, drawAnnotation = false , multiTouch = false,gestureLocked=false;

    public final ScaleGestureDetector scaleDetector;
    public final GestureDetector gestureDetector;
    public final Context context;

    /**
     * Kept after export and recycled when the next export starts.
     */
    public Bitmap exportBitmap = null;
    /**
     * In image mode touches still pan, but they never reach the items.
     */
    public boolean imageMode =false;

    /**
     * Both detectors are given this view; the surface format is transparent.
     */
    public ImageEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        surfaceHolder = getHolder();
        scaleDetector = new ScaleGestureDetector(context, new TouchScaleListener(this));
        gestureDetector = new GestureDetector(context, new TouchGestureListener(this));
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeWidth(10f);
    }


    /**
     * Clamps scaleFactor so the new scale stays between 1 and maxZoom (minZoom is not used): at
     * scale 3 with maxZoom 4, a factor of 2 becomes 4/3. The offsets then change so the point
     * under lastTouch stays put, offset' = touch - (touch - offset) * factor. For example, touch
     * 500, offset 0 and factor 2 give -500.
     */
    public static void applyZoom(ImageEditView img, float scaleFactor) {
        ViewTransform vs = img.viewState;
        if (vs.scale * scaleFactor < 1f) scaleFactor = 1f / vs.scale;
        if (vs.scale * scaleFactor > img.maxZoom) scaleFactor = img.maxZoom / vs.scale;
        vs.scale *= scaleFactor;

        img.contentSize.x = (int) (img.viewWidth * vs.scale);
        // The height grows from its previous value by the factor, with 0.5 added so the cast
        // rounds.
        img.contentSize.y = (int) ((img.contentSize.y + 0.5) * scaleFactor);

        float dx = img.lastTouchX - vs.offsetX;
        float dy = img.lastTouchY - vs.offsetY;
        vs.offsetX = (int) (img.lastTouchX - dx * scaleFactor);
        vs.offsetY = (int) (img.lastTouchY - dy * scaleFactor);

        // While the zoomed image is no taller than the view, offsetY is set to half of the extra
        // view height, whatever the touch point.
        if ((vs.scale * img.scaledImageHeight) <= img.viewHeight) {
            vs.offsetY = (int) (img.viewHeight - (img.viewHeight * vs.scale)) / 2;
        }

        // Keeps the content's right and bottom edges at or beyond the view edges, then keeps the
        // left and top edges at or beyond 0.
        if (img.contentSize.x < img.viewWidth - vs.offsetX)
            vs.offsetX = img.viewWidth - img.contentSize.x;
        if (img.contentSize.y < img.viewHeight - vs.offsetY)
            vs.offsetY = img.viewHeight - img.contentSize.y;
        if (vs.offsetX > 0) vs.offsetX = 0;
        if (vs.offsetY > 0) vs.offsetY = 0;

    }


    /**
     * Returns early until both a bitmap and a view height exist, so a bitmap set before the first
     * frame is laid out by the render thread. Wide or square bitmaps fit the view width and
     * portrait bitmaps fit the height. Example: a 2000x1000 bitmap in a 1000x1500 view gives
     * baseScale 0.5, scaledImageHeight 500 and minZoom 3. A 1000x2000 bitmap in the same view
     * gives baseScale 0.75, width 750, maxZoom max(5.33, 8) = 8 and minZoom 1000/750 = 1.33.
     */
    public final void layoutImage() {
        if (backgroundBitmap == null || viewHeight <= 0) return;

        bitmapHeight = backgroundBitmap.getHeight();
        bitmapWidth = backgroundBitmap.getWidth();
        int draw_page_width;
        if (bitmapWidth >= bitmapHeight) {
            baseScale = viewWidth / (float) backgroundBitmap.getWidth();
            int scaledWidth = (int) (backgroundBitmap.getWidth() * baseScale);
            scaledImageHeight = (int) (backgroundBitmap.getHeight() * baseScale);
            draw_page_width = scaledWidth;
            maxZoom = Math.max(4f * bitmapWidth / viewWidth, 8f);
            minZoom = viewHeight / (float) scaledImageHeight;
        } else {
            baseScale = viewHeight / (float) backgroundBitmap.getHeight();
            int scaledWidth = (int) (backgroundBitmap.getWidth() * baseScale);
            scaledImageHeight = viewHeight;
            draw_page_width = scaledWidth;
            maxZoom = Math.max(4f * bitmapHeight / viewHeight, 8f);
            minZoom = viewWidth / (float) draw_page_width;
        }

        // Centers the image vertically: scaled height 500 in a 1500 view gives (500 - 1500) / 2 =
        // -500, so topOffset is 500.
        viewState.topOffset = Math.abs(((scaledImageHeight - viewHeight) / 2));

        // The image is placed left-aligned at x 0 and shifted down by topOffset.
        imageDestRect = new Rect(0, (int) viewState.topOffset,
                draw_page_width, scaledImageHeight + viewState.topOffset);

        imageSrcRect = new Rect(0, 0,
                backgroundBitmap.getWidth(), backgroundBitmap.getHeight());

        // Resets pan and zoom to identity, so the content exactly fills the view.
        contentSize.x = viewWidth;
        contentSize.y = viewHeight;
        viewState.scale = 1f;
        viewState.offsetX = viewState.offsetY = 0;



        // 13 dp in pixels, divided by DrawDefaults.defaultColorIndex and multiplied by
        // DrawDefaults.defaultSize, then truncated.
        float densityScale = context.getResources().getDisplayMetrics().density;
        float baseDefaleStyle = densityScale * 13.0f;
        int defaultSize = (int) (baseDefaleStyle / DrawDefaults.defaultColorIndex * DrawDefaults.defaultSize);

        // annotation sizes are scaled against a 900px reference for the longer bitmap side
        float targetWidth = 900f;
        float bitmapSize = backgroundBitmap.getWidth() > backgroundBitmap.getHeight()
                ? backgroundBitmap.getWidth()
                : backgroundBitmap.getHeight();

        // For example, a longer side of 1800 gives 0.5 and one of 450 gives 2, so sizes grow for
        // small bitmaps.
        float bitmapScale = targetWidth / bitmapSize;

        int scaledStyle = (int) (defaultSize * bitmapScale);

        DrawDefaults.defaultStyle = scaledStyle;

        int baseDefaleSize2 =  (int) baseDefaleStyle;
        // With density 2 and bitmapScale 0.5: 26 * 0.5 = 13.
        int shapeSize =(int)(baseDefaleSize2 * bitmapScale);
        DrawDefaults.defaultShape = shapeSize;

        // bitmapScale times density; it sizes the scaled handle bitmaps. With 0.5 * 2 = 1 they
        // become 17x15 and 15x17 after truncation.
        DrawDefaults.defaultScale  = bitmapScale*context
                .getResources()
                .getDisplayMetrics().density;

        // Locked on AppContext.class so that code locking the same class never sees the shared
        // scaled bitmaps half-replaced.
        synchronized (AppContext.class){

            // Runs only when both source bitmaps exist; old scaled copies are recycled before
            // being replaced to release their memory.
            if (AppContext.handleBitmap != null && AppContext.selectionBitmap != null) {
                if (AppContext.scaledHandleBitmap != null){

                    AppContext.scaledHandleBitmap.recycle();
                    AppContext.scaledHandleBitmap = null;
                }
                if (AppContext.scaledSelectionBitmap != null){

                    AppContext.scaledSelectionBitmap.recycle();
                    AppContext.scaledSelectionBitmap = null;
                }
                // A recycled source cannot be scaled, so the selection bitmap is decoded again
                // from resources.
                if (AppContext.selectionBitmap.isRecycled()){
                    AppContext.selectionBitmap = BitmapFactory.decodeResource(
                            AppContext.context.getResources(),
                            R.drawable.selectionpoint);
                }
                AppContext.scaledHandleBitmap = Bitmap.createScaledBitmap(
                        AppContext.handleBitmap,
                        (int) (17.5f * DrawDefaults.defaultScale),
                        (int) (15f * DrawDefaults.defaultScale),
                        true
                );
                AppContext.scaledSelectionBitmap = Bitmap.createScaledBitmap(
                        AppContext.selectionBitmap,
                        (int) (15f * DrawDefaults.defaultScale),
                        (int) (17.5f * DrawDefaults.defaultScale),
                        true
                );
            }

        }
        // These defaults are scaled by the same bitmapScale as the sizes above.
        DrawDefaults.defaultAngle = DrawDefaults.defaultFontSize*bitmapScale;
        DrawDefaults.defaultWidth = (int) (DrawDefaults.defaultPosX*bitmapScale);
        DrawDefaults.defaultHeight = (int) (DrawDefaults.defaultPosY*bitmapScale);
        // Called last, so the listener sees the updated defaults and rectangles.
        if (selectionListener != null) {
            selectionListener.onLayoutChanged();
        }
    }

    public final void startRenderThread() {
        renderThread = new Thread(this);
        running = true;
        renderThread.start();
    }

    /**
     * Does nothing if no thread was started. join waits until the current frame has been posted.
     * If join is interrupted, the reference is dropped anyway.
     */
    public final void stopRenderThread() {
        if (renderThread == null) return;
        running = false;
        try {
            renderThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        renderThread = null;
    }

    /**
     * Pushes the shared viewState into every item in the given list.
     */
    public final void updateItemsTransform(ArrayList<Annotation2> items) {
        int size = items.size();
        if (size > 0) {
            for (Annotation2 item : items) {
                item.setTransform(viewState);
            }
        }
    }

    /**
     * Only sets flags; the export happens on the render thread's next valid frame and arrives
     * through onExportBitmap.
     */
    public void getImage() {
        redrawRequested = true;
        exportRequested = true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);

        ArrayList<Annotation2> items = imageMargeListener.getItems();

        // ACTION_MASK removes the pointer index, so the pointer down and pointer up cases can
        // match.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                gestureLocked = false;
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                activePointerId = event.getPointerId(0);
                contentTouchX = (event.getX() - viewState.offsetX) / viewState.scale;
                contentTouchY = (event.getY() - viewState.offsetY) / viewState.scale;
                multiTouch = event.getActionIndex() == 1;
                if (multiTouch) { //prevent potential dual draw
                    break;
                }
                // In image mode a down never selects or starts a shape.
                if (imageMode){
                    break;
                }
                // Each non-deleted item (only active ones while freezeOldAnnotation is set) gets
                // onTouch, along with whether an earlier item already claimed the touch. If an
                // item claims it, its selection flag is put back to its value from before onTouch,
                // so a down alone never changes selection.
                boolean isSelectedAny = false;
                for (int i = 0; i < items.size(); i++) {
                    if (viewState.freezeOldAnnotation) {
                        // old annotation not need touch
                        if (items.get(i).isActive() && !items.get(i).isDeleted()) {
                            boolean wasSelected = items.get(i).isSelected();
                            boolean result = items.get(i).onTouch(event, isSelectedAny);
                            if (result) {
                                items.get(i).setSelected(wasSelected);
                                isSelectedAny = result;
                            }
                        }
                    } else {
                        if (!items.get(i).isDeleted()) {
                            boolean wasSelected = items.get(i).isSelected();
                            boolean result = items.get(i).onTouch(event, isSelectedAny);
                            if (result) {
                                items.get(i).setSelected(wasSelected);
                                isSelectedAny = result;
                            }
                        }
                    }
                }
                // A down that hits nothing either arms a shape start at the content point, when
                // drawing is armed, or switches to panning and reports the selection change.
                if (!isSelectedAny) {
                    currentDrawItem = null;
                    if (drawAnnotation) {
                        awaitingShapeStart = true;
                        drawStartX = contentTouchX;
                        drawStartY = contentTouchY;
                    }
                     else {
                        handMode = true;
                        if (selectionListener != null) {
                            selectionListener.onSelectionChanged(true);
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (gestureLocked) return true;
                // Pans by the finger delta and clamps the horizontal offset. Vertical panning
                // happens only when the zoomed image is at least the view height. In that case
                // offsetY stays between the image top at the view top and the image bottom at the
                // view bottom. Example: topOffset 0, height 1500, view 1500, scale 2 allows -1500
                // to 0. Otherwise offsetY goes back to its value before the move.
                if (handMode) {
                    float x = event.getX();
                    float y = event.getY();
                    float dx = x - lastTouchX;
                    float dy = y - lastTouchY;
                    int temp = viewState.offsetY;
                    viewState.offsetX += dx;
                    viewState.offsetY += dy;
                    if (contentSize.x < viewWidth - viewState.offsetX)
                        viewState.offsetX = viewWidth - contentSize.x;
                    if (contentSize.y < viewHeight - viewState.offsetY)
                        viewState.offsetY = viewHeight - contentSize.y;
                    if (viewState.offsetX > 0) viewState.offsetX = 0;

                    if (scaledImageHeight * viewState.scale >= viewHeight) {
                        if (viewState.offsetY > -viewState.topOffset * viewState.scale) {
                            viewState.offsetY = (int) (-viewState.topOffset * viewState.scale);
                        } else if (viewState.offsetY < -(viewState.topOffset + scaledImageHeight) * viewState.scale + viewHeight) {
                            viewState.offsetY = (int) (-(viewState.topOffset + scaledImageHeight) * viewState.scale + viewHeight);
                        }
                    } else {
                        viewState.offsetY = temp;
                    }
                    // lastTouch is updated only while panning.
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                } else if (imageMode) {
                    break;
                } else if (!multiTouch) {
                    // freezeAnnotation blocks both creating and dragging items.
                    if (viewState.freezeAnnotation) break;

                    // The distance is measured in content units, so at scale 2 the 30-unit
                    // threshold takes 60 screen pixels. Example: a start at (100,100) and a move
                    // to (118,124) give exactly 30, so the shape is created.
                    if (awaitingShapeStart) {
                        contentTouchX = (event.getX() - viewState.offsetX) / viewState.scale;
                        contentTouchY = (event.getY() - viewState.offsetY) / viewState.scale;

                        float currentX = contentTouchX, currentY = contentTouchY;
                        float distance = (float) Math.sqrt(Math.pow(drawStartX - currentX, 2) + Math.pow(drawStartY - currentY, 2));
                        if (distance >= 30f) {
                            // Both flags are cleared so one armed gesture creates at most one
                            // item.
                            awaitingShapeStart = false;
                            drawAnnotation = false;
                            // Only the arrow branch marks the new item selected, sets its body
                            // offset and reports onItemAdded.
                            if (currentDrawType == 101) {
                                ArrowItem arrowItem = new ArrowItem(drawStartX, drawStartY, contentTouchX, contentTouchY,
                                        imageMargeListener.getIssueId(),imageMargeListener.getDrawingId(),"ARROW" ,
                                        viewState);
                                arrowItem.draggingEnd = true;
                                arrowItem.setIndex(currentColor);
                                arrowItem.setSelected(true);
                                arrowItem.bodyOffset = imageMargeListener.getBodyOffset();
                                items.add(arrowItem);
                                currentDrawItem = arrowItem;
                                currentItemIndex = items.size() - 1;
                                if (selectionListener != null) {
                                    selectionListener.onItemAdded();
                                }
                            } else if(currentDrawType == 102){
                                DimensionArrow dimensItem = new DimensionArrow(drawStartX, drawStartY, contentTouchX, contentTouchY
                                ,context,this,imageMargeListener.getIssueId(),imageMargeListener.getDrawingId());
                                items.add(dimensItem);
                                dimensItem.draggingEnd = true;
                                dimensItem.setIndex(currentColor);
                                currentDrawItem = dimensItem;
                                currentItemIndex = items.size() - 1;
                            }
                            else if (currentDrawType == 104) {
                                TextItem textItem = new TextItem(drawStartX, drawStartY, event.getX(), event.getY(),context,this,
                                        imageMargeListener.getIssueId(),
                                        imageMargeListener.getDrawingId());
                                items.add(textItem);
                                textItem.endDrag = true;
                                currentDrawItem = textItem;
                                currentItemIndex = items.size() - 1;
                            }
                            else if (currentDrawType == 103) {
                                LineItem lineItem = new LineItem(drawStartX, drawStartY, event.getX(), event.getY(),
                                        imageMargeListener.getIssueId(),
                                        imageMargeListener.getDrawingId());
                                items.add(lineItem);
                                lineItem.draggingEnd = true;
                                // The line's constructor takes no transform, so the shared
                                // viewState is given to it here.
                                lineItem.setTransform(viewState);
                                lineItem.setIndex(currentColor);
                                currentDrawItem = lineItem;
                                currentItemIndex = items.size() - 1;
                            }
                        }
                    } else {
                        // After creation, and during any unarmed drag, every non-deleted item gets
                        // the move as already claimed; with freezeOldAnnotation set, only active
                        // items get it.
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).isDeleted()) continue;
                            if (viewState.freezeOldAnnotation) {
                                if (items.get(i).isActive()) {
                                    items.get(i).onTouch(event, true);
                                }
                            } else items.get(i).onTouch(event, true);
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger blocks draw and drag moves until the next ACTION_DOWN resets the
                // flag.
                multiTouch = true;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // If the tracked finger lifts, tracking moves to the other finger and lastTouch is
                // reset to it so panning does not jump. Example: when index 0 lifts, index 1
                // becomes the active pointer.
                final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId =
                        event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    lastTouchX = event.getX(newPointerIndex);
                    lastTouchY = event.getY(newPointerIndex);
                    activePointerId = event
                            .getPointerId(newPointerIndex);
                }
                break;

            case MotionEvent.ACTION_UP:
                activePointerId = -1;
                if (!imageMode){
                    // Unless in image mode, every non-deleted item gets the up event, with no
                    // freezeOldAnnotation filter.
                    for (int i = 0; i < items.size(); i++) {
                        if (!items.get(i).isDeleted()) {
                            items.get(i).onTouch(event, true);
                        }
                    }
                }
                // A shape that never reached 30 units is abandoned here.
                awaitingShapeStart = false;

                if (currentDrawType == 105 && drawAnnotation) {
                    // draw type 105 keeps its drawing mode after the touch ends
                } else {
                    drawAnnotation = false;
                    // Reports a selection change only when no current draw item is set and image
                    // mode is off.
                    if (selectionListener != null && currentDrawItem == null
                           &&  !imageMode) {
                        selectionListener.onSelectionChanged(true);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel only drops the pointer tracking.
                activePointerId = -1;
                break;
        }


        return true;
    }

    /**
     * Arms drawing for the next down that hits no item; it is cleared when a shape is created or
     * on ACTION_UP, except for type 105.
     */
    public void setDrawAnnotation(boolean drawAnnotation) {
        this.drawAnnotation = drawAnnotation;
    }


    @Override
    public final void run() {
        while (running) {
            if (surfaceHolder.getSurface().isValid()) {
                Canvas canvas = surfaceHolder.lockCanvas();
                // A bitmap set before this point was not laid out, because viewHeight was still 0.
                if (firstLayout) {
                    viewHeight = canvas.getHeight();
                    viewWidth = canvas.getWidth();
                    if (backgroundBitmap != null) {
                        layoutImage();
                    }
                    firstLayout = false;
                }

                canvas.drawColor(Color.LTGRAY);


                // Translating before scaling gives screen = offset + content * scale, the inverse
                // of the contentTouch formula.
                canvas.translate(viewState.offsetX, viewState.offsetY);
                canvas.scale(viewState.scale, viewState.scale);

                if (backgroundBitmap != null) {
                    // The top edge is refreshed from topOffset every frame.
                    imageDestRect.set(0,
                            viewState.topOffset, imageDestRect.right, scaledImageHeight + viewState.topOffset);
                    canvas.drawBitmap(backgroundBitmap,
                            imageSrcRect,
                            imageDestRect,
                            null);
                }
                // Items draw onto the screen canvas unless an export is pending. On an export
                // frame they go only into the export bitmap, so the posted screen frame shows the
                // background without them.
                Canvas targetCanvas = canvas;
                float sc = 1.0f;
                if (exportRequested) {
                    int exportBitmapWidth = bitmapWidth;
                    int exportBitmapHeight = bitmapHeight;
                    if (exportBitmap != null) {
                        exportBitmap.recycle();
                        exportBitmap = null;
                    }
                    // The export uses the bitmap's full resolution and config, so a background
                    // bitmap must be set.
                    exportBitmap = Bitmap.createBitmap(exportBitmapWidth, exportBitmapHeight, backgroundBitmap.getConfig());
                    targetCanvas = new Canvas(exportBitmap);
                    // sc maps view-fitted coordinates back to bitmap pixels by the longer side:
                    // 2000x1000 in a 1000-wide view gives 2, and 1000x2000 in a 1500-high view
                    // gives 1.33.
                    if (bitmapHeight > bitmapWidth) {
                        sc = bitmapHeight / (float) viewHeight;
                    } else {
                        sc = bitmapWidth / (float) viewWidth;
                    }
                    // The background is drawn unscaled first. The canvas is then scaled and moved
                    // up by topOffset, so items drawn in fitted view coordinates land on bitmap
                    // pixels. Items that read viewState see sc during this frame.
                    targetCanvas.drawBitmap(backgroundBitmap, 0f, 0f, null);
                    targetCanvas.scale(sc, sc);
                    viewState.scale = sc;
                    targetCanvas.translate(0, -viewState.topOffset);
                }

                ArrayList<Annotation2> items = imageMargeListener.getItems();

                for (int i = 0; i < items.size(); i++) {
                    if (!items.get(i).isDeleted()) {
                        // Items deselected here stay deselected after the export.
                        if (redrawRequested) {
                            items.get(i).setSelected(false);
                        }
                        items.get(i).draw(targetCanvas);
                    }
                }

                surfaceHolder.unlockCanvasAndPost(canvas);

                // After export, pan and zoom return to identity and contentSize becomes the
                // destination rectangle's size. The bitmap is handed over while this view keeps
                // the reference, and the next export recycles it, so the receiver must be done
                // with it before calling getImage again.
                if (exportRequested) {

                    exportRequested = false;
                    redrawRequested = false;

                    viewState.scale = 1.0f;
                    viewState.offsetX = viewState.offsetY = 0;

                    contentSize.x = imageDestRect.width();
                    contentSize.y = imageDestRect.height();

                    imageMargeListener.onExportBitmap(exportBitmap);

                }


            }
            try {
                Thread.sleep(20, 0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void setImageMargeListener(ImageMarginListener imageMargeListener) {
        this.imageMargeListener = imageMargeListener;
    }

    /**
     * Lays out at once only when the view size is already known; otherwise the first frame does
     * it. A null bitmap keeps the old layout.
     */
    public void setBackgroundBitmap(Bitmap b) {
        backgroundBitmap = b;
        if (backgroundBitmap != null) {
            layoutImage();
        }
    }

    public void setItemSelectionListener(EditCallbacks listener) {
        selectionListener = listener;
    }

    public void setImageMode(boolean imageMode) {
        this.imageMode = imageMode;
    }

    public int getCurrentColor() {
        return currentColor;
    }

    public Annotation2 getCurrentDrawItem() {
        return currentDrawItem;
    }

    public void setCurrentDrawType(int currentType) {
        currentDrawType = currentType;
    }


    /**
     * Returns the vertical centering offset from layoutImage, not the pan offset.
     */
    public int getOffsetY() {
        return (int) viewState.topOffset;
    }

    /**
     * Panning is also switched on by a down that hits no item while drawing is not armed.
     */
    public void setHandMode(boolean handMode) {
        this.handMode = handMode;
    }

    /**
     * Stored in the shared viewState, where the move handling reads it.
     */
    public void setFreezeAnnotation(boolean freezeAnnotation) {
        viewState.freezeAnnotation = freezeAnnotation;
    }

    public void setFreezeOldAnnotation(boolean freezeOldAnnotation) {
        viewState.freezeOldAnnotation = freezeOldAnnotation;
    }

    /**
     * Only changes the flag; unlike stopRenderThread it does not wait for the thread.
     */
    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * View pixels per bitmap pixel across the width. Before layoutImage runs, bitmapWidth is 0 and
     * the float division yields Infinity or NaN instead of throwing.
     */
    public float getAspectRatioX() {
        return (float) viewWidth / bitmapWidth;
    }

    /**
     * Equals baseScale up to the truncation of scaledImageHeight.
     */
    public float getAspectRatioY() {
        return (float) scaledImageHeight / bitmapHeight;
    }

    public void setCurrentDrawItem(Annotation2 eraseItem) {
        currentDrawItem = eraseItem;
    }
}
