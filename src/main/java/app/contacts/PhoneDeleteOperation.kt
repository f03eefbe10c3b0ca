/*
 * Builds a delete for one phone data row, taking its selection from the row's metadata through
 * selectionFor.
 */
package app.contacts

import android.content.ContentProviderOperation
import app.contacts.data.deleteOperation
import app.contacts.data.selectionFor
import app.contacts.model.PhoneRow

internal object PhoneDeleteOperation : (PhoneRow) -> ContentProviderOperation {
    override fun invoke(row: PhoneRow): ContentProviderOperation =
        selectionFor("phone", row.metadata).deleteOperation()
}
