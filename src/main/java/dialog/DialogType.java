package dialog;

/**
 * Which confirmation a warning dialog stands for; the listener that receives the dialog's result
 * compares it to tell its dialogs apart.
 */
public enum DialogType {
    UNSAFE_DATA_WARNING,
    STORAGE_SPACE_FULL,
    SIGNOUT,
    MOVE_REQUEST,
    RESET_META_DATA
}
