package annotation;

/**
 * Screen hosting the photo drawing surface (ImageDrawingControler); the surface hands it the
 * photo merged with the drawn shapes when saving.
 */
public interface ImageMergeListener {
}
