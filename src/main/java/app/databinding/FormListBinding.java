package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.soldevan.dalnolia.app.R;

/**
 * The views of the forms list screen (layout form_list): a header with the project name, tabs
 * and the filter / edit / sort / action buttons, the list itself, and the bottom bar of
 * assign / update / copy / delete shown in edit mode.
 */
public final class FormListBinding {
    /** The header row of the forms list. */
    public static final class Header {
        public final View root;
        public final TextView titlTv;
        public final TabLayout tabLayout;
        public final ImageView filterButton;
        public final ImageView editModeButton;
        public final ImageView sortButton;
        public final ImageView actionButton;

        Header(View root) {
            this.root = root;
            this.titlTv = root.findViewById(R.id.form_list_title);
            this.tabLayout = root.findViewById(R.id.form_list_tabs);
            this.filterButton = root.findViewById(R.id.form_list_filter);
            this.editModeButton = root.findViewById(R.id.form_list_edit_mode);
            this.sortButton = root.findViewById(R.id.form_list_sort);
            this.actionButton = root.findViewById(R.id.form_list_action);
        }
    }

    private final RelativeLayout root;
    public final Header includedHeader;
    /** Holds the list; its left margin makes room for the selection marks in edit mode. */
    public final RelativeLayout rl;
    public final ListView fl;
    public final ListView formList;
    /** The edit-mode bottom bar. */
    public final LinearLayout fm;
    public final TextView logo;
    public final TextView party;
    public final TextView copyright;
    public final TextView orLabel;
    /** The same four buttons under their action names. */
    public final TextView assignButton;
    public final TextView updateButton;
    public final TextView copyButton;
    public final TextView deleteButton;

    private FormListBinding(RelativeLayout root) {
        this.root = root;
        this.includedHeader = new Header(root.findViewById(R.id.form_list_header));
        this.rl = root.findViewById(R.id.form_list_container);
        this.fl = root.findViewById(R.id.form_list_view);
        this.formList = this.fl;
        this.fm = root.findViewById(R.id.form_list_bottom_bar);
        this.logo = root.findViewById(R.id.form_list_assign);
        this.party = root.findViewById(R.id.form_list_update);
        this.copyright = root.findViewById(R.id.form_list_copy);
        this.orLabel = root.findViewById(R.id.form_list_delete);
        this.assignButton = this.logo;
        this.updateButton = this.party;
        this.copyButton = this.copyright;
        this.deleteButton = this.orLabel;
    }

    public static FormListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.form_list, parent, attachToParent);
        if (attachToParent) {
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        return new FormListBinding((RelativeLayout) view);
    }

    public View getRoot() {
        return root;
    }
}
