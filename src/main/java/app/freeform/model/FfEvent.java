/*
 * Holds one event record as an immutable value. It carries keys to a project and, optionally, to a
 * report, template and form, plus read, flag, share, email and dirty markers and two timestamp
 * strings. Its single constructor sets five fields itself instead of taking them as arguments, so
 * every instance agrees on those. equals, hashCode and toString all cover the same 23 fields in
 * the same order, so equal objects always hash alike.
 */
package app.freeform.model;

import kotlin.jvm.internal.Intrinsics;

public final class FfEvent {
   /**
    * pkId, projectPkId, bySelfId and both timestamps are never null: the constructor rejects a
    * null for each, and hashCode dereferences them without a guard.
    */
   public final String pkId;
   public final String projectPkId;
   public final String reportPkId;
   public final String issuePkId;
   public final String templatePkId;
   public final String formPkId;
   /**
    * Primitive, so it can't be null; hashCode adds the int itself and equals compares it with !=.
    */
   public final int eventTypePkId;
   public final String group;
   public final String bySelfId;
   public final String assignedToId;
   public final String notificationType;
   public final String senderStatus;
   public final String description;
   /**
    * Nullable Integer flags: a null flag and a 0 flag add the same 0 to the hash, but equals still
    * treats them as different.
    */
   public final Integer isFlaged;
   public final Integer isRead;
   public final Integer isSharedUser;
   public final String recStatus;
   public final Long notifiedCount;
   public final String atBsAll;
   public final Integer isEmailedNotification;
   public final Integer isDirty;
   /**
    * Timestamps are plain strings compared by their text, so the same instant written two
    * different ways makes two events unequal.
    */
   public final String createDateTime;
   public final String updateDateTime;

   /**
    * Takes 18 arguments. issuePkId, notificationType and description always become null,
    * senderStatus always becomes "active" and recStatus always becomes "na", whatever the caller
    * holds.
    */
   public FfEvent(String pkId, String projectPkId, String reportPkId, String templatePkId, String formPkId,  int eventTypePkId, String group, String bySelfId,  String assignedToId, Integer isFlaged, Integer isRead,  Integer isSharedUser, Long notifiedCount,  String atBsAll, Integer isEmailedNotification,  Integer isDirty, String createDateTime, String updateDateTime) {
      super();
      // The Kotlin runtime check throws on a null argument, naming the parameter, before any field
      // is assigned, so no half-built event is returned.
      Intrinsics.checkNotNullParameter(pkId, "pkId");
      Intrinsics.checkNotNullParameter(projectPkId, "projectPkId");
      Intrinsics.checkNotNullParameter(bySelfId, "bySelfId");
      Intrinsics.checkNotNullParameter(createDateTime, "createDateTime");
      Intrinsics.checkNotNullParameter(updateDateTime, "updateDateTime");
      this.pkId = pkId;
      this.projectPkId = projectPkId;
      this.reportPkId = reportPkId;
      // These three nulls and the two constant strings below are identical in every instance, so
      // they add the same amount to every hash and never decide equals.
      this.issuePkId = null;
      this.templatePkId = templatePkId;
      this.formPkId = formPkId;
      this.eventTypePkId = eventTypePkId;
      this.group = group;
      this.bySelfId = bySelfId;
      this.assignedToId = assignedToId;
      this.notificationType = null;
      this.senderStatus = "active";
      this.description = null;
      this.isFlaged = isFlaged;
      this.isRead = isRead;
      this.isSharedUser = isSharedUser;
      this.recStatus = "na";
      this.notifiedCount = notifiedCount;
      this.atBsAll = atBsAll;
      this.isEmailedNotification = isEmailedNotification;
      this.isDirty = isDirty;
      this.createDateTime = createDateTime;
      this.updateDateTime = updateDateTime;
   }

   @Override
   public final String toString() {
      // Null fields print as the text null, and the closing parenthesis is appended as a char.
      return "FfEvent(pkId=" + this.pkId + ", projectPkId=" + this.projectPkId + ", reportPkId=" + this.reportPkId + ", issuePkId=" + this.issuePkId + ", templatePkId=" + this.templatePkId + ", formPkId=" + this.formPkId + ", eventTypePkId=" + this.eventTypePkId + ", group=" + this.group + ", bySelfId=" + this.bySelfId + ", assignedToId=" + this.assignedToId + ", notificationType=" + this.notificationType + ", senderStatus=" + this.senderStatus + ", description=" + this.description + ", isFlaged=" + this.isFlaged + ", isRead=" + this.isRead + ", isSharedUser=" + this.isSharedUser + ", recStatus=" + this.recStatus + ", notifiedCount=" + this.notifiedCount + ", atBsAll=" + this.atBsAll + ", isEmailedNotification=" + this.isEmailedNotification + ", isDirty=" + this.isDirty + ", createDateTime=" + this.createDateTime + ", updateDateTime=" + this.updateDateTime + ')';
   }

