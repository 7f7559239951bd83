/*
 * Binds template rows from a cursor to list items showing name, owner, project, formatted creation
 * date, a form count and a thumbnail. Row views are inflated once and their child views are cached
 * in a ViewHolder tag. Each bind fills the text from named columns. It picks a selector icon from
 * either selectedPosition or the per-row checked list, depending on selectionMode. It then shows a
 * cached bitmap keyed by the row's _id, or starts a ThumbnailLoadTask that fills the shared
 * BitmapLruCache.
 */
package app.listing;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.list.BitmapLruCache;

import app.database.RoleHolder;
import app.util.AppUtils;
import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.data.UserData;

import java.util.ArrayList;

public final class TemplateCursorAdapter extends CursorAdapter {
    /**
     * Holds one flag per cursor row, indexed by cursor position, and all flags are false at
     * construction. Its size is fixed by the row count at that moment, so every position bound in
     * selection mode must fall below that count.
     */
    public final ArrayList<Boolean> checked;
    public BitmapLruCache imageCache = null;
    public final Drawable placeholder;
    /**
     * This is the row position shown with the filled radio when selectionMode is false. The value
     * -1 matches no row, so every row starts unselected.
     */
    public int selectedPosition = -1;
    public boolean selectionMode = false;
    public final UserData user;

    public TemplateCursorAdapter(Context context, Cursor cursor) {
        super(context, cursor, true);
        this.checked = new ArrayList<>();
        for (int i = 0; i < cursor.getCount(); i++) {
            this.checked.add(Boolean.FALSE);
        }
        this.user = RoleHolder.dao.getCurrentUser();
        this.placeholder = context.getResources().getDrawable(R.drawable.template_icon);
        this.imageCache = new BitmapLruCache(8388608, 1);
    }

    /**
     * Does the same setup as the other constructor but turns on selectionMode, so bindView draws
     * icons from checked instead of selectedPosition.
     */
    public TemplateCursorAdapter(Context context, Cursor cursor, int mode) {
        super(context, cursor, true);
        this.checked = new ArrayList<>();
        for (int i = 0; i < cursor.getCount(); i++) {
            this.checked.add(Boolean.FALSE);
        }
        this.selectionMode = true;
        this.user = RoleHolder.dao.getCurrentUser();
        this.placeholder = context.getResources().getDrawable(R.drawable.template_icon);
        this.imageCache = new BitmapLruCache(8388608, 1);
    }

    @Override // android.widget.CursorAdapter
    public final void bindView(View view, Context context, Cursor cursor) {
        ViewHolder viewHolder;
        // A recycled view already carries its ViewHolder in the tag, so the findViewById lookups
        // run only once per inflated view.
        if (view.getTag() == null) {
            viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) view.findViewById(R.id.textViewName);
            viewHolder.projectNameView = (TextView) view.findViewById(R.id.textViewProjectName);
            viewHolder.ownerView = (TextView) view.findViewById(R.id.textViewOwnedBy);
            viewHolder.selectorView = (ImageView) view.findViewById(R.id.imageViewSelector);
            viewHolder.dateView = (TextView) view.findViewById(R.id.textViewCreationDate);
            viewHolder.formNumberView = (TextView) view.findViewById(R.id.textViewFormNumber);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.imageViewImage);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        boolean selectionMode = this.selectionMode;
        UserData userData = this.user;
        // Both branches fill the same text fields; they differ only in how the selector icon is
        // chosen.
        if (!selectionMode) {
            int position = cursor.getPosition();
            int selected = this.selectedPosition;
            String userId = userData.userId;
            viewHolder.selectorView.setVisibility(View.VISIBLE);
            viewHolder.nameView.setText(cursor.getString(cursor.getColumnIndex("name")));
            StringBuilder owner = new StringBuilder();
            owner.append(cursor.getString(cursor.getColumnIndex("uname")));
            owner.append(" ");
            owner.append(cursor.getString(cursor.getColumnIndex("ulastname")));
            viewHolder.ownerView.setText(owner.toString());
            viewHolder.projectNameView.setText(cursor.getString(cursor.getColumnIndex("pname")));
            viewHolder.dateView.setText(AppUtils.formatDate(cursor.getString(cursor.getColumnIndex("create_date_time"))));
            // Example: with selectedPosition 2, the row at cursor position 2 gets radio_on and
            // every other row gets the empty circle.
            if (selected == position) {
                viewHolder.selectorView.setImageResource(R.drawable.radio_on);
            } else {
                viewHolder.selectorView.setImageResource(R.drawable.white_border_circle);
            }
            viewHolder.bindCount(cursor, userId);
        } else {
            int position = cursor.getPosition();
            ArrayList<Boolean> checked = this.checked;
            String userId = userData.userId;
            viewHolder.selectorView.setVisibility(View.VISIBLE);
            viewHolder.nameView.setText(cursor.getString(cursor.getColumnIndex("name")));
            StringBuilder owner = new StringBuilder();
            owner.append(cursor.getString(cursor.getColumnIndex("uname")));
            owner.append(" ");
            owner.append(cursor.getString(cursor.getColumnIndex("ulastname")));
            viewHolder.ownerView.setText(owner.toString());
            viewHolder.projectNameView.setText(cursor.getString(cursor.getColumnIndex("pname")));
            viewHolder.dateView.setText(AppUtils.formatDate(cursor.getString(cursor.getColumnIndex("create_date_time"))));
            // Looks up this row's flag by cursor position; a position at or past the size captured
            // at construction would throw.
            if (checked.get(position).booleanValue()) {
                viewHolder.selectorView.setImageResource(R.drawable.red_tick);
            } else {
                viewHolder.selectorView.setImageResource(R.drawable.radio);
            }
            viewHolder.bindCount(cursor, userId);
        }
        // A recycled view may still have a load running for the row it showed before. Cancelling
        // it keeps that older result off this row, since a cancelled AsyncTask skips
        // onPostExecute.
        ThumbnailLoadTask thumbnailLoadTask = viewHolder.loadTask;
        if (thumbnailLoadTask != null) {
            thumbnailLoadTask.cancel(true);
        }
        BitmapLruCache cache = this.imageCache;
        String string = cursor.getString(cursor.getColumnIndex("_id"));
        Bitmap bitmap = cache.getBitmapFromCache(string);
        // On a cache miss the placeholder is shown at once and the task loads by _id in the
        // background. On a hit the bitmap is set directly and no task starts.
        if (bitmap == null) {
            viewHolder.imageView.setImageDrawable(this.placeholder);
            ThumbnailLoadTask task = new ThumbnailLoadTask(viewHolder.imageView, cache, this.placeholder);
            viewHolder.loadTask = task;
            task.execute(new String[]{string});
            return;
        }
        viewHolder.imageView.setImageBitmap(bitmap);
    }

    @Override // android.widget.CursorAdapter
    public final View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // Inflates with attachToRoot false because the list attaches the returned view itself.
        return LayoutInflater.from(context).inflate(R.layout.list_view_child_templates, viewGroup, false);
    }
}
