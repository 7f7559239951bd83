/*
 * Binds drawing rows from a cursor into list items showing name, creator, creation date, issue
 * count and a thumbnail, plus a check image while selection mode is on. Each inflated view's
 * children are looked up once and kept in a DrawingHolder on the view's tag. Thumbnails come from
 * an in-memory bitmap cache or, on a miss, from a LoadImageTask given this adapter and the row's
 * image view. Per-row check flags live in checkedStates, indexed by cursor position. The adapter
 * receives memory callbacks until its activity is destroyed, and it shrinks or empties the cache
 * under pressure.
 */
package app.ui.list;

import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.list.BitmapLruCache;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.data.UserData;

import app.ui.LoadImageTask;
import app.database.RoleHolder;
import app.database.AnnotationHolder;
import app.util.AppUtils;

import java.util.ArrayList;

public final class DrawingsCheckAdapter extends CursorAdapter implements ComponentCallbacks2 {
    public final int layoutRes;
    public final LayoutInflater inflater;
    /**
     * Read once when the adapter is built, so a current user must exist then; every row's issue
     * count is computed for this id.
     */
    public final String currentUserId = RoleHolder.dao.getCurrentUser().userId;
    public Drawable icon;
    /**
     * Thumbnails keyed by drawing pk_id; created in the constructor and cut back in onTrimMemory.
     */
    public BitmapLruCache bitmapCache = null;
    public final ArrayList<Boolean> checkedStates;
    /**
     * Reassigned by every bindView to the holder of the view being bound, so it only means
     * something during that call.
     */
    public DrawingHolder holder;
    public boolean useAltCheck = false;
    /**
     * When false, bindView neither touches the selector image nor grows checkedStates.
     */
    public boolean selectionMode = false;
    public Drawable checkedIcon = null;
    public Drawable checkedAltIcon = null;
    public Drawable uncheckedIcon = null;

