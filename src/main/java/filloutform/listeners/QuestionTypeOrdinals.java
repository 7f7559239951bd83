package filloutform.listeners;

import app.model.QuestionType;

/** Maps each question type's ordinal to its switch case label. */
public abstract class QuestionTypeOrdinals {
    public static final int[] SWITCH_MAP;

    static {
        // The array is sized at runtime from the enum. Labels start at 1, so unlisted types keep 0
        // and match none of them.
        int[] map = new int[QuestionType.values().length];
        map[QuestionType.TEXT.ordinal()] = 1;
        map[QuestionType.STATIC_TEXT.ordinal()] = 2;
        map[QuestionType.PARAGRAPH.ordinal()] = 3;
        map[QuestionType.MULTIPLE_CHOICE.ordinal()] = 4;
        map[QuestionType.DROPDOWN.ordinal()] = 5;
        map[QuestionType.RADIO.ordinal()] = 6;
        map[QuestionType.NUMERIC.ordinal()] = 7;
        map[QuestionType.DATE.ordinal()] = 8;
        map[QuestionType.TIME.ordinal()] = 9;
        SWITCH_MAP = map;
    }
}
