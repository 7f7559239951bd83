/*
 * Immutable value holding a template id, a template name and a signature-required flag, which can
 * be passed through an Android Parcel. The constructor rejects a null id or name, so every
 * instance carries two non-null strings. Equality, hashing and the text form all use the same
 * three fields, and writeToParcel flattens them in a fixed order that the reading side has to
 * follow.
 */
package com.dalnolia.android.viewmodels;

import hashing.SqlStrings;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import parcel.ParcelCreatorFactory;

public final class SelectTemplateViewModel$SelectTemplateData implements Parcelable {

    /**
     * Android looks up this static field by name to rebuild instances when it reads them back from
     * a Parcel.
     */
    public static final Parcelable.Creator<SelectTemplateViewModel$SelectTemplateData> CREATOR = new ParcelCreatorFactory(18);

    public final String templateId;
    public final String templateName;
    public final boolean signatureRequired;

    public SelectTemplateViewModel$SelectTemplateData(String templateId, String templateName, boolean signatureRequired) {
        Intrinsics.checkNotNullParameter(templateId, "templateId");
        Intrinsics.checkNotNullParameter(templateName, "templateName");
        this.templateId = templateId;
        this.templateName = templateName;
        this.signatureRequired = signatureRequired;
    }

    /**
     * Mixes the id hash, scaled by 31, with the name through combineHash, then adds 1 when a
     * signature is required, so two values differing only in the flag hash one apart.
     */
    public final int hashCode() {
        return (this.signatureRequired ? 1 : 0) + SqlStrings.combineHash(this.templateName, this.templateId.hashCode() * 31, 31);
    }

    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SelectTemplateViewModel$SelectTemplateData)) {
            return false;
        }
        SelectTemplateViewModel$SelectTemplateData selectTemplateData = (SelectTemplateViewModel$SelectTemplateData) other;
        return Intrinsics.areEqual(this.templateId, selectTemplateData.templateId) && Intrinsics.areEqual(this.templateName, selectTemplateData.templateName) && this.signatureRequired == selectTemplateData.signatureRequired;
    }

    public final String toString() {
        String templateId = this.templateId;
        String templateName = this.templateName;
        boolean signatureRequired = this.signatureRequired;
        StringBuilder sb = new StringBuilder();
        sb.append("SelectTemplateData(templateId=");
        sb.append(templateId);
        sb.append(", templateName=");
        sb.append(templateName);
        sb.append(", signatureRequired=");
        sb.append(signatureRequired);
        sb.append(")");
        return sb.toString();
    }

    /**
     * Writes id, then name, then the flag as an int (1 for true, 0 for false); a reader must take
     * two strings and then an int in that order, or every field shifts.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        parcel.writeString(this.templateId);
        parcel.writeString(this.templateName);
        parcel.writeInt(this.signatureRequired ? 1 : 0);
    }
}
