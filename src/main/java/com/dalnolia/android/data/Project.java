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
    public double latitude;
    public double longitude;
    public double altitude;
    public String version;
    public boolean synced;
    public boolean active;

    /**
     * A new project gets an upper-case random UUID, version "0", and create and update times set
     * to the same UTC timestamp. Its owner fields start as the fixed strings below.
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
        // Doubles are interleaved with strings: latitude comes after city, and longitude and
        // altitude come after status. The reader must keep this exact sequence.
        dest.writeString(pkId);
        dest.writeString(name);
        dest.writeString(number);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeDouble(latitude);
        dest.writeString(region);
        dest.writeString(createDateTime);
        dest.writeString(updateDateTime);
        dest.writeString(status);
        dest.writeDouble(longitude);
        dest.writeDouble(altitude);
        dest.writeString(version);
        // active travels as a single byte, 1 or 0.
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeString(ownerName);
        dest.writeString(ownerLastName);
    }

    public Project(Parcel in) {
        // The ID is upper-cased on read, so an ID sent in lower case arrives in the same
        // upper-case form the default constructor produces.
        pkId = in.readString().toUpperCase();
        name = in.readString();
        number = in.readString();
        address = in.readString();
        city = in.readString();
        latitude = in.readDouble();
        region = in.readString();
        createDateTime = in.readString();
        updateDateTime = in.readString();
        status = in.readString();
        longitude = in.readDouble();
        altitude = in.readDouble();
        version = in.readString();
        active = in.readByte() != 0;
        ownerName = in.readString();
        ownerLastName = in.readString();
    }

    public static final Creator CREATOR = new ParcelCreatorFactory(12);
}
