package app.issueform;

import android.content.Context;

import androidx.databinding.BaseObservable;

import app.res.ResourceStrings;
import app.text.CompiledRegex;
import app.text.NumberPatterns;
import app.util2.AppHelper;

import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.data.Issue;
import com.dalnolia.android.data.Project;
import com.dalnolia.android.data.Report;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.UUID;

/**
 * Form state for one issue. Each setter writes the raw value into issue, fills the matching
 * display field, and signals data binding with a numeric property id.
 */
public final class IssueFormViewModel extends BaseObservable {
    public final SimpleDateFormat displayDateFormat;
    public final SimpleDateFormat isoDateFormat;
    public String reportCode = "";
    public String searchQuery = "";
    public int statusIconRes = R.drawable.status_new;
    public Issue issue = new Issue();
    public String statusLabel = "New";
    public String reporterId = "";
    public String priorityLabel = "None";
    public int priorityColor = R.color.black;
    public String remarks = "";
    public String projectName = "";
    public String estimatedHoursText = "";
    public String reportName = "";
    public String groupName = "";
    public String assigneeId = "";
    public String assigneeName = "None";
    public String issueTitle = "";
    public String notes = "";
    public String issueDescription = "";
    /** Shown in the location field; stored in issue.location. */
    public String location = "";
    /** Shown in the tags field; stored in issue.tag. */
    public String tags = "";
    /** Shown in the reference field; stored in issue.reporterName. */
    public String reference = "";

    public IssueFormViewModel() {
        Locale locale = Locale.US;
        this.isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", locale);
        this.displayDateFormat = new SimpleDateFormat("dd-MM-yyyy", locale);
        // The new issue's pkId is a random UUID in upper case with its hyphens kept.
        String valueOf = UUID.randomUUID().toString();
        String upperCase = valueOf.toUpperCase(locale);
        this.issue.pkId = upperCase.toUpperCase();
        Issue issue = this.issue;
        // Priority is stored in issue.priority. setPriority writes the same field, so "None" here
        // matches the default priorityLabel.
        issue.priority = "None";
        // Status is stored in issueStatus. setStatus writes the same field, so "New" here matches
        // the default statusLabel and status icon.
        issue.issueStatus = "New";
        issue.assignmentStatus = "NA";
        issue.fixStatus = "NA";
        issue.notes = "active";
        issue.approvalStatus = "NA";
    }

    /**
     * Fills the form's text fields from the loaded issue: component, description, location, tags
     * and reference as stored, and the deadline in the display date form.
     */
    public final void showIssueFields() {
        Issue loaded = this.issue;
        this.issueTitle = loaded.category != null ? loaded.category : "";
        this.issueDescription = loaded.subcategory != null ? loaded.subcategory : "";
        this.location = loaded.location != null ? loaded.location : "";
        this.tags = loaded.tag != null ? loaded.tag : "";
        this.reference = loaded.reporterName != null ? loaded.reporterName : "";
        this.groupName = "";
        String deadline = loaded.reportedBy;
        if (deadline != null && !deadline.isEmpty() && !deadline.equals("null")) {
            try {
                this.groupName = this.displayDateFormat.format(this.isoDateFormat.parse(deadline));
            } catch (java.text.ParseException e) {
                this.groupName = deadline;
            }
        }
        // distance holds est_cost; zero shows as an empty field.
        this.estimatedHoursText = loaded.distance != 0.0d ? String.valueOf(loaded.distance) : "";
    }

    /**
     * The typed text is kept as entered, so the field still shows it when it parses to 0.0. For
     * example, "1.5" gives distance 1.5.
     */
    public final void setEstimatedHours(String value) {
        this.estimatedHoursText = value;
        Issue issue = this.issue;
        // Only well-formed decimal text is parsed; anything else counts as zero.
        Double parsed;
        try {
            CompiledRegex floatRegex = NumberPatterns.floatRegex;
            if (floatRegex.pattern.matcher(value).matches()) {
                parsed = Double.parseDouble(value);
            } else {
                parsed = null;
            }
        } catch (NumberFormatException e) {
            parsed = null;
        }
        issue.distance = parsed != null ? parsed.doubleValue() : 0.0d;
        notifyPropertyChanged(7);
    }

    /**
     * status must not be null, because a switch on a null String throws NullPointerException. An
     * unknown status shows the New label and icon, but the raw string is still stored in
     * issue.issueStatus.
     */
    public final void setStatus(Context context, String status) {
        String label;
        switch (status) {
            case "Waiting":
                label = ResourceStrings.getString(context, R.string.statusWaiting, "{\n            context.re\u2026.statusWaiting)\n        }");
                break;
            case "In Progress":
                label = ResourceStrings.getString(context, R.string.statusInProgress, "{\n            context.re\u2026atusInProgress)\n        }");
                break;
            case "New":
                label = ResourceStrings.getString(context, R.string.statusNew, "{\n            context.re\u2026ring.statusNew)\n        }");
                break;
            case "Done":
                label = ResourceStrings.getString(context, R.string.statusDone, "{\n            context.re\u2026ing.statusDone)\n        }");
                break;
            case "Closed":
                label = ResourceStrings.getString(context, R.string.statusClosed, "{\n            context.re\u2026g.statusClosed)\n        }");
                break;
            default:
                label = ResourceStrings.getString(context, R.string.statusNew, "context.resources.getString(R.string.statusNew)");
                break;
        }
        this.statusLabel = label;
        notifyPropertyChanged(12);
        this.issue.issueStatus = status;
        int iconRes;
        switch (status) {
            case "Waiting":
                iconRes = R.drawable.status_waiting;
                break;
            case "In Progress":
                iconRes = R.drawable.status_in_progress;
                break;
            case "Done":
                iconRes = R.drawable.status_done;
                break;
            case "Closed":
                iconRes = R.drawable.status_closed;
                break;
            default:
                iconRes = R.drawable.status_new;
                break;
        }
        this.statusIconRes = iconRes;
        notifyPropertyChanged(13);
    }

    /**
     * priority must not be null, because of the String switch. An unknown value gets black, the
     * same as the constructor default, and is still stored raw in issue.priority.
     */
    public final void setPriority(Context context, String priority) {
        this.priorityLabel = AppHelper.getPriorityLabel(context, priority);
        notifyPropertyChanged(17);
        this.issue.priority = priority;
        int color;
        switch (priority) {
            case "Medium":
                color = R.color.blue;
                break;
            case "Low":
                color = R.color.green_button;
                break;
            case "High":
                color = R.color.yello;
                break;
            case "Critical":
                color = R.color.red;
                break;
            default:
                color = R.color.black;
                break;
        }
        this.priorityColor = color;
        notifyPropertyChanged(18);
    }

    /**
     * A null project, or one with a null id, leaves comment and projectName empty.
     */
    public final void setProject(Project project) {
        Issue issue = this.issue;
        String str = "";
        String id;
        if (project == null || (id = project.pkId) == null) {
            id = "";
        }
        issue.comment = id;
        String name = project != null ? project.name : null;
        this.projectName = name != null ? name : str;
        notifyPropertyChanged(19);
        // The report selection is always cleared, so a report picked under the previous project
        // does not carry over.
        setReport(null);
    }

    /**
     * A null report, or one with a null id, clears reportPkId and reportName to "".
     */
    public final void setReport(Report report) {
        Issue issue = this.issue;
        String str = "";
        String id;
        if (report == null || (id = report.pkId) == null) {
            id = "";
        }
        issue.reportPkId = id;
        String name = report != null ? report.name : null;
        this.reportName = name != null ? name : str;
        notifyPropertyChanged(21);
    }
}
