/*
 * Reads contacts from the Android contacts provider in stages. findContacts narrows candidates
 * with at most one filter and reads the Contacts table sorted by display name. It can then keep
 * only contacts with raw contacts in an account and apply a limit, before chunks of ids go to a
 * dispatcher that fills a shared result list. loadContact does the same for one contact, filling
 * per-mimetype data through fillContactsInBatches, which runs queryDataRows on a shared thread
 * pool. Each task's private result map is merged into the caller's map on the calling thread.
 * getOrCreateContact keys every contact map by non-empty id, and mergeContacts decides how partial
 * contacts combine.
 */
package app.contacts

import android.content.ContentResolver
import android.net.Uri
import android.provider.ContactsContract
import app.accounts.Account
import app.cursors.getLongByName
import app.cursors.getStringByName
import app.contactmodel.ContactDetails
import app.contactmodel.RawContactSource
import app.contactmodel.ContactExtras
import app.contactfields.Name
import app.contactfields.Photo
import app.contacts.mapping.readContactColumns
import app.contacts.mapping.readDataRow
import app.contactmodel.Contact
import java.io.IOException
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Holds no per-call state; every function works on maps and lists that its caller passes in or
 * that it creates locally, and only the executor is shared.
 */
object ContactsLoader {

    /**
     * Shared by every fillContactsInBatches call, so at most four batch queries run at once across
     * all callers and further submissions wait in the pool's queue.
     */
    val executor: ExecutorService = Executors.newFixedThreadPool(4)

