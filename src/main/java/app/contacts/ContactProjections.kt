/*
 * Translates requested contact property names into what a contacts query needs: columns from the
 * aggregated contacts table, columns from the data table, and the MIME types that select data
 * rows. All three methods are driven by the same names, so a property added to one usually needs
 * matching entries in the others. Contact-level properties such as favorite or ringtone only
 * affect the contacts projection. The object also offers a string sort that tolerates null keys.
 */
package app.contacts

import android.provider.ContactsContract

/** Mappings between property names and Android contacts columns. */
object ContactProjections {
  /** Supported contact property names. */
  val PROPERTIES = setOf(
    "name",
    "phone",
    "email",
    "address",
    "organization",
    "website",
    "socialMedia",
    "event",
    "relation",
    "note",
    "favorite",
    "ringtone",
    "sendToVoicemail",
    "timestamp",
    "photoThumbnail",
  )

  /**
   * Builds the contacts-table projection: _ID and DISPLAY_NAME are always present, followed by one
   * column per contact-level property in a fixed order. For example, {"timestamp", "favorite"}
   * with hasPhoto false gives [_ID, DISPLAY_NAME, STARRED, CONTACT_LAST_UPDATED_TIMESTAMP].
   * Unknown names are ignored.
   */
  fun getContactProjection(properties: Set<String>, hasPhoto: Boolean): Array<String> {
    val projection = buildSet {
      add(ContactsContract.Contacts._ID)
      add(ContactsContract.Contacts.DISPLAY_NAME)

      if (properties.contains("favorite")) {
        add(ContactsContract.Contacts.STARRED)
      }
      if (properties.contains("ringtone")) {
        add(ContactsContract.Contacts.CUSTOM_RINGTONE)
      }
      if (properties.contains("sendToVoicemail")) {
        add(ContactsContract.Contacts.SEND_TO_VOICEMAIL)
      }
      if (properties.contains("timestamp")) {
        add(ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP)
      }
      // LOOKUP_KEY is added only when the caller passes "identifiers", a name that is not in
      // PROPERTIES.
      if (properties.contains("identifiers")) {
        add(ContactsContract.Contacts.LOOKUP_KEY)
      }
      // The thumbnail URI column follows the hasPhoto flag, not the "photoThumbnail" property,
      // which instead drives the data projection.
      if (hasPhoto) {
        add(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI)
      }
    }

    // buildSet keeps insertion order, so the array lists columns in the order they were added.
    return projection.toTypedArray()
  }

