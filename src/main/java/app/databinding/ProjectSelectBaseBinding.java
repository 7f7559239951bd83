/*
 * Base binding for a selection list screen that holds its title, empty, header, footer and status
 * text views, a search input, the list and two side panels, all passed in by the subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ProjectSelectBaseBinding extends ViewDataBinding {
    /** The view with id editTextSearch. */
    public final android.widget.EditText editTextSearch;
    public final TextView titleText;
    public final TextView emptyText;
    public final TextView headerText;
    public final TextView footerText;
    public final EditText searchInput;
    public final ListView itemList;
    public final LinearLayout leftPanel;
    public final LinearLayout rightPanel;
    public final TextView statusText;

    public ProjectSelectBaseBinding(Object obj, View view, TextView textView, TextView textView2, TextView textView3, TextView textView4, EditText editText, ListView listView, LinearLayout linearLayout, LinearLayout linearLayout2, TextView textView5) {
        // 0 reserves no observable local field slots.
        super(obj, view, 0);
        // Found by id in the root rather than passed in, so it is null when the layout lacks that
        // id, and it may or may not be the same view as searchInput.
        this.editTextSearch = view.findViewById(com.soldevan.dalnolia.app.R.id.editTextSearch);
        this.titleText = textView;
        this.emptyText = textView2;
        this.headerText = textView3;
        this.footerText = textView4;
        this.searchInput = editText;
        this.itemList = listView;
        this.leftPanel = linearLayout;
        this.rightPanel = linearLayout2;
        this.statusText = textView5;
    }
}
