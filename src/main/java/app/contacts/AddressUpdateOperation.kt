/*
 * Builds a single update on the contacts data table for one stored address, targeting the row
 * whose id is in the row's metadata. The type and label are mapped first and the id is checked
 * next. Then each address part with text is trimmed and written, and the mapped type pair is
 * written last.
 */
package app.contacts

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal
import app.contacts.mapping.AddressTypeMapper
import app.contacts.model.AddressRow
import app.contacts.text.hasText
import app.contacts.write.writeTypeColumns

internal object AddressUpdateOperation : (AddressRow) -> ContentProviderOperation {
    override fun invoke(row: AddressRow): ContentProviderOperation {
        val typePair = AddressTypeMapper.toPair(row.typeLabel.type, row.typeLabel.label)
        // The id must parse as a Long or the call throws, so no update is built without a usable
        // id; "007" becomes "7", while " 42" fails because toLongOrNull does not trim.
        val dataId =
            row.metadata?.id?.toLongOrNull()?.toString()
                ?: throw IllegalStateException("Cannot update address without dataId in metadata")
        val builder =
            ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection("_id = ?", arrayOf(dataId))
        // A part that fails hasText is left out of the update, so that column keeps its stored
        // value instead of being cleared.
        if (row.formattedAddress.hasText()) builder.withValue(StructuredPostal.FORMATTED_ADDRESS, row.formattedAddress?.trim())
        if (row.street.hasText()) builder.withValue(StructuredPostal.STREET, row.street?.trim())
        if (row.poBox.hasText()) builder.withValue(StructuredPostal.POBOX, row.poBox?.trim())
        if (row.neighborhood.hasText()) builder.withValue(StructuredPostal.NEIGHBORHOOD, row.neighborhood?.trim())
        if (row.city.hasText()) builder.withValue(StructuredPostal.CITY, row.city?.trim())
        if (row.region.hasText()) builder.withValue(StructuredPostal.REGION, row.region?.trim())
        if (row.postcode.hasText()) builder.withValue(StructuredPostal.POSTCODE, row.postcode?.trim())
        if (row.country.hasText()) builder.withValue(StructuredPostal.COUNTRY, row.country?.trim())
        builder.writeTypeColumns(typePair)
        return builder.build()
    }
}
