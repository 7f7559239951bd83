/*
 * Holds one event record as public fields and carries it between components as a Parcelable. The
 * 15-argument constructor fills two groups of fields from the same parameters: the general fields
 * and the row-column fields from projectID onward. The Parcel constructor and writeToParcel carry
 * only the first 19 fields, up to isPending. After unparceling, the row-column fields are
 * therefore null or false.
 */
package com.dalnolia.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelCreatorFactory;

public class Event implements Parcelable {

    public String pkId;;

    public String title;
    public String description;
    public String location;
    public int eventType;

    public String startDate;
    public String endDate;

    public String organizer;
    public String venue;
    public String contact;

    public String ownerName;
    public String ownerId;
    public boolean isSynced;
    public boolean isDeleted;
    public boolean isPublic;
    public String category;
    public int priority;
    public String notes;
    public boolean isPending;
    /** Project, report and sender ids of an invitation event, as read from its row. */
    public String projectID;
    public String reportID;
    public String bySelfID;
    public String issueID;
    public String assignedToID;
    /** Further columns of the event row (table event). */
    public String issuePkId;
    public String group;
    public String assignedToId;
    public String senderStatus;
    public boolean isFlaged;
    public boolean isRead;
    public boolean isSharedUser;
    public String recStatus;
    public String atBsAll;
    public boolean isDirty;
    public String createDateTime;
    public String updateDateTime;

    /**
     * Leaves every field at its Java default: null strings, zero numbers and false flags.
     */
    public Event() {
    }

    public Event(String pkId, String title, String description,
                 String location, int eventType, String startDate,
                 String endDate, String organizer, String venue,
                 String contact, String ownerName, String ownerId,
                 boolean isPublic, String category, String notes) {
        // The id is stored upper-cased, so a null pkId throws here.
        this.pkId = pkId.toUpperCase();
        this.title = title;
        this.description = description;
        this.location = location;
        this.eventType = eventType;
        this.startDate = startDate;
        this.endDate = endDate;
        this.organizer = organizer;
        this.venue = venue;
        this.contact = contact;
        this.ownerName = ownerName;
        this.ownerId = ownerId;
        // New events start unsynced, not deleted, with priority 0 and pending.
        this.isSynced = false;
        this.isDeleted = false;
        this.isPublic = isPublic;
        this.category = category;
        this.priority = 0;
        this.notes = notes;
        this.isPending = true;
        // Every caller (ReportManager, IssueHelper, IssueUtils) passes an event row in this order:
        // pk, project, report, issue, type, group, sender, assignee, create and update time,
        // sender status, description, dirty flag, rec status, at/bs/all. EventTable.insertEvent
        // reads the column-named fields, so they carry the same values.
        this.projectID = title;
        this.reportID = description;
        this.issuePkId = location;
        this.group = startDate;
        this.bySelfID = endDate;
        this.assignedToId = organizer;
        this.createDateTime = venue;
        this.updateDateTime = contact;
        this.senderStatus = ownerName;
        // This replaces the assignment above, so description ends up holding the ownerId argument.
        this.description = ownerId;
        // isDirty takes the isPublic argument, which also stays in isPublic.
        this.isDirty = isPublic;
        this.recStatus = category;
        this.atBsAll = notes;
    }



    /*
    Parcelable methods
     */
    public static final Parcelable.Creator CREATOR =  new ParcelCreatorFactory(6);
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in the same order and types that writeToParcel writes. Each boolean is one byte, and a
     * nonzero byte means true. The id is upper-cased again on read.
     */
    public Event(Parcel in) {
        pkId = in.readString().toUpperCase();
        title = in.readString();
        description = in.readString();
        location = in.readString();
        eventType = in.readInt();
        startDate = in.readString();
        endDate = in.readString();
        organizer = in.readString();
        venue = in.readString();
        contact = in.readString();
        ownerName = in.readString();
        ownerId = in.readString();
        isSynced = in.readByte() != 0;
        isDeleted = in.readByte() != 0;
        isPublic = in.readByte() != 0;
        category = in.readString();
        priority = in.readInt();
        notes = in.readString();
        isPending = in.readByte() != 0;

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format for Event(Parcel); a new field must go at the same
        // position in both methods.
        dest.writeString(pkId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(location);
        dest.writeInt(eventType);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(organizer);
        dest.writeString(venue);
        dest.writeString(contact);
        dest.writeString(ownerName);
        dest.writeString(ownerId);
        dest.writeByte((byte) (isSynced ? 1 : 0));
        dest.writeByte((byte) (isDeleted ? 1 : 0));
        dest.writeByte((byte) (isPublic ? 1 : 0));
        dest.writeString(category);
        dest.writeInt(priority);
        dest.writeString(notes);
        dest.writeByte((byte) (isPending ? 1 : 0));
    }
}
