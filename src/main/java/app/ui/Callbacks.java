package app.ui;

import java.io.File;

/**
 * Host of the file list: receives the file the user picked.
 */
public interface Callbacks {
    void finishWithFile(File file);
}
