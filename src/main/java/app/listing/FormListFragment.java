/*
 * Lists templates in a fragment whose rows use the adapter's radio-style selector. loadTemplates
 * closes any earlier cursor, queries TemplateDao with the inherited projectId and reportId plus
 * the caller's order, filters and search text, and sets a new TemplateCursorAdapter on the list.
 * onViewCreated installs the row click handler after the base view setup, and onDestroyView
 * empties selectedItems so no selection outlives the view.
 */
package app.listing;

import android.os.Bundle;
import android.view.View;

import app.templates.TemplatesFragment;
import app.ui.ItemClickHandler;
import app.ui.LazyProvider;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import app.data.TemplateDao;

import java.util.HashMap;
import java.util.LinkedHashMap;

public final class FormListFragment extends TemplatesFragment {
    public static final int defaultMode = 0;
    public final LinkedHashMap selectedItems;
    public TemplateCursorAdapter listAdapter;
    public final Lazy presenter = LazyKt.lazy(new LazyProvider(19, this));

    public FormListFragment() {
        this.selectedItems = new LinkedHashMap<>();
    }

    @Override
    public final void clearItems() {
        this.selectedItems.clear();
    }

    @Override
    public final void loadTemplates(String source, String order, String searchString, HashMap filterBy) {
        Intrinsics.checkNotNullParameter(order, "order");
        Intrinsics.checkNotNullParameter(filterBy, "filterBy");
        Intrinsics.checkNotNullParameter(searchString, "searchString");
        // The old cursor is closed before the field is replaced, because nothing else holds it
        // once the new query result is assigned.
        if (this.cursor != null) {
            this.cursor.close();
        }
        this.cursor = TemplateDao.getInstance().queryTemplates(source, this.projectId, this.reportId, order, filterBy, searchString);
        this.listAdapter = new TemplateCursorAdapter(getContext(), this.cursor);
        getBinding().itemList.setAdapter(this.listAdapter);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        clearItems();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        getBinding().itemList.setOnItemClickListener(new ItemClickHandler(4, this));
    }
}
