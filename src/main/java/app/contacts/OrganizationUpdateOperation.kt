/*
 * Builds an update for one organization data row, selected by the numeric id in its metadata. Each
 * field that passes OrganizationRow.hasValue is trimmed and written, and fields that fail are left
 * out, so their stored columns stay unchanged. No type or label columns are written.
 */
package app.contacts

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Organization
import app.contacts.model.OrganizationRow

internal object OrganizationUpdateOperation : (OrganizationRow) -> ContentProviderOperation {
    override fun invoke(row: OrganizationRow): ContentProviderOperation {
        // The id must parse as a Long or this throws; "0031" is sent as "31".
        val dataId =
            row.metadata?.id?.toLongOrNull()?.toString()
                ?: throw IllegalStateException(
                    "Cannot update organization without dataId in metadata"
                )
        val builder =
            ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection("_id = ?", arrayOf(dataId))
        // The trim runs only after hasValue accepts the field, so a value that fails the check is
        // never written.
        if (OrganizationRow.hasValue(row.company)) builder.withValue(Organization.COMPANY, row.company?.trim())
        if (OrganizationRow.hasValue(row.title)) builder.withValue(Organization.TITLE, row.title?.trim())
        if (OrganizationRow.hasValue(row.department)) builder.withValue(Organization.DEPARTMENT, row.department?.trim())
        if (OrganizationRow.hasValue(row.jobDescription)) builder.withValue(Organization.JOB_DESCRIPTION, row.jobDescription?.trim())
        if (OrganizationRow.hasValue(row.symbol)) builder.withValue(Organization.SYMBOL, row.symbol?.trim())
        if (OrganizationRow.hasValue(row.phoneticName)) builder.withValue(Organization.PHONETIC_NAME, row.phoneticName?.trim())
        if (OrganizationRow.hasValue(row.officeLocation)) builder.withValue(Organization.OFFICE_LOCATION, row.officeLocation?.trim())
        return builder.build()
    }
}
