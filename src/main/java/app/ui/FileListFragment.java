/*
 * Lists one directory's files in a ListFragment and lets the user walk into subdirectories or pick
 * a file. onCreate fixes the directory from the path argument, and onStart attaches the adapter
 * and starts loader 0, whose FileLoader fills the adapter in onLoadFinished. A click on a
 * directory pushes a new instance of this fragment for that path onto the host's back stack, so
 * back returns to the parent listing; a click on a file hands it to the host. The host activity
 * must implement Callbacks and, for clicks, be a FileChooserActivity.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.ui.list.FileListAdapter;
import app.util.FileLoader;
import com.soldevan.dalnolia.app.FileChooserActivity;

import java.io.File;
import java.util.List;

public class FileListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<List<File>> {
    public FileListAdapter adapter;
    public String currentPath;
    public Callbacks callbacks;

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.callbacks = (Callbacks) activity;
        } catch (ClassCastException unused) {
            throw new ClassCastException(activity.toString() + " must implement FileListFragment.Callbacks");
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.adapter = new FileListAdapter(requireActivity());
        Bundle arguments = getArguments();
        // Without arguments the listing starts at the external storage root; arguments that lack a
        // path key leave currentPath null.
        this.currentPath = arguments != null ? arguments.getString("path") : Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onStart() {
        super.onStart();
        setEmptyText("Empty Directory!");
        setListAdapter(this.adapter);
        // The list stays hidden behind the progress indicator until onLoadFinished shows it.
        setListShown(false);
        // This fragment uses loader id 0. An existing loader is reused, so a restarted fragment
        // gets the loader's current data instead of a new load.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @Override
    public final Loader<List<File>> onCreateLoader(int id, Bundle args) {
        return new FileLoader(requireContext(), this.currentPath);
    }

    @Override
    public final void onLoadFinished(Loader<List<File>> loader, List<File> data) {
        this.adapter.files = data;
        this.adapter.notifyDataSetChanged();
        if (isResumed()) {
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }
    }

    @Override
    public final void onLoaderReset(Loader<List<File>> loader) {
        // After a reset the adapter must not keep the loader's old list, so it gets an empty one.
        this.adapter.files = new java.util.ArrayList();
        this.adapter.notifyDataSetChanged();
    }

    @Override // androidx.fragment.app.ListFragment
    public final void onListItemClick(ListView listView, View view, int i, long id) {
        // Reads the clicked file from the list's own adapter and does nothing if no adapter is
        // set.
        FileListAdapter fileListAdapter = (FileListAdapter) listView.getAdapter();
        if (fileListAdapter != null) {
            File item = (File) fileListAdapter.files.get(i);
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
                // 4097 is the value of FragmentTransaction.TRANSIT_FRAGMENT_OPEN; the back-stack
                // entry is named after the new path, so popping it shows this listing again.
                transaction.setTransition(4097);
                transaction.addToBackStack(fileChooserActivity.currentPath);
                transaction.commit();
                return;
            }
            fileChooserActivity.finishWithFile(item);
        }
    }
}
