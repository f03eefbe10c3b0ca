/*
 * Reads a cursor's column by name; a column missing from the projection or a null value gives null.
 */
package app.cursors

import android.database.Cursor

fun Cursor.getString(column: String): String? =
    getColumnIndex(column).takeIf { it >= 0 && !isNull(it) }?.let { getString(it) }

fun Cursor.getNumber(column: String): Number? =
    getColumnIndex(column).takeIf { it >= 0 && !isNull(it) }?.let { getLong(it) }

fun Cursor.getStringByName(column: String): String? = getString(column)

fun Cursor.getLongByName(column: String): Long? = getNumber(column)?.toLong()
