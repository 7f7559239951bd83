package style;

/**
 * Sizes shared by every annotation shape. The drawing view rescales them to the loaded image
 * (see ImageEditView.layoutImage); shapes read them when they draw.
 */
public class DrawDefaults {
    /** Scale of the handle bitmaps (image scale times display density). */
    public static float defaultScale = 1f;
    /** Reference divisor and multiplier of the pin marker size. */
    public static float defaultColorIndex = 1f;
    public static float defaultSize = 1f;
    /** Pin marker source size in pixels (width, height). */
    public static int defaultStyle = 48;
    public static int defaultShape = 48;
    /** Drawn pin size in pixels. */
    public static int pinWidth = 48;
    public static int pinHeight = 48;
    /** Line stroke width; derived from defaultFontSize. */
    public static float defaultAngle = 6f;
    /** Unscaled stroke width. */
    public static float defaultFontSize = 6f;
    /** Arrow head length and half height; derived from defaultPosX / defaultPosY. */
    public static int defaultWidth = 40;
    public static int defaultHeight = 20;
    public static float defaultPosX = 40f;
    public static float defaultPosY = 20f;

    /** Values a new editing session starts from. */
    public static final float initialAngle = 6f;
    public static final int initialWidth = 40;
    public static final int initialHeight = 20;
}
