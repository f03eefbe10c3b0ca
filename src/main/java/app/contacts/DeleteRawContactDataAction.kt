/*
 * Appends operations to the caller's batch list without applying them. First comes one delete
 * removing every structured-name and nickname data row of the raw contact. Then come the delete
 * operations the name object builds for itself.
 */
package app.contacts

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import app.contactfields.Name
import app.contactmodel.ContactDetails

/** Queues deletion of a raw contact's name and nickname rows, followed by the name's own operations. */
class DeleteRawContactDataAction(
  private val source: ContactDetails,
  private val operations: ArrayList<ContentProviderOperation>,
  private val rawContactId: Long,
) : () -> Unit {
  override fun invoke() {
    // A contact with no name adds nothing to the batch.
    val nameDetails = source.name ?: return
    val dataUri = ContactsContract.Data.CONTENT_URI
    val deleteOps = ArrayList<ContentProviderOperation>()
    deleteOps += ContentProviderOperation.newDelete(dataUri)
      .withSelection(
        "${ContactsContract.Data.RAW_CONTACT_ID} = ? AND " +
          "(${ContactsContract.Data.MIMETYPE} = ? OR ${ContactsContract.Data.MIMETYPE} = ?)",
        arrayOf(
          rawContactId.toString(),
          ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
          ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE,
        ),
      )
      .build()

    val nameOps = ArrayList<ContentProviderOperation>()
    nameOps += nameDetails.deleteOperation(rawContactId, 0, false)
    // The nickname delete is added only when Name.nicknameOrNull gives a non-null value for the
    // stored nickname.
    if (Name.nicknameOrNull(nameDetails.nickname) != null) {
      nameOps += nameDetails.deleteNicknameOperation(rawContactId, 0, false)
    }

    // Order matters within the batch: the bulk delete precedes the name's own operations, and all
    // of them go after whatever the list already holds.
    deleteOps += nameOps
    operations += deleteOps
  }
}
