/*
 * Mutable user profile used as a CachedItem and passed between components as a Parcelable. The
 * name methods treat the literal string "null", in any case, as absent and show a first name of
 * "anonymous" as "user". Equality and hashing use only userId and ignore case, so two records with
 * the same id match whatever their other fields hold. writeToParcel and the Parcel constructor
 * share one sequence of strings, doubles, bytes and two Bitmaps.
 */
package com.dalnolia.android.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import parcel.ParcelCreatorFactory;

import issues.navigation.CachedItem;
import issues.navigation.DataType;

import java.util.Objects;

public class UserData implements Parcelable, CachedItem {
    public String userId;
    public String firstName;
    public String lastName;
    public String email;
    public String phone;
    public String address;
    public String city;
    public String country;
    public String zipCode;
    public String company;
    public String language;
    public double latitude;
    public double rating;
    public String role;
    public String timezone;
    public double longitude;
    public double balance;
    public String groupName;
    public String createDateTime;
    public String updateDateTime;
    public String lastLogin;
    public String deviceId;
    public boolean active;
    public boolean verified;
    public String token;
    public Bitmap avatar;
    public Bitmap signature;
    /**
     * Defaults to DataType.UserData and is what getType returns; the Parcel constructor sets it to
     * the same value again.
     */
    public DataType dataType = DataType.UserData;
    public boolean flagged;
    /** Ticked in a user picker. */
    public boolean selected;

    public UserData() {
    }

    @Override
    public final DataType getType() {
        return dataType;
    }

    /**
     * Joins the usable first and last names with a space and falls back to userId when neither is
     * usable. First "Ann" with last "null" gives "Ann". A null first name with last "Lee" gives "
     * Lee" with a leading space. Two empty names give userId, which may itself be null.
     */
    public final String getFullName() {
        String name = "";
        if (firstName != null && !firstName.equalsIgnoreCase("null") && firstName.length() > 0) {
            name = firstName;
        }
        if (lastName != null && !lastName.equalsIgnoreCase("null") && lastName.length() > 0) {
            name += " " + lastName;
        }
        if (name.equalsIgnoreCase("")) {
            name = userId;
        }
        return name;
    }

    /**
     * Builds the name the same way getFullName does, then appends the group in brackets unless the
     * group is empty, "null", "Admins" or "Ungrouped", ignoring case. For example, "Ann Lee" in
     * group "Crew" gives "Ann Lee [Crew]".
     */
    public final String getFullNameWithGroup() {
        String name = "";
        if (firstName != null && !firstName.equalsIgnoreCase("null") && firstName.length() > 0) {
            name = firstName;
        }

        if (lastName != null && !lastName.equalsIgnoreCase("null") && lastName.length() > 0) {
            name += " " + lastName;
        }

        if (name.equalsIgnoreCase("")) {
            name = userId;
        }

        if (!TextUtils.isEmpty(groupName) && !groupName.equalsIgnoreCase("null") &&
                !groupName.equalsIgnoreCase("Admins") && !groupName.equalsIgnoreCase("Ungrouped")) {
            name = name + " [" + groupName + "]";
        }
        return name;
    }

    /**
     * Normalises the field itself, not just the returned value: null or "null" becomes "", and the
     * last name is blanked when firstName is "anonymous". Call this before getFirstName, because
     * getFirstName rewrites "anonymous" to "user" and the check here would then no longer match.
     */
    public final String getLastName() {
        if (lastName == null || lastName.equalsIgnoreCase("null") || "anonymous".equalsIgnoreCase(firstName)) {
            lastName = "";
        }

        return lastName;
    }

    /**
     * Also rewrites the field: null or "null" becomes "", and then "anonymous" in any case becomes
     * "user". After this runs, getLastName no longer sees "anonymous".
     */
    public final String getFirstName() {
        if (firstName == null || firstName.equalsIgnoreCase("null")) {
            firstName = "";
        }

        if (firstName.equalsIgnoreCase("anonymous")) {
            firstName = "user";
        }

        return firstName;
    }

    /** Space the account uses; stored in the rating field (user.space_used). */
    public final double getSpaceUsed() {
        return rating;
    }

    @Override
    public final boolean equals(Object obj) {
        // Compares userId ignoring case, so "ab" equals "AB". The receiver's userId must be
        // non-null, while a null id on the other object gives false.
        if (obj instanceof UserData) {
            return userId.equalsIgnoreCase(((UserData) obj).userId);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        if (userId == null) {
            return 0;
        }
        // Computes the usual 31-based string hash over case-folded characters, so ids that differ
        // only in case, such as "ab" and "AB", hash alike, as equals requires. Folding to upper
        // case and then to lower case mirrors how equalsIgnoreCase compares characters.
        int h = 0;
        for (int i = 0; i < userId.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(userId.charAt(i)));
        }
        return h;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(firstName);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(lastName);
        dest.writeString(company);
        dest.writeString(role);
        dest.writeString(address);
        dest.writeString(city);
        // Both Bitmaps are written with writeParcelable, which accepts null, so a user without an
        // avatar or signature still parcels.
        dest.writeParcelable(avatar, flags);
        dest.writeDouble(balance);
        dest.writeParcelable(signature, flags);
        dest.writeString(country);
        dest.writeString(zipCode);
        dest.writeString(language);
        dest.writeDouble(rating);
        dest.writeString(timezone);
        dest.writeString(createDateTime);
        dest.writeString(updateDateTime);
        dest.writeString(lastLogin);
        dest.writeString(deviceId);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeByte((byte) (verified ? 1 : 0));
        dest.writeString(token);
        dest.writeString(groupName);
    }

    /**
     * Reads back in writeToParcel order. flagged and selected are not parcelled, so they start
     * false on the copy. The avatar and signature are resolved with this class's class loader.
     */
    public UserData(Parcel in) {
        dataType = DataType.UserData;
        userId = in.readString();
        firstName = in.readString();
        email = in.readString();
        phone = in.readString();
        lastName = in.readString();
        company = in.readString();
        role = in.readString();
        address = in.readString();
        city = in.readString();
        avatar = in.readParcelable(this.getClass().getClassLoader());
        balance = in.readDouble();
        signature = in.readParcelable(this.getClass().getClassLoader());
        country = in.readString();
        zipCode = in.readString();
        language = in.readString();
        rating = in.readDouble();
        timezone = in.readString();
        createDateTime = in.readString();
        updateDateTime = in.readString();
        lastLogin = in.readString();
        deviceId = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        active = in.readByte() != 0;
        verified = in.readByte() != 0;
        token = in.readString();
        groupName = in.readString();
    }

    public static final Creator CREATOR = new ParcelCreatorFactory(17);

}