    public DrawingsCheckAdapter(int layoutResource, FragmentActivity context, Cursor cursor) {
        // The true flag asks CursorAdapter to requery automatically when the cursor's content
        // changes.
        super(context, cursor, true);

        this.layoutRes = layoutResource;
        inflater = LayoutInflater.from(context);

        // Needed for onTrimMemory to be called on this adapter, until the activity is destroyed.
        context.registerComponentCallbacks(this);
        context.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) context.unregisterComponentCallbacks(this);
        });

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getLargeMemoryClass is in megabytes, so this is bytes; one eighth goes to the cache,
        // e.g. 256 MB gives 268,435,456 and a first argument of 33,554,432.
        int cacheSize = 1024 * 1024 * am.getLargeMemoryClass();
        int memClass = cacheSize/8;
        bitmapCache = new BitmapLruCache(memClass,1);

        icon = context.getResources().getDrawable(R.drawable.drawing);

        Display display = context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        //checkstates
        checkedStates = new ArrayList<Boolean>();
        // Holds one entry per row at construction. bindView reads it by cursor position and adds
        // unchecked entries when the cursor grows beyond this count.
        for (int i = 0; i < cursor.getCount(); i++) {
            checkedStates.add(false);
        }
        // Replaces the icon loaded earlier; this drawable is the placeholder bindView shows.
        icon = context.getResources().getDrawable(R.drawable.ic_drawings);
        checkedIcon = context.getResources().getDrawable(R.drawable.ic_check_fill);
        checkedAltIcon = context.getResources().getDrawable(R.drawable.ic_check_fill);
        uncheckedIcon = context.getResources().getDrawable(R.drawable.ic_check_empty);
        context.getResources().getDrawable(R.drawable.no_radio);
    }

    @Override
    public void bindView(View view, final Context ctx, final Cursor cursor) {

        final int pos = cursor.getPosition();

        // A view without a tag was just inflated, so its children are looked up and cached on the
        // tag; a recycled view reuses that holder.
        if (view.getTag() == null) {
            holder = new DrawingHolder();
            holder.nameView = (TextView) view.findViewById(R.id.textViewName);
            holder.ownerView = (TextView) view.findViewById(R.id.textViewOwnedBy);
            holder.dateView = (TextView) view.findViewById(R.id.textViewCreationDate);
            holder.imageView = (ImageView) view.findViewById(R.id.imageViewImage);
            holder.selectorView = (ImageView) view.findViewById(R.id.checkBox);
            holder.imageView.setImageDrawable(icon);

            holder.loadTask = null;
            holder.issueCountView =(TextView)view.findViewById(R.id.txtNoOfIssue);
            view.setTag(holder);
        } else {
            holder = (DrawingHolder) view.getTag();
        }

        String projectPkId = cursor.getString(cursor.getColumnIndex("project_pk_id"));

        // Shows the creator's full name when the drawing_added_by id matches a known user,
        // otherwise the raw column value.
        UserData userData=RoleHolder.dao.getUserById(cursor.getString(cursor.getColumnIndex("drawing_added_by")));
        String createUser="";
        if(userData!=null)
        {
            createUser=userData.getFullName();
        }
        else {
            createUser= cursor.getString(cursor.getColumnIndex("drawing_added_by"));
        }
        holder.nameView.setText(cursor.getString(cursor.getColumnIndex("name")));
        holder.ownerView.setText(createUser);
        holder.dateView.setText(AppUtils.formatDate(cursor.getString(cursor.getColumnIndex("create_date_time"))));

        //-----issue count
        holder.issueCountView.setText(AnnotationHolder.instance.countIssuesWithAnnotations(cursor.getString(cursor.getColumnIndex("_id")), currentUserId) + "");

        // A recycled view may still hold the task started for the row it showed before; it is
        // cancelled before this row possibly starts its own.
        if (holder.loadTask != null) {
            holder.loadTask.cancel(true);
        }

        if(selectionMode){
        // Pads with unchecked entries up to pos: with 3 entries and pos 5, entries 3, 4 and 5 are
        // added, giving 6.
        while (checkedStates.size() <= pos) {
            checkedStates.add(false);
        }
        if (checkedStates.get(pos)) {
            if(!useAltCheck)
                holder.selectorView.setImageDrawable(checkedIcon);
            else
                holder.selectorView.setImageDrawable(checkedAltIcon);
        } else {
            holder.selectorView.setImageDrawable(uncheckedIcon);
        }
        }

        String pkId=cursor.getString(cursor.getColumnIndex("pk_id"));

        // A hit shows the bitmap and starts no task; a miss shows the placeholder and starts a
        // load for pk_id, leaving loadTask set for the next rebind to cancel.
        Bitmap myImage = (Bitmap) bitmapCache.get(pkId);

        if(myImage == null) {
            holder.imageView.setImageDrawable(icon);

            holder.loadTask = new LoadImageTask(this, holder.imageView);
            holder.loadTask.execute(pkId);
        }
        else {
            holder.imageView.setImageBitmap(myImage);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(layoutRes, parent, false);
    }

    /**
     * Required by ComponentCallbacks2; no action is taken.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

        // Levels from TRIM_MEMORY_MODERATE up, including TRIM_MEMORY_COMPLETE, empty the cache;
        // levels from TRIM_MEMORY_BACKGROUND up to just below MODERATE halve it; lower levels,
        // such as those sent while running or when the UI is hidden, leave it alone.
        if(level >= TRIM_MEMORY_MODERATE){
            bitmapCache.evictAll();
        }
        else if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            android.util.LruCache cache = bitmapCache;
            int maxSize;
            synchronized (cache) {
                maxSize = cache.maxSize();
            }
            // trimToSize drops least recently used entries until the size fits but keeps maxSize,
            // so the cache can refill; a cap of 33,554,432 trims to 16,777,216.
            cache.trimToSize(maxSize >> 1);

        }
    }
}
