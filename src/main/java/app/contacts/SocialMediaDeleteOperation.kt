/*
 * Builds a delete for one instant-messaging data row, taking its selection from the row's metadata
 * through selectionFor with its label.
 */
package app.contacts

import android.content.ContentProviderOperation
import app.contacts.data.deleteOperation
import app.contacts.data.selectionFor
import app.contacts.model.SocialMediaRow

internal object SocialMediaDeleteOperation : (SocialMediaRow) -> ContentProviderOperation {
    override fun invoke(row: SocialMediaRow): ContentProviderOperation =
        selectionFor("social media", row.metadata).deleteOperation()
}
