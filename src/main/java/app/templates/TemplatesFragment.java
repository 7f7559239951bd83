package app.templates;

import android.database.Cursor;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.e2_2;
import androidx.databinding.d_2;
import androidx.databinding.m_2;
import androidx.fragment.app.s_2;

import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.data.UserData;

import app.data.TemplateDao;

import app.ui.ItemClickHandler;

import app.databinding.ListBinding;

import java.util.HashMap;
import java.util.LinkedHashMap;

import app.ui.list.TemplateCursorAdapter;

import app.database.RoleHolder;

/**
 * Shows the current user's templates, narrowed by the PROJECT_ID and REPORT_ID strings read in F.
 */
public class TemplatesFragment extends s_2 {

    public static final int DEFAULT_MODE = 0;

    public final LinkedHashMap pendingItems = new LinkedHashMap<>();
    public final String searchString = "";
    public ListBinding binding;
    public UserData currentUser;
    public TemplateCursorAdapter listAdapter;
    public Cursor cursor;
    public String projectId = "";
    public String reportId = "";
    public HashMap<String, String> filterBy = new HashMap<String, String>();
    public String sortOrder = "create_date_time";

    @Override
    public final void F(Bundle savedInstanceState) {
        super.F(savedInstanceState);
        UserData user = RoleHolder.Companion.getCurrentUser();
        currentUser = user;
        BaseBundle arguments = this.v;
        // Without the bundle, or without a key, the ids stay empty strings.
        if (arguments != null) {

            String projectId = arguments.getString("PROJECT_ID", "");
            this.projectId = projectId;
            String reportId = arguments.getString("REPORT_ID", "");
            this.reportId = reportId;

        }

    }

    @Override
    public final View H(LayoutInflater inflater, ViewGroup container) {
        m_2 inflate = d_2.c(o(), R.layout.fragment_templates, container);
        this.binding = (ListBinding) inflate;
        return getBinding().e;
    }

    @Override
    public void J() {

        T = true;

        // The adapter is detached after closing so the list no longer reads the closed cursor.
        Cursor cursor = this.cursor;
        if (cursor != null) {
            cursor.close();
        }
        getBinding().itemList.setAdapter(null);
        clearItems();
    }

    @Override
    public final void P() {

        T = true;

        String email = getCurrentUser().email;
        // searchString is a final empty field, so this reload never applies search text, and
        // currentUser must be non-null here.
        loadTemplates(email, this.sortOrder, this.searchString, this.filterBy);

    }

    @Override
    public void T(View view, Bundle savedInstanceState) {

        getBinding().itemList.setOnItemClickListener(new ItemClickHandler(5, this));

        getBinding().searchInput.addTextChangedListener(new e2_2(3, this));

    }

    /**
     * Closes the previous cursor before replacing it and builds a new adapter on every call.
     * binding must already be set by H.
     */
    public void loadTemplates(String userId,
                              final String order,
                              final String searchString,
                              final HashMap<String, String> filterBy) {

        Cursor oldCursor = this.cursor;
        if (oldCursor != null) {
            oldCursor.close();
        }

        this.cursor = TemplateDao.getInstance().queryTemplates(
                userId, this.projectId, this.reportId, order, filterBy, searchString);
        this.listAdapter = new TemplateCursorAdapter(Z(), this.cursor);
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
