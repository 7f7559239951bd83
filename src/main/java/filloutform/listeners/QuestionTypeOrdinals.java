/*
 * Holds a lookup table from FieldType ordinals to case numbers 1 to 9, so code can switch on fixed
 * ints rather than on the enum.
 */
package filloutform.listeners;

import app.model.FieldType;

/** Maps each question type's ordinal to its switch case label. */
public abstract class QuestionTypeOrdinals {
    /**
     * Sized to every FieldType; a type not listed in the block below keeps the default 0.
     */
    public static final int[] SWITCH_MAP;

    static {
        int[] map = new int[FieldType.values().length];
        map[FieldType.TEXT.ordinal()] = 1;
        map[FieldType.STATIC_TEXT.ordinal()] = 2;
        map[FieldType.PARAGRAPH.ordinal()] = 3;
        map[FieldType.MULTIPLE_CHOICE.ordinal()] = 4;
        map[FieldType.DROPDOWN.ordinal()] = 5;
        map[FieldType.RADIO.ordinal()] = 6;
        map[FieldType.NUMERIC.ordinal()] = 7;
        map[FieldType.DATE.ordinal()] = 8;
        map[FieldType.TIME.ordinal()] = 9;
        SWITCH_MAP = map;
    }
}
