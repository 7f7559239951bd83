/*
 * Shows one issue in five text views. The constructor maps the views, clears their tags, registers
 * itself on the root and marks everything dirty. executeBindings then reads the issue field and
 * pushes its values through BindingAdapters. dirtyFlags, always read and written while
 * synchronized on this object, connects invalidateAll, hasPendingBindings and executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.BindingAdapters;

import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.data.Issue;

public final class IssueDetailBinding2 extends IssueBaseBinding {
    public static final SparseIntArray sViewIds = new SparseIntArray();

    static {
        // Indexes 1 to 5 are not in this table. These six entries cover views that get no field,
        // and the array still needs 12 slots.
        sViewIds.put(R.id.textView32, 6);
        sViewIds.put(R.id.textView10, 7);
        sViewIds.put(R.id.textView34, 8);
        sViewIds.put(R.id.textView38, 9);
        sViewIds.put(R.id.textView40, 10);
        sViewIds.put(R.id.textView44, 11);
    }

    /**
     * Starting at -1 sets every bit, so hasPendingBindings reports true even before invalidateAll
     * runs.
     */
    public long dirtyFlags = -1L;


    public IssueDetailBinding2(View root) {
        this(root, mapBindings(null, root, 12, null, sViewIds));
    }

    private IssueDetailBinding2(final View root0, final Object[] bindings) {
        // Array slots 1 to 5 fill title, type, status, priority and date in that order.
        super(null, root0, (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[5]);

        ((ConstraintLayout) bindings[0]).setTag(null);
        titleText.setTag(null);
        typeText.setTag(null);
        statusText.setTag(null);
        priorityText.setTag(null);
        this.dateText.setTag(null);
        root0.setTag(R.id.dataBinding, this);

        invalidateAll();
    }

    // Writes the issue's values into the text views when the binding is dirty
    @Override
    public final void executeBindings() {
        // Copying and clearing under the lock means an invalidateAll that lands after the copy
        // leaves a fresh bit for the next pass instead of being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        Issue issueRemarks = issue;
        String cityStateIssueRemarks = null;
        String jabBy = null;
        String jabName = null;
        double cityIssueRemarks = 0.0;
        String stateStr = null;
        // The 0x3 mask catches the value 2 set by invalidateAll (2 & 3 = 2) and the initial -1.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null issue the strings stay null and the distance stays 0.0, so the date view
            // still receives "0.0".
            if (issueRemarks != null) {
                cityStateIssueRemarks = issueRemarks.remarks;
                cityIssueRemarks = issueRemarks.distance;
                jabBy = issueRemarks.reportedBy;
                jabName = issueRemarks.reporterName;
            }
            // The double is turned into text by concatenation, for example 12.5 gives "12.5" and 3
            // gives "3.0".
            stateStr = "" + cityIssueRemarks;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The whole issue goes to bindIssue for the title view. The type view gets reportedBy,
            // the status view gets remarks, the priority view gets reporterName and the date view
            // gets the distance text.
            BindingAdapters.bindIssue(this.titleText, issueRemarks);
            BindingAdapters.setTextValue(this.typeText, jabBy);
            BindingAdapters.setText(this.statusText, cityStateIssueRemarks);
            BindingAdapters.setText(this.priorityText, jabName);
            BindingAdapters.setText(this.dateText, stateStr);
        }
    }

    // Whether any bindings are still dirty
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    // Marks all bindings dirty and requests a rebind
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // The value 2 falls inside the 0x3 mask, so the next executeBindings rewrites all five
            // views.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    // Sets a binding variable; none is handled here
    @Override
    public final boolean setVariable(int variableId, Object value) {
        // No variable id is accepted, so the issue is never set through this path.
        return false;
    }

    // Called when an observed field changes; nothing is observed here
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
