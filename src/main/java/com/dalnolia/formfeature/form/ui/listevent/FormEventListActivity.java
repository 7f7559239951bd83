/*
 * Lists the activity events stored for one form, or for every form when no "form_id" extra is
 * given. onCreate runs a single raw SQL query and hands the resulting cursor to a list adapter.
 * The activity owns that cursor and closes it in onDestroy.
 */
package com.dalnolia.formfeature.form.ui.listevent;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import app.database.FfEventDao;

import kotlin.jvm.internal.Intrinsics;
import app.ui.BaseToolbarActivity;
import app.ui.EventCursorAdapter;

import com.soldevan.dalnolia.app.R;

import java.util.LinkedHashMap;

public final class FormEventListActivity extends BaseToolbarActivity {
    public LinkedHashMap _$_findViewCache = new LinkedHashMap();
    /**
     * Owned by this activity; the adapter reads rows from it, so it must stay open while the list
     * is shown.
     */
    public Cursor eventCursor;
    public String formId;

    @Override
    public final String getAppTitle() {
        String string = getString(R.string.events);
        // Throws if the resource string comes back null, so callers of getAppTitle never receive
        // null.
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.events)");
        return string;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_event_list);
        formId = getIntent().getStringExtra("form_id");


        ListView listEvent = findViewById(R.id.listEvent);

        // Closes any earlier cursor before it is replaced, so a second query never leaks the
        // first.
        if (eventCursor != null) {
            eventCursor.close();
        }
        // Each event row gains its project, report and form names and the first and last names of
        // its creator and assignee through subselects. pk_id is aliased as _id, the column a
        // CursorAdapter needs. The form filter and its single bound argument are added together,
        // so the number of placeholders always matches the arguments. The trailing (1 = 1) lets
        // every earlier clause end in "and". Rows are ordered newest first, with ties broken by
        // event type in descending order.
        eventCursor = FfEventDao.getInstance().getDatabase().rawQuery("SELECT e.*, e.pk_id as _id,(select project.name from project where project.pk_id = e.project_pk_id) pname, (select report.name from report where report.pk_id = e.report_pk_id) rname, (select ff_form.name from ff_form where ff_form.pk_id = e.form_pk_id) fname, (select user.name from user where user.pk_id = e.by_self_id) bsname, (select user.last_name from user where user.pk_id = e.by_self_id) bslastname, (select user.name from user where user.pk_id = e.assigned_to_id) atname, (select user.last_name from user where user.pk_id = e.assigned_to_id) atlastname from ff_event e where e.sender_status = 'active' and "
                        + (!TextUtils.isEmpty(formId) ? "e.form_pk_id = ? and e.`group` = 'form' and " : "")
                        + "e.event_type_pk_id <> 27 and "
                        + "(1 = 1) order by create_date_time desc, event_type_pk_id desc",
                !TextUtils.isEmpty(formId) ? new String[]{formId} : null);
        listEvent.setAdapter(new EventCursorAdapter(this, eventCursor));
    }

    @Override
    public final void onDestroy() {
        if (eventCursor != null) {
            eventCursor.close();
        }
        super.onDestroy();
    }
}
