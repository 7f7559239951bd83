/*
 * Lists File objects as text rows, one per entry in files, each showing the file's name with a
 * left icon that depends on whether it is a directory. getView reuses the given view when there is
 * one and otherwise inflates R.layout.file.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.soldevan.dalnolia.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FileListAdapter extends BaseAdapter {

    public final LayoutInflater inflater;
    /**
     * Raw list whose entries getView casts to File, so only File objects may be stored in it.
     */
    public List files = new ArrayList();


    public FileListAdapter(FragmentActivity activity) {
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int i) {
        return files.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids change when the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.file, viewGroup, false);
        }

        // The inflated layout's root must itself be a TextView for this cast to work.
        TextView text = (TextView) view;

        File file = (File) files.get(i);
        text.setText(file.getName());
        int image;
        // Directories get the project icon and all other entries the report icon, drawn at the
        // left with no top, right or bottom drawable.
        if (file.isDirectory()) {
            image = R.drawable.project_icon;
        } else {
            image = R.drawable.report_icon;
        }
        text.setCompoundDrawablesWithIntrinsicBounds(image, 0, 0, 0);

        return view;
    }
}