  /**
   * Builds the data-table columns. Contact ID, MIME type, row ID and raw contact ID are always
   * included, plus the columns of each requested kind. The result is a set rather than an array,
   * so callers convert it. Many kind columns are aliases of the generic data columns, and the set
   * collapses them: Phone.NUMBER and Email.ADDRESS are both data1, so requesting phone and email
   * adds that column once. Each row's values must be read according to its MIMETYPE.
   */
  fun getDataProjection(properties: Set<String>): Set<String> {
    return buildSet {
      add(ContactsContract.Data.CONTACT_ID)
      add(ContactsContract.Data.MIMETYPE)
      add(ContactsContract.Data._ID)
      add(ContactsContract.Data.RAW_CONTACT_ID)

      if (properties.contains("photoThumbnail")) {
        add(ContactsContract.CommonDataKinds.Photo.PHOTO)
      }
      // getMimeTypes also matches nickname rows under "name". Nickname.NAME is the same data1
      // column as StructuredName.DISPLAY_NAME, so no separate nickname column is needed.
      if (properties.contains("name")) {
        addAll(
          listOf(
            ContactsContract.CommonDataKinds.StructuredName.PREFIX,
            ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
            ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME,
            ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
            ContactsContract.CommonDataKinds.StructuredName.SUFFIX,
            ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME,
            ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME,
            ContactsContract.CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME,
            ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
          ),
        )
      }
      if (properties.contains("phone")) {
        addAll(
          listOf(
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER,
            ContactsContract.CommonDataKinds.Phone.TYPE,
            ContactsContract.CommonDataKinds.Phone.LABEL,
            ContactsContract.CommonDataKinds.Phone.IS_PRIMARY,
          ),
        )
      }
      if (properties.contains("email")) {
        addAll(
          listOf(
            ContactsContract.CommonDataKinds.Email.ADDRESS,
            ContactsContract.CommonDataKinds.Email.TYPE,
            ContactsContract.CommonDataKinds.Email.LABEL,
            ContactsContract.CommonDataKinds.Email.IS_PRIMARY,
          ),
        )
      }
      if (properties.contains("address")) {
        addAll(
          listOf(
            ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS,
            ContactsContract.CommonDataKinds.StructuredPostal.STREET,
            ContactsContract.CommonDataKinds.StructuredPostal.POBOX,
            ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD,
            ContactsContract.CommonDataKinds.StructuredPostal.CITY,
            ContactsContract.CommonDataKinds.StructuredPostal.REGION,
            ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
            ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY,
            ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
            ContactsContract.CommonDataKinds.StructuredPostal.LABEL,
          ),
        )
      }
      if (properties.contains("organization")) {
        addAll(
          listOf(
            ContactsContract.CommonDataKinds.Organization.COMPANY,
            ContactsContract.CommonDataKinds.Organization.TITLE,
            ContactsContract.CommonDataKinds.Organization.DEPARTMENT,
            ContactsContract.CommonDataKinds.Organization.JOB_DESCRIPTION,
            ContactsContract.CommonDataKinds.Organization.SYMBOL,
            ContactsContract.CommonDataKinds.Organization.PHONETIC_NAME,
            ContactsContract.CommonDataKinds.Organization.OFFICE_LOCATION,
          ),
        )
      }
      if (properties.contains("website")) {
        addAll(
          listOf(
            ContactsContract.CommonDataKinds.Website.URL,
            ContactsContract.CommonDataKinds.Website.TYPE,
            ContactsContract.CommonDataKinds.Website.LABEL,
          ),
        )
      }
      if (properties.contains("socialMedia")) {
        addAll(
          listOf(
            ContactsContract.CommonDataKinds.Im.DATA,
            ContactsContract.CommonDataKinds.Im.PROTOCOL,
            ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL,
          ),
        )
      }
      if (properties.contains("event")) {
        addAll(
          listOf(
            ContactsContract.CommonDataKinds.Event.START_DATE,
            ContactsContract.CommonDataKinds.Event.TYPE,
            ContactsContract.CommonDataKinds.Event.LABEL,
          ),
        )
      }
      if (properties.contains("relation")) {
        addAll(
          listOf(
            ContactsContract.CommonDataKinds.Relation.NAME,
            ContactsContract.CommonDataKinds.Relation.TYPE,
            ContactsContract.CommonDataKinds.Relation.LABEL,
          ),
        )
      }
      if (properties.contains("note")) {
        add(ContactsContract.CommonDataKinds.Note.NOTE)
      }
    }
  }

  /**
   * Lists the data-row MIME types to filter on, in a fixed order independent of the input.
   * Properties stored on the contacts table add nothing, and an empty set gives an empty list.
   */
  fun getMimeTypes(properties: Set<String>): List<String> {
    return buildList {
      if (properties.contains("photoThumbnail")) {
        add(ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
      }
      // "name" maps to two MIME types, matching the structured-name and nickname rows that
      // DeleteRawContactDataAction removes together.
      if (properties.contains("name")) {
        add(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
        add(ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)
      }
      if (properties.contains("phone")) {
        add(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
      }
      if (properties.contains("email")) {
        add(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
      }
      if (properties.contains("address")) {
        add(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
      }
      if (properties.contains("organization")) {
        add(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
      }
      if (properties.contains("website")) {
        add(ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
      }
      if (properties.contains("socialMedia")) {
        add(ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
      }
      if (properties.contains("event")) {
        add(ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)
      }
      if (properties.contains("relation")) {
        add(ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE)
      }
      if (properties.contains("note")) {
        add(ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
      }
    }
  }

  /** Sort a list using a given extractor of sort keys; a missing key sorts as an empty string. */
  fun <T> sortByKey(list: List<T>, keySelector: (T) -> String?): List<T> {
    // Comparator mode 0 treats a null key as "" and uses String order, which is case-sensitive, so
    // keys "b", null, "A" sort as null, "A", "b". sortedWith is stable and returns a new list,
    // leaving the input unchanged.
    return list.sortedWith(SortComparator(keySelector, 0))
  }
}
