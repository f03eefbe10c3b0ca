/*
 * Narrows contact ids to one account, a batch of ids per call. Kind 2 adds the contact ids that
 * own a raw contact in the account to a set; any other kind adds the row ids of those raw contacts
 * to a list.
 */
package app.contacts

import android.content.ContentResolver
import android.provider.ContactsContract.RawContacts
import app.accounts.Account
import app.cursors.getNumber
import app.cursors.getString

class ContactsQueryTask(
    private val account: Account,
    private val resolver: ContentResolver,
    private val out: MutableCollection<*>,
    private val kind: Int,
) : (List<String>) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(batch: List<String>) {
        val column = if (kind == 2) RawContacts.CONTACT_ID else RawContacts._ID
        resolver.query(
            RawContacts.CONTENT_URI,
            arrayOf(column),
            "${RawContacts.ACCOUNT_TYPE} = ? AND ${RawContacts.ACCOUNT_NAME} = ? AND " +
                "${RawContacts.CONTACT_ID} IN (${batch.joinToString(",") { "?" }})",
            (listOf(account.type, account.name) + batch).toTypedArray(),
            null,
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                if (kind == 2) cursor.getString(column)?.let { (out as MutableCollection<String>).add(it) }
                else cursor.getNumber(column)?.let { (out as MutableCollection<Long>).add(it.toLong()) }
            }
        }
    }
}
