package refs;

/**
 * Holds the id of the option chosen in a dropdown question, shared between the question view
 * and the option picker.
 */
public final class QuestionOptionRef {
    public String pkId;

    public String getValue() {
        return pkId;
    }

    public void setValue(String value) {
        this.pkId = value;
    }
}
