package app.model;

import com.dalnolia.android.data.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of a filled-out form (an ff_form_section row) with its questions in order.
 */
public class Drawing {
    public final String pkId;
    public final String title;
    public final String description;
    /** The section's questions, in sequence order. */
    public final List<Question> pages = new ArrayList<>();

    public Drawing(String pkId, String title, String description) {
        this.pkId = pkId;
        this.title = title;
        this.description = description;
    }
}
