/*
 * Mutable project record that gets a fresh identity and timestamps when created in the app, and is
 * passed between screens as a Parcelable. The no-argument constructor takes its create time from
 * the NTPTimeUpdater singleton, so that singleton must be usable before a Project is built.
 * writeToParcel and the Parcel constructor keep one fixed sequence of strings, doubles and bytes.
 * The getters and setters expose the same public fields under bean-style names.
 */
package com.dalnolia.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelCreatorFactory;

import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import java.util.UUID;

public class Project implements Parcelable {

    public String pkId;
    public String name;
    public String number;
    public String address;
    public String city;
    public String region;
    public String createDateTime;
    public String updateDateTime;
    public String status;
    public String ownerName;
    public String ownerLastName;
    public double imageSize;
    public double longitude;
    public double latitude;
    public String version;
    public boolean synced;
    public boolean active;

    /**
     * Sets the defaults for a new project: an upper-case random UUID key, version "0", active
     * status and placeholder owner names. updateDateTime equals createDateTime, so both show the
     * same moment until an edit. synced stays false, and imageSize and the coordinates stay 0.0.
     */
    public Project() {
        pkId = UUID.randomUUID().toString().toUpperCase();
        version = "0";
        createDateTime = NTPTimeUpdater.getInstance().getUTCDateTime();
        updateDateTime = createDateTime;
        active = true;
        status = "active";
        ownerName = "OwnerName";
        ownerLastName = "OwnerLastName";
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Doubles are interleaved with strings: imageSize comes after city, and longitude and
        // latitude come after status. The reader must keep this exact sequence.
        dest.writeString(pkId);
        dest.writeString(name);
        dest.writeString(number);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeDouble(imageSize);
        dest.writeString(region);
        dest.writeString(createDateTime);
        dest.writeString(updateDateTime);
        dest.writeString(status);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeString(version);
        // Each boolean goes out as a single byte, active before synced, and the reader treats any
        // non-zero byte as true.
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeByte((byte) (synced ? 1 : 0));
        dest.writeString(ownerName);
        dest.writeString(ownerLastName);
    }

    /**
     * Mirrors writeToParcel step by step. The key is upper-cased on read, so a key written as
     * "ab12" comes back as "AB12" and matches the form made by the no-argument constructor. The
     * written pkId must not be null, because toUpperCase is called on the value read.
     */
    public Project(Parcel in) {
        pkId = in.readString().toUpperCase();
        name = in.readString();
        number = in.readString();
        address = in.readString();
        city = in.readString();
        imageSize = in.readDouble();
        region = in.readString();
        createDateTime = in.readString();
        updateDateTime = in.readString();
        status = in.readString();
        longitude = in.readDouble();
        latitude = in.readDouble();
        version = in.readString();
        active = in.readByte() != 0;
        synced = in.readByte() != 0;
        ownerName = in.readString();
        ownerLastName = in.readString();
    }

    public static final Creator CREATOR = new ParcelCreatorFactory(12);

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String value) {
        this.address = value;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String value) {
        this.city = value;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String value) {
        this.region = value;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String value) {
        this.status = value;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String value) {
        this.ownerName = value;
    }

    public String getOwnerLastName() {
        return ownerLastName;
    }

    public void setOwnerLastName(String value) {
        this.ownerLastName = value;
    }

    public double getImageSize() {
        return imageSize;
    }

    public void setImageSize(double value) {
        this.imageSize = value;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double value) {
        this.longitude = value;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double value) {
        this.latitude = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * This pair, like the update-date pair below, reads and writes createDateTime under a shorter
     * name.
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

    /**
     * active is separate from status: setActive does not change the status string, and setStatus
     * does not change active.
     */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean value) {
        this.active = value;
    }
}
