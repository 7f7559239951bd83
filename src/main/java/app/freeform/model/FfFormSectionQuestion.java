/*
 * Holds one question of a form section as a value. It carries keys to its form and section, a
 * title and description, an int question type, choice text with a default choice, and Integer
 * flags for comments, location, required, photos and issues. It also carries order, status, author
 * fields, a dirty flag and two timestamps. The constructor checks seven required strings and
 * assigns all 20 final fields, which equals, hashCode and toString cover in declaration order.
 */
package app.freeform.model;

import kotlin.jvm.internal.Intrinsics;

public final class FfFormSectionQuestion {
   public final String pkId;
   public final String formPkId;
   public final String formSectionPkId;
   /**
    * Unlike in a form section, title and description are required here, and both are hashed
    * without a null guard.
    */
   public final String title;
   public final String description;
   /**
    * Primitive, so it is never null; equals compares it with != rather than areEqual.
    */
   public final int questionTypeId;
   /**
    * Kept as one nullable string that is never parsed here, so two questions differ if this text
    * differs at all, even by spacing.
    */
   public final String choices;
   public final String defaultChoice;
   /**
    * Nullable Integer flags: a null flag and a 0 flag add the same 0 to the hash but are unequal
    * under equals.
    */
   public final Integer isAllowComments;
   public final Integer isAllowLocation;
   public final Integer isRequired;
   public final Integer isAllowPhotos;
   public final Integer isAllowIssue;
   public final Integer order;
   public final String status;
   public final String createdBy;
   public final String updatedBy;
   public final Integer isDirty;
   public final String createDateTime;
   public final String updateDateTime;

   /**
    * Parameters follow the field order. Seven required parameters are checked before any field is
    * set, so a null among them throws and no partial instance is built.
    */
   public FfFormSectionQuestion(String pkId, String formPkId, String formSectionPkId, String title, String description, int questionTypeId, String choices, String defaultChoice, Integer isAllowComments, Integer isAllowLocation, Integer isRequired, Integer isAllowPhotos, Integer isAllowIssue, Integer order, String status, String createdBy, String updatedBy, Integer isDirty, String createDateTime, String updateDateTime) {
      super();
      Intrinsics.checkNotNullParameter(pkId, "pkId");
      Intrinsics.checkNotNullParameter(formPkId, "formPkId");
      Intrinsics.checkNotNullParameter(formSectionPkId, "formSectionPkId");
      Intrinsics.checkNotNullParameter(title, "title");
      Intrinsics.checkNotNullParameter(description, "description");
      Intrinsics.checkNotNullParameter(createDateTime, "createDateTime");
      Intrinsics.checkNotNullParameter(updateDateTime, "updateDateTime");
      this.pkId = pkId;
      this.formPkId = formPkId;
      this.formSectionPkId = formSectionPkId;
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
      this.createdBy = createdBy;
      this.updatedBy = updatedBy;
      this.isDirty = isDirty;
      this.createDateTime = createDateTime;
      this.updateDateTime = updateDateTime;
   }

   @Override
   public final String toString() {
      return "FfFormSectionQuestion(pkId=" + this.pkId + ", formPkId=" + this.formPkId + ", formSectionPkId=" + this.formSectionPkId + ", title=" + this.title + ", description=" + this.description + ", questionTypeId=" + this.questionTypeId + ", choices=" + this.choices + ", defaultChoice=" + this.defaultChoice + ", isAllowComments=" + this.isAllowComments + ", isAllowLocation=" + this.isAllowLocation + ", isRequired=" + this.isRequired + ", isAllowPhotos=" + this.isAllowPhotos + ", isAllowIssue=" + this.isAllowIssue + ", order=" + this.order + ", status=" + this.status + ", createdBy=" + this.createdBy + ", updatedBy=" + this.updatedBy + ", isDirty=" + this.isDirty + ", createDateTime=" + this.createDateTime + ", updateDateTime=" + this.updateDateTime + ')';
   }

