/*
 * Builds an update for one email data row, selected by the numeric id in its metadata. The update
 * writes the address, the mapped type and label, and the primary flag.
 */
package app.contacts

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import app.contacts.mapping.EmailTypeMapper
import app.contacts.model.EmailRow
import app.contacts.write.writePrimary
import app.contacts.write.writeTypeColumns

internal object EmailUpdateOperation : (EmailRow) -> ContentProviderOperation {
    override fun invoke(row: EmailRow): ContentProviderOperation {
        val typePair = EmailTypeMapper.toPair(row.typeLabel.type, row.typeLabel.label)
        // A missing or non-numeric id throws before any builder exists; a value such as "0012" is
        // sent as "12".
        val dataId =
            row.metadata?.id?.toLongOrNull()?.toString()
                ?: throw IllegalStateException("Cannot update email without dataId in metadata")
        val builder =
            ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection("_id = ?", arrayOf(dataId))
                .withValue(Email.ADDRESS, row.address)
        builder.writeTypeColumns(typePair)
        builder.writePrimary(row.isPrimary)
        return builder.build()
    }
}