    /**
     * Returns contacts in display-name order after the filter, account and limit steps, and
     * returns an empty list as soon as no id survives, before any data rows are read. properties
     * decides both the Contacts projection and which data kinds are filled later.
     */
    fun findContacts(
        resolver: ContentResolver,
        properties: Set<String>,
        filterMap: Map<String, *>?,
        account: Account?,
        limit: Int?
    ): List<Contact> {
        // Step 1: Apply filters to narrow the result set
        val filter = if (filterMap == null) {
            ContactFilter(null)
        } else {
            // Only the first present key is used, checked in the order id, name, phone, email,
            // group, so a map with both name and phone filters by name alone; any other map yields
            // null ids.
            val contactIds: List<String>? = when {
                // A value that is not a List becomes null instead of failing the cast.
                filterMap["id"] != null -> filterMap["id"] as? List<String>

                filterMap["name"] != null -> {
                    // The name is URI-encoded and appended to the contacts filter URI, restricted
                    // to contacts in visible groups; the call's result is taken as the id list.
                    queryColumn(
                        resolver,
                        Uri.withAppendedPath(
                            ContactsContract.Contacts.CONTENT_FILTER_URI,
                            Uri.encode(filterMap["name"] as String)
                        ), "_id", "in_visible_group = 1", arrayOf("_id"), null
                    )
                }

                // Matches the text anywhere in data1 or data4 of phone rows, the platform's number
                // and normalized number columns; searching 555 binds %555% to both placeholders.
                filterMap["phone"] != null -> {
                    queryColumn(
                        resolver,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "contact_id",
                        "data1 LIKE ? OR data4 LIKE ?", arrayOf("contact_id"),
                        arrayOf( "%${filterMap["phone"] as String}%", "%${filterMap["phone"] as String}%" )
                    )
                }

                // Substring match on data1, the email address column, of email rows; contact_id of
                // each matching row is read.
                filterMap["email"] != null -> {
                    queryColumn(
                        resolver,
                        ContactsContract.CommonDataKinds.Email.CONTENT_URI, "contact_id",
                        "data1 LIKE ?", arrayOf("contact_id"), arrayOf(
                            "%${filterMap["email"] as String}%" )
                    )
                }

                // Selects group membership rows whose data1, the group row id, equals the given
                // value. With group 5 the selection is data1 IN (?) AND mimetype = ? with args 5
                // and the membership item type, so argument order must follow placeholder order.
                filterMap["group"] != null -> {
                    val groupList = listOf(filterMap["group"] as String)
                    val placeholdersGroupList = groupList.joinToString(",", transform = { "?" })

                    val whereClauses = mutableListOf<String>()
                    val whereArgs = mutableListOf<String>()
                    whereClauses.add("data1 IN (${placeholdersGroupList})")
                    whereArgs.addAll(groupList)
                    val allWhere = "${whereClauses.joinToString(" AND ")} AND mimetype = ?"
                    val allArgs = (whereArgs + ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE).toTypedArray()

                    queryColumn(
                        resolver,
                        ContactsContract.Data.CONTENT_URI, "contact_id",
                        allWhere, arrayOf("contact_id"), allArgs
                    )
                }
                else -> null
            }
            
            ContactFilter(contactIds)
        }

        // Step 2: Query CONTACTS table with filters applied
        val selectionBuilder = SelectionBuilder.build(filter.contactIds)
        val propertySet = getPropertySet(properties)
        val isPhotoOnly = isPhotoOnly(propertySet)
        val mutableIdSet = getMutableIdSet(properties)
        val filteredIds = ArrayList<String>() // IDs that passed contact-table filters
        // Every contact read from the Contacts table, keyed by id in insertion order; it is handed
        // to the dispatcher in Step 5.
        val contactsMap = LinkedHashMap<String,Contact>()

        // Sorted by display name with Unicode collation, so filteredIds, the account filter and
        // the limit all keep that order; a null cursor leaves the list empty.
        resolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            getContactProjection(properties, isPhotoOnly),
            selectionBuilder.selection,
            selectionBuilder.selectionArgs,
            "${ContactsContract.Contacts.DISPLAY_NAME} COLLATE UNICODE ASC"
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    // A null id becomes empty, which getOrCreateContact rejects, so such rows are
                    // skipped.
                    val contactId = cursor.getStringByName(ContactsContract.Contacts._ID) ?: ""
                    val contact = getOrCreateContact(contactsMap, contactId)
                    if (contact != null) {
                        readContactColumns(cursor, properties, contact)
                        // When only the photo was requested, the thumbnail from this row is loaded
                        // now instead of reading data rows.
                        if (isPhotoOnly) {
                            loadPhoto(contact, resolver, cursor.getStringByName(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI))
                        }
                        filteredIds.add(contact.id)
                    }
                } while (cursor.moveToNext())
            }
        }

        // Step 3: Keep only contacts that have raw contacts in the given account
        var finalIds: List<String> = filteredIds
        if (account != null) {
            // With no Contacts rows, all contact ids owning a raw contact in the account are read,
            // nulls and duplicates dropped; otherwise the query task checks the ids already found.
            val rawContactId: List<String> = if (filteredIds.isEmpty()) {
                resolver.query(
                    ContactsContract.RawContacts.CONTENT_URI,
                    arrayOf(ContactsContract.RawContacts.CONTACT_ID),
                    "account_type = ? AND account_name = ?",
                    arrayOf(account.type, account.name),
                    null
                )?.use { cursor ->
                    val idList = if (cursor.moveToFirst()) {
                        buildList {
                            do {
                                add(cursor.getStringByName(ContactsContract.RawContacts.CONTACT_ID))
                            } while (cursor.moveToNext())
                        }
                    } else {
                        emptyList()
                    }
                    idList.filterNotNull().toSet().toList()
                } ?: emptyList()
            } else {
                val rawContactsFiltered = LinkedHashSet<String>()
                // Ids go to the task in chunks of at most 900, so 2000 ids give calls with 900,
                // 900 and 200; matches are read back from the set, which keeps first insertion
                // order and drops duplicates.
                val queryTask = ContactsQueryTask(account, resolver, rawContactsFiltered, 2)
                filteredIds.chunked(900).forEach { chunk ->
                    queryTask(chunk)
                }
                rawContactsFiltered.toList()
            }

            val rawIds = rawContactId.toSet()

            // Filtering filteredIds rather than the raw id list keeps display-name order and drops
            // contacts with no raw contact in the account.
            finalIds = filteredIds.filter { contactId ->
                contactId in rawIds
            }
        }

        // Step 4: Apply limit if specified
        if (limit != null) {
            // A limit of 10 on 3 ids keeps all 3, a limit of 0 leaves none and returns below, and
            // a negative limit makes take throw.
            finalIds = finalIds.take(limit)
        }

        if (finalIds.isEmpty()) {
            return emptyList()
        }

        // Step 5: Fill details for filtered contacts
        val result = ArrayList<Contact>()
        // Gets the shared result list and contactsMap; each chunk of at most 900 ids is passed to
        // it in order, and result is returned after the last chunk.
        val funDispatcher = FunctionDispatcher(propertySet, isPhotoOnly, resolver, account, properties, mutableIdSet, contactsMap, result)
        if (finalIds.isNotEmpty()) {
            finalIds.chunked(900).forEach { chunk ->
                funDispatcher(chunk)
            }
        }

        return result
    }

    /**
     * Empty ids return null so callers skip the row; otherwise the first call for an id creates
     * the Contact and later calls return that same object, so all rows for one contact accumulate
     * on it.
     */
    fun getOrCreateContact(contactsMap: LinkedHashMap<String,Contact>, contactId: String) : Contact? {
        val key = contactId.takeIf { it.isNotEmpty() }
        if (key != null) {
            return contactsMap.getOrPut(key) { Contact(key) }
        }
        return null
    }

    /**
     * Loads one contact by id, or by lookup key when isLookupKey is set, and returns null when the
     * key cannot be resolved or the Contacts query has no row for the id. A non-null rawContactId
     * limits data rows to those raw contacts.
     */
    @Throws(IOException::class)
    fun loadContact(resolver: ContentResolver, contactId: String, properties: Set<String>, account: Account?, rawContactId: List<Long>?, isLookupKey: Boolean): ContactDetails? {
        var resolvedContactId = contactId
        if (isLookupKey) {
            // lookupContact maps the key to a contact URI whose last path segment is the numeric
            // id, so a URI ending in 42 gives id 42.
            val lookupUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, contactId)
            val resolved = ContactsContract.Contacts.lookupContact(resolver, lookupUri) ?: return null
            resolvedContactId = resolved.lastPathSegment ?: return null
        }

        // Load quick properties
        val quickIds = listOf(resolvedContactId)
        val propertySet = getPropertySet(properties)
        val isPhotoOnly = isPhotoOnly(propertySet)
        val contactsMap = queryContacts(resolver, quickIds, properties, isPhotoOnly)
        val contact = contactsMap[resolvedContactId] ?: return null
        val mutableIdSet = getMutableIdSet(properties)

        // Data rows are skipped when no data kinds were requested or when only the photo was,
        // since queryContacts already read the thumbnail.
        if (propertySet.isNotEmpty() && !isPhotoOnly) {
            fillContactsInBatches(resolver, resolvedContactId, null, rawContactId, account, properties, mutableIdSet, propertySet, contactsMap)
        }

        // Extras are loaded on every call and replace whatever mergeContacts put there.
        contact.extras = ContactExtras.loadExtras(resolver, resolvedContactId)

        // Raw contact sources are read only on request, into the same map so they attach to this
        // contact.
        if (properties.contains("identifiers")) {
            loadRawContactSources(resolver, listOf(resolvedContactId), contactsMap)
        }

        return contact.toDetails(properties, resolver)
    }

    /**
     * Reads Contacts-table columns for the given ids into a new map with no sort order, using the
     * same row handling as Step 2 of findContacts.
     */
    @Throws(IOException::class)
    fun queryContacts(resolver: ContentResolver, ids: List<String>, properties: Set<String>, isPhotoOnly: Boolean):
            LinkedHashMap<String,Contact> {
        val contactMap = LinkedHashMap<String,Contact>()
        val selectionBuilder = SelectionBuilder.build(ids)

        resolver.query(ContactsContract.Contacts.CONTENT_URI, getContactProjection(properties, isPhotoOnly),
            selectionBuilder.selection, selectionBuilder.selectionArgs, null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val contactId = cursor.getStringByName(ContactsContract.Contacts._ID) ?: ""
                    val contact = getOrCreateContact(contactMap, contactId)
                    if (contact != null) {
                        readContactColumns(cursor, properties, contact)

                        if (isPhotoOnly) {
                            loadPhoto(contact, resolver, cursor.getStringByName(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI))
                        }
                    }
                } while (cursor.moveToNext())
            }
        }

        return contactMap
    }

    /**
     * Loads raw contact source info (IDs, sync IDs, account info) for a set of contacts.
     * Used for the "identifiers" property.
     */
    fun loadRawContactSources(
        resolver: ContentResolver,
        contactIds: List<String>,
        contactsMap: LinkedHashMap<String, Contact>
    ) {
        // With no ids nothing is queried and the map is left unchanged.
        if (contactIds.isEmpty()) return

        // One placeholder per id, so three ids give contact_id IN (?,?,?) bound to the ids in
        // order.
        val selection = "${ContactsContract.RawContacts.CONTACT_ID} IN (${contactIds.joinToString(",") { "?" }})"
        val projection = arrayOf(
            ContactsContract.RawContacts.CONTACT_ID,
            ContactsContract.RawContacts._ID,
            ContactsContract.RawContacts.SOURCE_ID,
            ContactsContract.RawContacts.ACCOUNT_TYPE,
            ContactsContract.RawContacts.ACCOUNT_NAME
        )

        resolver.query(
            ContactsContract.RawContacts.CONTENT_URI,
            projection,
            selection,
            contactIds.toTypedArray(),
            null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    // Rows with no contact id, or for a contact missing from the map, are skipped.
                    val contactId = cursor.getStringByName(ContactsContract.RawContacts.CONTACT_ID) ?: continue
                    val contact = contactsMap[contactId] ?: continue

                    val id = cursor.getLongByName(ContactsContract.RawContacts._ID)?.toString()
                    val foreignId = cursor.getStringByName(ContactsContract.RawContacts.SOURCE_ID)
                    val accountType = cursor.getStringByName(ContactsContract.RawContacts.ACCOUNT_TYPE)
                    val accountName = cursor.getStringByName(ContactsContract.RawContacts.ACCOUNT_NAME)

                    // An account is built only when both type and name are non-empty.
                    val acc = if (!accountType.isNullOrEmpty() && !accountName.isNullOrEmpty()) {
                        Account(accountType, accountName)
                    } else {
                        null
                    }

                    // A source is added when at least one of id, source id or account is present,
                    // giving one entry per such raw contact.
                    if (id != null || foreignId != null || acc != null) {
                        contact.rawContactSources.add(
                            RawContactSource(id, foreignId, acc)
                        )
                    }
                } while (cursor.moveToNext())
            }
        }
    }

    /**
     * Folds incoming contacts into existing ones with the same id, creating missing ones; values
     * already set on the existing contact win and incoming values only fill gaps.
     */
    fun mergeContacts(existing: LinkedHashMap<String,Contact>, incoming: Map<String,Contact>) {
        for ((contactId, incomingContact) in incoming) {
            val contact = getOrCreateContact(existing, contactId) ?: continue
            // Simple fields: prefer non-null from incoming if existing is null
            if (contact.displayName == null) contact.displayName = incomingContact.displayName
            // When both photos exist they are combined with Photo.merge; otherwise whichever is
            // non-null is kept.
            contact.photo = if (contact.photo == null) incomingContact.photo else if (incomingContact.photo != null) contact.photo!!.merge(incomingContact.photo!!) else contact.photo
            // The name is merged field by field, each non-null existing field winning, and an
            // absent incoming name keeps the existing one; existing first name A with incoming
            // first name B and last name C gives A C.
            contact.name = if (contact.name == null) {
                incomingContact.name
            } else contact.name?.let { existingName ->
                incomingContact.name?.let { incomingName ->
                    Name(
                        existingName.firstName ?: incomingName.firstName,
                        existingName.lastName ?: incomingName.lastName,
                        existingName.middleName ?: incomingName.middleName,
                        existingName.prefix ?: incomingName.prefix,
                        existingName.suffix ?: incomingName.suffix,
                        existingName.phoneticFamilyName ?: incomingName.phoneticFamilyName,
                        existingName.phoneticGivenName ?: incomingName.phoneticGivenName,
                        existingName.phoneticMiddleName ?: incomingName.phoneticMiddleName,
                        existingName.fullName ?: incomingName.fullName,
                        existingName.nickname ?: incomingName.nickname
                    )
                } ?: existingName
            }
            // List fields: append from incoming
            contact.phones.addAll(incomingContact.phones)
            contact.emails.addAll(incomingContact.emails)
            contact.addresses.addAll(incomingContact.addresses)
            contact.organizations.addAll(incomingContact.organizations)
            contact.notes.addAll(incomingContact.notes)
            contact.websites.addAll(incomingContact.websites)
            contact.events.addAll(incomingContact.events)
            contact.relations.addAll(incomingContact.relations)

            contact.groups.addAll(incomingContact.groups)
            // Starred, nickname, favorite and lastUpdated keep an existing non-null value and take
            // the incoming one only when unset.
            contact.starred = contact.starred ?: incomingContact.starred
            contact.nickname = contact.nickname ?: incomingContact.nickname
            contact.favorite = contact.favorite ?: incomingContact.favorite

            contact.lastUpdated = contact.lastUpdated ?: incomingContact.lastUpdated

            // Extras: take incoming ones when none are set yet
            if (contact.extras.isEmpty()) contact.extras = incomingContact.extras
        }
    }

    /**
     * Splits the requested mime types into up to four batches, queries each with queryDataRows and
     * merges the results into contactsMap. Ten types give batchCount 4 and batchSize (10+3)/4 = 3,
     * so batches of 3, 3, 3 and 1; five types give batchSize 2 and only three batches.
     */
    fun fillContactsInBatches(
        resolver: ContentResolver,
        singleContactId: String? = null,
        lookupContactIds: List<String>? = null,
        rawContactIds: List<Long>? = null,
        account: Account? = null,
        properties: Set<String>,
        mutableIdSet: List<String>,
        propertySet: Set<String>,
        contactsMap: LinkedHashMap<String,Contact>
    ) {
        // Split the mime types into at most 4 batches that are queried in parallel
        val batches: List<Set<String>> = if (propertySet.isEmpty()) {
            emptyList()
        } else {
            val mimeTypes = propertySet.toList()
            val batchCount = Math.min(4, mimeTypes.size)
            val batchSize = (mimeTypes.size + batchCount - 1) / batchCount
            mimeTypes.chunked(batchSize).map { it.toSet() }
        }
        if (batches.isEmpty()) return
        // A single batch runs on the calling thread without using the pool.
        if (batches.size == 1) {
            mergeContacts(contactsMap, queryDataRows(
                resolver, singleContactId, lookupContactIds, rawContactIds, account, properties, mutableIdSet, batches.single()
            ))
            return
        }

        // Each task writes only its own local map, so contactsMap is modified only here on the
        // calling thread.
        val futures = batches.map { currentBatch ->
            executor.submit<Map<String,Contact>>(Callable { queryDataRows(resolver, singleContactId, lookupContactIds,
                    rawContactIds, account, properties, mutableIdSet, currentBatch) })
        }

        // Results are merged in batch order; get blocks until each task finishes and rethrows a
        // task failure as ExecutionException, leaving only the earlier batches merged.
        for (future in futures) {
            val contactsBatch = future.get()
            mergeContacts(contactsMap, contactsBatch)
        }
    }

    /**
     * Builds a Data-table query from the given restrictions and reads each row into a per-call map
     * keyed by contact id. Placeholders and args are appended in the same order: contact ids, then
     * mime types, then raw contact ids.
     */
    @Throws(IOException::class)
    fun queryDataRows(resolver: ContentResolver,
                      singleContactId: String? = null,
                      lookupContactIds: List<String>? = null,
                      rawContactIds: List<Long>? = null,
                      account: Account? = null,
                      properties: Set<String>,
                      mutableIdSet: List<String>,
                      mimeTypes: Set<String>?): LinkedHashMap<String,Contact> {
        val localContactsMap = LinkedHashMap<String,Contact>()
        val selectionParts = mutableListOf<String>()
        val selectionArgs = mutableListOf<String>()

        // A single id takes precedence over lookupContactIds; with neither, rows are not limited
        // by contact.
        if (singleContactId != null) {
            selectionParts.add("${ContactsContract.Data.CONTACT_ID} = ?")
            selectionArgs.add(singleContactId)
        } else if (lookupContactIds != null && lookupContactIds.isNotEmpty()) {
            selectionParts.add("${ContactsContract.Data.CONTACT_ID} IN (${lookupContactIds.joinToString(",") { "?" }})")
            selectionArgs.addAll(lookupContactIds)
        }

        // Always added, so the joined selection is never empty.
        selectionParts += "${ContactsContract.Data.IN_VISIBLE_GROUP} = 1"

        if (mimeTypes != null && mimeTypes.isNotEmpty()) {
            val placeholders = mimeTypes.joinToString(",") { "?" }
            selectionParts.add("${ContactsContract.Data.MIMETYPE} IN ($placeholders)")
            selectionArgs.addAll(mimeTypes)
        }

        // Explicit rawContactIds win; otherwise raw ids are looked up for the account from the
        // contact ids or from the single id, and without an account no raw-contact restriction is
        // added.
        val tempRawContacts = if (rawContactIds != null) {
            rawContactIds
        } else if (lookupContactIds != null && lookupContactIds.isNotEmpty() &&
            account != null) {
            if (lookupContactIds.isEmpty()) {
                emptyList()
            } else {
                val rawContactsFiltered = mutableListOf<Long>()
                val queryTask = ContactsQueryTask(account, resolver, rawContactsFiltered, 3)
                lookupContactIds.chunked(900).forEach { chunk ->
                    queryTask(chunk)
                }
                rawContactsFiltered
            }
        } else if (singleContactId != null && account != null) {
            ContactExtras.queryRawContactIds(resolver, account, singleContactId)
        } else {
            null
        }

        if (rawContactIds == null && tempRawContacts != null && tempRawContacts.isEmpty()) {
            return localContactsMap
        }
        // Single id 7, types a and b, and raw id 3 give contact_id = ? AND in_visible_group = 1
        // AND mimetype IN (?,?) AND raw_contact_id IN (?) with args 7, a, b, 3.
        if (!tempRawContacts.isNullOrEmpty()) {
            val placeholders = tempRawContacts.joinToString(",") { "?" }
            selectionParts.add("${ContactsContract.Data.RAW_CONTACT_ID} IN ($placeholders)")
            tempRawContacts.map { it.toLong().toString() }.let { selectionArgs.addAll(it) }
        }

        val selection = selectionParts.joinToString(" AND ")
        // With no args, null is passed instead of an empty array.
        val selectionArgsArray = if (selectionArgs.isNotEmpty()) selectionArgs.toTypedArray()
        else null

        // mutableIdSet is the projection, so readDataRow can only read the columns listed there.
        resolver.query(ContactsContract.Data.CONTENT_URI, mutableIdSet.toTypedArray(), selection,
            selectionArgsArray, null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val contactId = cursor.getStringByName(ContactsContract.Data.CONTACT_ID) ?: ""
                    val contact = getOrCreateContact(localContactsMap, contactId)
                    if (contact != null) {
                        readDataRow(cursor, properties, contact)
                    }
                } while (cursor.moveToNext())
            }
        }

        return localContactsMap
    }

    /**
     * True only when the photo item type is the sole requested kind.
     */
    fun isPhotoOnly(propertySet: Set<String>) = propertySet.size == 1 &&
            propertySet.contains(ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)

    /**
     * Reads all bytes behind the thumbnail URI into a Photo and merges it with any photo the
     * contact already has. A null or empty URI, a null stream or any exception while opening or
     * reading leaves the contact unchanged.
     */
    fun loadPhoto(contact: Contact, resolver: ContentResolver, photoUriValue: String?) {
        val uri = photoUriValue?.takeIf { it.isNotEmpty() } ?: return
        val bytes = try {
            resolver.openInputStream(Uri.parse(uri))?.use { inputStream -> inputStream.readBytes() }
        } catch (e: Exception) { null } ?: return

        val photo = Photo(6, bytes, null)
        contact.photo = if (contact.photo != null) contact.photo!!.merge(photo) else photo
    }
}
