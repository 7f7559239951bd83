package com.dalnolia.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelCreatorFactory;

/**
 * Catalogue item whose fields are all strings, including price, so nothing is parsed as a number
 * here.
 */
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

    public Product() {

    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The write order (description, category, brand, unit, price, currency) is not the
        // declaration order. The Parcel constructor mirrors it, so both must change together.
        dest.writeString(pkId);
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(description);
        dest.writeString(category);
        dest.writeString(brand);
        dest.writeString(unit);
        dest.writeString(price);
        dest.writeString(currency);
        dest.writeString(notes);
    }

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
    }

    public static final Creator CREATOR = new ParcelCreatorFactory(11);
}
