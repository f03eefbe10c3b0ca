/*
 * Builds an update for one instant-messaging data row, selected by the numeric id in its metadata.
 * The update writes the handle and the mapped protocol pair. Unlike the other updates, it does not
 * call writeTypeColumns.
 */
package app.contacts

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Im
import app.contacts.mapping.SocialMediaTypeMapper
import app.contacts.model.SocialMediaRow

internal object SocialMediaUpdateOperation : (SocialMediaRow) -> ContentProviderOperation {
    override fun invoke(row: SocialMediaRow): ContentProviderOperation {
        val typePair = SocialMediaTypeMapper.toPair(row.typeLabel.type, row.typeLabel.label)
        // A missing or non-numeric id throws before the builder is made; "009" is sent as "9".
        val dataId =
            row.metadata?.id?.toLongOrNull()?.toString()
                ?: throw IllegalStateException(
                    "Cannot update social media without dataId in metadata"
                )
        // The mapped type pair goes into the protocol and custom protocol columns.
        val builder =
            ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection("_id = ?", arrayOf(dataId))
                .withValue(Im.DATA, row.handle)
                .withValue(Im.PROTOCOL, typePair.first)
                .withValue(Im.CUSTOM_PROTOCOL, typePair.second)
        return builder.build()
    }
}
