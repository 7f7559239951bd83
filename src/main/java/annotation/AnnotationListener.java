package annotation;

/**
 * Host of the photo annotation shapes (text labels, dimensions): the drawing surface or the
 * screen that owns it.
 */
public interface AnnotationListener {
}
