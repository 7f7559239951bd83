/*
 * Holds an immutable section record that belongs to a template by templatePkId and carries a
 * title, description, position and audit fields. The constructor checks pkId, templatePkId,
 * createDateTime and updateDateTime for null and stores everything else as given. equals and
 * hashCode cover the same eleven fields, so equal sections always hash alike.
 */
package app.freeform.model;

import kotlin.jvm.internal.Intrinsics;

public final class FfTemplateSection {

    public final String pkId;
    public final String templatePkId;
    public final String title;
    public final String description;
    public final String createdBy;
    public final String updatedBy;
    /**
     * Boxed and unchecked: null, negative and duplicate positions are all accepted, and nothing
     * here sorts sections by this value.
     */
    public final Integer order;
    public final String status;
    public final Integer isDirty;
    public final String createDateTime;
    public final String updateDateTime;

    /**
     * The parameters start with order and isDirty, then follow the field order. Positional callers
     * must match this order, because swapping two Integer or two String arguments still compiles.
     */
    public FfTemplateSection(
            Integer order,
            Integer isDirty,
            String pkId,
            String templatePkId,
            String title,
            String description,
            String createdBy,
            String updatedBy,
            String status,
            String createDateTime,
            String updateDateTime
    ) {
        // Throws before any field is assigned; hashCode dereferences these four without a null
        // test.
        Intrinsics.checkNotNullParameter(pkId, "pkId");
        Intrinsics.checkNotNullParameter(templatePkId, "templatePkId");
        Intrinsics.checkNotNullParameter(createDateTime, "createDateTime");
        Intrinsics.checkNotNullParameter(updateDateTime, "updateDateTime");

        this.pkId = pkId;
        this.templatePkId = templatePkId;
        this.title = title;
        this.description = description;
        this.createdBy = createdBy;
        this.updatedBy = updatedBy;
        this.order = order;
        this.status = status;
        this.isDirty = isDirty;
        this.createDateTime = createDateTime;
        this.updateDateTime = updateDateTime;
    }

    @Override
    public String toString() {
        // Null fields print as the word null, in field declaration order.
        return "FfTemplateSection(" +
                "pkId=" + pkId +
                ", templatePkId=" + templatePkId +
                ", title=" + title +
                ", description=" + description +
                ", createdBy=" + createdBy +
                ", updatedBy=" + updatedBy +
                ", order=" + order +
                ", status=" + status +
                ", isDirty=" + isDirty +
                ", createDateTime=" + createDateTime +
                ", updateDateTime=" + updateDateTime +
                ')';
    }

    @Override
    public int hashCode() {
        // Uses the same 31-multiplier fold as the other model classes. For example, with pkId
        // hashing to 1 and templatePkId "a" (97), the second step gives 31 * 1 + 97 = 128.
        int result = pkId.hashCode();
        result = 31 * result + templatePkId.hashCode();
        result = 31 * result + (title == null ? 0 : title.hashCode());
        result = 31 * result + (description == null ? 0 : description.hashCode());
        result = 31 * result + (createdBy == null ? 0 : createdBy.hashCode());
        result = 31 * result + (updatedBy == null ? 0 : updatedBy.hashCode());
        // A null order contributes 0, the same as order 0, since Integer.hashCode of 0 is 0.
        // equals still tells the two apart.
        result = 31 * result + (order == null ? 0 : order.hashCode());
        result = 31 * result + (status == null ? 0 : status.hashCode());
        result = 31 * result + (isDirty == null ? 0 : isDirty.hashCode());
        result = 31 * result + createDateTime.hashCode();
        result = 31 * result + updateDateTime.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object other) {
        // The final class plus instanceof limits equality to FfTemplateSection instances only.
        if (this == other) return true;
        if (!(other instanceof FfTemplateSection)) return false;
        FfTemplateSection that = (FfTemplateSection) other;

        // Intrinsics.areEqual compares null-safely, and the checks return at the first field that
        // differs.
        if (!Intrinsics.areEqual(this.pkId, that.pkId)) return false;
        if (!Intrinsics.areEqual(this.templatePkId, that.templatePkId)) return false;
        if (!Intrinsics.areEqual(this.title, that.title)) return false;
        if (!Intrinsics.areEqual(this.description, that.description)) return false;
        if (!Intrinsics.areEqual(this.createdBy, that.createdBy)) return false;
        if (!Intrinsics.areEqual(this.updatedBy, that.updatedBy)) return false;
        if (!Intrinsics.areEqual(this.order, that.order)) return false;
        if (!Intrinsics.areEqual(this.status, that.status)) return false;
        if (!Intrinsics.areEqual(this.isDirty, that.isDirty)) return false;
        if (!Intrinsics.areEqual(this.createDateTime, that.createDateTime)) return false;
        if (!Intrinsics.areEqual(this.updateDateTime, that.updateDateTime)) return false;
        // All eleven fields matched, the same set hashed in hashCode.
        return true;
    }
}
