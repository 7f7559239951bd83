/*
 * Rebuilds the app's parcelled data objects for Android's Parcelable machinery. createFromParcel
 * picks a reader by kind. Most classes are rebuilt through their own Parcel constructors.
 * Questions, their options and their responses are instead read field by field in this class. A
 * question's read calls the option and response readers in turn, so one parcel stream is consumed
 * in sequence by several helpers. newArray supplies typed arrays of the same classes for parcelled
 * lists.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.FieldType;

import com.dalnolia.android.data.Event;
import com.dalnolia.android.data.Issue;
import com.dalnolia.android.data.Item;
import com.dalnolia.android.data.Media;
import com.dalnolia.android.data.PDFDrawing;
import com.dalnolia.android.data.Product;
import com.dalnolia.android.data.Project;
import com.dalnolia.android.data.Question;
import com.dalnolia.android.data.QuestionOption;
import com.dalnolia.android.data.QuestionResponse;
import com.dalnolia.android.data.Report;
import com.dalnolia.android.data.UserData;

import java.util.ArrayList;
import java.util.List;

/**
 * The CREATOR of the parcelable data classes; kind names the class. Each read takes the values in
 * the order the class's writeToParcel wrote them.
 */
@SuppressWarnings("rawtypes")
public final class ParcelCreatorFactory implements Parcelable.Creator {
    /**
     * Kinds 6 through 17 each name one class; any other value fails on read.
     */
    public final int kind;

    public ParcelCreatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        switch (kind) {
            case 6:
                return new Event(in);
            case 7:
                return new Issue(in);
            case 8:
                return new Item(in);
            case 9:
                return new Media(in);
            case 10:
                return new PDFDrawing(in);
            case 11:
                return new Product(in);
            case 12:
                return new Project(in);
            case 13:
                return readQuestion(in);
            case 14:
                return readOption(in);
            case 15:
                return readResponse(in);
            case 16:
                return new Report(in);
            case 17:
                return new UserData(in);
            default:
                // An unknown kind throws instead of returning null, so a wrongly built creator
                // fails on its first read.
                throw new IllegalStateException("No parcel reader for kind " + kind);
        }
    }

    private static QuestionOption readOption(Parcel in) {
        // Reads three strings and then one int, which becomes a boolean that is true for any
        // nonzero value. The argument order must match the order in which the option was written.
        return new QuestionOption(in.readString(), in.readString(), in.readString(), in.readInt() != 0);
    }

    /**
     * Used both for kind 15 and inside readQuestion. The int must be consumed in both cases so
     * that the reads after it stay aligned.
     */
    private static QuestionResponse readResponse(Parcel in) {
        // only a marker is written; the answer state starts empty
        in.readInt();
        return new QuestionResponse();
    }

    private static Question readQuestion(Parcel in) {
        String pkId = in.readString();
        String title = in.readString();
        String description = in.readString();
        // valueOf throws when the stored name matches no FieldType constant, or when the string is
        // null.
        FieldType type = FieldType.valueOf(in.readString());
        // A count prefix sets how many option records follow. For example, a count of 3 reads
        // three records of three strings and one int each, and then the response marker. A
        // negative count makes the ArrayList constructor throw.
        int count = in.readInt();
        List<QuestionOption> options = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            options.add(readOption(in));
        }
        QuestionResponse response = readResponse(in);
        // Five ints, each read as a flag, in a fixed order; reading them in any other order would
        // assign values to the wrong flags.
        boolean required = in.readInt() != 0;
        boolean hidden = in.readInt() != 0;
        boolean readOnly = in.readInt() != 0;
        boolean multiline = in.readInt() != 0;
        boolean allowOther = in.readInt() != 0;
        return new Question(pkId, title, description, type, options, response, required, hidden, readOnly, multiline, allowOther);
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 6:
                return new Event[size];
            case 7:
                return new Issue[size];
            case 8:
                return new Item[size];
            case 9:
                return new Media[size];
            case 10:
                return new PDFDrawing[size];
            case 11:
                return new Product[size];
            case 12:
                return new Project[size];
            case 13:
                return new Question[size];
            case 14:
                return new QuestionOption[size];
            case 15:
                return new QuestionResponse[size];
            case 16:
                return new Report[size];
            case 17:
                return new UserData[size];
            default:
                // Unlike createFromParcel, an unknown kind here still yields an untyped array
                // rather than an exception.
                return new Object[size];
        }
    }
}
