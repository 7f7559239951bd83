/*
 * Holds an immutable question record placed in a template section, carrying its text, type,
 * choices and per-question options. The constructor requires a non-null pkId, templatePkId,
 * templateSectionPkId, createDateTime and updateDateTime. Every other field may be null and is
 * stored without checks. The question refers to both its template and its section by id, and
 * nothing here checks that the two agree. equals, hashCode and toString use all twenty fields in
 * declaration order.
 */
package app.freeform.model;

import kotlin.jvm.internal.Intrinsics;

public final class FfTemplateSectionQuestion {

    public final String pkId;
    /**
     * Required, like templateSectionPkId below, so every question names both of its parents.
     */
    public final String templatePkId;
    public final String templateSectionPkId;
    public final String title;
    public final String description;
    /**
     * Stored as given; this class assigns no meaning to the number and accepts null.
     */
    public final Integer questionTypeId;
    /**
     * A single String kept as passed; this class neither parses it nor checks it against
     * defaultChoice.
     */
    public final String choices;
    public final String defaultChoice;
    /**
     * The five option flags are boxed Integers stored as passed. Null, 0 and other values stay
     * distinct under equals, even though null and 0 hash the same.
     */
    public final Integer isAllowComments;
    public final Integer isAllowLocation;
    public final Integer isRequired;
    public final Integer isAllowPhotos;
    public final Integer isAllowIssue;
    /**
     * A position value with no range or uniqueness check.
     */
    public final Integer order;
    public final String status;
    public final String updatedBy;
    public final String createdBy;
    public final Integer isDirty;
    public final String createDateTime;
    public final String updateDateTime;

    /**
     * Takes twenty positional parameters, many of the same String or Integer type, so a swapped
     * pair still compiles. The order here matches the field declarations, unlike the section
     * constructor.
     */
    public FfTemplateSectionQuestion(
            String pkId,
            String templatePkId,
            String templateSectionPkId,
            String title,
            String description,
            Integer questionTypeId,
            String choices,
            String defaultChoice,
            Integer isAllowComments,
            Integer isAllowLocation,
            Integer isRequired,
            Integer isAllowPhotos,
            Integer isAllowIssue,
            Integer order,
            String status,
            String updatedBy,
            String createdBy,
            Integer isDirty,
            String createDateTime,
            String updateDateTime
    ) {
        // Five checks throw before any field is assigned; hashCode dereferences exactly these five
        // without a null test.
        Intrinsics.checkNotNullParameter(pkId, "pkId");
        Intrinsics.checkNotNullParameter(templatePkId, "templatePkId");
        Intrinsics.checkNotNullParameter(templateSectionPkId, "templateSectionPkId");
        Intrinsics.checkNotNullParameter(createDateTime, "createDateTime");
        Intrinsics.checkNotNullParameter(updateDateTime, "updateDateTime");

        this.pkId = pkId;
        this.templatePkId = templatePkId;
        this.templateSectionPkId = templateSectionPkId;
        this.title = title;
        this.description = description;
        this.questionTypeId = questionTypeId;
        this.choices = choices;
        this.defaultChoice = defaultChoice;
        this.isAllowComments = isAllowComments;
        this.isAllowLocation = isAllowLocation;
        this.isRequired = isRequired;
        this.isAllowPhotos = isAllowPhotos;
        this.isAllowIssue = isAllowIssue;
        this.order = order;
        this.status = status;
        this.updatedBy = updatedBy;
        this.createdBy = createdBy;
        this.isDirty = isDirty;
        this.createDateTime = createDateTime;
        this.updateDateTime = updateDateTime;
    }

    @Override
    public String toString() {
        // Null fields print as the word null, and choices is printed raw, so its content may
        // contain the same separators used here.
        return "FfTemplateSectionQuestion(" +
                "pkId=" + pkId +
                ", templatePkId=" + templatePkId +
                ", templateSectionPkId=" + templateSectionPkId +
                ", title=" + title +
                ", description=" + description +
                ", questionTypeId=" + questionTypeId +
                ", choices=" + choices +
                ", defaultChoice=" + defaultChoice +
                ", isAllowComments=" + isAllowComments +
                ", isAllowLocation=" + isAllowLocation +
                ", isRequired=" + isRequired +
                ", isAllowPhotos=" + isAllowPhotos +
                ", isAllowIssue=" + isAllowIssue +
                ", order=" + order +
                ", status=" + status +
                ", updatedBy=" + updatedBy +
                ", createdBy=" + createdBy +
                ", isDirty=" + isDirty +
                ", createDateTime=" + createDateTime +
                ", updateDateTime=" + updateDateTime +
                ')';
    }

