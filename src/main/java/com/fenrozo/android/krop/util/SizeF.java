/*
 * Mutable width and height pair that can be passed through a Parcel. The two floats are written
 * and read in the same order: width, then height.
 */
package com.fenrozo.android.krop.util;

import android.os.Parcel;
import android.os.Parcelable;


public final class SizeF implements Parcelable {
    public float width;
    public float height;

    /**
     * Reads width before height, matching writeToParcel. Swapping the order would transpose the
     * dimensions.
     */
    public static final Creator<SizeF> CREATOR = new Creator<SizeF>() { @Override public SizeF createFromParcel(Parcel in) { return new SizeF(in.readFloat(), in.readFloat()); } @Override public SizeF[] newArray(int size) { return new SizeF[size]; } };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(width);
        dest.writeFloat(height);
    }

    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public String toString() {
        // The casts truncate toward zero, so a width of 12.7 prints as 12 and -3.9 prints as -3.
        return "SizeF(width=" + (int)this.width + ", height=" + (int)this.height + ")";
    }
}
