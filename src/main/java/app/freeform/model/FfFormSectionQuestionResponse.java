/*
 * Holds one immutable response record whose fields are all set once in the constructor and never
 * change. The constructor rejects a null pkId, status, createDateTime or updateDateTime and
 * accepts null for every other reference field. All fields are public and final, so callers read
 * them directly and must build a new instance to change any value. equals, hashCode and toString
 * each cover all fifteen fields in declaration order. Because equals and hashCode use the same
 * set, equal instances hash alike and can serve as keys in hash-based collections.
 */
package app.freeform.model;

import kotlin.jvm.internal.Intrinsics;

public final class FfFormSectionQuestionResponse {

    /**
     * Never null after construction, so hashCode and equals can use it without a null guard.
     */
    public final String pkId;
    public final String formSectionPkId;
    public final String formPkId;
    public final String formSectionQuestionPkId;
    public final String userId;
    public final String annotationPkId;
    public final String issuePkId;
    public final String response;
    public final String comment;
    public final String status;
    public final String createDateTime;
    public final String updateDateTime;
    /**
     * Boxed, so it can be null; a null here adds 0 to the hash and is equal only to another null.
     */
    public final Integer isDirty;
    public final String createdBy;
    public final String updatedBy;

    public FfFormSectionQuestionResponse(
            String pkId,
            String formSectionPkId,
            String formPkId,
            String formSectionQuestionPkId,
            String userId,
            String annotationPkId,
            String issuePkId,
            String response,
            String comment,
            String status,
            String createDateTime,
            String updateDateTime,
            Integer isDirty,
            String createdBy,
            String updatedBy
    ) {
        // Each check throws before any field is assigned, so no partly built instance is ever
        // seen. These four are exactly the fields that hashCode later dereferences without a null
        // test.
        Intrinsics.checkNotNullParameter(pkId, "pkId");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(createDateTime, "createDateTime");
        Intrinsics.checkNotNullParameter(updateDateTime, "updateDateTime");

        this.pkId = pkId;
        this.formSectionPkId = formSectionPkId;
        this.formPkId = formPkId;
        this.formSectionQuestionPkId = formSectionQuestionPkId;
        this.userId = userId;
        this.annotationPkId = annotationPkId;
        this.issuePkId = issuePkId;
        this.response = response;
        this.comment = comment;
        this.status = status;
        this.createDateTime = createDateTime;
        this.updateDateTime = updateDateTime;
        this.isDirty = isDirty;
        this.createdBy = createdBy;
        this.updatedBy = updatedBy;
    }

    @Override
    public String toString() {
        // Null fields print as the text null through string concatenation, so a null comment and a
        // comment holding the word null look the same in the output.
        return "FfFormSectionQuestionResponse(" +
                "pkId=" + pkId +
                ", formSectionPkId=" + formSectionPkId +
                ", formPkId=" + formPkId +
                ", formSectionQuestionPkId=" + formSectionQuestionPkId +
                ", userId=" + userId +
                ", annotationPkId=" + annotationPkId +
                ", issuePkId=" + issuePkId +
                ", response=" + response +
                ", comment=" + comment +
                ", status=" + status +
                ", createDateTime=" + createDateTime +
                ", updateDateTime=" + updateDateTime +
                ", isDirty=" + isDirty +
                ", createdBy=" + createdBy +
                ", updatedBy=" + updatedBy +
                ')';
    }

    @Override
    public int hashCode() {
        // Starts from pkId and folds in each later field as 31 * result + fieldHash, with null
        // counting as 0. For example, if pkId is "a" (hash 97) and formSectionPkId is null, this
        // step and the next give 31 * 97 + 0 = 3007. Products overflow and wrap in int arithmetic,
        // which is harmless for a hash.
        int result = pkId.hashCode();
        result = 31 * result + (formSectionPkId == null ? 0 : formSectionPkId.hashCode());
        result = 31 * result + (formPkId == null ? 0 : formPkId.hashCode());
        result = 31 * result + (formSectionQuestionPkId == null ? 0 : formSectionQuestionPkId.hashCode());
        result = 31 * result + (userId == null ? 0 : userId.hashCode());
        result = 31 * result + (annotationPkId == null ? 0 : annotationPkId.hashCode());
        result = 31 * result + (issuePkId == null ? 0 : issuePkId.hashCode());
        result = 31 * result + (response == null ? 0 : response.hashCode());
        result = 31 * result + (comment == null ? 0 : comment.hashCode());
        // status and the two timestamps are hashed without a null test because the constructor
        // already refused null for them.
        result = 31 * result + status.hashCode();
        result = 31 * result + createDateTime.hashCode();
        result = 31 * result + updateDateTime.hashCode();
        result = 31 * result + (isDirty == null ? 0 : isDirty.hashCode());
        result = 31 * result + (createdBy == null ? 0 : createdBy.hashCode());
        result = 31 * result + (updatedBy == null ? 0 : updatedBy.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object other) {
        // An identity match skips all fifteen field comparisons. Since the class is final, the
        // instanceof test admits only this exact type, which keeps equals symmetric.
        if (this == other) return true;
        if (!(other instanceof FfFormSectionQuestionResponse)) return false;
        FfFormSectionQuestionResponse that = (FfFormSectionQuestionResponse) other;

        // Intrinsics.areEqual treats two nulls as equal and otherwise delegates to equals. The
        // checks stop at the first differing field, in declaration order.
        if (!Intrinsics.areEqual(this.pkId, that.pkId)) return false;
        if (!Intrinsics.areEqual(this.formSectionPkId, that.formSectionPkId)) return false;
        if (!Intrinsics.areEqual(this.formPkId, that.formPkId)) return false;
        if (!Intrinsics.areEqual(this.formSectionQuestionPkId, that.formSectionQuestionPkId)) return false;
        if (!Intrinsics.areEqual(this.userId, that.userId)) return false;
        if (!Intrinsics.areEqual(this.annotationPkId, that.annotationPkId)) return false;
        if (!Intrinsics.areEqual(this.issuePkId, that.issuePkId)) return false;
        if (!Intrinsics.areEqual(this.response, that.response)) return false;
        if (!Intrinsics.areEqual(this.comment, that.comment)) return false;
        if (!Intrinsics.areEqual(this.status, that.status)) return false;
        if (!Intrinsics.areEqual(this.createDateTime, that.createDateTime)) return false;
        if (!Intrinsics.areEqual(this.updateDateTime, that.updateDateTime)) return false;
        if (!Intrinsics.areEqual(this.isDirty, that.isDirty)) return false;
        if (!Intrinsics.areEqual(this.createdBy, that.createdBy)) return false;
        if (!Intrinsics.areEqual(this.updatedBy, that.updatedBy)) return false;
        // Reached only when every field matches, the same fields that hashCode combines.
        return true;
    }
}
