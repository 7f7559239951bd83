/*
 * Immutable question option, apart from the mutable selected flag, with value-based equality and a
 * Parcelable form. hashCode, equals and toString all cover the same four fields. As a result, two
 * options with the same text but different selection states are unequal.
 */
package com.dalnolia.android.data;

import kotlin.jvm.internal.Intrinsics;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelCreatorFactory;

public final class QuestionOption implements Parcelable {
    public final String pkId;
    public final String option;
    public final String defaultOption;
    public boolean selected;

    public QuestionOption(String pkId, String option, String defaultOption, boolean selected) {
        Intrinsics.checkNotNullParameter(pkId, "pkId");
        Intrinsics.checkNotNullParameter(option, "option");
        Intrinsics.checkNotNullParameter(defaultOption, "defaultOption");
        this.pkId = pkId;
        this.option = option;
        this.defaultOption = defaultOption;
        this.selected = selected;
    }

    @Override
    public final int hashCode() {
        // Folds each field in with multiplier 31 and adds selected last as 0 or 1. Because
        // selected is part of the hash, changing it while the option is a key in a hash set or map
        // leaves it in the wrong bucket.
        int result = pkId.hashCode() * 31;
        result = (result + option.hashCode()) * 31;
        result = (result + defaultOption.hashCode()) * 31;
        return result + (selected ? 1 : 0);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof QuestionOption)) {
            return false;
        }
        QuestionOption other = (QuestionOption) o;
        if (!Intrinsics.areEqual(pkId, other.pkId)) {
            return false;
        }
        if (!Intrinsics.areEqual(option, other.option)) {
            return false;
        }
        if (!Intrinsics.areEqual(defaultOption, other.defaultOption)) {
            return false;
        }
        // Equal options always get equal hashes, since equals and hashCode use the same four
        // fields.
        return selected == other.selected;
    }

    @Override
    public final String toString() {
        return "QuestionOption(pkId=" + pkId + ", option=" + option + ", defaultOption=" + defaultOption + ", isSelected=" + selected + ")";
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(pkId);
        out.writeString(option);
        out.writeString(defaultOption);
        // selected travels as an int, 1 or 0, after the three strings.
        out.writeInt(selected ? 1 : 0);
    }

    public final static Parcelable.Creator<QuestionOption> CREATOR = new ParcelCreatorFactory(14);
}
