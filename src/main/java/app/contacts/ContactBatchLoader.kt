/*
 * Fills a caller-owned map from the raw contacts table, handling one batch of contact IDs per
 * call. Mode 0 collects, for each contact ID, the set of accounts its raw contacts belong to,
 * creating sets as needed. Any other mode appends raw contact row IDs to lists the caller has
 * already placed in the map. Each call issues one query whose IN clause has one placeholder per
 * ID. A null cursor does nothing, and use closes the cursor.
 */
package app.contacts

import android.content.ContentResolver
import android.provider.ContactsContract.RawContacts
import app.accounts.Account
import app.cursors.getNumber
import app.cursors.getString

class ContactBatchLoader(
    private val resolver: ContentResolver,
    private val map: LinkedHashMap<String, Any>,
    private val mode: Int
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?) {
        when (mode) {
            0 -> {
                val batch = input as List<String>
                resolver.query(
                    RawContacts.CONTENT_URI,
                    arrayOf(RawContacts.CONTACT_ID, RawContacts.ACCOUNT_TYPE, RawContacts.ACCOUNT_NAME),
                    "${RawContacts.CONTACT_ID} IN (${batch.joinToString(separator = ",") { "?" }}) AND ${RawContacts.ACCOUNT_TYPE} IS NOT NULL AND ${RawContacts.ACCOUNT_NAME} IS NOT NULL",
                    batch.toTypedArray(),
                    null
                )?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        // Walks every row: moveToFirst guards against an empty result, and the
                        // loop ends when moveToNext reports no further row.
                        while (true) {
                            val contactId = cursor.getString(RawContacts.CONTACT_ID)
                            if (contactId != null) {
                                val accountType = cursor.getString(RawContacts.ACCOUNT_TYPE)
                                val accountName = cursor.getString(RawContacts.ACCOUNT_NAME)
                                // The query already excludes null account columns; this check also
                                // drops empty strings. A contact whose raw contacts all lack an
                                // account therefore gets no map entry.
                                if (!accountName.isNullOrEmpty() && !accountType.isNullOrEmpty()) {
                                    // In this mode, map values must be mutable sets. For example,
                                    // two raw contacts of contact "7" in accounts A and B add both
                                    // A and B to map["7"].
                                    val accounts = map.getOrPut(contactId) { mutableSetOf<Account>() } as MutableSet<Account>
                                    accounts.add(Account(accountType, accountName))
                                }
                            }
                            if (!cursor.moveToNext()) break
                        }
                    }
                }
            }
            else -> {
                val batch = input as List<String>
                resolver.query(
                    RawContacts.CONTENT_URI,
                    arrayOf(RawContacts.CONTACT_ID, RawContacts._ID),
                    "${RawContacts.CONTACT_ID} IN (${batch.joinToString(separator = ",") { "?" }})",
                    batch.toTypedArray(),
                    null
                )?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        while (true) {
                            val contactId = cursor.getString(RawContacts.CONTACT_ID)
                            if (contactId != null) {
                                val rawContactId = cursor.getNumber(RawContacts._ID)
                                if (rawContactId != null) {
                                    // Nothing is created here. Rows whose contact ID has no list
                                    // in the map yet are ignored, and a value of another type
                                    // fails the cast.
                                    val rawIds = map[contactId] as MutableList<Long>?
                                    rawIds?.add(rawContactId.toLong())
                                }
                            }
                            if (!cursor.moveToNext()) break
                        }
                    }
                }
            }
        }
    }
}
