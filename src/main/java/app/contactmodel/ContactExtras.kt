/*
 * Contact-level values that have no field of their own on a Contact: the lookup key, the custom
 * ringtone and the send-to-voicemail flag of the Contacts row, and the raw contacts of an account.
 */
package app.contactmodel

import android.content.ContentResolver
import android.database.Cursor
import android.provider.ContactsContract
import app.accounts.Account

object ContactExtras {
    /** Reads the extras of one contact from its Contacts row; no row gives an empty map. */
    fun loadExtras(resolver: ContentResolver, contactId: String): Map<String, String?> =
        resolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            arrayOf(
                ContactsContract.Contacts.LOOKUP_KEY,
                ContactsContract.Contacts.CUSTOM_RINGTONE,
                ContactsContract.Contacts.SEND_TO_VOICEMAIL,
            ),
            "${ContactsContract.Contacts._ID} = ?",
            arrayOf(contactId),
            null,
        )?.use { cursor -> if (cursor.moveToFirst()) fromContactRow(cursor) else null } ?: emptyMap()

    /** The extras among the columns of a Contacts row; columns outside its projection are left out. */
    fun fromContactRow(cursor: Cursor): Map<String, String?> = buildMap {
        for ((key, column) in listOf(
            "lookupKey" to ContactsContract.Contacts.LOOKUP_KEY,
            "ringtone" to ContactsContract.Contacts.CUSTOM_RINGTONE,
            "sendToVoicemail" to ContactsContract.Contacts.SEND_TO_VOICEMAIL,
        )) {
            val index = cursor.getColumnIndex(column)
            if (index >= 0) put(key, cursor.getString(index))
        }
    }

    /** Row ids of the contact's raw contacts that belong to the account. */
    fun queryRawContactIds(resolver: ContentResolver, account: Account, contactId: String): List<Long> =
        resolver.query(
            ContactsContract.RawContacts.CONTENT_URI,
            arrayOf(ContactsContract.RawContacts._ID),
            "${ContactsContract.RawContacts.ACCOUNT_TYPE} = ? AND ${ContactsContract.RawContacts.ACCOUNT_NAME} = ? AND " +
                "${ContactsContract.RawContacts.CONTACT_ID} = ?",
            arrayOf(account.type, account.name, contactId),
            null,
        )?.use { cursor -> buildList { while (cursor.moveToNext()) add(cursor.getLong(0)) } } ?: emptyList()
}
