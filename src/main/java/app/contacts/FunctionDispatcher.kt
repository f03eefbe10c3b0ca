/*
 * Step 5 of findContacts for one chunk of contact ids: fills the requested data rows of the
 * chunk's contacts into the shared map, then appends the chunk's contacts to the result in id
 * order.
 */
package app.contacts

import android.content.ContentResolver
import app.accounts.Account
import app.contactmodel.Contact

class FunctionDispatcher(
    private val propertySet: Set<String>,
    private val isPhotoOnly: Boolean,
    private val resolver: ContentResolver,
    private val account: Account?,
    private val properties: Set<String>,
    private val mutableIdSet: List<String>,
    private val contactsMap: LinkedHashMap<String, Contact>,
    private val result: ArrayList<Contact>,
) : (List<String>) -> Unit {
    override fun invoke(chunk: List<String>) {
        // As in loadContact, data rows are skipped when only the photo was asked for, since the
        // Contacts query already read the thumbnail.
        if (propertySet.isNotEmpty() && !isPhotoOnly) {
            ContactsLoader.fillContactsInBatches(
                resolver, null, chunk, null, account, properties, mutableIdSet, propertySet, contactsMap,
            )
        }
        chunk.mapNotNullTo(result) { contactsMap[it] }
    }
}
