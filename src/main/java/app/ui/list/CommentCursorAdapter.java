/*
 * Fills each comment row from a database cursor with the comment text, the commenter's display
 * name, a formatted update time and a strip of rounded thumbnails. bindView keeps the row's views
 * in a CommentViewHolder stored as the view's tag. It looks up the comment's media by its pk_id
 * through MediaRepository and wires each thumbnail so a tap starts ImageViewActivity on that
 * comment's media at the tapped position. newView only inflates the row layout, and CursorAdapter
 * then calls bindView for every row, new or recycled.
 */
package app.ui.list;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.content.Intent;
import app.database.SharedHolder;
import com.soldevan.dalnolia.app.ImageViewActivity;

import com.soldevan.dalnolia.app.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.dalnolia.android.data.Media;
import com.dalnolia.android.data.UserData;

import app.database.RoleHolder;
import app.database.UserDao;
import app.report.MediaRepository;
import app.util.AppUtils;

import java.util.ArrayList;

public final class CommentCursorAdapter extends CursorAdapter {
    public static final int DEFAULT_POSITION = 0;
    public final int layoutId = R.layout.comment_row_2;
    /**
     * Reassigned on every bindView call, so it only refers to the row most recently bound.
     */
    public CommentViewHolder holder = null;
    public final LayoutInflater inflater;
    public final Cursor cursor;
    public final Context context;
    public final UserDao userDirectory;
    /**
     * Cleared and refilled on each bind, so it holds the media pkIds of the last bound comment
     * only.
     */
    public ArrayList mediaUrls;

    public CommentCursorAdapter(androidx.fragment.app.FragmentActivity activity, Cursor c) {
        // Passing true lets CursorAdapter requery the cursor when its data changes.
        super(activity, c, true);
        context = activity;
        inflater = LayoutInflater.from(activity);
        cursor = c;
        // Taken from RoleHolder once here; every bind resolves commenter ids through this same
        // DAO.
        userDirectory = RoleHolder.dao;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Only a freshly inflated view lacks the tag, so the findViewById lookups run once per row
        // view and recycled views reuse the holder.
        if (view.getTag() == null) {
            holder = new CommentViewHolder();
            holder.commentView = view.findViewById(R.id.txtViewComment);
            holder.assignedByView = view.findViewById(R.id.txtViewAssignedBy);
            holder.dateView = view.findViewById(R.id.txtViewDate);
            holder.imageFrame = (LinearLayout) view.findViewById(R.id.llIssueCommentImageFrame);
            view.setTag(holder);
        }
        else {
            holder = (CommentViewHolder) view.getTag();
        }

        String photoId = cursor.getString(cursor.getColumnIndex("pk_id"));
        // Thumbnail size scales with screen height: on a 2000 px tall screen, 0.0875 gives 175 px,
        // and the square params below add 3 for 178 px.
        int screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
        int height = (int) (0.0875 * (double) screenHeight); // 350px for 4000px height
        ArrayList<Media> list = MediaRepository.instance.getMediaList(photoId);
        if (mediaUrls == null)
            mediaUrls = new ArrayList<>();
        mediaUrls.clear();
        // Recycled rows still hold the previous comment's thumbnails; clearing first keeps only
        // this comment's images.
        holder.imageFrame.removeAllViews();
        ShapeableImageView imageView;
        for (int i = 0; i < list.size(); i++) {
            Media image = (Media) list.get(i);
            mediaUrls.add(image.pkId);
            imageView = new ShapeableImageView(this.context,null,0);
            ShapeAppearanceModel shapeAppearanceModel = imageView.getShapeAppearanceModel();
            ShapeAppearanceModel.Builder builder = shapeAppearanceModel.toBuilder();
            float r = 16.0F;
            builder.setAllCornerSizes(r);
            ShapeAppearanceModel shapeAppearance = builder.build();
            imageView.setShapeAppearanceModel(shapeAppearance);

            if (image.thumbnail == null)
                imageView.setImageResource(R.drawable.issue_image_placeholder_small);
            else
                imageView.setImageBitmap(image.thumbnail);
            imageView.setAdjustViewBounds(true);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.height = height + 3;
            lp.width = height + 3;
            lp.setMargins(5, 5, 5, 5);
            // The click handler reads this tag back, so every thumbnail of a row carries the same
            // comment key.
            imageView.setTag(photoId);
            imageView.setLayoutParams(lp);
            imageView.setPadding(1, 1, 1, 1);
            // A tap opens the gallery on this comment's photos at the tapped one.
            imageView.setOnClickListener(v -> {
                Intent intent = new Intent(this.context, ImageViewActivity.class);
                intent.putExtra("MEDIA_ID_STRING", SharedHolder.instance.getMediaIds((String) v.getTag()));
                intent.putExtra("CurrentImageIndex", v.getId());
                intent.putExtra("loadFromDB", true);
                this.context.startActivity(intent);
            });
            imageView.setBackgroundColor(Color.DKGRAY);
            // The id is the thumbnail's position in the media list, which the click handler sends
            // as CurrentImageIndex; ids repeat across rows.
            imageView.setId(i);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.imageFrame.addView(imageView, i);
        }

        int index = cursor.getColumnIndex("comment");
        // Turns each two-character backslash-n sequence stored in the text into a real line break.
        String desc = cursor.getString(index).replace("\\n", "\n");
        holder.commentView.setText(desc);
        int assignedByIndex = cursor.getColumnIndex("commenter_pk_id");
        String assignedById = cursor.getString(assignedByIndex);
        UserData assignedByUser = this.userDirectory.getUserById(assignedById);
        // Falls back to showing the raw commenter id when the user is unknown or has a null or
        // empty first name.
        if (assignedByUser != null && assignedByUser.getFirstName() != null && !assignedByUser.getFirstName().equalsIgnoreCase(""))
            holder.assignedByView.setText(assignedByUser.getFullName());
        else
            holder.assignedByView.setText(cursor.getString(assignedByIndex));
        int updateIndex = cursor.getColumnIndex("update_date_time");
        String update = cursor.getString(updateIndex);
        holder.dateView.setText(AppUtils.formatDate(update));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the list view adds the returned row to its parent itself.
        return this.inflater.inflate(layoutId, parent, false);
    }
}
