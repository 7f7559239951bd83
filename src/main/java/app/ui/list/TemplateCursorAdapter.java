/*
 * Binds template rows from a cursor: name, creator, project, creation date and a count of forms in
 * the template for the current user. A thumbnail is taken from an in-memory bitmap cache keyed by
 * the row's _id column, or loaded by a LoadImageTask with a placeholder shown meanwhile. Views and
 * the pending task are kept in a TemplateViewHolder tag, so a recycled row can cancel its earlier
 * load before starting a new one.
 */
package app.ui.list;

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

import com.soldevan.dalnolia.app.R;
import app.database.RoleHolder;
import app.db.forms.ProjectReportTemplateFormUserTable;
import app.ui.LoadImageTask;
import app.util.AppUtils;
import com.dalnolia.android.data.UserData;

public final class TemplateCursorAdapter extends CursorAdapter {

    /**
     * Captured once at construction, so every row's form count uses this user even if the current
     * user changes later.
     */
    public final UserData currentUser;
    public BitmapLruCache imageCache = null;
    public final Drawable placeholder;

    public TemplateCursorAdapter(Context context, Cursor cursor) {
        super(context, cursor, true);
        currentUser = RoleHolder.INSTANCE.getCurrentUser();
        placeholder = context.getResources().getDrawable(R.drawable.template_icon);
        // One cache per adapter, read in bindView with the _id string as the key.
        imageCache = new BitmapLruCache(8388608, 1);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TemplateViewHolder holder;
        if (view.getTag() == null) {
            holder = new TemplateViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.textViewName);
            holder.projectNameView = (TextView) view.findViewById(R.id.textViewProjectName);
            holder.ownerView = (TextView) view.findViewById(R.id.textViewOwnedBy);
            holder.dateView = (TextView) view.findViewById(R.id.textViewCreationDate);
            holder.formNumberView = (TextView) view.findViewById(R.id.textViewFormNumber);
            holder.imageView = (ImageView) view.findViewById(R.id.imageViewImage);
            view.setTag(holder);
        } else {
            holder = (TemplateViewHolder) view.getTag();
        }
        String userId = currentUser.userId;
        holder.nameView.setText(cursor.getString(cursor.getColumnIndex("name")));
        String creatorName = cursor.getString(cursor.getColumnIndex("uname"));
        String creatorLastName = cursor.getString(cursor.getColumnIndex("ulastname"));
        holder.ownerView.setText(creatorName + " " + creatorLastName);
        holder.projectNameView.setText(cursor.getString(cursor.getColumnIndex("pname")));
        String date = cursor.getString(cursor.getColumnIndex("create_date_time"));
        holder.dateView.setText(AppUtils.formatDate(date));

        String projectId = cursor.getString(cursor.getColumnIndex("project_pk_id"));
        String templateId = cursor.getString(cursor.getColumnIndex("pk_id"));
        ProjectReportTemplateFormUserTable userTable = ProjectReportTemplateFormUserTable.getInstance();
        // Counted on every bind from the row's project and template ids and the current user's id.
        int count = userTable.countFormsInTemplate(projectId, templateId, userId);
        holder.formNumberView.setText(String.valueOf(count));

        // Cancels the load started for the row this view showed before, so its image can't replace
        // the new row's image.
        if (holder.imageTask != null) {
            holder.imageTask.cancel(true);
        }
        String thumbnailKey = cursor.getString(cursor.getColumnIndex("_id"));
        Bitmap bitmap = (Bitmap) imageCache.get(thumbnailKey);
        // On a cache miss the placeholder shows and a new task loads the thumbnail by key; on a
        // hit the bitmap is set at once with no task.
        if (bitmap == null) {
            holder.imageView.setImageDrawable(placeholder);
            holder.imageTask = new LoadImageTask(this, holder.imageView);
            holder.imageTask.execute(thumbnailKey);
        } else {
            holder.imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_view_child_templates, parent, false);
    }
}
