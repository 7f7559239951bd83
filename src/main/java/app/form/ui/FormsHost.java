package app.form.ui;

/**
 * Marks the screen that hosts the forms list; the list calls back into it (tab bar, sorting,
 * edit mode) through its own type.
 */
public interface FormsHost {
}
