/*
 * A contact's structured name and nickname, as read from its name and nickname data rows.
 */
package app.contactfields

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Nickname
import android.provider.ContactsContract.CommonDataKinds.StructuredName

data class Name(
    val firstName: String? = null,
    val lastName: String? = null,
    val middleName: String? = null,
    val prefix: String? = null,
    val suffix: String? = null,
    val phoneticFamilyName: String? = null,
    val phoneticGivenName: String? = null,
    val phoneticMiddleName: String? = null,
    val fullName: String? = null,
    val nickname: String? = null,
) {
    /** Deletes the raw contact's structured-name row; with useBackReference the raw contact id is
     * taken from the result of the batch operation at backReference instead. */
    fun deleteOperation(rawContactId: Long, backReference: Int, useBackReference: Boolean): ContentProviderOperation =
        deleteRow(StructuredName.CONTENT_ITEM_TYPE, rawContactId, backReference, useBackReference)

    fun deleteNicknameOperation(rawContactId: Long, backReference: Int, useBackReference: Boolean): ContentProviderOperation =
        deleteRow(Nickname.CONTENT_ITEM_TYPE, rawContactId, backReference, useBackReference)

    private fun deleteRow(mimeType: String, rawContactId: Long, backReference: Int, useBackReference: Boolean): ContentProviderOperation {
        val builder = ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
            .withSelection(
                "${ContactsContract.Data.RAW_CONTACT_ID} = ? AND ${ContactsContract.Data.MIMETYPE} = ?",
                arrayOf(rawContactId.toString(), mimeType),
            )
        if (useBackReference) builder.withSelectionBackReference(0, backReference)
        return builder.build()
    }

    companion object {
        /** A nickname of blanks counts as none. */
        fun nicknameOrNull(nickname: String?): String? = nickname?.takeIf { it.isNotBlank() }
    }
}
