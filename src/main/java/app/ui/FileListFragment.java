package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;
import androidx.lifecycle.LifecycleOwner;

import app.collection.IntMap;
import app.database.DatabaseAccess;
import app.loading.LoadCallbacks;
import app.loading.LoadObserver;
import app.loading.LoaderEntry;
import app.loading.LoaderHost;
import app.loading.LoaderRegistry;
import app.ui.list.FileListAdapter;
import app.util.FileLoader;
import com.soldevan.dalnolia.app.FileChooserActivity;

import java.io.File;
import java.lang.reflect.Modifier;

/**
 * Lists one directory. The host must implement Callbacks, and item clicks further cast it to
 * FileChooserActivity.
 */
public class FileListFragment extends ListFragment implements LoadCallbacks {
    public FileListAdapter adapter;
    public String currentPath;
    public Callbacks callbacks;

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time with a message naming the activity, instead of failing later on
            // the first click.
            this.callbacks = (Callbacks) activity;
        } catch (ClassCastException unused) {
            throw new ClassCastException(activity.toString() + " must implement FileListFragment.Callbacks");
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.adapter = new FileListAdapter(getContext());
        Bundle arguments = getArguments();
        // Without arguments this falls back to the external storage root. With arguments but no
        // "path" key, currentPath is null.
        this.currentPath = arguments != null ? arguments.getString("path") : Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onStart() {
        super.onStart();
        // ensureList builds the list view. If the standard empty view is still null, the content
        // view is custom and onStart throws below.
        ensureList();
        TextView textView = this.mStandardEmptyView;
        if (textView != null) {
            textView.setText("Empty Directory!");
            if (this.mEmptyText == null) {
                this.mList.setEmptyView(this.mStandardEmptyView);
            }
            this.mEmptyText = "Empty Directory!";
            setListAdapter(this.adapter);
            // The list stays hidden until the loader delivers its result.
            setListShown(false, true);
            LoaderHost loaderHost = DatabaseAccess.getLoaderHost(this);
            LoaderRegistry loaderRegistry = loaderHost.registry;
            // Guards re-entry: no loader may be started while another is being created.
            if (loaderRegistry.creating) {
                throw new IllegalStateException("Called while creating a loader");
            }
            if (Looper.getMainLooper() != Looper.myLooper()) {
                throw new IllegalStateException("initLoader must be called on the main thread");
            }
            IntMap loaders = loaderRegistry.loaders;
            // This fragment uses loader id 0. An existing entry is reused, so a restarted fragment
            // gets the loader's current data instead of a new load.
            LoaderEntry loaderEntry = (LoaderEntry) loaders.get(0, null);
            LifecycleOwner lifecycleOwner = loaderHost.lifecycleOwner;
            if (loaderEntry == null) {
                LoaderEntry newEntry;
                try {
                    loaderRegistry.creating = true;
                    FileLoader fileLoader = new FileLoader(getContext(), this.currentPath);
                    // A non-static inner class keeps a reference to its outer instance, which
                    // would outlive that instance's lifecycle through the loader.
                    if (FileLoader.class.isMemberClass() && !Modifier.isStatic(FileLoader.class.getModifiers())) {
                        throw new IllegalArgumentException("Object returned from onCreateLoader must not be a non-static inner member class: " + fileLoader);
                    }
                    newEntry = new LoaderEntry(fileLoader);
                    loaders.put(0, newEntry);
                } finally {
                    // The flag is cleared even if constructing the loader throws.
                    loaderRegistry.creating = false;
                }
                LoadObserver loadObserver = new LoadObserver(newEntry.loader, this);
                newEntry.observe(lifecycleOwner, loadObserver);
                // The new observer is attached first and the previous one removed after, so only
                // one observer keeps delivering.
                LoadObserver previousObserver = newEntry.observer;
                if (previousObserver != null) {
                    newEntry.removeObserver(previousObserver);
                }
                newEntry.lifecycleOwner = lifecycleOwner;
                newEntry.observer = loadObserver;
            } else {
                LoadObserver loadObserver = new LoadObserver(loaderEntry.loader, this);
                loaderEntry.observe(lifecycleOwner, loadObserver);
                LoadObserver previousObserver = loaderEntry.observer;
                if (previousObserver != null) {
                    loaderEntry.removeObserver(previousObserver);
                }
                loaderEntry.lifecycleOwner = lifecycleOwner;
                loaderEntry.observer = loadObserver;
            }
            return;
        }
        throw new IllegalStateException("Can't be used with a custom content view");
    }

    @Override // androidx.fragment.app.ListFragment
    public final void onListItemClick(ListView listView, int i) {
        FileListAdapter fileListAdapter = (FileListAdapter) listView.getAdapter();
        if (fileListAdapter != null) {
            File item = (File) fileListAdapter.items.get(i);
            // currentPath changes for files as well as directories.
            this.currentPath = item.getAbsolutePath();
            FileChooserActivity fileChooserActivity = (FileChooserActivity) this.callbacks;
            fileChooserActivity.getClass();
            if (item.isDirectory()) {
                fileChooserActivity.currentPath = item.getAbsolutePath();
                FileListFragment fileListFragment = new FileListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("path", fileChooserActivity.currentPath);
                fileListFragment.setArguments(bundle);
                FragmentManager fragmentManager = fileChooserActivity.fragmentManager;
                fragmentManager.getClass();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(android.R.id.content, fileListFragment, null);
                // 4097 is FragmentTransaction.TRANSIT_FRAGMENT_OPEN.
                transaction.setTransition(4097);
                // The back-stack entry is named after the path, so Back returns to the parent
                // listing.
                transaction.addToBackStack(fileChooserActivity.currentPath);
                transaction.commit();
                return;
            }
            // Picking anything other than a directory ends the chooser with that file.
            fileChooserActivity.finishWithFile(item);
        }
    }
}
