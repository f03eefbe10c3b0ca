/*
 * Builds a delete for one email data row, taking its selection from the row's metadata through
 * selectionFor.
 */
package app.contacts

import android.content.ContentProviderOperation
import app.contacts.data.deleteOperation
import app.contacts.data.selectionFor
import app.contacts.model.EmailRow

internal object EmailDeleteOperation : (EmailRow) -> ContentProviderOperation {
    override fun invoke(row: EmailRow): ContentProviderOperation =
        selectionFor("email", row.metadata).deleteOperation()
}
