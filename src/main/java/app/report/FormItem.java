package app.report;

/**
 * One form row of the report details screen.
 */
public class FormItem {
    public final String formId;
    /** Form name. */
    public final String title;
    /** Name of the report the form belongs to. */
    public final String subtitle;
    public final String creatorName;
    public final String creationDate;
    /** Full name of the user who submitted the form; null while the form is not submitted. */
    public final String primaryTitle;
    /** Formatted submit date; empty while the form is not submitted. */
    public final String submittedAt;
    /** Same as submittedAt: when the submitter last changed the form. */
    public final String modifiedAt;
    /** Last update time of the form. */
    public final String revisionDate;

    public FormItem(String formId, String title, String subtitle, String creatorName, String creationDate, String primaryTitle, String submittedAt, String revisionDate) {
        this.formId = formId;
        this.title = title;
        this.subtitle = subtitle;
        this.creatorName = creatorName;
        this.creationDate = creationDate;
        this.primaryTitle = primaryTitle;
        this.submittedAt = submittedAt;
        this.modifiedAt = submittedAt;
        this.revisionDate = revisionDate;
    }
}
