package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.BindingAdapters;
import app.util.AppUtils;
import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.data.Issue;

public final class IssueDetailBinding extends IssueContentBaseBinding {
    /**
     * 25 slots cover indexes 0 to 24: the bound views 0 to 8, the include at 9 and the mapped ids
     * 10 to 24.
     */
    public static final IncludedLayouts includes = new IncludedLayouts(25);
    public static final SparseIntArray viewIds;
    public long dirtyFlags = -1L;

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        return false;
    }

    static {
        // The preview layout is included inside the view at slot 1 and stored at slot 9, which the
        // constructor casts to DrawingPreviewBinding.
        includes.setIncludes(1, new String[]{"drawing_preview_layout"}, new int[]{9}, new int[]{R.layout.drawing_preview_layout});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.show_description, 10);
        viewIds.put(R.id.view_full_info, 11);
        viewIds.put(R.id.textView15, 12);
        viewIds.put(R.id.textView16, 13);
        viewIds.put(R.id.textView19, 14);
        viewIds.put(R.id.textView21, 15);
        viewIds.put(R.id.textView22, 16);
        viewIds.put(R.id.textView24, 17);
        viewIds.put(R.id.textView25, 18);
        viewIds.put(R.id.textView26, 19);
        viewIds.put(R.id.location_title, 20);
        viewIds.put(R.id.textView29, 21);
        viewIds.put(R.id.comment_count, 22);
        viewIds.put(R.id.recyclerView, 23);
        viewIds.put(R.id.view_all_comments, 24);
    }

    public IssueDetailBinding(View view) {
        this(view, mapBindings(null, view, 25, includes, viewIds));
    }

    // Receives the views mapped from the layout before the base class is built.
    private IssueDetailBinding(View view, Object[] bindings) {
        super(null, view, (TextView) bindings[6], (TextView) bindings[22], (TextView) bindings[8], (DrawingPreviewBinding) bindings[9], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[3], (TextView) bindings[2], (RecyclerView) bindings[23], (NestedScrollView) bindings[0], (TextView) bindings[10], (TextView) bindings[7], (TextView) bindings[24], (TextView) bindings[11]);
        this.titleText.setTag(null);
        this.statusText.setTag(null);
        // The preview is linked back to this binding only when the include produced one.
        if (this.relatedComponent != null) {
            setContainedBinding(this.relatedComponent);
        }
        this.createdText.setTag(null);
        this.revisedText.setTag(null);
        this.detailText.setTag(null);
        ((ConstraintLayout) bindings[1]).setTag(null);
        this.ownerText.setTag(null);
        this.scrollView.setTag(null);
        this.linksText.setTag(null);
        // Tagging the root lets this binding be looked up from its view later.
        view.setTag(R.id.dataBinding, this);
        // Sets the flags to 4 so that the first executeBindings() call binds every field.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long j;
        synchronized (this) {
            // The flags are read and cleared under the lock, so a change flagged while binding
            // runs stays set for the next pass.
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Issue issue = this.issue;
        // Flag bits: 1 means the preview child changed, 2 means setIssue was called and 4 means a
        // full rebind from invalidateAll(). Mask 6 ignores bit 1. For example, flags 1 give 1 & 6 = 0 and only
        // the child pass runs, while flags 4 give 4 and all text is rebound.
        long issueChanged = j & 6;
        String title;
        String drawing;
        String projectName;
        String description;
        String status;
        // If the issue changed to null, every text is bound to null.
        if (issueChanged != 0 && issue != null) {
            // The component (category) is the issue's headline, as on the issue cards.
            title = issue.category;
            // The placeholder names the drawing the issue is pinned on; none hides it.
            String drawingId = app.database.DrawingRepository.getInstance().getDrawingByIssue(issue.pkId);
            com.dalnolia.android.data.PDFDrawing pdfDrawing = drawingId == null || drawingId.isEmpty() ? null : app.database.SharedHolder2.instance.getDrawing(drawingId);
            drawing = pdfDrawing != null ? pdfDrawing.name : null;
            projectName = app.database.ConstantsHolder.helper.getProjectName(issue.comment);
            description = issue.subcategory;
            status = app.util2.AppHelper.getStatusText(getRoot().getContext(), issue.issueStatus);
        } else {
            title = null;
            drawing = null;
            projectName = null;
            description = null;
            status = null;
        }
        if (issueChanged != 0) {
            BindingAdapters.bindText(this.titleText, title);
            BindingAdapters.bindLabel(this.statusText, status);
            this.relatedComponent.setText(drawing);
            TextView textView = this.createdText;
            // Collapse the text when there is nothing to show.
            if (description == null || description.length() == 0) {
                // A null or empty description collapses the view to zero lines. Otherwise it is
                // limited to three lines.
                textView.setLines(0);
            } else {
                textView.setLines(3);
            }
            BindingAdapters.bindOptionalText(this.createdText, description);
            BindingAdapters.bindDescription(this.revisedText, issue);
            BindingAdapters.bindOptionalText(this.detailText, projectName);
            TextView ownerView = this.ownerText;
            // With a null issue the text keeps its old value. Otherwise it shows the assignee, or
            // "None"; a tap on it reassigns the issue.
            if (issue != null) {
                String assignee = BindingAdapters.assigneeName(issue);
                ownerView.setText(assignee != null ? assignee : getRoot().getContext().getString(R.string.none));
            }
            // The deadline, in the display form; empty when none is set.
            if (this.dueDateText != null) {
                String deadline = issue != null ? issue.reportedBy : null;
                this.dueDateText.setText(deadline == null || deadline.isEmpty() || deadline.equals("null") ? "" : AppUtils.formatDate(deadline));
            }
            BindingAdapters.bindLinks(this.linksText, issue);
        }
        // The child pass runs on every call, even when nothing in this binding changed.
        executeBindingsOn(this.relatedComponent);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Work is also pending when the included preview has its own pending changes.
        if (this.relatedComponent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // This assigns instead of ORing, so earlier bits are dropped. Bit 4 alone already
            // passes mask 6.
            this.dirtyFlags = 4;
        }
        this.relatedComponent.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        switch (i) {
            case 0:
                DrawingPreviewBinding drawingPreviewBinding = (DrawingPreviewBinding) obj;
                // Only change id 0 marks the binding dirty. Any other id returns false and leaves
                // the flags alone.
                if (i2 != 0) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public final void setIssue(Issue issue) {
        // The field is set before the flag, so the next executeBindings() reads the new issue.
        this.issue = issue;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(11);
        requestRebind();
    }
}
