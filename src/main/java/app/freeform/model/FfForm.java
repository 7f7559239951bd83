/*
 * Holds one form record as a value: keys to its template, project and report, who assigned,
 * submitted, created and updated it, a status, a due date, signature flags and two timestamp
 * strings. The full constructor checks the required fields and assigns all 17 final fields; the
 * mask constructor swaps in defaults for some arguments and delegates to it. equals, hashCode and
 * toString cover those 17 fields in declaration order.
 */
package app.freeform.model;

import kotlin.jvm.internal.Intrinsics;

public final class FfForm {
   // Mutable value that takes no part in equals, hashCode or toString
   public String extraValue;
   /**
    * pkId, templatePkId, projectPkId, reportPkId, status and both timestamps are never null: the
    * constructor rejects null for each, and hashCode dereferences them without a guard.
    */
   public final String pkId;
   public final String templatePkId;
   public final String projectPkId;
   public final String reportPkId;
   public final String name;
   public final String assignedTo;
   public final String assignedBy;
   public final String submittedBy;
   public final String createdBy;
   public final String updatedBy;
   public final String status;
   public final String dueDate;
   public final Integer signatureRequired;
   public final Integer isSigned;
   public final String createDateTime;
   public final String updateDateTime;
   public final Integer isDirty;

   /**
    * Checks seven required parameters before assigning anything, so a null among them throws and
    * no instance is built.
    */
   public FfForm(String pkId, String templatePkId, String projectPkId, String reportPkId, String name, String assignedTo, String assignedBy, String submittedBy, String createdBy, String updatedBy, String status, String dueDate, Integer signatureRequired, Integer isSigned, String createDateTime, String updateDateTime, Integer isDirty) {
      super();
      Intrinsics.checkNotNullParameter(pkId, "pkId");
      Intrinsics.checkNotNullParameter(templatePkId, "templatePkId");
      Intrinsics.checkNotNullParameter(projectPkId, "projectPkId");
      Intrinsics.checkNotNullParameter(reportPkId, "reportPkId");
      Intrinsics.checkNotNullParameter(status, "status");
      Intrinsics.checkNotNullParameter(createDateTime, "createDateTime");
      Intrinsics.checkNotNullParameter(updateDateTime, "updateDateTime");
      this.pkId = pkId;
      this.templatePkId = templatePkId;
      this.projectPkId = projectPkId;
      this.reportPkId = reportPkId;
      this.name = name;
      this.assignedTo = assignedTo;
      this.assignedBy = assignedBy;
      this.submittedBy = submittedBy;
      this.createdBy = createdBy;
      this.updatedBy = updatedBy;
      this.status = status;
      this.dueDate = dueDate;
      this.signatureRequired = signatureRequired;
      this.isSigned = isSigned;
      this.createDateTime = createDateTime;
      this.updateDateTime = updateDateTime;
      this.isDirty = isDirty;
   }

   // Arguments whose bit is set in defaultsMask are replaced by their defaults; submittedBy is always null
   // and status is "active" only when its bit is set
   public FfForm(String pkId, String templatePkId, String projectPkId, String reportPkId, String name, String assignedTo, String assignedBy, String createdBy, String updatedBy, String dueDate, Integer signatureRequired, Integer isSigned, String createDateTime, String updateDateTime, Integer isDirty, int defaultsMask) {
      // Mask values 1, 2, 4, 8, 16 and 128 are never tested, so pkId through name always pass
      // through, and isDirty and the timestamps are never defaulted. Status is null whenever bit
      // 1024 is clear, and the full constructor rejects a null status, so construction succeeds
      // only with that bit set. Example: defaultsMask 5120 (1024 + 4096) gives status "active" and
      // signatureRequired 0, and every other argument passes through unchanged.
      this(pkId, templatePkId, projectPkId, reportPkId, name, (defaultsMask & 32) != 0 ? null : assignedTo, (defaultsMask & 64) != 0 ? null : assignedBy, null, (defaultsMask & 256) != 0 ? null : createdBy, (defaultsMask & 512) != 0 ? null : updatedBy, (defaultsMask & 1024) != 0 ? "active" : null, (defaultsMask & 2048) != 0 ? null : dueDate, (defaultsMask & 4096) != 0 ? Integer.valueOf(0) : signatureRequired, (defaultsMask & 8192) != 0 ? Integer.valueOf(0) : isSigned, createDateTime, updateDateTime, isDirty);
   }

