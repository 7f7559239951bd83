package app.account

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.database.DatabaseHelper

// Table access for the account jobs (CSV backup), on the shared connection.

internal fun backupDatabase(): SQLiteDatabase = DatabaseHelper.getInstance().getDatabase()

/**
 * Declared SQL type of each column of rows, in the cursor's column order, read from
 * PRAGMA table_info(table). A column the table does not declare gets null.
 */
internal fun backupColumnTypes(table: String, rows: Cursor?): Array<String?> {
    val declared = HashMap<String, String?>()
    backupDatabase().rawQuery("PRAGMA table_info($table)", null).use { schema ->
        val nameIndex = schema.getColumnIndex("name")
        val typeIndex = schema.getColumnIndex("type")
        while (schema.moveToNext()) {
            declared[schema.getString(nameIndex)] = schema.getString(typeIndex)
        }
    }
    val names = rows?.columnNames ?: declared.keys.toTypedArray()
    return Array(names.size) { declared[names[it]] }
}

