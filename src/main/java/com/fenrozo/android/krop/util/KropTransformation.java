/*
 * Immutable value describing a crop view's transform: a scale factor, a focus offset point and a
 * rotation angle. It is Parcelable so it can travel in bundles and intents. Fields are written and
 * read back in the same fixed order: scale, focusOffset, rotationAngle. equals and hashCode
 * compare the floats by bit pattern and the point by its own equality.
 */
package com.fenrozo.android.krop.util;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;


import kotlin.jvm.internal.Intrinsics;

/**
 * Contains information about scale, focus position
 * and rotation angle
 */
public final class KropTransformation implements Parcelable {

    /**
     * Image scale
     */
    public final float scale;

    public final PointF focusOffset;

    /**
     * Rotation angle
     */
    public final float rotationAngle;

    public KropTransformation(float scale, PointF focusOffset, float rotationAngle) {
        this.scale = scale;
        this.focusOffset = focusOffset;
        this.rotationAngle = rotationAngle;
    }

    /**
     * Reads the fields in the order writeToParcel writes them. Changing either side alone would
     * misassign the values.
     */
    public static final Creator<KropTransformation> CREATOR = new Creator<KropTransformation>() { @Override public KropTransformation createFromParcel(Parcel in) { return new KropTransformation(in.readFloat(), in.readParcelable(PointF.class.getClassLoader()), in.readFloat()); } @Override public KropTransformation[] newArray(int size) { return new KropTransformation[size]; } };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(scale);
        dest.writeParcelable(focusOffset, flags);
        dest.writeFloat(rotationAngle);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof KropTransformation)) return false;

        final var transform = (KropTransformation) obj;
        // Float.compare treats NaN as equal to NaN and 0f as different from -0f.
        // Intrinsics.areEqual accepts a null focusOffset on either side.
        return Float.compare(scale, transform.scale) == 0 &&
            Intrinsics.areEqual(focusOffset, transform.focusOffset) &&
            Float.compare(rotationAngle, transform.rotationAngle) == 0;
    }

    @Override
    public int hashCode() {
        // Uses floatToIntBits so hashCode agrees with the Float.compare test in equals. A null
        // focusOffset contributes 0.
        var result = Float.floatToIntBits(scale);
        result = 31 * result + (focusOffset != null ? focusOffset.hashCode() : 0);
        result = 31 * result + Float.floatToIntBits(rotationAngle);
        return result;
    }

    @Override
    public String toString() {
        return "KropTransformation(scale=" + scale + ", focusOffset=" + focusOffset +
            ", rotationAngle=" + rotationAngle + ')';
    }
}
