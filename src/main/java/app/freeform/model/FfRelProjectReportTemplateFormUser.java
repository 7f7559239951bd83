/*
 * Holds an immutable link row that ties a project to a report, template, form and user, with a
 * numeric role and a group. The constructor takes eleven values but sets fifteen fields. issuePkId
 * and assignedById are always null, bySelfAssignedTo is always "bs" and status is always "active",
 * so instances made here never carry other values in those fields. Only projectPkId is checked for
 * null; the other references, pkId included, may be null, and hashCode guards each of them. equals
 * and hashCode compare the same fifteen fields.
 */
package app.freeform.model;

import kotlin.jvm.internal.Intrinsics;

public final class FfRelProjectReportTemplateFormUser {

    /**
     * May be null, unlike the primary keys of the sibling model classes, because the constructor
     * does not check it.
     */
    public final String pkId;
    public final String projectPkId;
    public final String reportPkId;
    public final String issuePkId;
    public final String templatePkId;
    public final String formPkId;
    public final String userPkId;
    /**
     * A primitive int, so it can never be null. It is compared with != and added to the hash as
     * its own value.
     */
    public final int rolePkId;
    public final String group;
    public final String assignedById;
    public final String bySelfAssignedTo;
    public final String createDateTime;
    public final String updateDateTime;
    public final String status;
    public final Integer isDirty;

    /**
     * There is no parameter for issuePkId, assignedById, bySelfAssignedTo or status, so callers
     * cannot set those four fields through this constructor.
     */
    public FfRelProjectReportTemplateFormUser(
            String pkId,
            String projectPkId,
            String reportPkId,
            String templatePkId,
            String formPkId,
            String userPkId,
            int rolePkId,
            String group,
            String createDateTime,
            String updateDateTime,
            Integer isDirty
    ) {
        // The only null check here: a null projectPkId throws before any field is set. hashCode
        // relies on this field being non-null.
        Intrinsics.checkNotNullParameter(projectPkId, "projectPkId");

        this.pkId = pkId;
        this.projectPkId = projectPkId;
        this.reportPkId = reportPkId;
        // Fixed rather than passed in, so an instance from this constructor never links to an
        // issue or records who assigned it.
        this.issuePkId = null;
        this.templatePkId = templatePkId;
        this.formPkId = formPkId;
        this.userPkId = userPkId;
        this.rolePkId = rolePkId;
        this.group = group;
        this.assignedById = null;
        // A constant for every instance built here; changing it changes equals and hashCode
        // results for all new rows.
        this.bySelfAssignedTo = "bs";
        this.createDateTime = createDateTime;
        this.updateDateTime = updateDateTime;
        // Every instance starts with this status, whatever the caller intends.
        this.status = "active";
        this.isDirty = isDirty;
    }

    @Override
    public int hashCode() {
        // pkId can be null, so unlike the other model classes the seed itself is guarded; a null
        // pkId seeds the hash with 0.
        int result = pkId == null ? 0 : pkId.hashCode();
        result = 31 * result + projectPkId.hashCode();
        result = 31 * result + (reportPkId == null ? 0 : reportPkId.hashCode());
        result = 31 * result + (issuePkId == null ? 0 : issuePkId.hashCode());
        result = 31 * result + (templatePkId == null ? 0 : templatePkId.hashCode());
        result = 31 * result + (formPkId == null ? 0 : formPkId.hashCode());
        result = 31 * result + (userPkId == null ? 0 : userPkId.hashCode());
        // Integer.hashCode of an int is the int itself, so adding rolePkId directly gives the same
        // result a boxed value would. For example, with result 10 and rolePkId 2, this step gives
        // 31 * 10 + 2 = 312.
        result = 31 * result + rolePkId;
        result = 31 * result + (group == null ? 0 : group.hashCode());
        result = 31 * result + (assignedById == null ? 0 : assignedById.hashCode());
        result = 31 * result + (bySelfAssignedTo == null ? 0 : bySelfAssignedTo.hashCode());
        result = 31 * result + (createDateTime == null ? 0 : createDateTime.hashCode());
        result = 31 * result + (updateDateTime == null ? 0 : updateDateTime.hashCode());
        result = 31 * result + (status == null ? 0 : status.hashCode());
        result = 31 * result + (isDirty == null ? 0 : isDirty.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FfRelProjectReportTemplateFormUser)) return false;
        FfRelProjectReportTemplateFormUser that = (FfRelProjectReportTemplateFormUser) other;

        if (!Intrinsics.areEqual(this.pkId, that.pkId)) return false;
        if (!Intrinsics.areEqual(this.projectPkId, that.projectPkId)) return false;
        if (!Intrinsics.areEqual(this.reportPkId, that.reportPkId)) return false;
        if (!Intrinsics.areEqual(this.issuePkId, that.issuePkId)) return false;
        if (!Intrinsics.areEqual(this.templatePkId, that.templatePkId)) return false;
        if (!Intrinsics.areEqual(this.formPkId, that.formPkId)) return false;
        if (!Intrinsics.areEqual(this.userPkId, that.userPkId)) return false;
        // Compared as a primitive; Intrinsics.areEqual is needed only for the reference fields.
        if (this.rolePkId != that.rolePkId) return false;
        if (!Intrinsics.areEqual(this.group, that.group)) return false;
        if (!Intrinsics.areEqual(this.assignedById, that.assignedById)) return false;
        if (!Intrinsics.areEqual(this.bySelfAssignedTo, that.bySelfAssignedTo)) return false;
        if (!Intrinsics.areEqual(this.createDateTime, that.createDateTime)) return false;
        if (!Intrinsics.areEqual(this.updateDateTime, that.updateDateTime)) return false;
        if (!Intrinsics.areEqual(this.status, that.status)) return false;
        if (!Intrinsics.areEqual(this.isDirty, that.isDirty)) return false;
        return true;
    }

    @Override
    public String toString() {
        // Also prints the four fixed-value fields, so logged rows show them even though callers
        // never set them.
        return "FfRelProjectReportTemplateFormUser(" +
                "pkId=" + pkId +
                ", projectPkId=" + projectPkId +
                ", reportPkId=" + reportPkId +
                ", issuePkId=" + issuePkId +
                ", templatePkId=" + templatePkId +
                ", formPkId=" + formPkId +
                ", userPkId=" + userPkId +
                ", rolePkId=" + rolePkId +
                ", group=" + group +
                ", assignedById=" + assignedById +
                ", bySelfAssignedTo=" + bySelfAssignedTo +
                ", createDateTime=" + createDateTime +
                ", updateDateTime=" + updateDateTime +
                ", status=" + status +
                ", isDirty=" + isDirty +
                ')';
    }
}
