/*
 * Builds an update for one relation data row, selected by the numeric id in its metadata. The
 * update writes the related name and then the mapped type and label.
 */
package app.contacts

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Relation
import app.contacts.mapping.RelationTypeMapper
import app.contacts.model.RelationRow
import app.contacts.write.writeTypeColumns

internal object RelationUpdateOperation : (RelationRow) -> ContentProviderOperation {
    override fun invoke(row: RelationRow): ContentProviderOperation {
        val typePair = RelationTypeMapper.toPair(row.typeLabel.type, row.typeLabel.label)
        // The id must parse as a Long or this throws; parsing drops leading zeros, so "08" is sent
        // as "8".
        val dataId =
            row.metadata?.id?.toLongOrNull()?.toString()
                ?: throw IllegalStateException("Cannot update relation without dataId in metadata")
        val builder =
            ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection("_id = ?", arrayOf(dataId))
                .withValue(Relation.NAME, row.name)
        builder.writeTypeColumns(typePair)
        return builder.build()
    }
}
