/*
 * Adapter that turns each event cursor row into a list item showing the event type name, its owner
 * and the formatted creation date. newView inflates the fixed fragment_listview_event layout, and
 * bindView fills it, caching the three TextViews in the view's tag so a recycled row skips the
 * view lookups.
 */
package app.ui;

import android.widget.TextView;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.RelativeLayout;

import com.soldevan.dalnolia.app.R;
import app.database.EventTypeSchema;
import app.util.AppUtils;

public final class EventCursorAdapter extends CursorAdapter {

    /**
     * Reassigned on every bind, so it only ever refers to the row bound most recently.
     */
    public TextViewHolder holder = null;
    public final int layoutResId;

    public EventCursorAdapter(Context context, Cursor c) {
        super(context, c);
        this.layoutResId = R.layout.fragment_listview_event;
        LayoutInflater.from(context);

        Activity activity = (Activity) context;
        AppUtils.getDisplayWidth(activity);
        AppUtils.getDisplayHeight(activity);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        if(view.getTag() == null) {
            holder = new  TextViewHolder();
            RelativeLayout doubleLineRow = (RelativeLayout) view.findViewById(R.id.rlListViewEventRow);
            holder.titleView = (TextView) view.findViewById(R.id.txtEventName);
            holder.subtitleView = (TextView) view.findViewById(R.id.txtOwnedBy);
            holder.bodyView = (TextView) view.findViewById(R.id.txtCreationDate);

            view.setTag(holder);
        }
        holder = (TextViewHolder) view.getTag();

        // event_type_pk_id is turned into a display name through EventTypeSchema.
        String event_name = EventTypeSchema.getEventTypeName(cursor.getInt(cursor.getColumnIndex("event_type_pk_id")));
        holder.titleView.setText(event_name);

        String owned_by = cursor.getString(cursor.getColumnIndex("bsname"));
        String owned_lastname = cursor.getString(cursor.getColumnIndex("bslastname"));
        // The owner falls back to by_self_id when bsname is null or empty; otherwise a non-empty
        // bslastname is appended, e.g. Ann and Lee give Ann Lee.
        if((owned_by==null) || (owned_by.equalsIgnoreCase(""))) {
            owned_by = cursor.getString(cursor.getColumnIndex("by_self_id"));
        }else{
            if((owned_lastname!=null) && (!owned_lastname.equalsIgnoreCase(""))) {
                owned_by=owned_by+" "+ owned_lastname;
            }
        }
        holder.subtitleView.setText(owned_by);

        String dateString = cursor.getString(cursor.getColumnIndex("create_date_time"));
        String formattedDate =AppUtils.formatDate(dateString);
        holder.bodyView.setText(formattedDate);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        View retView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return retView;
    }

}
