/*
 * Builds a delete for one event data row, taking its selection from the row's metadata through
 * selectionFor.
 */
package app.contacts

import android.content.ContentProviderOperation
import app.contacts.data.deleteOperation
import app.contacts.data.selectionFor
import app.contacts.model.EventRow

internal object EventDeleteOperation : (EventRow) -> ContentProviderOperation {
    override fun invoke(row: EventRow): ContentProviderOperation =
        selectionFor("event", row.metadata).deleteOperation()
}
