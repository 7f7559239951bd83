/*
 * Holds one issue as public fields, builds the status lines shown for it, compares it with another
 * issue on its descriptive fields, and carries it through a Parcel. getStatusTexts picks the most
 * advanced state among approval, fix and assignment and resolves the acting user through
 * RoleHolder.dao. The string fields start non-null, which isSameAs depends on when it calls
 * equals.
 */
package com.dalnolia.android.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.soldevan.dalnolia.app.R;

import parcel.ParcelCreatorFactory;
import app.database.RoleHolder;

import java.util.ArrayList;

public class Issue implements Parcelable {
    /**
     * Empty-string defaults let isSameAs call equals on an issue built with the no-arg
     * constructor.
     */
    public String pkId = "";
    public String title = "";
    public String category = "";
    public String subcategory = "";
    public String location = "";
    public String priority = "";
    public String address = "";
    public String reportedBy = "";
    public String reporterName = "";
    public String createdDate = "";
    public String updatedDate = "";
    public double latitude = 0.0;
    public double longitude = 0.0;
    public String photoPath = "";
    public String videoPath = "";
    public double distance = 0.0;
    public String tag = "";
    public String note = "";
    public String reportPkId = "";
    public String comment = "";
    public String identifiedBy = "";
    public String fixedBy = "";
    public String dismissedBy = "";
    public String assignedDate = "";
    public String notes = "";
    public int issueId = 0;
    public int count = 0;
    /**
     * None of getStatusTexts' checks match "NA", so an issue whose three statuses keep these
     * defaults is reported as identified.
     */
    public String assignmentStatus = "NA";
    public String fixStatus = "NA";
    public String approvalStatus = "NA";
    public String issueStatus = "";
    public String approvedBy = "";
    public String assignee = "";
    public String issueNumber = "";
    public boolean isNew = true;
    public String remarks = "";

    public String lastEditor = "";
    public String lastEditedDate = "";
    public String syncStatus = "";
    public int roleId = 0;
    public String serverId = "";

    /**
     * Returns three strings: the upper-cased action followed by the localized "by" word, the
     * acting user's full name, and the action again, upper-cased only when allCaps is set.
     * Approval wins over fix, fix wins over assignment, and any other state falls back to
     * identified.
     */
    public ArrayList<String> getStatusTexts(android.content.Context context, boolean allCaps) {
        String actionByPerson;
        String actionText;
        // For example, approvalStatus "rejected" with fixStatus "fixed" still takes this branch
        // and names approvedBy with the rejected text.
        if (approvalStatus.equals("approved") || approvalStatus.equals("rejected")) {
            actionByPerson = approvedBy;
            if (approvalStatus.equalsIgnoreCase("approved")) {
                actionText = context.getResources().getString(R.string.accepted);
            }
            else {
                actionText = context.getResources().getString(R.string.rejected);
            }
        }
        else if (fixStatus.equals("fixed") || fixStatus.equals("dismissed")) {
            // fixedBy names the actor for both outcomes.
            actionByPerson = fixedBy;
            if (fixStatus.equalsIgnoreCase("fixed")) {
                actionText = context.getResources().getString(R.string.fixed);
            }
            else {
                actionText = context.getResources().getString(R.string.dismissed);
            }
        }
        else if (assignmentStatus.equals("assigned") || assignmentStatus.equals("ignored")) {
            actionByPerson = assignee;
            // The other value that reaches here is "assigned"; the assignee is named in both
            // cases.
            if (assignmentStatus.equals("ignored")) {
                actionText = context.getResources().getString(R.string.ignored);
            }
            else {
                actionText = context.getResources().getString(R.string.Assigned);
            }
        }
        else {
            actionByPerson = identifiedBy;
            actionText = context.getResources().getString(R.string.identified);
        }
        ArrayList<String> list = new ArrayList<>();
        list.add(actionText.toUpperCase() + " " + context.getResources().getString(R.string.BY));


        // actionByPerson is a user id, and the user's full name is read straight from the DAO
        // result.
        list.add(RoleHolder.dao.getUserById(actionByPerson).getFullName());
        if (allCaps) {
            list.add(actionText.toUpperCase());
        }
        else {
            list.add(actionText);
        }

        return list;
    }

