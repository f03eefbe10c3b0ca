/*
 * Builds an update for one note data row, selected by the numeric id in its metadata, that writes
 * only the note text.
 */
package app.contacts

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Note
import app.contacts.model.NoteRow

internal object NoteUpdateOperation : (NoteRow) -> ContentProviderOperation {
    override fun invoke(row: NoteRow): ContentProviderOperation {
        // A missing or non-numeric id throws here instead of building an update.
        val dataId =
            row.metadata?.id?.toLongOrNull()?.toString()
                ?: throw IllegalStateException("Cannot update note without dataId in metadata")
        return ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
            .withSelection("_id = ?", arrayOf(dataId))
            .withValue(Note.NOTE, row.note)
            .build()
    }
}