   @Override
   public final int hashCode() {
      // Accumulates result*31 plus each field's hash in declaration order, with 0 for nulls,
      // wrapping on int overflow. Example: a pkId hash of 1 and a formPkId hash of 2 give 1*31+2 =
      // 33 after the second step.
      int result = this.pkId.hashCode();
      result = result * 31 + this.formPkId.hashCode();
      result = result * 31 + this.formSectionPkId.hashCode();
      result = result * 31 + this.title.hashCode();
      result = result * 31 + this.description.hashCode();
      // Adds the int directly, since an int is its own hash.
      result = result * 31 + this.questionTypeId;
      result = result * 31 + (this.choices == null ? 0 : this.choices.hashCode());
      result = result * 31 + (this.defaultChoice == null ? 0 : this.defaultChoice.hashCode());
      result = result * 31 + (this.isAllowComments == null ? 0 : this.isAllowComments.hashCode());
      result = result * 31 + (this.isAllowLocation == null ? 0 : this.isAllowLocation.hashCode());
      result = result * 31 + (this.isRequired == null ? 0 : this.isRequired.hashCode());
      result = result * 31 + (this.isAllowPhotos == null ? 0 : this.isAllowPhotos.hashCode());
      result = result * 31 + (this.isAllowIssue == null ? 0 : this.isAllowIssue.hashCode());
      result = result * 31 + (this.order == null ? 0 : this.order.hashCode());
      result = result * 31 + (this.status == null ? 0 : this.status.hashCode());
      result = result * 31 + (this.createdBy == null ? 0 : this.createdBy.hashCode());
      result = result * 31 + (this.updatedBy == null ? 0 : this.updatedBy.hashCode());
      result = result * 31 + (this.isDirty == null ? 0 : this.isDirty.hashCode());
      result = result * 31 + this.createDateTime.hashCode();
      result = result * 31 + this.updateDateTime.hashCode();
      return result;
   }

   @Override
   public final boolean equals(Object other) {
      // Identity first, then type, then every field in order, stopping at the first mismatch; two
      // nulls compare equal.
      if (this == other) {
         return true;
      } else if (!(other instanceof FfFormSectionQuestion)) {
         return false;
      } else {
         FfFormSectionQuestion otherQuestion = (FfFormSectionQuestion)other;
         if (!Intrinsics.areEqual(this.pkId, otherQuestion.pkId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.formPkId, otherQuestion.formPkId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.formSectionPkId, otherQuestion.formSectionPkId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.title, otherQuestion.title)) {
            return false;
         } else if (!Intrinsics.areEqual(this.description, otherQuestion.description)) {
            return false;
         } else if (this.questionTypeId != otherQuestion.questionTypeId) {
            return false;
         } else if (!Intrinsics.areEqual(this.choices, otherQuestion.choices)) {
            return false;
         } else if (!Intrinsics.areEqual(this.defaultChoice, otherQuestion.defaultChoice)) {
            return false;
         } else if (!Intrinsics.areEqual(this.isAllowComments, otherQuestion.isAllowComments)) {
            return false;
         } else if (!Intrinsics.areEqual(this.isAllowLocation, otherQuestion.isAllowLocation)) {
            return false;
         } else if (!Intrinsics.areEqual(this.isRequired, otherQuestion.isRequired)) {
            return false;
         } else if (!Intrinsics.areEqual(this.isAllowPhotos, otherQuestion.isAllowPhotos)) {
            return false;
         } else if (!Intrinsics.areEqual(this.isAllowIssue, otherQuestion.isAllowIssue)) {
            return false;
         } else if (!Intrinsics.areEqual(this.order, otherQuestion.order)) {
            return false;
         } else if (!Intrinsics.areEqual(this.status, otherQuestion.status)) {
            return false;
         } else if (!Intrinsics.areEqual(this.createdBy, otherQuestion.createdBy)) {
            return false;
         } else if (!Intrinsics.areEqual(this.updatedBy, otherQuestion.updatedBy)) {
            return false;
         } else if (!Intrinsics.areEqual(this.isDirty, otherQuestion.isDirty)) {
            return false;
         } else if (!Intrinsics.areEqual(this.createDateTime, otherQuestion.createDateTime)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.updateDateTime, otherQuestion.updateDateTime);
         }
      }
   }
}
