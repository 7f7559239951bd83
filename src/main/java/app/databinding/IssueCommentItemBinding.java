/*
 * Binds one comment row to an IssueData. setVariable stores the item and sets dirty bit 0x1, and
 * invalidateAll sets 0x2. When either bit is set, executeBindings writes the item's comment,
 * author and date-time into three text views through the BindingAdapters setters. No field is
 * observed, so within this class only those two methods set dirty bits.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.soldevan.dalnolia.app.R;

import app.binding.BindingAdapters;
import app.account.IssueData;

public final class IssueCommentItemBinding extends IssueDetailBinding4 {

    /**
     * Slots 1 to 3 are the bound text views, so the views found only by id take slots 4 to 6 of
     * the seven.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView9, 4);
        sViewsWithIds.put(R.id.textView14, 5);
        sViewsWithIds.put(R.id.llIssueCommentImageFrame, 6);
    }

    public long mDirtyFlags = -1L;

    public IssueCommentItemBinding(View root) {
        this(root, mapBindings(null, root, 7, null, sViewsWithIds));
    }

    private IssueCommentItemBinding(View root, Object[] bindings) {
        // Slot 1 goes to commentView, slot 3 to authorView and slot 2 to dateView.
        super(null, root, (TextView) bindings[1], (TextView) bindings[3], (TextView) bindings[2]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.commentView.setTag(null);
        this.authorView.setTag(null);
        this.dateView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // variableId is ignored and any value is cast to IssueData, so a value of another type
        // throws ClassCastException; null is accepted.
        this.mIssue = (IssueData) variable;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        requestRebind();
        return true;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String author = null;
        String comment = null;
        String date = null;
        IssueData issue = mIssue;


        // Mask 0x3 matches either bit, so both the first bind after construction (0x2) and every
        // new item (0x1) update all three views.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null item, all three strings stay null and are passed to the setters as null.
            if (issue != null) {
                // read issue.author
                author = issue.author;
                // read issue.comment
                comment = issue.comment;
                // read issue.date
                date = issue.dateTime;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapters.setCommentText(this.commentView, comment);
            BindingAdapters.setText(this.authorView, author);
            BindingAdapters.setDateText(this.dateView, date);
        }
    }
}
