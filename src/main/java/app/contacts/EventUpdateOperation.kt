/*
 * Builds an update for one event data row, selected by the numeric id in its metadata. The update
 * writes the start date from formattedDate and then the mapped type and label.
 */
package app.contacts

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Event
import app.contacts.mapping.EventTypeMapper
import app.contacts.model.EventRow
import app.contacts.write.writeTypeColumns

internal object EventUpdateOperation : (EventRow) -> ContentProviderOperation {
    override fun invoke(row: EventRow): ContentProviderOperation {
        val typePair = EventTypeMapper.toPair(row.typeLabel.type, row.typeLabel.label)
        // The id must parse as a Long or this throws IllegalStateException; parsing drops leading
        // zeros, so "05" selects "5".
        val dataId =
            row.metadata?.id?.toLongOrNull()?.toString()
                ?: throw IllegalStateException("Cannot update event without dataId in metadata")
        val builder =
            ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection("_id = ?", arrayOf(dataId))
                .withValue(Event.START_DATE, row.formattedDate())
        builder.writeTypeColumns(typePair)
        return builder.build()
    }
}
