/*
 * Loads a directory listing for the androidx Loader framework and keeps the last result in data. A
 * restarted loader shows that result at once and reloads only when needed.
 */
package app.util;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists one directory off the main thread: its visible folders first, then its visible files, each
 * group sorted by name ignoring case. An unreadable or missing directory gives an empty list.
 */
public final class FileLoader extends AsyncTaskLoader<List<File>> {
    public final String path;
    public List<File> data;

    public FileLoader(Context context, String path) {
        super(context);
        this.path = path;
    }

    @Override
    public List<File> loadInBackground() {
        ArrayList<File> folders = new ArrayList<>();
        ArrayList<File> files = new ArrayList<>();
        // listFiles returns null for a missing path, a path that is not a directory, or an I/O
        // error, and any of these leaves both lists empty.
        File[] entries = this.path == null ? null : new File(this.path).listFiles();
        if (entries != null) {
            for (File entry : entries) {
                if (entry.isHidden() || !entry.canRead()) {
                    continue;
                }
                (entry.isDirectory() ? folders : files).add(entry);
            }
        }
        // For example, folders docs and Apps with files b.txt and A.txt give Apps, docs, A.txt,
        // b.txt.
        Collections.sort(folders, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        Collections.sort(files, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        folders.addAll(files);
        return folders;
    }

    @Override
    public void deliverResult(List<File> result) {
        // The result is kept even while the loader is stopped, so the next onStartLoading can
        // deliver it.
        this.data = result;
        if (isStarted()) {
            super.deliverResult(result);
        }
    }

    @Override
    protected void onStartLoading() {
        if (this.data != null) {
            deliverResult(this.data);
        }
        // Because the cached list is delivered first, stale entries stay visible until the fresh
        // list arrives.
        if (takeContentChanged() || this.data == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        // Clearing the cache makes the next start read the directory again.
        this.data = null;
    }
}
