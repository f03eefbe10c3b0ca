/*
 * The query parts ContactsLoader builds on: the candidate ids a filter leaves, the Contacts-table
 * selection for them, the data kinds and columns that the requested properties need, and the
 * query that reads one column of every matching row.
 */
package app.contacts

import android.content.ContentResolver
import android.net.Uri
import android.provider.ContactsContract
import app.cursors.getString

/** The ids a filter left; null means no filter was given. */
class ContactFilter(val contactIds: List<String>?)

/** A selection of Contacts rows by id; no ids selects every row. */
class SelectionBuilder(val selection: String?, val selectionArgs: Array<String>?) {
    companion object {
        fun build(ids: List<String>?): SelectionBuilder =
            if (ids == null) SelectionBuilder(null, null)
            else SelectionBuilder("${ContactsContract.Contacts._ID} IN (${ids.joinToString(",") { "?" }})", ids.toTypedArray())
    }
}

/** The Data-row MIME types that the properties ask for. */
fun getPropertySet(properties: Set<String>): Set<String> = ContactProjections.getMimeTypes(properties).toSet()

/** The Data-table columns that the properties ask for. */
fun getMutableIdSet(properties: Set<String>): List<String> = ContactProjections.getDataProjection(properties).toList()

fun getContactProjection(properties: Set<String>, hasPhoto: Boolean): Array<String> =
    ContactProjections.getContactProjection(properties, hasPhoto)

/** Reads column of each row the query returns, nulls and repeats dropped, in row order; a null
 * cursor gives null. */
fun queryColumn(
    resolver: ContentResolver,
    uri: Uri,
    column: String,
    selection: String?,
    projection: Array<String>,
    selectionArgs: Array<String>?,
): List<String>? = resolver.query(uri, projection, selection, selectionArgs, null)?.use { cursor ->
    buildList { while (cursor.moveToNext()) cursor.getString(column)?.let { add(it) } }.distinct()
}
