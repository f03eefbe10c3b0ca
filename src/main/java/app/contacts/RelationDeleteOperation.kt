/*
 * Builds a delete for one relation data row, taking its selection from the row's metadata through
 * selectionFor, with the label passed to it.
 */
package app.contacts

import android.content.ContentProviderOperation
import app.contacts.data.deleteOperation
import app.contacts.data.selectionFor
import app.contacts.model.RelationRow

internal object RelationDeleteOperation : (RelationRow) -> ContentProviderOperation {
    override fun invoke(row: RelationRow): ContentProviderOperation =
        selectionFor("relation", row.metadata).deleteOperation()
}
