package app.model;

/**
 * Kind of answer a form question takes (ff_question_type ids 1 to 7 and 9; any other id is
 * STATIC_TEXT, a question that only shows text).
 */
public enum FieldType {
    TEXT,
    RADIO,
    DATE,
    MULTIPLE_CHOICE,
    DROPDOWN,
    TIME,
    NUMERIC,
    STATIC_TEXT,
    PARAGRAPH
}
