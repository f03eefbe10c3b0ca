/*
 * Builds a delete for one address data row, taking its selection from the row's metadata through
 * selectionFor.
 */
package app.contacts

import android.content.ContentProviderOperation
import app.contacts.data.deleteOperation
import app.contacts.data.selectionFor
import app.contacts.model.AddressRow

internal object AddressDeleteOperation : (AddressRow) -> ContentProviderOperation {
    override fun invoke(row: AddressRow): ContentProviderOperation =
        selectionFor("address", row.metadata).deleteOperation()
}
