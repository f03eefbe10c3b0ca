/*
 * Reads one cursor row of the contacts provider into a Contact: readContactColumns takes the
 * Contacts-table columns, readDataRow adds one Data-table row by its MIME type. A column outside
 * the cursor's projection reads as null.
 */
package app.contacts.mapping

import android.database.Cursor
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Event
import android.provider.ContactsContract.CommonDataKinds.GroupMembership
import android.provider.ContactsContract.CommonDataKinds.Nickname
import android.provider.ContactsContract.CommonDataKinds.Note
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.Photo
import android.provider.ContactsContract.CommonDataKinds.Relation
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal
import android.provider.ContactsContract.CommonDataKinds.Website
import app.contactfields.Name
import app.contactmodel.Contact
import app.contactmodel.ContactExtras
import app.contacts.model.AddressRow
import app.contacts.model.EmailRow
import app.contacts.model.EventRow
import app.contacts.model.NoteRow
import app.contacts.model.OrganizationRow
import app.contacts.model.PhoneRow
import app.contacts.model.RelationRow
import app.contacts.model.RowMetadata
import app.contacts.model.TypeLabel
import app.contacts.model.WebsiteRow
import app.cursors.getNumber
import app.cursors.getString

/**
 * Overwrites displayName on every call, so a cursor without DISPLAY_NAME sets it to null. Starred
 * and last-updated are read only when "favorite" or "timestamp" was asked for; otherwise earlier
 * values stay.
 */
fun readContactColumns(cursor: Cursor, properties: Set<String>, contact: Contact) {
    contact.displayName = cursor.getString(ContactsContract.Contacts.DISPLAY_NAME)
    if (properties.contains("favorite")) {
        // A STARRED of 1 reads as true and any other number as false; a missing or null column
        // leaves both fields null rather than false.
        val starred = cursor.getNumber(ContactsContract.Contacts.STARRED)?.toInt()?.let { it == 1 }
        contact.starred = starred
        contact.favorite = starred
    }
    if (properties.contains("timestamp")) {
        contact.lastUpdated = cursor.getNumber(ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP)?.toLong()
    }
    // An empty map means the projection held none of the extras columns, so earlier extras are
    // kept instead of being cleared.
    val extras = ContactExtras.fromContactRow(cursor)
    if (extras.isNotEmpty()) contact.extras = extras
}

/**
 * Adds one Data row to the contact by its MIME type: name, nickname and photo replace or merge
 * into what is there, the other kinds append one row each. A MIME type not named below is ignored.
 */
fun readDataRow(cursor: Cursor, properties: Set<String>, contact: Contact) {
    // Each row keeps its Data row id and raw contact id, which selectionFor later needs to update
    // or delete that exact row.
    val metadata = RowMetadata(cursor.getString(ContactsContract.Data._ID), cursor.getString(ContactsContract.Data.RAW_CONTACT_ID))
    fun column(name: String) = cursor.getString(name)
    // Reads TYPE and LABEL through the Phone constants for every kind; the kinds below keep type
    // and label in the same generic columns, so this serves emails, addresses, websites, events
    // and relations too.
    fun typeLabel(mapper: TypeMapper) =
        TypeLabel(mapper.toName(cursor.getNumber(Phone.TYPE)?.toInt()), column(Phone.LABEL))
    // IS_PRIMARY of 0 gives false and any other number true; a missing column gives null, which
    // writePrimary treats as leaving the stored flag as it is.
    fun primary() = cursor.getNumber(ContactsContract.Data.IS_PRIMARY)?.let { it.toInt() != 0 }
    when (column(ContactsContract.Data.MIMETYPE)) {
        // copy keeps the nickname set by an earlier nickname row, so the order of name and
        // nickname rows in the cursor does not matter.
        StructuredName.CONTENT_ITEM_TYPE -> contact.name = (contact.name ?: Name()).copy(
            firstName = column(StructuredName.GIVEN_NAME),
            lastName = column(StructuredName.FAMILY_NAME),
            middleName = column(StructuredName.MIDDLE_NAME),
            prefix = column(StructuredName.PREFIX),
            suffix = column(StructuredName.SUFFIX),
            phoneticFamilyName = column(StructuredName.PHONETIC_FAMILY_NAME),
            phoneticGivenName = column(StructuredName.PHONETIC_GIVEN_NAME),
            phoneticMiddleName = column(StructuredName.PHONETIC_MIDDLE_NAME),
            fullName = column(StructuredName.DISPLAY_NAME),
        )
        // The nickname goes both on the contact and into its Name; a later nickname row replaces
        // the earlier one.
        Nickname.CONTENT_ITEM_TYPE -> {
            contact.nickname = column(Nickname.NAME)
            contact.name = (contact.name ?: Name()).copy(nickname = contact.nickname)
        }
        Photo.CONTENT_ITEM_TYPE -> {
            val index = cursor.getColumnIndex(Photo.PHOTO)
            if (index >= 0 && !cursor.isNull(index)) {
                val photo = app.contactfields.Photo(6, cursor.getBlob(index), null)
                // merge keeps the values already on the contact and only fills gaps, so a photo
                // set before this row keeps its thumbnail and uri, and this blob only fills a
                // missing thumbnail.
                contact.photo = contact.photo?.merge(photo) ?: photo
            }
        }
        Phone.CONTENT_ITEM_TYPE ->
            contact.phones += PhoneRow(column(Phone.NUMBER), typeLabel(PhoneTypeMapper), primary(), metadata)
        Email.CONTENT_ITEM_TYPE ->
            contact.emails += EmailRow(column(Email.ADDRESS), typeLabel(EmailTypeMapper), primary(), metadata)
        StructuredPostal.CONTENT_ITEM_TYPE -> contact.addresses += AddressRow(
            column(StructuredPostal.FORMATTED_ADDRESS), column(StructuredPostal.STREET), column(StructuredPostal.POBOX),
            column(StructuredPostal.NEIGHBORHOOD), column(StructuredPostal.CITY), column(StructuredPostal.REGION),
            column(StructuredPostal.POSTCODE), column(StructuredPostal.COUNTRY), typeLabel(AddressTypeMapper), metadata,
        )
        Organization.CONTENT_ITEM_TYPE -> contact.organizations += OrganizationRow(
            column(Organization.COMPANY), column(Organization.TITLE), column(Organization.DEPARTMENT),
            column(Organization.JOB_DESCRIPTION), column(Organization.SYMBOL), column(Organization.PHONETIC_NAME),
            column(Organization.OFFICE_LOCATION), metadata,
        )
        Website.CONTENT_ITEM_TYPE -> contact.websites += WebsiteRow(column(Website.URL), typeLabel(WebsiteTypeMapper), metadata)
        // parse gives null for dates outside "yyyy-MM-dd" or "--MM-dd", such as "2020/01/05", and
        // such event rows are dropped.
        Event.CONTENT_ITEM_TYPE ->
            EventRow.parse(column(Event.START_DATE), typeLabel(EventTypeMapper), metadata)?.let { contact.events += it }
        Relation.CONTENT_ITEM_TYPE -> contact.relations += RelationRow(column(Relation.NAME), typeLabel(RelationTypeMapper), metadata)
        Note.CONTENT_ITEM_TYPE -> contact.notes += NoteRow(column(Note.NOTE), metadata)
        // Only the group's row id is kept; Contact.toDetails later turns these ids into titles
        // with one Groups query.
        GroupMembership.CONTENT_ITEM_TYPE -> column(GroupMembership.GROUP_ROW_ID)?.let { contact.groups += it }
    }
}
