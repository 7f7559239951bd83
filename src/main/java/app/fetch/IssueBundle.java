package app.fetch;

import com.dalnolia.android.data.Issue;

import java.util.ArrayList;
import java.util.List;

public final class IssueBundle {
    public final Issue issue;
    public final List labels;
    public final List attachments;
    public DrawingPreview listener;

    /**
     * Only issue is checked. labels and attachments are stored as given, and listener starts null.
     */
    public IssueBundle(Issue issue, ArrayList labels, ArrayList attachments) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(issue, "issue");
        this.issue = issue;
        this.labels = labels;
        this.attachments = attachments;
    }
}
