/*
 * Column writes shared by the contact update operations. The type pair is a TYPE value and a
 * LABEL; the data kinds keep both in the same generic columns (data2 and data3).
 */
package app.contacts.write

import android.content.ContentProviderOperation
import android.provider.ContactsContract

fun ContentProviderOperation.Builder.writeTypeColumns(typePair: Pair<Int, String?>): ContentProviderOperation.Builder =
    withValue(ContactsContract.CommonDataKinds.Phone.TYPE, typePair.first)
        .withValue(ContactsContract.CommonDataKinds.Phone.LABEL, typePair.second)

/** An unknown primary flag leaves the stored one as it is. */
fun ContentProviderOperation.Builder.writePrimary(isPrimary: Boolean?): ContentProviderOperation.Builder =
    if (isPrimary == null) this else withValue(ContactsContract.Data.IS_PRIMARY, if (isPrimary) 1 else 0)
