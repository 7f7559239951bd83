package app.ui.list;

import android.app.ActivityManager;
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

import com.soldevan.dalnolia.app.R;

import java.util.ArrayList;

import app.ui.LoadImageTask;

/**
 * Project rows of a project cursor (pk_id, name, ...) for the project pickers and the project
 * filter. Each row shows the project's name, its photo (from the cache or loaded in the
 * background) and, in selection mode, a check mark that follows checkedStates.
 */
public final class ProjectCursorAdapter extends CursorAdapter {
    public final LayoutInflater inflater;
    /** One flag per cursor row, all false at first. */
    public final ArrayList<Boolean> checkedStates = new ArrayList<>();
    /** Rows show a check mark (checked or empty). */
    public boolean multiSelect = false;
    /** Every row, not only the tapped one, may carry a check mark. */
    public boolean selectAll = false;
    /** Rows belong to the project filter screen and show its check mark. */
    public boolean filterActive = false;
    /** The filter screen's picks: row positions, each followed by a comma ("0,3,"). */
    public String selectedIds = "";
    public final Drawable defaultIcon;
    public final Drawable checkedIcon;
    public final Drawable uncheckedIcon;
    public BitmapLruCache bitmapCache;

    public ProjectCursorAdapter(Context context, Cursor cursor) {
        super(context, cursor, true);
        inflater = LayoutInflater.from(context);
        for (int i = 0; i < cursor.getCount(); i++) {
            checkedStates.add(false);
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        bitmapCache = new BitmapLruCache(1024 * 1024 * am.getLargeMemoryClass() / 8, 1);
        defaultIcon = context.getResources().getDrawable(R.drawable.project_place_holder);
        checkedIcon = context.getResources().getDrawable(R.drawable.ic_check_fill);
        uncheckedIcon = context.getResources().getDrawable(R.drawable.ic_check_empty);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(R.layout.select_project_row, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        int position = cursor.getPosition();
        TextView nameView = (TextView) view.findViewById(R.id.projectName);
        ImageView imageView = (ImageView) view.findViewById(R.id.projectImage);
        ImageView checkBox = (ImageView) view.findViewById(R.id.checkBox);
        nameView.setText(cursor.getString(cursor.getColumnIndex("name")));

        boolean checked = position < checkedStates.size() && checkedStates.get(position);
        if (filterActive) {
            // The filter screen marks its picks on imageViewCheck (see SwitchClickListener).
            ImageView filterCheck = (ImageView) view.findViewById(R.id.imageViewCheck);
            checkBox.setVisibility(View.GONE);
            filterCheck.setVisibility(View.VISIBLE);
            boolean picked = selectedIds != null && ("," + selectedIds).contains("," + position + ",");
            filterCheck.setImageDrawable(picked ? checkedIcon : uncheckedIcon);
        } else if (multiSelect) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setImageDrawable(checked ? checkedIcon : uncheckedIcon);
        } else {
            checkBox.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
            checkBox.setImageDrawable(checkedIcon);
        }

        String pkId = cursor.getString(cursor.getColumnIndex("pk_id"));
        Bitmap bitmap = bitmapCache.getBitmapFromCache(pkId);
        if (bitmap == null) {
            imageView.setImageDrawable(defaultIcon);
            new LoadImageTask(this, imageView).execute(pkId);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        checkedStates.clear();
        if (newCursor != null) {
            for (int i = 0; i < newCursor.getCount(); i++) {
                checkedStates.add(false);
            }
        }
        return super.swapCursor(newCursor);
    }
}
