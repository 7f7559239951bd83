package app.db

import android.database.Cursor

/**
 * The int in the named column of the current row, or null when the column is missing or the
 * value is SQL NULL.
 */
fun Cursor.getIntOrNull(columnName: String): Int? {
    val index = getColumnIndex(columnName)
    if (index < 0 || isNull(index)) {
        return null
    }
    return getInt(index)
}
