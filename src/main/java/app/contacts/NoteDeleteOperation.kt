/*
 * Builds a delete for one note data row, taking its selection from the row's metadata through
 * selectionFor.
 */
package app.contacts

import android.content.ContentProviderOperation
import app.contacts.data.deleteOperation
import app.contacts.data.selectionFor
import app.contacts.model.NoteRow

internal object NoteDeleteOperation : (NoteRow) -> ContentProviderOperation {
    override fun invoke(row: NoteRow): ContentProviderOperation =
        selectionFor("note", row.metadata).deleteOperation()
}
