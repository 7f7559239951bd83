package list;

/**
 * Implemented by the screen that hosts the projects list; the list adapter keeps it as its
 * listener, and the row click handlers reach the screen through it.
 */
public interface ProjectsListCallbacks {
}