   @Override
   public final int hashCode() {
      // Starts from pkId; for each later field it multiplies by 31 and adds that field's hash, or
      // 0 for a null, and int overflow wraps silently. Example: pkId "a" (hash 97) and projectPkId
      // "b" (hash 98) give 97*31+98 = 3105 after the second step. Reordering these lines changes
      // every resulting value.
      int result = this.pkId.hashCode();
      result = result * 31 + this.projectPkId.hashCode();
      result = result * 31 + (this.reportPkId == null ? 0 : this.reportPkId.hashCode());
      result = result * 31 + (this.issuePkId == null ? 0 : this.issuePkId.hashCode());
      result = result * 31 + (this.templatePkId == null ? 0 : this.templatePkId.hashCode());
      result = result * 31 + (this.formPkId == null ? 0 : this.formPkId.hashCode());
      result = result * 31 + this.eventTypePkId;
      result = result * 31 + (this.group == null ? 0 : this.group.hashCode());
      result = result * 31 + this.bySelfId.hashCode();
      result = result * 31 + (this.assignedToId == null ? 0 : this.assignedToId.hashCode());
      result = result * 31 + (this.notificationType == null ? 0 : this.notificationType.hashCode());
      result = result * 31 + (this.senderStatus == null ? 0 : this.senderStatus.hashCode());
      result = result * 31 + (this.description == null ? 0 : this.description.hashCode());
      result = result * 31 + (this.isFlaged == null ? 0 : this.isFlaged.hashCode());
      result = result * 31 + (this.isRead == null ? 0 : this.isRead.hashCode());
      result = result * 31 + (this.isSharedUser == null ? 0 : this.isSharedUser.hashCode());
      result = result * 31 + (this.recStatus == null ? 0 : this.recStatus.hashCode());
      result = result * 31 + (this.notifiedCount == null ? 0 : this.notifiedCount.hashCode());
      result = result * 31 + (this.atBsAll == null ? 0 : this.atBsAll.hashCode());
      result = result * 31 + (this.isEmailedNotification == null ? 0 : this.isEmailedNotification.hashCode());
      result = result * 31 + (this.isDirty == null ? 0 : this.isDirty.hashCode());
      result = result * 31 + this.createDateTime.hashCode();
      result = result * 31 + this.updateDateTime.hashCode();
      return result;
   }

   @Override
   public final boolean equals(Object other) {
      // Identity short-cut first; otherwise the other object must be an FfEvent whose fields all
      // match, checked in declaration order and stopping at the first difference.
      if (this == other) {
         return true;
      } else if (!(other instanceof FfEvent)) {
         return false;
      } else {
         FfEvent otherEvent = (FfEvent)other;
         // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so the
         // nullable fields need no guard here.
         if (!Intrinsics.areEqual(this.pkId, otherEvent.pkId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.projectPkId, otherEvent.projectPkId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.reportPkId, otherEvent.reportPkId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.issuePkId, otherEvent.issuePkId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.templatePkId, otherEvent.templatePkId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.formPkId, otherEvent.formPkId)) {
            return false;
         } else if (this.eventTypePkId != otherEvent.eventTypePkId) {
            return false;
         } else if (!Intrinsics.areEqual(this.group, otherEvent.group)) {
            return false;
         } else if (!Intrinsics.areEqual(this.bySelfId, otherEvent.bySelfId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.assignedToId, otherEvent.assignedToId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.notificationType, otherEvent.notificationType)) {
            return false;
         } else if (!Intrinsics.areEqual(this.senderStatus, otherEvent.senderStatus)) {
            return false;
         } else if (!Intrinsics.areEqual(this.description, otherEvent.description)) {
            return false;
         } else if (!Intrinsics.areEqual(this.isFlaged, otherEvent.isFlaged)) {
            return false;
         } else if (!Intrinsics.areEqual(this.isRead, otherEvent.isRead)) {
            return false;
         } else if (!Intrinsics.areEqual(this.isSharedUser, otherEvent.isSharedUser)) {
            return false;
         } else if (!Intrinsics.areEqual(this.recStatus, otherEvent.recStatus)) {
            return false;
         } else if (!Intrinsics.areEqual(this.notifiedCount, otherEvent.notifiedCount)) {
            return false;
         } else if (!Intrinsics.areEqual(this.atBsAll, otherEvent.atBsAll)) {
            return false;
         } else if (!Intrinsics.areEqual(this.isEmailedNotification, otherEvent.isEmailedNotification)) {
            return false;
         } else if (!Intrinsics.areEqual(this.isDirty, otherEvent.isDirty)) {
            return false;
         } else if (!Intrinsics.areEqual(this.createDateTime, otherEvent.createDateTime)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.updateDateTime, otherEvent.updateDateTime);
         }
      }
   }
}