   @Override
   public final String toString() {
      // Null fields appear as the text null.
      return "FfForm(pkId=" + this.pkId + ", templatePkId=" + this.templatePkId + ", projectPkId=" + this.projectPkId + ", reportPkId=" + this.reportPkId + ", name=" + this.name + ", assignedTo=" + this.assignedTo + ", assignedBy=" + this.assignedBy + ", submittedBy=" + this.submittedBy + ", createdBy=" + this.createdBy + ", updatedBy=" + this.updatedBy + ", status=" + this.status + ", dueDate=" + this.dueDate + ", signatureRequired=" + this.signatureRequired + ", isSigned=" + this.isSigned + ", createDateTime=" + this.createDateTime + ", updateDateTime=" + this.updateDateTime + ", isDirty=" + this.isDirty + ')';
   }

   @Override
   public final int hashCode() {
      // Folds the fields as result*31 plus each field's hash, with 0 for a null. reportPkId and
      // status are hashed with no null guard, which holds because the constructor rejects a null
      // for both.
      int result = this.pkId.hashCode();
      result = result * 31 + this.templatePkId.hashCode();
      result = result * 31 + this.projectPkId.hashCode();
      result = result * 31 + this.reportPkId.hashCode();
      result = result * 31 + (this.name == null ? 0 : this.name.hashCode());
      result = result * 31 + (this.assignedTo == null ? 0 : this.assignedTo.hashCode());
      result = result * 31 + (this.assignedBy == null ? 0 : this.assignedBy.hashCode());
      result = result * 31 + (this.submittedBy == null ? 0 : this.submittedBy.hashCode());
      result = result * 31 + (this.createdBy == null ? 0 : this.createdBy.hashCode());
      result = result * 31 + (this.updatedBy == null ? 0 : this.updatedBy.hashCode());
      result = result * 31 + this.status.hashCode();
      result = result * 31 + (this.dueDate == null ? 0 : this.dueDate.hashCode());
      result = result * 31 + (this.signatureRequired == null ? 0 : this.signatureRequired.hashCode());
      result = result * 31 + (this.isSigned == null ? 0 : this.isSigned.hashCode());
      result = result * 31 + this.createDateTime.hashCode();
      result = result * 31 + this.updateDateTime.hashCode();
      result = result * 31 + (this.isDirty == null ? 0 : this.isDirty.hashCode());
      return result;
   }

   @Override
   public final boolean equals(Object other) {
      // Identity, then type, then each field in order, returning false at the first mismatch;
      // Intrinsics.areEqual counts two nulls as equal.
      if (this == other) {
         return true;
      } else if (!(other instanceof FfForm)) {
         return false;
      } else {
         FfForm otherForm = (FfForm)other;
         if (!Intrinsics.areEqual(this.pkId, otherForm.pkId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.templatePkId, otherForm.templatePkId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.projectPkId, otherForm.projectPkId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.reportPkId, otherForm.reportPkId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.name, otherForm.name)) {
            return false;
         } else if (!Intrinsics.areEqual(this.assignedTo, otherForm.assignedTo)) {
            return false;
         } else if (!Intrinsics.areEqual(this.assignedBy, otherForm.assignedBy)) {
            return false;
         } else if (!Intrinsics.areEqual(this.submittedBy, otherForm.submittedBy)) {
            return false;
         } else if (!Intrinsics.areEqual(this.createdBy, otherForm.createdBy)) {
            return false;
         } else if (!Intrinsics.areEqual(this.updatedBy, otherForm.updatedBy)) {
            return false;
         } else if (!Intrinsics.areEqual(this.status, otherForm.status)) {
            return false;
         } else if (!Intrinsics.areEqual(this.dueDate, otherForm.dueDate)) {
            return false;
         } else if (!Intrinsics.areEqual(this.signatureRequired, otherForm.signatureRequired)) {
            return false;
         } else if (!Intrinsics.areEqual(this.isSigned, otherForm.isSigned)) {
            return false;
         } else if (!Intrinsics.areEqual(this.createDateTime, otherForm.createDateTime)) {
            return false;
         } else if (!Intrinsics.areEqual(this.updateDateTime, otherForm.updateDateTime)) {
            return false;
         } else {
            // isDirty takes part too, so two forms that differ only in that flag are unequal.
            return Intrinsics.areEqual(this.isDirty, otherForm.isDirty);
         }
      }
   }
}
