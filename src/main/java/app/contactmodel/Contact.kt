/*
 * A contact as ContactsLoader assembles it: the Contacts-table columns and the data rows read for
 * one contact id, merged across batches.
 */
package app.contactmodel

import android.content.ContentResolver
import android.provider.ContactsContract
import app.contactfields.Name
import app.contactfields.Photo
import app.contacts.model.AddressRow
import app.contacts.model.EmailRow
import app.contacts.model.EventRow
import app.contacts.model.NoteRow
import app.contacts.model.OrganizationRow
import app.contacts.model.PhoneRow
import app.contacts.model.RelationRow
import app.contacts.model.WebsiteRow

class Contact(val id: String) {
    var displayName: String? = null
    var name: Name? = null
    var nickname: String? = null
    var photo: Photo? = null
    var starred: Boolean? = null
    var favorite: Boolean? = null
    var lastUpdated: Long? = null
    var extras: Map<String, String?> = emptyMap()
    val phones = mutableListOf<PhoneRow>()
    val emails = mutableListOf<EmailRow>()
    val addresses = mutableListOf<AddressRow>()
    val organizations = mutableListOf<OrganizationRow>()
    val notes = mutableListOf<NoteRow>()
    val websites = mutableListOf<WebsiteRow>()
    val events = mutableListOf<EventRow>()
    val relations = mutableListOf<RelationRow>()
    /** Row ids of the groups the contact is a member of. */
    val groups = mutableListOf<String>()
    val rawContactSources = mutableListOf<RawContactSource>()

    /** The answer for one contact: group ids become group titles, and raw contact sources are kept
     * only when "identifiers" was asked for. */
    fun toDetails(properties: Set<String>, resolver: ContentResolver): ContactDetails {
        val groupTitles = if (groups.isEmpty()) emptyList() else resolver.query(
            ContactsContract.Groups.CONTENT_URI,
            arrayOf(ContactsContract.Groups.TITLE),
            "${ContactsContract.Groups._ID} IN (${groups.joinToString(",") { "?" }})",
            groups.toTypedArray(),
            null,
        )?.use { cursor -> buildList { while (cursor.moveToNext()) add(cursor.getString(0)) } } ?: emptyList()
        return ContactDetails(
            id, displayName, name, nickname, photo, favorite ?: starred, lastUpdated, extras,
            phones.toList(), emails.toList(), addresses.toList(), organizations.toList(), notes.toList(),
            websites.toList(), events.toList(), relations.toList(), groupTitles,
            if (properties.contains("identifiers")) rawContactSources.toList() else emptyList(),
        )
    }
}
