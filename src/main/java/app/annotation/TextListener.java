package app.annotation;

/**
 * View hosting text and dimension annotations (it owns the touch events and the render loop
 * their dialogs wait for).
 */
public interface TextListener {
}
