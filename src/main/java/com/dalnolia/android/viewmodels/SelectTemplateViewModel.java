package com.dalnolia.android.viewmodels;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Values of the template pickers.
 */
public final class SelectTemplateViewModel {
    private SelectTemplateViewModel() {
    }

    /**
     * Immutable pick from the template list. equals, hashCode and the parcel all use the same
     * three fields, so a change to one must go into all of them.
     */
    public static final class SelectTemplateData implements Parcelable {

        /**
         * Android finds this static CREATOR by name. It reads the fields back in the order
         * writeToParcel writes them.
         */
        public static final Parcelable.Creator<SelectTemplateData> CREATOR = new Parcelable.Creator<SelectTemplateData>() {
            @Override
            public SelectTemplateData createFromParcel(Parcel in) {
                return new SelectTemplateData(in.readString(), in.readString(), in.readInt() != 0);
            }

            @Override
            public SelectTemplateData[] newArray(int size) {
                return new SelectTemplateData[size];
            }
        };

        public final String templateId;
        public final String templateName;
        public final boolean signatureRequired;

        public SelectTemplateData(String templateId, String templateName, boolean signatureRequired) {
            Intrinsics.checkNotNullParameter(templateId, "templateId");
            Intrinsics.checkNotNullParameter(templateName, "templateName");
            this.templateId = templateId;
            this.templateName = templateName;
            this.signatureRequired = signatureRequired;
        }

        @Override
        public int hashCode() {
            // Uses exactly the fields equals compares, so equal objects hash alike.
            return (this.templateId.hashCode() * 31 + this.templateName.hashCode()) * 31 + (this.signatureRequired ? 1 : 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof SelectTemplateData)) {
                return false;
            }
            SelectTemplateData that = (SelectTemplateData) other;
            return Intrinsics.areEqual(this.templateId, that.templateId) && Intrinsics.areEqual(this.templateName, that.templateName) && this.signatureRequired == that.signatureRequired;
        }

        @Override
        public String toString() {
            return "SelectTemplateData(templateId=" + templateId + ", templateName=" + templateName
                    + ", signatureRequired=" + signatureRequired + ")";
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            Intrinsics.checkNotNullParameter(parcel, "out");
            // Fixed order: templateId, templateName, then the flag as an int, 1 for true and 0
            // for false.
            parcel.writeString(this.templateId);
            parcel.writeString(this.templateName);
            parcel.writeInt(this.signatureRequired ? 1 : 0);
        }
    }
}
