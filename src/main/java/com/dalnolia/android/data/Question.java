/*
 * Immutable description of one form question whose answer lives in a mutable QuestionResponse that
 * this class edits in place. addResponse and removeResponse change the shared responses list, and
 * getAnswer turns that list into one string. Plain fields give their first entry, while
 * multiple-choice and radio fields give a JSON array. writeToParcel writes the scalars, then an
 * option count followed by each option, then the response, then five flags as ints.
 */
package com.dalnolia.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import app.model.FieldType;
import parcel.ParcelCreatorFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class Question implements Parcelable {

    public final String pkId;
    public final String title;
    public final String description;
    public final FieldType questionType;
    public final List<QuestionOption> questionOptions;
    public final QuestionResponse questionResponse;
    public final boolean required;
    public final boolean hidden;
    public final boolean readOnly;
    public final boolean multiline;
    public final boolean allowOther;

    public static final Parcelable.Creator<Question> CREATOR = new ParcelCreatorFactory(13);

    /**
     * Every reference argument must be non-null, and the checks throw at construction rather than
     * later. The options list and the response object are stored as given, so anything else
     * holding them sees every change.
     */
    public Question(String pkId, String title, String description, FieldType questionType, List<QuestionOption> questionOptions, QuestionResponse questionResponse, boolean required, boolean hidden, boolean readOnly, boolean multiline, boolean allowOther) {
        Intrinsics.checkNotNullParameter(pkId, "pkId");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(questionType, "questionType");
        Intrinsics.checkNotNullParameter(questionOptions, "questionOptions");
        Intrinsics.checkNotNullParameter(questionResponse, "questionResponse");
        this.pkId = pkId;
        this.title = title;
        this.description = description;
        this.questionType = questionType;
        this.questionOptions = questionOptions;
        this.questionResponse = questionResponse;
        this.required = required;
        this.hidden = hidden;
        this.readOnly = readOnly;
        this.multiline = multiline;
        this.allowOther = allowOther;
    }

    /**
     * A text question with responses ["Yes","No"] returns "Yes", and with no responses it returns
     * "". A multiple-choice question returns the JSON text ["Yes","No"], or "[]" when there are
     * none.
     */
    public final String getAnswer() {
        String answer = "";
        if (questionType != FieldType.MULTIPLE_CHOICE && questionType != FieldType.RADIO) {
            ArrayList<String> responses = questionResponse.responses;
            if (responses.size() > 0) {
                answer = responses.get(0);
            }
        } else {
            JSONArray jsonArray = new JSONArray();
            for (String s : questionResponse.responses) {
                jsonArray.put(s);
            }

            answer = jsonArray.toString();
            Intrinsics.checkNotNullExpressionValue(answer, "jsonArray.toString()");
        }
        return answer;
    }

    /**
     * Removes only the first equal entry; a response that is absent leaves the list unchanged.
     */
    public final void removeResponse(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        if (!questionResponse.responses.isEmpty()) {
            questionResponse.responses.remove(response);
        }
    }

    /**
     * In single mode the first entry is overwritten, so ["A"] plus "B" gives ["B"]. Otherwise any
     * existing copy is removed before appending, which moves it to the end and keeps entries
     * unique: ["A","B"] plus "A" gives ["B","A"]. On an empty list both modes simply append.
     */
    public final void addResponse(String response, boolean single) {
        Intrinsics.checkNotNullParameter(response, "response");
        if(questionResponse.responses.isEmpty()) {
            questionResponse.responses.add(response);
        } else {
            if (single) {
                questionResponse.responses.set(0, response);
            } else {
                removeResponse(response);
                questionResponse.responses.add(response);
            }
        }
        // responseState becomes 1 after every add, even when the same value was already present.
        questionResponse.responseState = 1;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(pkId);
        out.writeString(title);
        out.writeString(description);
        // The field type is written by its enum constant name, so renaming a FieldType constant
        // changes what a parcel holds.
        out.writeString(questionType.name());
        // The count goes before the options so a reader knows how many option records follow.
        out.writeInt(questionOptions.size());
        for (QuestionOption op : questionOptions) {
            op.writeToParcel(out, flags);
        }
        questionResponse.writeToParcel(out, flags);
        out.writeInt(required ? 1 : 0);
        out.writeInt(hidden ? 1 : 0);
        out.writeInt(readOnly ? 1 : 0);
        out.writeInt(multiline ? 1 : 0);
        out.writeInt(allowOther ? 1 : 0);
    }
}
