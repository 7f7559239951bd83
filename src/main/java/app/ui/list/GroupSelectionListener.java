package app.ui.list;

/**
 * The screen that keeps the users ticked in a GroupedUserAdapter (SelectGroupActivity and its
 * subclasses); the adapter and its click handlers add and remove users in its selection.
 */
public interface GroupSelectionListener {
}
