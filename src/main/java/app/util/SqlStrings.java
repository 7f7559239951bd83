package app.util;

import android.database.Cursor;

/**
 * Small string and cursor helpers shared by the query builders: concatenation, cutting a trailing
 * separator, and reading nullable integer columns.
 */
public final class SqlStrings {

    private SqlStrings() {
    }

    /**
     * Joins the parts in order; a null part is written as "null", as StringBuilder.append does.
     */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static String combine(Object... parts) {
        return concat(parts);
    }

    public static String concatText(Object... parts) {
        return concat(parts);
    }

    public static String concatThree(Object first, Object second, Object third) {
        return concat(first, second, third);
    }

    public static String concatFour(Object first, Object second, Object third, Object fourth) {
        return concat(first, second, third, fourth);
    }

    public static String append(Object... parts) {
        return concat(parts);
    }

    public static String appendAndBuild(Object... parts) {
        return concat(parts);
    }

    public static String joinParts(Object... parts) {
        return concat(parts);
    }

    public static String finishQuery(Object... parts) {
        return concat(parts);
    }

    /**
     * value.substring(start, value.length() - count): drops count characters at the end (a trailing
     * separator) and keeps the text from start.
     */
    public static String trimEnd(String value, int count, int start) {
        return value.substring(start, value.length() - count);
    }

    public static String dropLast(String value, int count, int start) {
        return trimEnd(value, count, start);
    }

    public static String substringOf(String value, int count, int start) {
        return trimEnd(value, count, start);
    }

    /**
     * (seed + value.hashCode()) * multiplier, the step a generated hashCode takes for one field.
     */
    public static int combineHash(Object value, int seed, int multiplier) {
        return (seed + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    public static Object cast(Object value) {
        return value;
    }

    /**
     * Throws NullPointerException when value is null.
     */
    public static void check(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /**
     * The integer in column, or null when the column is missing or holds NULL.
     */
    public static Integer getIntOrNull(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        if (index < 0 || cursor.isNull(index)) {
            return null;
        }
        return cursor.getInt(index);
    }

    public static Integer getNullableInt(Cursor cursor, String column) {
        return getIntOrNull(cursor, column);
    }

    public static Integer readColumn(Cursor cursor, String column) {
        return getIntOrNull(cursor, column);
    }

    public static Integer getInt(Cursor cursor, String column) {
        return getIntOrNull(cursor, column);
    }
}
