/*
 * Routes Android gesture callbacks to one of several targets, choosing the behaviour by an integer
 * kind fixed at construction. Kind 0 drives a CalendarFragment and kind 4 a TouchImageView in the
 * same way: double tap toggles between minimum and maximum zoom through a ZoomAnimationTask, fling
 * starts a FlingTask, and taps and long presses go to an optional double-tap listener or to the
 * view's click handlers. Kind 2 drives an ImageEditView, where taps and long presses place pin
 * annotations or hit-test existing ones, and fast horizontal flings become swipe callbacks. Kinds
 * 1 and 3 only react to a double tap, by opening a dimension dialog on their shape.
 */
package zoom.touch;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalnolia.android.pdfdrawing.ImageEditView;
import com.dalnolia.android.utils.TouchImageView;

import java.util.ArrayList;

import annotation.Annotation2;
import app.annotation.ArrowItem;
import app.annotation.DimensionArrow;
import app.annotation.EditCallbacks;
import app.annotation.PinItem;
import app.annotation.ViewTransform;
import kotlin.jvm.internal.Intrinsics;
import annotation.DimensionShape;
import app.util.TouchState;
import app.util.ZoomAnimationTask;

public final class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Every callback switches on this value, so it also decides which type target is cast to: 0
     * CalendarFragment, 1 DimensionShape, 2 ImageEditView, 3 DimensionArrow, 4 TouchImageView. In
     * onDoubleTap, kind 4 is reached through the default branch.
     */
    public int kind;
    /**
     * Must be an instance of the type that kind selects, or the cast fails with ClassCastException
     * the first time a callback that handles that kind runs.
     */
    public final Object target;

    /**
     * General constructor for any kind; the two typed constructors at the end fix kind 4 for
     * TouchImageView and kind 2 for ImageEditView.
     */
    public TouchGestureListener(final int kind, final Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onDoubleTap(final MotionEvent motionEvent) {
        final int kind = this.kind;
        switch (kind) {
            // The outside listener is always called first, but its answer is returned only while
            // the fragment is mid-gesture. In the idle NONE state the zoom toggle runs and the tap
            // counts as handled.
            case 0: {
                Intrinsics.checkNotNullParameter(motionEvent, "event");
                final CalendarFragment calendarFragment = (CalendarFragment) this.target;
                final GestureDetector.OnDoubleTapListener doubleTapListener = calendarFragment.getDoubleTapListener();
                boolean listenerHandled = false;
                if (doubleTapListener != null) {
                    listenerHandled = doubleTapListener.onDoubleTap(motionEvent);
                }
                boolean handled;
                if (calendarFragment.state == TouchMode.NONE) {
                    final float currentZoom = calendarFragment.getCurrentZoom();
                    final float minZoom = calendarFragment.minZoom;
                    float targetZoom;
                    // This is exact float equality, so only a view sitting precisely at minZoom
                    // zooms in to maxZoom, and any other zoom goes back to minZoom. Example: min 1
                    // and max 3 with current 1 gives target 3, while current 1.2 gives target 1.
                    if (currentZoom == minZoom) {
                        targetZoom = calendarFragment.maxZoom;
                    } else {
                        targetZoom = minZoom;
                    }
                    // The zoom is posted as an animation anchored at the tap coordinates, not
                    // applied on the spot.
                    calendarFragment.postOnAnimation(new ZoomAnimationTask(calendarFragment, targetZoom, motionEvent.getX(), motionEvent.getY(), false));
                    handled = true;
                } else {
                    handled = listenerHandled;
                }
                return handled;
            }
            // Serves kind 4 (TouchImageView) and any kind not listed below. It mirrors the kind 0
            // branch, using normalizedScale, minScale and maxScale in place of the zoom fields.
            default: {
                final TouchImageView touchImageView = (TouchImageView) this.target;
                final GestureDetector.OnDoubleTapListener listener = touchImageView.doubleTapListener;
                boolean listenerHandled = false;
                if (listener != null) {
                    listenerHandled = listener.onDoubleTap(motionEvent);
                }
                boolean handled;
                if (touchImageView.state == TouchState.NONE) {
                    final float scale = touchImageView.normalizedScale;
                    final float minScale = touchImageView.minScale;
                    float targetScale;
                    if (scale == minScale) {
                        targetScale = touchImageView.maxScale;
                    } else {
                        targetScale = minScale;
                    }
                    touchImageView.postOnAnimation(new ZoomAnimationTask(touchImageView, targetScale, motionEvent.getX(), motionEvent.getY(), false));
                    handled = true;
                } else {
                    handled = listenerHandled;
                }
                return handled;
            }
            // A double tap on a dimension arrow (kind 3) or a dimension shape (kind 1) only opens
            // its dialog and consumes the event.
            case 3: {
                ((DimensionArrow) this.target).showDialog();
                return true;
            }
            case 2: {
                final ImageEditView imageEditView = (ImageEditView) this.target;
                // Stores the tap's x together with the vertical centre of the view as the last
                // touch position before zooming.
                imageEditView.lastTouchX = motionEvent.getX();
                imageEditView.lastTouchY = imageEditView.viewHeight / 2;
                final float minZoom = imageEditView.minZoom;
                final float scale = imageEditView.viewState.scale;
                // The factor is the ratio from the current scale to a target: minZoom when the
                // scale is below it, otherwise 1.0. Example: scale 0.5 with minZoom 0.8 gives 1.6,
                // and scale 2.0 gives 0.5.
                if (scale < minZoom) {
                    ImageEditView.applyZoom(imageEditView, minZoom / scale);
                } else {
                    ImageEditView.applyZoom(imageEditView, 1.0f / scale);
                }
                return true;
            }
            case 1: {
                ((DimensionShape) this.target).showDimensionDialog();
                return true;
            }
        }
    }

    @Override
    public boolean onDoubleTapEvent(final MotionEvent motionEvent) {
        final int kind = this.kind;
        switch (kind) {
            // Only kinds 4 and 0 forward the double-tap event stream to their optional listener,
            // and they report false when there is none. Every other kind keeps the base behaviour.
            default: {
                return super.onDoubleTapEvent(motionEvent);
            }
            case 4: {
                final GestureDetector.OnDoubleTapListener listener = ((TouchImageView) this.target).doubleTapListener;
                boolean handled = false;
                if (listener != null) {
                    handled = listener.onDoubleTapEvent(motionEvent);
                }
                return handled;
            }
            case 0: {
                Intrinsics.checkNotNullParameter(motionEvent, "e");
                final GestureDetector.OnDoubleTapListener doubleTapListener = ((CalendarFragment) this.target).getDoubleTapListener();
                boolean handled = false;
                if (doubleTapListener != null) {
                    handled = doubleTapListener.onDoubleTapEvent(motionEvent);
                }
                return handled;
            }
        }
    }

    @Override
    public boolean onFling(final MotionEvent motionEvent, final MotionEvent moveEvent, final float velocityX, final float velocityY) {
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            case 4: {
                final TouchImageView touchImageView = (TouchImageView) target;
                // Any fling still running is cancelled, so a new fling replaces the old one
                // instead of overlapping it. The new task is stored so the next fling can cancel
                // it in turn.
                final FlingTask previousFling = touchImageView.fling;
                if (previousFling != null) {
                    previousFling.cancel();
                }
                // The int casts truncate both velocities toward zero.
                final FlingTask fling = new FlingTask(touchImageView, (int) velocityX, (int) velocityY);
                touchImageView.fling = fling;
                touchImageView.postOnAnimation(fling);
                // The result comes from the base SimpleOnGestureListener, which returns false,
                // even though the fling has already been started.
                return super.onFling(motionEvent, moveEvent, velocityX, velocityY);
            }
            case 2: {
                // Fast horizontal swipes are passed on as left/right swipes; vertical swipes are consumed without action.
                try {
                    // The deltas run from the gesture's down event to the current event. The
                    // larger absolute delta decides whether the swipe counts as horizontal, and a
                    // tie counts as vertical.
                    final float deltaY = moveEvent.getY() - motionEvent.getY();
                    final float deltaX = moveEvent.getX() - motionEvent.getX();
                    if (Math.abs(deltaX) > Math.abs(deltaY)) {
                        // A swipe must travel more than 100 px and move faster than 1000 px/s
                        // along its axis; otherwise false leaves it unhandled. Example: deltaX
                        // 150, deltaY 40 and velocityX 1200 make a right swipe, while velocityX
                        // 800 returns false.
                        if (!(Math.abs(deltaX) > 100.0f) || !(Math.abs(velocityX) > 1000.0f)) {
                            return false;
                        }
                        // A positive deltaX means the finger moved right. The callback is
                        // optional, and the swipe is consumed whether or not a listener exists.
                        if (deltaX > 0.0f) {
                            final ImageEditView imageEditView = (ImageEditView) this.target;
                            final EditCallbacks selectionListener = imageEditView.selectionListener;
                            if (selectionListener != null) {
                                selectionListener.onSwipeRight();
                                return true;
                            }
                            return true;
                        }
                        else {
                            final ImageEditView imageEditView2 = (ImageEditView) this.target;
                            final EditCallbacks selectionListener2 = imageEditView2.selectionListener;
                            if (selectionListener2 != null) {
                                selectionListener2.onSwipeLeft();
                            }
                        }
                    }
                    else {
                        if (!(Math.abs(deltaY) > 100.0f) || !(Math.abs(velocityY) > 1000.0f)) {
                            return false;
                        }
                        if (deltaY > 0.0f) {
                            ((ImageEditView) this.target).getClass();
                            return true;
                        }
                        ((ImageEditView) this.target).getClass();
                        return true;
                    }
                    // Only a qualifying left swipe reaches this return.
                    return true;
                }
                catch (Exception ex) {
                    // Any exception while reading the events or notifying the listener is printed,
                    // and the fling is reported as unhandled.
                    ex.printStackTrace();
                    return false;
                }
            }
            case 0: {
                Intrinsics.checkNotNullParameter(motionEvent, "e1");
                Intrinsics.checkNotNullParameter(moveEvent, "e2");
                final CalendarFragment calendarFragment = (CalendarFragment) target;
                // Same replace-the-previous-fling sequence as kind 4, here for the
                // CalendarFragment.
                final FlingTask previousFling = calendarFragment.fling;
                if (previousFling != null) {
                    previousFling.cancel();
                }
                final FlingTask fling = new FlingTask(calendarFragment, (int) velocityX, (int) velocityY);
                calendarFragment.fling = fling;
                calendarFragment.postOnAnimation(fling);
                return super.onFling(motionEvent, moveEvent, velocityX, velocityY);
            }
            default: {
                return super.onFling(motionEvent, moveEvent, velocityX, velocityY);
            }
        }
    }

    @Override
    public void onLongPress(final MotionEvent motionEvent) {
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            default: {
                super.onLongPress(motionEvent);
                return;
            }
            case 0: {
                Intrinsics.checkNotNullParameter(motionEvent, "e");
                ((CalendarFragment) target).performLongClick();
                return;
            }
            case 4: {
                ((TouchImageView) target).performLongClick();
                return;
            }
            case 2: {
                super.onLongPress(motionEvent);
                final ImageEditView imageEditView = (ImageEditView) target;
                // A pin is placed only outside image mode, with draw type 105 selected, an
                // unlocked view and drawAnnotation armed.
                if (!imageEditView.imageMode) {
                    if (imageEditView.currentDrawType == 105) {
                        final ViewTransform viewState = imageEditView.viewState;
                        if (!viewState.locked && imageEditView.drawAnnotation) {
                            // Disarming drawAnnotation means one arming places exactly one pin;
                            // hand mode is also switched off.
                            imageEditView.drawAnnotation = false;
                            imageEditView.handMode = false;
                            // Screen coordinates become content coordinates by removing the pan
                            // offset and dividing by the scale. Example: x 300, offsetX 100 and
                            // scale 2 give 100.
                            imageEditView.contentTouchX = (motionEvent.getX() - viewState.offsetX) / viewState.scale;
                            imageEditView.contentTouchY = (motionEvent.getY() - viewState.offsetY) / viewState.scale;
                            final ArrayList items = imageEditView.imageMargeListener.getItems();
                            // The pin takes the issue and drawing ids from imageMargeListener, the
                            // current colour as its index and the issue id as its data. It is then
                            // added, already selected, to that listener's item list.
                            final PinItem currentDrawItem = new PinItem(imageEditView.contentTouchX, imageEditView.contentTouchY, imageEditView.imageMargeListener.getIssueId(), imageEditView.imageMargeListener.getDrawingId(), imageEditView.viewState);
                            currentDrawItem.setIndex(imageEditView.currentColor);
                            currentDrawItem.setData(imageEditView.imageMargeListener.getIssueId());
                            final int rotation = viewState.rotation;
                            currentDrawItem.setSelected(true);
                            items.add(currentDrawItem);
                            imageEditView.currentDrawItem = currentDrawItem;
                            // The pin was just appended, so its index is the last position in the
                            // list.
                            imageEditView.currentItemIndex = items.size() - 1;
                            final EditCallbacks selectionListener = imageEditView.selectionListener;
                            if (selectionListener != null) {
                                selectionListener.onItemAdded();
                            }
                        }
                    }
                }
                return;
            }
        }
    }

    @Override
    public boolean onSingleTapConfirmed(final MotionEvent motionEvent) {
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            default: {
                return super.onSingleTapConfirmed(motionEvent);
            }
            // With no outside listener, a confirmed single tap becomes a view click. With a
            // listener, the listener decides and its result is returned.
            case 4: {
                final TouchImageView touchImageView = (TouchImageView) target;
                final GestureDetector.OnDoubleTapListener listener = touchImageView.doubleTapListener;
                boolean performClick;
                if (listener == null) {
                    performClick = touchImageView.performClick();
                }
                else {
                    performClick = listener.onSingleTapConfirmed(motionEvent);
                }
                return performClick;
            }
            case 2: {
                final ImageEditView imageEditView = (ImageEditView) target;
                if (!imageEditView.imageMode) {
                    final int currentDrawType = imageEditView.currentDrawType;
                    final ViewTransform viewState = imageEditView.viewState;
                    // Same pin placement as the long press, so a single tap also places a pin
                    // while drawAnnotation is armed.
                    if (currentDrawType == 105 && !viewState.locked && imageEditView.drawAnnotation) {
                        imageEditView.drawAnnotation = false;
                        imageEditView.handMode = false;
                        imageEditView.contentTouchX = (motionEvent.getX() - viewState.offsetX) / viewState.scale;
                        imageEditView.contentTouchY = (motionEvent.getY() - viewState.offsetY) / viewState.scale;
                        final ArrayList items = imageEditView.imageMargeListener.getItems();
                        final PinItem currentDrawItem = new PinItem(imageEditView.contentTouchX, imageEditView.contentTouchY, imageEditView.imageMargeListener.getIssueId(), imageEditView.imageMargeListener.getDrawingId(), imageEditView.viewState);
                        currentDrawItem.setIndex(imageEditView.currentColor);
                        currentDrawItem.setData(imageEditView.imageMargeListener.getIssueId());
                        final int rotation = viewState.rotation;
                        currentDrawItem.setSelected(true);
                        items.add(currentDrawItem);
                        imageEditView.currentDrawItem = currentDrawItem;
                        imageEditView.currentItemIndex = items.size() - 1;
                        final EditCallbacks selectionListener = imageEditView.selectionListener;
                        if (selectionListener != null) {
                            selectionListener.onItemAdded();
                        }
                    }
                    else {
                        // Otherwise the tap is hit-tested against the annotations in list order.
                        final ArrayList<Annotation2> annotations = imageEditView.imageMargeListener.getItems();
                        boolean hit = false;
                        for (int i = 0; i < annotations.size(); ++i) {
                            // When freezeOldAnnotation is set, inactive annotations are skipped,
                            // and locked ones are always skipped. Skipped items keep their
                            // selection state unchanged.
                            if (viewState.freezeOldAnnotation && !annotations.get(i).isActive()) {
                                continue;
                            }
                            if (annotations.get(i).isLocked()) {
                                continue;
                            }
                            // onTouch is told whether an earlier item already claimed this tap.
                            // Each hit overwrites the current item, so among overlapping hits the
                            // last one in list order becomes current. Items that report no hit are
                            // deselected.
                            final boolean itemHit = annotations.get(i).onTouch(motionEvent, hit);
                            if (itemHit) {
                                imageEditView.currentDrawItem = annotations.get(i);
                                imageEditView.currentItemIndex = i;
                                hit = itemHit;
                            }
                            else {
                                annotations.get(i).setSelected(false);
                            }
                        }
                        // On a hit, hand mode is switched off. The listener hears of the selection
                        // only when the current item is a PinItem or an ArrowItem.
                        if (hit) {
                            imageEditView.handMode = false;
                            final EditCallbacks selectionListener2 = imageEditView.selectionListener;
                            if (selectionListener2 != null) {
                                final Annotation2 currentDrawItem2 = imageEditView.currentDrawItem;
                                if (currentDrawItem2 instanceof PinItem) {
                                    selectionListener2.onItemSelected(currentDrawItem2);
                                }
                                else if (currentDrawItem2 instanceof ArrowItem) {
                                    selectionListener2.onItemSelected(currentDrawItem2);
                                }
                            }
                        }
                        else {
                            // A tap that hits nothing reports to the listener that no item is
                            // selected.
                            final EditCallbacks selectionListener3 = imageEditView.selectionListener;
                            if (selectionListener3 != null) {
                                selectionListener3.onSelectionChanged(false);
                            }
                        }
                    }
                }
                // Kind 2 consumes every confirmed single tap, whether or not anything changed.
                return true;
            }
            case 0: {
                Intrinsics.checkNotNullParameter(motionEvent, "e");
                final CalendarFragment calendarFragment = (CalendarFragment) target;
                final GestureDetector.OnDoubleTapListener doubleTapListener = calendarFragment.getDoubleTapListener();
                boolean onSingleTapConfirmed;
                // Same click-or-listener choice as kind 4, here for the CalendarFragment.
                if (doubleTapListener == null) {
                    onSingleTapConfirmed = calendarFragment.performClick();
                }
                else {
                    onSingleTapConfirmed = doubleTapListener.onSingleTapConfirmed(motionEvent);
                }
                return onSingleTapConfirmed;
            }
        }
    }

    /**
     * Binds a TouchImageView as kind 4.
     */
    public TouchGestureListener(final TouchImageView touchImageView) {
        this(4, touchImageView);
    }

    /**
     * Binds an ImageEditView as kind 2.
     */
    public TouchGestureListener(final ImageEditView imageEditView) {
        this(2, imageEditView);
    }
}
