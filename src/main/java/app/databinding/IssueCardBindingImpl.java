/*
 * Binds an Issue to a card showing its category, creation date, thumbnail and priority badge.
 * setVariable stores the issue and sets bit 0x1, invalidateAll sets bit 0x2, and executeBindings
 * takes and clears the bits under the lock and refreshes every view when either is set. The
 * thumbnail comes from the Media held in SharedHolder for the issue's pkId, with a placeholder
 * drawable when there is no image. Nothing is observed, so later edits to the Issue show only
 * after another setVariable or invalidateAll.
 */
package app.databinding;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.soldevan.dalnolia.app.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.dalnolia.android.data.Issue;
import com.dalnolia.android.data.Media;

import app.binding.BindingAdapters;
import kotlin.Unit;
import app.database.SharedHolder;
import app.text.TextMatcher;
import app.util.AppUtils;

public final class IssueCardBindingImpl extends DownloadBaseBinding  {

    public long dirtyFlags = -1L;

    public IssueCardBindingImpl(View view) {
        // Five slots found without an id map: slot 0 is the root ConstraintLayout, slot 1 the
        // ShapeableImageView and slots 2 to 4 TextViews.
        this(view, mapBindings(null, view, 5, null, null));
    }

    private IssueCardBindingImpl(View root, Object[] bindings) {
        super(null, root, (TextView) bindings[2], (TextView) bindings[3],
                (ShapeableImageView) bindings[1], (TextView) bindings[4]);
        titleText.setTag(null);
        statusText.setTag(null);
        ((ShapeableImageView) primaryView).setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        ((TextView) secondaryView).setTag(null);
        root.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        Issue issues = (Issue) data;
        // Bits 0x1 (new issue) and 0x2 (invalidate); with neither set, no view is rewritten.
        long changed = flags & 3L;
        Unit noValue = null;
        String pkId;
        String createdDate;
        String category;
        String priority;
        // A null issue leaves all four values null, so the image falls back to the placeholder.
        if (changed != 0L && issues != null) {
            pkId = issues.pkId;
            createdDate = issues.createdDate;
            category = issues.category;
            priority = issues.priority;
        } else {
            pkId = null;
            createdDate = null;
            priority = null;
            category = null;
        }
        if (changed != 0L) {
            BindingAdapters.setText(titleText, category);

            TextView dateView = this.statusText;
            // Unlike the title, the date goes through AppUtils.formatDate and a plain setText.
            dateView.setText(AppUtils.formatDate(createdDate));

            AppCompatImageView imageView = (ShapeableImageView) this.primaryView;
            // Three outcomes: no Media gives the placeholder via the null noValue check below;
            // Media with a bitmap shows it; Media without one also gets the placeholder.
            final Media issueThumbnail = SharedHolder.instance.getMediaSmallImage(pkId);
            if (issueThumbnail != null) {
                final Bitmap bitmap = issueThumbnail.thumbnail;
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setImageResource(R.drawable.issue_place_holder);
                }
                // Marks that a Media record was found, so the fallback below is skipped.
                noValue = Unit.INSTANCE;
            }
            // no media stored for this issue
            if (noValue == null) {
                imageView.setImageResource(R.drawable.issue_place_holder);
            }

            TextView priorityView = (TextView) this.secondaryView;
            // Checked in the order critical, high, medium, low; each match shows the badge with
            // its string and a red, orange, blue or green left-rounded background.
            if (TextMatcher.matches(priority, "critical")) {
                priorityView.setVisibility(View.VISIBLE);
                priorityView.setText(priorityView.getContext().getText(R.string.critical));
                priorityView.setBackground(priorityView.getContext().getDrawable(R.drawable.rounded_corner_button_red_left_radius));
            } else if (TextMatcher.matches(priority, "high")) {
                priorityView.setVisibility(View.VISIBLE);
                priorityView.setText(priorityView.getContext().getText(R.string.high));
                priorityView.setBackground(priorityView.getContext().getDrawable(R.drawable.rounded_corner_button_orange_left_radius));
            } else if (TextMatcher.matches(priority, "medium")) {
                priorityView.setVisibility(View.VISIBLE);
                priorityView.setText(priorityView.getContext().getText(R.string.medium));
                priorityView.setBackground(priorityView.getContext().getDrawable(R.drawable.rounded_corner_button_blue_left_radius));
            } else if (TextMatcher.matches(priority, "low")) {
                priorityView.setVisibility(View.VISIBLE);
                priorityView.setText(priorityView.getContext().getText(R.string.low));
                priorityView.setBackground(priorityView.getContext().getDrawable(R.drawable.rounded_corner_button_green_left_radius));
            } else {
                // INVISIBLE keeps the badge's space, so the card layout does not shift.
                priorityView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean setVariable(int id, Object variableId) {
        // The id is ignored: any variable id stores the value as the Issue, and a non-Issue value
        // throws ClassCastException at this cast.
        data = (Issue) variableId;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        this.requestRebind();

        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


}
