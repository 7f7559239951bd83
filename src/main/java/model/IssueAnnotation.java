package model;

import style.DrawDefaults;

/**
 * Annotation that can be linked to an issue (column issue_pk_id of pdf_annotation).
 */
public abstract class IssueAnnotation extends DrawDefaults {
    /** Linked issue, or empty / null while none is linked yet. */
    public String issuePkId;
}
