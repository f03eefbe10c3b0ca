/*
 * Builds a delete for one website data row, taking its selection from the row's metadata through
 * selectionFor.
 */
package app.contacts

import android.content.ContentProviderOperation
import app.contacts.data.deleteOperation
import app.contacts.data.selectionFor
import app.contacts.model.WebsiteRow

internal object WebsiteDeleteOperation : (WebsiteRow) -> ContentProviderOperation {
    override fun invoke(row: WebsiteRow): ContentProviderOperation =
        selectionFor("website", row.metadata).deleteOperation()
}
