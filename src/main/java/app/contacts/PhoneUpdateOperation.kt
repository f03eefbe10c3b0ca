/*
 * Builds an update for one phone data row, selected by the numeric id in its metadata. The update
 * writes the number, the mapped type and label, and the primary flag.
 */
package app.contacts

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import app.contacts.mapping.PhoneTypeMapper
import app.contacts.model.PhoneRow
import app.contacts.write.writePrimary
import app.contacts.write.writeTypeColumns

internal object PhoneUpdateOperation : (PhoneRow) -> ContentProviderOperation {
    override fun invoke(row: PhoneRow): ContentProviderOperation {
        val typePair = PhoneTypeMapper.toPair(row.typeLabel.type, row.typeLabel.label)
        // The type pair is mapped before this check, but a missing or non-numeric id still throws
        // before any builder is made.
        val dataId =
            row.metadata?.id?.toLongOrNull()?.toString()
                ?: throw IllegalStateException("Cannot update phone without dataId in metadata")
        val builder =
            ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection("_id = ?", arrayOf(dataId))
                .withValue(Phone.NUMBER, row.number)
        builder.writeTypeColumns(typePair)
        builder.writePrimary(row.isPrimary)
        return builder.build()
    }
}