    @Override
    public int hashCode() {
        // Folds all twenty fields as 31 * result + hash, with null as 0, and the three ids enter
        // first. For example, with pkId hashing to 1, templatePkId to 2 and templateSectionPkId to
        // 3, the running value is 31 * (31 * 1 + 2) + 3 = 1026.
        int result = pkId.hashCode();
        result = 31 * result + templatePkId.hashCode();
        result = 31 * result + templateSectionPkId.hashCode();
        result = 31 * result + (title == null ? 0 : title.hashCode());
        result = 31 * result + (description == null ? 0 : description.hashCode());
        // Each nullable Integer goes through the same guard; a non-null Integer hashes to its own
        // value.
        result = 31 * result + (questionTypeId == null ? 0 : questionTypeId.hashCode());
        result = 31 * result + (choices == null ? 0 : choices.hashCode());
        result = 31 * result + (defaultChoice == null ? 0 : defaultChoice.hashCode());
        result = 31 * result + (isAllowComments == null ? 0 : isAllowComments.hashCode());
        result = 31 * result + (isAllowLocation == null ? 0 : isAllowLocation.hashCode());
        result = 31 * result + (isRequired == null ? 0 : isRequired.hashCode());
        result = 31 * result + (isAllowPhotos == null ? 0 : isAllowPhotos.hashCode());
        result = 31 * result + (isAllowIssue == null ? 0 : isAllowIssue.hashCode());
        result = 31 * result + (order == null ? 0 : order.hashCode());
        result = 31 * result + (status == null ? 0 : status.hashCode());
        result = 31 * result + (updatedBy == null ? 0 : updatedBy.hashCode());
        result = 31 * result + (createdBy == null ? 0 : createdBy.hashCode());
        result = 31 * result + (isDirty == null ? 0 : isDirty.hashCode());
        // The timestamps close the fold without a guard, relying on the constructor checks.
        result = 31 * result + createDateTime.hashCode();
        result = 31 * result + updateDateTime.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object other) {
        // An identity match avoids twenty comparisons; the final class keeps the instanceof test
        // symmetric.
        if (this == other) return true;
        if (!(other instanceof FfTemplateSectionQuestion)) return false;
        FfTemplateSectionQuestion that = (FfTemplateSectionQuestion) other;

        // Intrinsics.areEqual treats two nulls as equal; comparison stops at the first differing
        // field.
        if (!Intrinsics.areEqual(this.pkId, that.pkId)) return false;
        if (!Intrinsics.areEqual(this.templatePkId, that.templatePkId)) return false;
        if (!Intrinsics.areEqual(this.templateSectionPkId, that.templateSectionPkId)) return false;
        if (!Intrinsics.areEqual(this.title, that.title)) return false;
        if (!Intrinsics.areEqual(this.description, that.description)) return false;
        if (!Intrinsics.areEqual(this.questionTypeId, that.questionTypeId)) return false;
        if (!Intrinsics.areEqual(this.choices, that.choices)) return false;
        if (!Intrinsics.areEqual(this.defaultChoice, that.defaultChoice)) return false;
        if (!Intrinsics.areEqual(this.isAllowComments, that.isAllowComments)) return false;
        if (!Intrinsics.areEqual(this.isAllowLocation, that.isAllowLocation)) return false;
        if (!Intrinsics.areEqual(this.isRequired, that.isRequired)) return false;
        if (!Intrinsics.areEqual(this.isAllowPhotos, that.isAllowPhotos)) return false;
        if (!Intrinsics.areEqual(this.isAllowIssue, that.isAllowIssue)) return false;
        if (!Intrinsics.areEqual(this.order, that.order)) return false;
        if (!Intrinsics.areEqual(this.status, that.status)) return false;
        if (!Intrinsics.areEqual(this.updatedBy, that.updatedBy)) return false;
        if (!Intrinsics.areEqual(this.createdBy, that.createdBy)) return false;
        if (!Intrinsics.areEqual(this.isDirty, that.isDirty)) return false;
        if (!Intrinsics.areEqual(this.createDateTime, that.createDateTime)) return false;
        if (!Intrinsics.areEqual(this.updateDateTime, that.updateDateTime)) return false;
        // Reached only when all twenty fields match, exactly the fields hashCode combines, so
        // equal questions share a hash.
        return true;
    }
}
