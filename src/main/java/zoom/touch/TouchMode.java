/*
 * Gesture states of CalendarFragment; pinch sets ZOOM, release resets NONE.
 */
package zoom.touch;

public enum TouchMode {
    NONE,
    DRAG,
    ZOOM,
    FLING,
    ANIMATE_ZOOM
}
