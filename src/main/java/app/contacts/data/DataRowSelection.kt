/*
 * Selects one stored data row by the id in a row's metadata, and deletes what a selection names.
 */
package app.contacts.data

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import app.contacts.QuerySelection
import app.contacts.model.RowMetadata

/** The id must parse as a number; otherwise no selection is made and the call throws. */
fun selectionFor(label: String, metadata: RowMetadata?): QuerySelection {
    val dataId = metadata?.id?.toLongOrNull()?.toString()
        ?: throw IllegalStateException("Cannot delete $label without dataId in metadata")
    return QuerySelection("${ContactsContract.Data._ID} = ?", arrayOf(dataId))
}

fun QuerySelection.deleteOperation(): ContentProviderOperation =
    ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
        .withSelection(selection, selectionArgs)
        .build()
