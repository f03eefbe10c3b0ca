/*
 * Builds a delete for one organization data row, taking its selection from the row's metadata
 * through selectionFor.
 */
package app.contacts

import android.content.ContentProviderOperation
import app.contacts.data.deleteOperation
import app.contacts.data.selectionFor
import app.contacts.model.OrganizationRow

internal object OrganizationDeleteOperation : (OrganizationRow) -> ContentProviderOperation {
    override fun invoke(row: OrganizationRow): ContentProviderOperation =
        selectionFor("organization", row.metadata).deleteOperation()
}
