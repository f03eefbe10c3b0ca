/*
 * Builds an update for one website data row, selected by the numeric id in its metadata. The
 * update writes the URL and then the mapped type and label.
 */
package app.contacts

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Website
import app.contacts.mapping.WebsiteTypeMapper
import app.contacts.model.WebsiteRow
import app.contacts.write.writeTypeColumns

internal object WebsiteUpdateOperation : (WebsiteRow) -> ContentProviderOperation {
    override fun invoke(row: WebsiteRow): ContentProviderOperation {
        val typePair = WebsiteTypeMapper.toPair(row.typeLabel.type, row.typeLabel.label)
        // The id must parse as a Long or this throws; parsing drops leading zeros, so "014" is
        // sent as "14".
        val dataId =
            row.metadata?.id?.toLongOrNull()?.toString()
                ?: throw IllegalStateException("Cannot update website without dataId in metadata")
        val builder =
            ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection("_id = ?", arrayOf(dataId))
                .withValue(Website.URL, row.url)
        builder.writeTypeColumns(typePair)
        return builder.build()
    }
}
