/*
 * Plain mutable holder for a product record plus the fields of a store package, passed between
 * components as a Parcelable. Every field is a String, so price, periodDays and discSpace stay as
 * text and are never parsed. writeToParcel and the Parcel constructor share one field sequence,
 * and that sequence differs from the declaration order.
 */
package com.dalnolia.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelCreatorFactory;

public class Product implements Parcelable {
    public String pkId;
    public String name;
    public String code;
    public String currency;
    public String price;
    public String description;
    public String brand;
    public String category;
    public String unit;
    public String notes;
    /** Fields of a store package from the server's package_list (see AppUtils.parseProducts). */
    public String productId;
    public String productName;
    public String status;
    public String createTime;
    public String productIdentifier;
    public String productType;
    public String periodDays;
    public String discSpace;

    /**
     * Leaves every field null so callers can fill the public fields directly. Parcel writes a null
     * string and reads it back as null, so a partly filled product still round-trips.
     */
    public Product() {

    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkId);
        dest.writeString(name);
        dest.writeString(code);
        // The parcel order here is description, category, brand, unit, price, currency, which is
        // not the declaration order. The Parcel constructor mirrors it, so any change to one
        // method must be repeated in the other.
        dest.writeString(description);
        dest.writeString(category);
        dest.writeString(brand);
        dest.writeString(unit);
        dest.writeString(price);
        dest.writeString(currency);
        dest.writeString(notes);
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(status);
        dest.writeString(createTime);
        dest.writeString(productIdentifier);
        dest.writeString(productType);
        dest.writeString(periodDays);
        dest.writeString(discSpace);
    }

    /**
     * Reads the eighteen strings back in write order. Because every value is a string, a mismatch
     * would not throw; it would quietly put values in the wrong fields, such as price into unit.
     */
    public Product(Parcel in) {
        pkId = in.readString();
        name = in.readString();
        code = in.readString();
        description = in.readString();
        category = in.readString();
        brand = in.readString();
        unit = in.readString();
        price = in.readString();
        currency = in.readString();
        notes = in.readString();
        productId = in.readString();
        productName = in.readString();
        status = in.readString();
        createTime = in.readString();
        productIdentifier = in.readString();
        productType = in.readString();
        periodDays = in.readString();
        discSpace = in.readString();
    }

    public static final Creator CREATOR = new ParcelCreatorFactory(11);
}
