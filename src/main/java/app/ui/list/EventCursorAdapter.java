/*
 * Binds rows of an event list from a database cursor, one row per event. The constructor reads the
 * screen height once, and bindView uses it to size every row. bindView caches the row's text views
 * in an IssueRowHolder2 tag, then fills them from named cursor columns: event type name, a
 * project/report/issue path, owner and creation date. It also shows a flag icon and a selector
 * image, choosing the selector by whether the row's pk_id is a key of selectedKeys.
 */
package app.ui.list;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldevan.dalnolia.app.R;
import app.database.Constants;
import app.database.EventTypeSchema;
import app.util.AppUtils;

import java.util.HashMap;

public final class EventCursorAdapter extends CursorAdapter {

    /**
     * Row layout inflated by newView for every row.
     */
    public final int layoutId;
    /**
     * Display height in pixels, set once in the constructor; row heights are derived from it.
     */
    public int screenHeight = 0;
    /**
     * Only the keys are read here: a row whose pk_id string is a key shows the red tick, any other
     * row shows the radio image.
     */
    public final HashMap<String, String> selectedKeys = new HashMap<>();

    public EventCursorAdapter(Activity context, Cursor c) {
        super(context, c);
        layoutId = R.layout.list_view_child_events;
        // The size comes from the activity's default display, so rows keep the height computed at
        // construction even if the window size changes later.
        Display display = context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenHeight = size.y;
        int defaultValue = Constants.DEFAULT_VALUE;

    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        int position = cursor.getPosition();
        IssueRowHolder2 holder;
        // The first bind of a recycled view looks up and caches its child views and sets the row
        // height; later binds reuse the tag.
        if (view.getTag() == null) {
            holder = new IssueRowHolder2();
            holder.nameView = (TextView) view.findViewById(R.id.textViewName);
            RelativeLayout holderRows = (RelativeLayout) view.findViewById(R.id.rlProjectRowHeight);
            // Row height is 11.25% of the screen height at full width; for example 1920 px gives
            // (int)(1920 × 0.1125) = 216 px.
            holderRows.setLayoutParams(new AbsListView.LayoutParams(-1, (int) (screenHeight * 0.1125)));
            holder.numberView = (TextView) view.findViewById(R.id.textViewProjectNumber);
            holder.ownerView = (TextView) view.findViewById(R.id.textViewOwnedBy);
            holder.dateView = (TextView) view.findViewById(R.id.textViewCreationDate);
            view.setTag(holder);
        } else {
            holder = (IssueRowHolder2) view.getTag();
        }
        String eventTypeCode = cursor.getInt(cursor.getColumnIndex("event_type_pk_id")) + "";
        holder.nameView.setText(EventTypeSchema.getEventTypeName(Integer.parseInt(eventTypeCode)));

        // "Deleted" stands in for a null, empty or literal "null" project name, and it also stops
        // any report or issue names being appended.
        String group = cursor.getString(cursor.getColumnIndex("group"));
        String pName = cursor.getString(cursor.getColumnIndex("pname"));
        if (pName == null || pName.isEmpty() || pName.equalsIgnoreCase("null")) {
            pName = "Deleted";
        }

        // Builds the path by group: for "issue" with pname "Site A", rname "R1" and iname "I2" the
        // text is "Site A/R1/I2"; for "report" it is "Site A/R1"; for any other group it stays
        // "Site A". An empty or "null" report or issue name is skipped.
        if (!pName.equalsIgnoreCase("Deleted") && (group.equalsIgnoreCase("report") || group.equalsIgnoreCase(
                "issue"))) { //event is for Report (either report or issue)
            String rName = cursor.getString(cursor.getColumnIndex("rname"));
            if (rName != null && !rName.isEmpty() && !rName.equalsIgnoreCase("null")) {
                pName += "/" + rName;
            }
            if (!pName.equalsIgnoreCase("Deleted") && group.equalsIgnoreCase("issue")) { //event is for an issue
                String iName = cursor.getString(cursor.getColumnIndex("iname"));
                if (iName != null && !iName.isEmpty() && !iName.equalsIgnoreCase("null")) {
                    pName += "/" + iName;
                }
            }
        }
        holder.numberView.setText(pName);

        ImageView flag = (ImageView) view.findViewById(R.id.imageViewFlag);
        // The flag shows only when is_flaged is exactly 1; INVISIBLE keeps its space so rows line
        // up.
        if (cursor.getInt(cursor.getColumnIndex("is_flaged")) == 1) {
            flag.setVisibility(View.VISIBLE);
        } else {
            flag.setVisibility(View.INVISIBLE);
        }

        ImageView selector = (ImageView) view.findViewById(R.id.imgSelector);
        if (selectedKeys.size() > 0 && selectedKeys.containsKey(cursor.getString(cursor.getColumnIndex("pk_id")))) {
            selector.setImageResource(R.drawable.red_tick);
        } else {
            selector.setImageResource(R.drawable.radio);
        }

        String ownerName = cursor.getString(cursor.getColumnIndex("bsname"));
        String ownerLastName = cursor.getString(cursor.getColumnIndex("bslastname"));


        // The report number view is hidden on every bind, not only on first setup.
        view.findViewById(R.id.textViewReportNumber).setVisibility(View.GONE);
        // With no first name the raw by_self_id is shown instead; otherwise the last name is
        // appended only when it is non-empty, e.g. "Ana" and "Lee" give "Ana Lee".
        if (ownerName == null || ownerName.equalsIgnoreCase("")) {
            ownerName = cursor.getString(cursor.getColumnIndex("by_self_id"));
        } else {
            if (ownerLastName != null && !ownerLastName.equalsIgnoreCase("")) {
                ownerName += " " + ownerLastName;
            }
        }
        holder.ownerView.setText(ownerName);

        String date = cursor.getString(cursor.getColumnIndex("create_date_time"));
        holder.dateView.setText(AppUtils.formatDate(date));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }
}
