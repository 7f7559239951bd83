/*
 * Binds drawing rows from a cursor into fixed-height list items showing name, number, creator,
 * creation date, issue count, a square thumbnail and a check image. Each inflated view's children
 * are looked up once and kept on its tag, with both the row and the thumbnail sized from the
 * screen height. Check state is kept per cursor position in checkedStates and drawn on every bind.
 * Thumbnails come from a bitmap cache that LoadImageTask fills on a miss. Memory callbacks,
 * registered until the activity is destroyed, shrink or clear that cache.
 */
package app.ui.list;

import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.ui.list.BitmapLruCache;

import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.data.UserData;

import app.ui.LoadImageTask;
import app.database.RoleHolder;
import app.database.AnnotationHolder;
import app.util.AppUtils;

import java.util.ArrayList;

public final class DrawingsListAdapter extends CursorAdapter implements ComponentCallbacks2 {
    public final int layoutRes;
    public final LayoutInflater inflater;
    public final ArrayList<Boolean> checkedStates;
    public Drawable icon;
    public BitmapLruCache bitmapCache = null;
    /**
     * Points at the holder of the view currently being bound; reassigned on each bindView.
     */
    public ProjectRowHolder holder;
    /**
     * Display height in pixels, read once at construction; each row's height is derived from it.
     */
    public final int screenHeight;
    /**
     * Captured once, so a current user must exist when the adapter is built; every row's issue
     * count uses it.
     */
    public final String currentUserId = RoleHolder.dao.getCurrentUser().userId;

    public DrawingsListAdapter(Context context, Cursor cursor) {
        // The true flag asks CursorAdapter to requery automatically when the cursor's content
        // changes.
        super(context, cursor, true);

        // The row layout is fixed here, and newView always inflates it.
        this.layoutRes=R.layout.list_view_drawings_filter;
        inflater = LayoutInflater.from(context);

        // Registering here is what routes onTrimMemory to this adapter. Without it the trim
        // branches below are never reached. The registration ends when the activity, which must be
        // an AndroidX one, is destroyed.
        context.registerComponentCallbacks(this);
        ((LifecycleOwner) context).getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) context.unregisterComponentCallbacks(this);
        });

        ActivityManager am = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        // Megabytes times 1024 * 1024 gives bytes, and an eighth of that goes to the cache; 512 MB
        // gives 536,870,912, so the first argument is 67,108,864.
        int cacheSize = 1024 * 1024 * am.getLargeMemoryClass();
        int memClass = cacheSize/8;
        bitmapCache = new BitmapLruCache(memClass,1);

        icon = context.getResources().getDrawable(R.drawable.project_icon_listview);

        // This cast needs the context to be an Activity, just as the observer above needs a
        // LifecycleOwner.
        Display display =((Activity) context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        screenHeight = size.y;

        //checkstates
        checkedStates = new ArrayList<Boolean>();
        // Holds one unchecked entry per row present now. bindView indexes this list by cursor
        // position and adds unchecked entries when the cursor has grown since construction.
        for (int i = 0; i < cursor.getCount(); i++) {
            checkedStates.add(false);
        }
        // Replaces the icon loaded above; this drawable is the placeholder thumbnail in bindView.
        icon = context.getResources().getDrawable(R.drawable.issue_icon_listview);

    }

    @Override
    public void bindView(View view, final Context ctx, final Cursor cursor) {

        final int pos = cursor.getPosition();

        if (view.getTag() == null) {
            holder = new ProjectRowHolder();
            // Row height is fixed at 11.25% of screenHeight, truncated to an int: a 1920 px screen
            // gives 216 px.
            holder.rootLayout = (RelativeLayout)view.findViewById(R.id.rlDrawingsRowHeight);
            holder.rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(screenHeight *.1125)));
            holder.nameView = (TextView) view.findViewById(R.id.textViewName);
            holder.numberView = (TextView) view.findViewById(R.id.textViewDrawingNumber);
            holder.ownerView = (TextView) view.findViewById(R.id.textViewOwnedBy);
            holder.dateView = (TextView) view.findViewById(R.id.textViewCreationDate);
            holder.imageView = (ImageView) view.findViewById(R.id.imageViewImage);
            view.findViewById(R.id.imageViewArrow);
            holder.syncIcon = (ImageView) view.findViewById(R.id.imageViewSelector);
            holder.imageView.setImageDrawable(icon);

            // square thumbnail sized from the screen height
            Activity activity = (Activity) ctx;
            int displayHeight = AppUtils.getDisplayHeight(activity);
            AppUtils.getDisplayWidth(activity);
            // Width is set to the same value as height, so a 1600 px display height gives a 180 by
            // 180 px thumbnail.
            int imageSize = holder.imageView.getLayoutParams().height = (int) (displayHeight * 0.1125);
            holder.imageView.getLayoutParams().width = imageSize;
            holder.loadTask = null;
            holder.issueCount=(TextView)view.findViewById(R.id.txtNoOfIssue);
            view.setTag(holder);
        } else {
            holder = (ProjectRowHolder) view.getTag();
        }

        // Falls back to the raw drawing_added_by value when no user with that id is found.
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
        holder.numberView.setText(cursor.getString(cursor.getColumnIndex("number")));
        holder.ownerView.setText(createUser);
        holder.dateView.setText(AppUtils.formatDate(cursor.getString(cursor.getColumnIndex("create_date_time"))));

        //-----issue count
        holder.issueCount.setText(""+AnnotationHolder.instance.countIssuesWithAnnotations(cursor.getString(cursor.getColumnIndex("_id")), currentUserId));

        // The task started when this recycled view showed another row is cancelled before this row
        // possibly starts a new one.
        if (holder.loadTask != null) {
            holder.loadTask.cancel(true);
        }

        // Grows the list with unchecked entries until pos is a valid index, e.g. size 2 and pos 4
        // add three entries.
        while (checkedStates.size() <= pos) {
            checkedStates.add(false);
        }
        // syncIcon shows the checked image when this position's stored flag is true, otherwise the
        // unchecked one.
        if (checkedStates.get(pos)) {
            holder.syncIcon.setImageResource(R.drawable.checkbox_checked);
        } else {
            holder.syncIcon.setImageResource(R.drawable.checkbox_unchecked);
        }

        String pkId=cursor.getString(cursor.getColumnIndex("pk_id"));

        // A hit shows the cached bitmap; a miss shows the placeholder and starts a load for pk_id,
        // kept in loadTask so a later rebind can cancel it.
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

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

        // TRIM_MEMORY_MODERATE and above empty the cache; TRIM_MEMORY_BACKGROUND up to below
        // MODERATE halve it; lower levels change nothing.
        if(level >= TRIM_MEMORY_MODERATE){
            bitmapCache.evictAll();
        }
        else if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            android.util.LruCache cache = bitmapCache;
            int maxSize;
            synchronized (cache) {
                maxSize = cache.maxSize();
            }
            // Only the current contents shrink, since maxSize is kept: a cap of 67,108,864 trims
            // to 33,554,432.
            cache.trimToSize(maxSize >> 1);

        }
    }
}