    /**
     * Returns true only when model is non-null and pkId, category, subcategory, location,
     * priority, address, the reporter fields, the two dates, the coordinates, the media paths,
     * distance, tag, note, title and issueNumber all match. reportPkId, comment, the status and
     * actor fields, notes, remarks, the editor, sync and numeric id fields are not compared. Two
     * issues that differ only in workflow state therefore count as the same.
     */
    public boolean isSameAs(Issue model) {
        if (model == null) {
            return false;
        }
        if (!pkId.equals(model.pkId)){
            return false;
        }
        if (!category.equals(model.category)) {
            return false;
        }
        if (!subcategory.equals(model.subcategory)) {
            return false;
        }
        // A null location on this side skips the check. Every other string field must be non-null
        // here, or equals throws.
        if (location != null && !location.equals(model.location)) {
            return false;
        }
        if (!priority.equals(model.priority)) {
            return false;
        }
        if (!address.equals(model.address)) {
            return false;
        }
        if (!reportedBy.equals(model.reportedBy)) {
            return false;
        }
        if (!reporterName.equals(model.reporterName)) {
            return false;
        }
        if (!createdDate.equals(model.createdDate)) {
            return false;
        }
        if (!updatedDate.equals(model.updatedDate)) {
            return false;
        }
        // Coordinates and distance must match exactly as doubles, with no tolerance; a NaN on
        // either side makes them differ.
        if (latitude != model.latitude) {
            return false;
        }
        if (longitude != model.longitude) {
            return false;
        }
        if (!photoPath.equals(model.photoPath)) {
            return false;
        }
        if (!videoPath.equals(model.videoPath)) {
            return false;
        }
        if (distance != model.distance) {
            return false;
        }
        if (!tag.equals(model.tag)) {
            return false;
        }
        if (!note.equals(model.note)) {
            return false;
        }
        if (!title.equals(model.title)) {
            return false;
        }
        if (!issueNumber.equals(model.issueNumber)) {
            return false;
        }

        return true;
    }

    /**
     * Keeps every default: empty strings, zeros, "NA" statuses and isNew true.
     */
    public Issue() {
    }

    /*
    Parcelable methods
     */
    public static final Parcelable.Creator<Issue> CREATOR =  new ParcelCreatorFactory(7);
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes. issueStatus comes before the three status
     * fields in both, unlike the field declarations. A null read replaces the empty-string
     * default.
     */
    public Issue(Parcel in) {
        // The id is upper-cased on read, while isSameAs compares pkId case-sensitively. An issue
        // sent with a lower-case id no longer matches its original.
        this.pkId = in.readString().toUpperCase();
        this.title = in.readString();
        this.category = in.readString();
        this.subcategory = in.readString();
        this.location = in.readString();
        this.priority = in.readString();
        this.address = in.readString();
        this.reportedBy = in.readString();
        this.reporterName = in.readString();
        this.createdDate = in.readString();
        this.updatedDate = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.photoPath = in.readString();
        this.videoPath = in.readString();
        this.distance = in.readDouble();
        this.tag = in.readString();
        this.note = in.readString();
        this.reportPkId = in.readString();
        this.comment = in.readString();
        this.identifiedBy = in.readString();
        this.fixedBy = in.readString();
        this.dismissedBy = in.readString();
        this.assignedDate = in.readString();
        this.notes = in.readString();
        this.issueId = in.readInt();
        this.count = in.readInt();
        this.issueStatus = in.readString();
        this.assignmentStatus = in.readString();
        this.fixStatus = in.readString();
        this.approvalStatus = in.readString();
        this.approvedBy = in.readString();
        this.assignee = in.readString();
        this.issueNumber = in.readString();
        // isNew travels as one byte, and a nonzero byte means true.
        this.isNew = in.readByte() != 0;
        this.remarks = in.readString();
        this.lastEditor = in.readString();
        this.lastEditedDate = in.readString();
        this.syncStatus = in.readString();
        this.roleId = in.readInt();
        this.serverId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format; a new field must go at the same position here and in
        // Issue(Parcel).
        dest.writeString(pkId);
        dest.writeString(title);
        dest.writeString(category);
        dest.writeString(subcategory);
        dest.writeString(location);
        dest.writeString(priority);
        dest.writeString(address);
        dest.writeString(reportedBy);
        dest.writeString(reporterName);
        dest.writeString(createdDate);
        dest.writeString(updatedDate);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(photoPath);
        dest.writeString(videoPath);
        dest.writeDouble(distance);
        dest.writeString(tag);
        dest.writeString(note);
        dest.writeString(reportPkId);
        dest.writeString(comment);
        dest.writeString(identifiedBy);
        dest.writeString(fixedBy);
        dest.writeString(dismissedBy);
        dest.writeString(assignedDate);
        dest.writeString(notes);
        dest.writeInt(issueId);
        dest.writeInt(count);
        dest.writeString(issueStatus);
        dest.writeString(assignmentStatus);
        dest.writeString(fixStatus);
        dest.writeString(approvalStatus);
        dest.writeString(approvedBy);
        dest.writeString(assignee);
        dest.writeString(issueNumber);
        dest.writeByte((byte) (isNew ? 1 : 0));
        dest.writeString(remarks);
        dest.writeString(lastEditor);
        dest.writeString(lastEditedDate);
        dest.writeString(syncStatus);
        dest.writeInt(roleId);
        dest.writeString(serverId);
    }
}
