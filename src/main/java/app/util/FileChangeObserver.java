/*
 * FileObserver that, on any event in its mask, restarts watching with a fresh FileWatcherListener
 * through the shared FileWatcherState while that state is watching. Otherwise it only marks a
 * change as pending.
 */
package app.util;

import android.os.FileObserver;

import app.files.FileWatcherListener;

public final class FileChangeObserver extends FileObserver {
    public final FileWatcherState state;

    @Override
    public final void onEvent(int event, String path) {
        if (this.state.watching) {
            this.state.stopWatching();
            this.state.listener = new FileWatcherListener(this.state);
            this.state.startWatching();
        } else {
            this.state.pendingChange = true;
        }
    }

    public FileChangeObserver(FileWatcherState fileWatcherState, String path) {
        super(path, 4034);
        this.state = fileWatcherState;
    }

}
