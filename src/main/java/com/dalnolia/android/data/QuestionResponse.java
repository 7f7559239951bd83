/*
 * Mutable answer state for one question: the chosen response strings, attachments, notes, comment,
 * response type and a state number. The constructor starts every text field as an empty string and
 * both lists as empty, so callers can append without null checks; responseType stays null.
 */
package com.dalnolia.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import app.model.FormMedia;
import app.model.IssueResponse;
import parcel.ParcelCreatorFactory;

import java.util.ArrayList;

public final class QuestionResponse implements Parcelable {
    public String text;
    public final ArrayList<String> responses;
    public String notes;
    public final ArrayList<FormMedia> attachments;
    public IssueResponse responseType;
    public String comment;
    /**
     * Starts at 0 and is set to 1 by Question.addResponse.
     */
    public int responseState;

    public QuestionResponse() {
        this.text = "";
        this.responses = new ArrayList<>();
        this.notes = "";
        this.attachments = new ArrayList<>();
        this.comment = "";
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // Only a fixed marker value is written; the response content is not parcelled.
        out.writeInt(1);
    }

    public final static Parcelable.Creator<QuestionResponse> CREATOR = new ParcelCreatorFactory(15);
}
