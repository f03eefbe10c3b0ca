/*
 * The data rows of a contact, one class per kind of row. readDataRow fills them from the contacts
 * provider's Data table and the *UpdateOperation and *DeleteOperation objects write them back,
 * selecting the stored row by the data-row id kept in metadata.
 */
package app.contacts.model

/** Where a row is stored: its Data-table row id and the raw contact that owns it. */
data class RowMetadata(val id: String?, val rawContactId: String? = null)

/** A row's type name (such as "mobile" or "custom") and its custom label. */
data class TypeLabel(val type: String?, val label: String?)

data class PhoneRow(val number: String?, val typeLabel: TypeLabel, val isPrimary: Boolean?, val metadata: RowMetadata?)

data class EmailRow(val address: String?, val typeLabel: TypeLabel, val isPrimary: Boolean?, val metadata: RowMetadata?)

data class AddressRow(
    val formattedAddress: String?,
    val street: String?,
    val poBox: String?,
    val neighborhood: String?,
    val city: String?,
    val region: String?,
    val postcode: String?,
    val country: String?,
    val typeLabel: TypeLabel,
    val metadata: RowMetadata?,
)

data class OrganizationRow(
    val company: String?,
    val title: String?,
    val department: String?,
    val jobDescription: String?,
    val symbol: String?,
    val phoneticName: String?,
    val officeLocation: String?,
    val metadata: RowMetadata?,
) {
    companion object {
        /** A field is written only when it holds more than blanks. */
        fun hasValue(value: String?): Boolean = !value.isNullOrBlank()
    }
}

data class WebsiteRow(val url: String?, val typeLabel: TypeLabel, val metadata: RowMetadata?)

data class SocialMediaRow(val handle: String?, val typeLabel: TypeLabel, val metadata: RowMetadata?)

/** A date such as a birthday; a missing year is stored as "--MM-dd", as the provider does. */
data class EventRow(val year: Int?, val month: Int, val day: Int, val typeLabel: TypeLabel, val metadata: RowMetadata?) {
    fun formattedDate(): String =
        if (year == null) "--%02d-%02d".format(month, day) else "%04d-%02d-%02d".format(year, month, day)

    companion object {
        /** Reads "yyyy-MM-dd" or "--MM-dd"; anything else gives null. */
        fun parse(date: String?, typeLabel: TypeLabel, metadata: RowMetadata?): EventRow? {
            val parts = date?.removePrefix("--")?.split("-") ?: return null
            val numbers = parts.map { it.toIntOrNull() ?: return null }
            return when (numbers.size) {
                3 -> EventRow(numbers[0], numbers[1], numbers[2], typeLabel, metadata)
                2 -> EventRow(null, numbers[0], numbers[1], typeLabel, metadata)
                else -> null
            }
        }
    }
}

data class RelationRow(val name: String?, val typeLabel: TypeLabel, val metadata: RowMetadata?)

data class NoteRow(val note: String?, val metadata: RowMetadata?)
