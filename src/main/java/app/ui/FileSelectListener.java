package app.ui;

/**
 * Host of the file list fragments of the file chooser: a picked file ends the chooser with that
 * file (see FileChooserActivity.finishWithFile).
 */
public interface FileSelectListener extends Callbacks {
}
