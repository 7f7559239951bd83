/*
 * Holds a name with a selection flag and carries both through a Parcel: the name first, then the
 * flag as one byte.
 */
package com.dalnolia.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelCreatorFactory;

public class Item implements Parcelable {
    public final String name;
    public boolean isSelected=false;

    public Item(String name) {
        this.name = name;
        isSelected = false;
    }

    /***************
     * Parcelable chunk
     */
    public static final Parcelable.Creator CREATOR =  new ParcelCreatorFactory(8);

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the name and then the flag, in the order writeToParcel writes them; a nonzero byte
     * means selected.
     */
    public Item(Parcel in) {
        this.isSelected = false;
        this.name = in.readString();
        this.isSelected = in.readByte() != 0;

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
