/*
 * Holds an immutable template record with naming, language, visibility and count data. The
 * constructor rejects a null pkId, projectPkId, createDateTime or updateDateTime. Every other
 * field, including the Integer flags and counts, may be null and is stored exactly as given, with
 * no range checks. equals, hashCode and toString all walk the sixteen fields in declaration order.
 * Because equals and hashCode use the same set, two templates with identical values are
 * interchangeable as map keys or set members.
 */
package app.freeform.model;

import kotlin.jvm.internal.Intrinsics;

public final class FfTemplate {

    public final String pkId;
    public final String projectPkId;
    public final String name;
    public final String industry;
    public final String description;
    public final String language;
    /**
     * Boxed Integer, stored as passed. Null, zero and any other value are all kept distinct by
     * equals.
     */
    public final Integer signatureRequired;
    public final Integer isPublic;
    /**
     * Stored as passed; nothing in this class computes this count or checks it against section or
     * question records.
     */
    public final Integer sectionCount;
    public final Integer questionCount;
    public final String createdBy;
    public final String updatedBy;
    public final String status;
    public final Integer isDirty;
    public final String createDateTime;
    public final String updateDateTime;

    public FfTemplate(
            String pkId,
            String projectPkId,
            String name,
            String industry,
            String description,
            String language,
            Integer signatureRequired,
            Integer isPublic,
            Integer sectionCount,
            Integer questionCount,
            String createdBy,
            String updatedBy,
            String status,
            Integer isDirty,
            String createDateTime,
            String updateDateTime
    ) {
        // Each check throws before any field is assigned. These four are the fields hashCode
        // dereferences without a null test, so dropping a check here would move the failure into
        // hashCode.
        Intrinsics.checkNotNullParameter(pkId, "pkId");
        Intrinsics.checkNotNullParameter(projectPkId, "projectPkId");
        Intrinsics.checkNotNullParameter(createDateTime, "createDateTime");
        Intrinsics.checkNotNullParameter(updateDateTime, "updateDateTime");

        this.pkId = pkId;
        this.projectPkId = projectPkId;
        this.name = name;
        this.industry = industry;
        this.description = description;
        this.language = language;
        this.signatureRequired = signatureRequired;
        this.isPublic = isPublic;
        this.sectionCount = sectionCount;
        this.questionCount = questionCount;
        this.createdBy = createdBy;
        this.updatedBy = updatedBy;
        this.status = status;
        this.isDirty = isDirty;
        this.createDateTime = createDateTime;
        this.updateDateTime = updateDateTime;
    }

    @Override
    public String toString() {
        // Null fields appear as the word null. Text fields such as description appear unescaped,
        // so commas or parentheses inside them make the output ambiguous to parse.
        return "FfTemplate(" +
                "pkId=" + pkId +
                ", projectPkId=" + projectPkId +
                ", name=" + name +
                ", industry=" + industry +
                ", description=" + description +
                ", language=" + language +
                ", signatureRequired=" + signatureRequired +
                ", isPublic=" + isPublic +
                ", sectionCount=" + sectionCount +
                ", questionCount=" + questionCount +
                ", createdBy=" + createdBy +
                ", updatedBy=" + updatedBy +
                ", status=" + status +
                ", isDirty=" + isDirty +
                ", createDateTime=" + createDateTime +
                ", updateDateTime=" + updateDateTime +
                ')';
    }

    @Override
    public int hashCode() {
        // Folds all sixteen fields as 31 * result + hash, with null counting as 0. For example, if
        // pkId hashes to 1 and projectPkId to 2, the second step gives 31 * 1 + 2 = 33.
        int result = pkId.hashCode();
        result = 31 * result + projectPkId.hashCode();
        result = 31 * result + (name == null ? 0 : name.hashCode());
        result = 31 * result + (industry == null ? 0 : industry.hashCode());
        result = 31 * result + (description == null ? 0 : description.hashCode());
        result = 31 * result + (language == null ? 0 : language.hashCode());
        result = 31 * result + (signatureRequired == null ? 0 : signatureRequired.hashCode());
        result = 31 * result + (isPublic == null ? 0 : isPublic.hashCode());
        result = 31 * result + (sectionCount == null ? 0 : sectionCount.hashCode());
        result = 31 * result + (questionCount == null ? 0 : questionCount.hashCode());
        result = 31 * result + (createdBy == null ? 0 : createdBy.hashCode());
        result = 31 * result + (updatedBy == null ? 0 : updatedBy.hashCode());
        result = 31 * result + (status == null ? 0 : status.hashCode());
        result = 31 * result + (isDirty == null ? 0 : isDirty.hashCode());
        // The timestamps are hashed last and without a guard, relying on the constructor checks.
        result = 31 * result + createDateTime.hashCode();
        result = 31 * result + updateDateTime.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object other) {
        // An identity match skips the field checks; because the class is final, instanceof admits
        // only FfTemplate itself.
        if (this == other) return true;
        if (!(other instanceof FfTemplate)) return false;
        FfTemplate that = (FfTemplate) other;

        // Intrinsics.areEqual is null-safe: two null values count as equal, while a null and a
        // non-null value do not.
        if (!Intrinsics.areEqual(this.pkId, that.pkId)) return false;
        if (!Intrinsics.areEqual(this.projectPkId, that.projectPkId)) return false;
        if (!Intrinsics.areEqual(this.name, that.name)) return false;
        if (!Intrinsics.areEqual(this.industry, that.industry)) return false;
        if (!Intrinsics.areEqual(this.description, that.description)) return false;
        if (!Intrinsics.areEqual(this.language, that.language)) return false;
        if (!Intrinsics.areEqual(this.signatureRequired, that.signatureRequired)) return false;
        if (!Intrinsics.areEqual(this.isPublic, that.isPublic)) return false;
        if (!Intrinsics.areEqual(this.sectionCount, that.sectionCount)) return false;
        if (!Intrinsics.areEqual(this.questionCount, that.questionCount)) return false;
        if (!Intrinsics.areEqual(this.createdBy, that.createdBy)) return false;
        if (!Intrinsics.areEqual(this.updatedBy, that.updatedBy)) return false;
        if (!Intrinsics.areEqual(this.status, that.status)) return false;
        if (!Intrinsics.areEqual(this.isDirty, that.isDirty)) return false;
        if (!Intrinsics.areEqual(this.createDateTime, that.createDateTime)) return false;
        if (!Intrinsics.areEqual(this.updateDateTime, that.updateDateTime)) return false;
        // Reached only when all sixteen fields match, the same fields hashCode uses, which keeps
        // equal templates hashing alike.
        return true;
    }
}
