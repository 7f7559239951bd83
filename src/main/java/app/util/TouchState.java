package app.util;

/**
 * Gesture state of a zoomable image view; double-tap zoom starts only in NONE.
 */
public enum TouchState {
    NONE,
    DRAG,
    ZOOM,
    FLING,
    ANIMATE_ZOOM
}
