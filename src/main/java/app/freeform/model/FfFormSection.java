/*
 * Holds one section of a form as a value: the owning form key, title, description, sort order,
 * status, dirty flag, author fields and two timestamp strings. Its constructor checks four
 * required strings and assigns the 11 final fields. equals, hashCode and toString all cover those
 * same fields in declaration order.
 */
package app.freeform.model;

import kotlin.jvm.internal.Intrinsics;

public final class FfFormSection {
   public final String pkId;
   public final String formPkId;
   public final String title;
   public final String description;
   public final Integer order;
   public final String status;
   public final Integer isDirty;
   public final String createdBy;
   public final String updatedBy;
   public final String createDateTime;
   public final String updateDateTime;

   /**
    * Unlike the field order, the Integer arguments order and isDirty come first, before pkId. Most
    * of the remaining arguments are Strings, so swapping two of them still compiles and stores the
    * values in the wrong fields.
    */
   public FfFormSection(Integer order, Integer isDirty, String pkId, String formPkId, String title, String description, String status, String createdBy, String updatedBy, String createDateTime, String updateDateTime) {
      super();
      // pkId, formPkId and both timestamps must be non-null; a null throws here, and hashCode
      // relies on this by dereferencing them unguarded.
      Intrinsics.checkNotNullParameter(pkId, "pkId");
      Intrinsics.checkNotNullParameter(formPkId, "formPkId");
      Intrinsics.checkNotNullParameter(createDateTime, "createDateTime");
      Intrinsics.checkNotNullParameter(updateDateTime, "updateDateTime");
      this.pkId = pkId;
      this.formPkId = formPkId;
      this.title = title;
      this.description = description;
      this.order = order;
      this.status = status;
      this.isDirty = isDirty;
      this.createdBy = createdBy;
      this.updatedBy = updatedBy;
      this.createDateTime = createDateTime;
      this.updateDateTime = updateDateTime;
   }

   @Override
   public final String toString() {
      return "FfFormSection(pkId=" + this.pkId + ", formPkId=" + this.formPkId + ", title=" + this.title + ", description=" + this.description + ", order=" + this.order + ", status=" + this.status + ", isDirty=" + this.isDirty + ", createdBy=" + this.createdBy + ", updatedBy=" + this.updatedBy + ", createDateTime=" + this.createDateTime + ", updateDateTime=" + this.updateDateTime + ')';
   }

   @Override
   public final int hashCode() {
      // Folds each field as result*31 plus its hash, with 0 for a null. An order of 0 and a null
      // order therefore add the same amount, though equals still tells them apart.
      int result = this.pkId.hashCode();
      result = result * 31 + this.formPkId.hashCode();
      result = result * 31 + (this.title == null ? 0 : this.title.hashCode());
      result = result * 31 + (this.description == null ? 0 : this.description.hashCode());
      result = result * 31 + (this.order == null ? 0 : this.order.hashCode());
      result = result * 31 + (this.status == null ? 0 : this.status.hashCode());
      result = result * 31 + (this.isDirty == null ? 0 : this.isDirty.hashCode());
      result = result * 31 + (this.createdBy == null ? 0 : this.createdBy.hashCode());
      result = result * 31 + (this.updatedBy == null ? 0 : this.updatedBy.hashCode());
      result = result * 31 + this.createDateTime.hashCode();
      result = result * 31 + this.updateDateTime.hashCode();
      return result;
   }

   @Override
   public final boolean equals(Object other) {
      // Identity, then type, then field by field in declaration order, returning false at the
      // first mismatch; two nulls count as equal.
      if (this == other) {
         return true;
      } else if (!(other instanceof FfFormSection)) {
         return false;
      } else {
         FfFormSection otherSection = (FfFormSection)other;
         if (!Intrinsics.areEqual(this.pkId, otherSection.pkId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.formPkId, otherSection.formPkId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.title, otherSection.title)) {
            return false;
         } else if (!Intrinsics.areEqual(this.description, otherSection.description)) {
            return false;
         } else if (!Intrinsics.areEqual(this.order, otherSection.order)) {
            return false;
         } else if (!Intrinsics.areEqual(this.status, otherSection.status)) {
            return false;
         } else if (!Intrinsics.areEqual(this.isDirty, otherSection.isDirty)) {
            return false;
         } else if (!Intrinsics.areEqual(this.createdBy, otherSection.createdBy)) {
            return false;
         } else if (!Intrinsics.areEqual(this.updatedBy, otherSection.updatedBy)) {
            return false;
         } else if (!Intrinsics.areEqual(this.createDateTime, otherSection.createDateTime)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.updateDateTime, otherSection.updateDateTime);
         }
      }
   }
}
