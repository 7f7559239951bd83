/*
 * Mutable report record created in the app with a fresh key and timestamp, passed between
 * components as a Parcelable and used as a CachedItem. A new instance starts with dirty true,
 * while a parcelled copy takes the flag from the data. writeToParcel and the Parcel constructor
 * follow one sequence that mixes strings, a double, a byte and the photo Bitmap, which is itself
 * written as a Parcelable. The getters and setters expose the public fields under bean-style
 * names.
 */
package com.dalnolia.android.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelCreatorFactory;

import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import issues.navigation.CachedItem;
import issues.navigation.DataType;

import java.util.UUID;

public class Report implements Parcelable, CachedItem {

    public String pkId;
    public String name;
    public String number;
    public double score;
    public String category;
    public String location;
    public String author;
    public String createDateTime;
    public String updateDateTime;
    public String status;
    public String userPkId;
    public String projectPkId;
    public String comments;
    public String summary;
    public String severity;
    public String signature;
    public boolean dirty;
    public Bitmap photo;

    /**
     * Builds the key from a random UUID in upper case and takes the create time from the
     * NTPTimeUpdater singleton. updateDateTime copies the create time, so the two match until an
     * edit. score stays 0.0 and photo stays null.
     */
    public Report() {
        pkId = UUID.randomUUID().toString().toUpperCase();
        createDateTime = NTPTimeUpdater.getInstance().getUTCDateTime();
        updateDateTime = createDateTime;
        dirty = true;
        status = "active";
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkId);
        dest.writeString(name);
        dest.writeString(number);
        // score is a double written third, between number and location, so the reader must read a
        // double at that same point.
        dest.writeDouble(score);
        dest.writeString(location);
        dest.writeString(author);
        dest.writeString(createDateTime);
        dest.writeString(updateDateTime);
        dest.writeString(status);
        dest.writeString(comments);
        dest.writeString(summary);
        dest.writeByte((byte) (dirty ? 1 : 0));
        dest.writeString(category);
        dest.writeString(severity);
        // writeParcelable records the Bitmap's class before its data and accepts null, so a report
        // without a photo still parcels.
        dest.writeParcelable(photo, flags);
        dest.writeString(signature);
        dest.writeString(projectPkId);
        dest.writeString(userPkId);
    }

    /**
     * Mirrors writeToParcel in order. The key is upper-cased on read, so it must not be null. The
     * photo is resolved with this class's class loader.
     */
    public Report(Parcel in) {
        pkId = in.readString().toUpperCase();
        name = in.readString();
        number = in.readString();
        score = in.readDouble();
        location = in.readString();
        author = in.readString();
        createDateTime = in.readString();
        updateDateTime = in.readString();
        status = in.readString();
        comments = in.readString();
        summary = in.readString();
        dirty = in.readByte() != 0;
        category = in.readString();
        severity = in.readString();
        photo = in.readParcelable(this.getClass().getClassLoader());
        signature = in.readString();
        projectPkId = in.readString();
        userPkId = in.readString();
    }

    public static final Creator CREATOR = new ParcelCreatorFactory(16);

    /**
     * Returns null rather than a DataType, unlike UserData, which returns its dataType field.
     */
    @Override
    public final DataType getType() {
        return null;
    }

    // Accessors used by the add/edit screens.
    public String getPkId() {
        return pkId;
    }

    public void setPkId(String value) {
        this.pkId = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String value) {
        this.number = value;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String value) {
        this.location = value;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String value) {
        this.author = value;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String value) {
        this.status = value;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String value) {
        this.comments = value;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String value) {
        this.summary = value;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String value) {
        this.category = value;
    }

    public String getSeverity() {
        return severity;
    }

    public void setSeverity(String value) {
        this.severity = value;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String value) {
        this.signature = value;
    }

    public String getProjectPkId() {
        return projectPkId;
    }

    public void setProjectPkId(String value) {
        this.projectPkId = value;
    }

    public String getUserPkId() {
        return userPkId;
    }

    public void setUserPkId(String value) {
        this.userPkId = value;
    }

    /**
     * These methods and the update-date pair below map to createDateTime and updateDateTime under
     * shorter names.
     */
    public String getCreateDate() {
        return createDateTime;
    }

    public void setCreateDate(String value) {
        this.createDateTime = value;
    }

    public String getUpdateDate() {
        return updateDateTime;
    }

    public void setUpdateDate(String value) {
        this.updateDateTime = value;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double value) {
        this.score = value;
    }

    /**
     * dirty is set to true by the no-argument constructor, and after that it changes only through
     * the field or setDirty.
     */
    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean value) {
        this.dirty = value;
    }

    public Bitmap getPhoto() {
        return photo;
    }

    public void setPhoto(Bitmap value) {
        this.photo = value;
    }
}
