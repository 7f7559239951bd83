/*
 * Lists templates from a database cursor and requeries whenever the fragment resumes or the search
 * text changes. onCreate records the user and the project and report ids, onCreateView inflates
 * the binding that later methods need, onViewCreated wires item clicks and the search box, and
 * onResume runs the first load. The fragment owns the cursor: each load closes the previous one,
 * and onDestroyView closes the last.
 */
package app.templates;

import android.database.Cursor;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.TextViewKt;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.data.UserData;

import app.data.TemplateDao;

import app.ui.ItemClickHandler;

import app.databinding.ListBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import app.ui.list.TemplateCursorAdapter;

import app.database.RoleHolder;

/**
 * Shows the current user's templates, narrowed by the PROJECT_ID and REPORT_ID strings read in
 * onCreate.
 */
public class TemplatesFragment extends Fragment {

    public static final int DEFAULT_MODE = 0;

    /**
     * Cleared when the view is destroyed.
     */
    public final LinkedHashMap pendingItems = new LinkedHashMap<>();
    public final String searchString = "";
    public ListBinding binding;
    public UserData currentUser;
    public TemplateCursorAdapter listAdapter;
    public Cursor cursor;
    public String projectId = "";
    public String reportId = "";
    /**
     * Starts empty and is passed unchanged to every query.
     */
    public HashMap<String, ArrayList<String>> filterBy = new HashMap<String, ArrayList<String>>();
    /**
     * Default sort key used for every load.
     */
    public String sortOrder = "create_date_time";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserData user = RoleHolder.dao.getCurrentUser();
        currentUser = user;
        BaseBundle arguments = getArguments();
        // Without arguments, both ids stay empty strings.
        if (arguments != null) {

            String projectId = arguments.getString("PROJECT_ID", "");
            this.projectId = projectId;
            String reportId = arguments.getString("REPORT_ID", "");
            this.reportId = reportId;

        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewDataBinding inflate = DataBindingUtil.inflate(inflater, R.layout.fragment_templates, container, false);
        this.binding = (ListBinding) inflate;
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // Releases the cursor and detaches the adapter so the list no longer refers to them once
        // the view is gone.
        Cursor cursor = this.cursor;
        if (cursor != null) {
            cursor.close();
        }
        getBinding().itemList.setAdapter(null);
        clearItems();
    }

    @Override
    public final void onResume() {

        super.onResume();

        String email = getCurrentUser().email;
        // The reload applies the text currently in the search box, and
        // currentUser must be non-null here.
        loadTemplates(email, this.sortOrder, String.valueOf(getBinding().searchInput.getText()), this.filterBy);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Item clicks are passed to ItemClickHandler, built with 5 and this fragment.
        getBinding().itemList.setOnItemClickListener(new ItemClickHandler(5, this));

        // Every text change reruns the full query with the new text. The lambda returns Unit
        // because doOnTextChanged takes a Kotlin function.
        TextViewKt.doOnTextChanged(getBinding().searchInput, (text, start, before, count) -> { loadTemplates(getCurrentUser().email, this.sortOrder, String.valueOf(text), this.filterBy); return kotlin.Unit.INSTANCE; });

    }

    /**
     * Closes the previous cursor before replacing it and builds a new adapter on every call.
     * binding must already be set by onCreateView.
     */
    public void loadTemplates(String userId,
                              final String order,
                              final String searchString,
                              final HashMap<String, ArrayList<String>> filterBy) {

        Cursor oldCursor = this.cursor;
        if (oldCursor != null) {
            oldCursor.close();
        }

        // The query combines user, project, report, order, filters and search text; both callers
        // pass the user's email as userId.
        this.cursor = TemplateDao.getInstance().queryTemplates(
                userId, this.projectId, this.reportId, order, filterBy, searchString);
        // A fresh adapter wraps the new cursor, so the list is rebuilt rather than updated in
        // place.
        this.listAdapter = new TemplateCursorAdapter(requireContext(), this.cursor);
        ListBinding currentBinding = getBinding();
        TemplateCursorAdapter adapter = this.listAdapter;
        currentBinding.itemList.setAdapter(adapter);

    }

    public void clearItems() {
        pendingItems.clear();
    }

    public final ListBinding getBinding() {
        return this.binding;
    }

    public final UserData getCurrentUser() {
        return this.currentUser;
    }

}
