package issues.navigation;

/**
 * Marks the screen that handles the actions of a form row (assign, open); the rows hand it to
 * their click listeners, which call the screen itself.
 */
public interface FormsActionListener {
}
