package app.contactmodel

import app.accounts.Account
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

/** One loaded contact, as ContactsLoader.loadContact returns it. */
data class ContactDetails(
    val id: String,
    val displayName: String?,
    val name: Name?,
    val nickname: String?,
    val photo: Photo?,
    val favorite: Boolean?,
    val lastUpdated: Long?,
    val extras: Map<String, String?>,
    val phones: List<PhoneRow>,
    val emails: List<EmailRow>,
    val addresses: List<AddressRow>,
    val organizations: List<OrganizationRow>,
    val notes: List<NoteRow>,
    val websites: List<WebsiteRow>,
    val events: List<EventRow>,
    val relations: List<RelationRow>,
    val groups: List<String>,
    val rawContactSources: List<RawContactSource>,
)

/** A raw contact behind a contact: its row id, its sync source id and its account. */
data class RawContactSource(val id: String?, val foreignId: String?, val account: Account?)
