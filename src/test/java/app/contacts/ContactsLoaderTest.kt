/*
 * Checks the contacts loader and its data-row operations against a fake contacts provider
 * registered under the contacts authority. The fake keeps tables as lists of column maps. It
 * narrows rows by URI path, then evaluates the SQL-like selection text with a small recursive
 * parser. The tests load contacts through the real ContentResolver, turn loaded rows into update
 * and delete operations, apply them as a batch, and inspect the fake's data table.
 */
package app.contacts

import android.content.ContentProvider
import android.content.ContentProviderOperation
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import app.accounts.Account
import app.contactfields.Name
import app.contactmodel.RawContactSource
import app.contacts.model.EmailRow
import app.contacts.model.PhoneRow
import app.contacts.model.RowMetadata
import app.contacts.model.TypeLabel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ContactsLoaderTest {

    /** A contacts provider over in-memory tables; it reads the selections the loader writes
     * (=, LIKE, IN, IS NOT NULL, AND, OR, parentheses) and orders by the first sort column. */
    class FakeContactsProvider : ContentProvider() {
        /**
         * Tables are keyed by the URI's first path segment, for example "contacts", "raw_contacts"
         * or "data".
         */
        val tables = mutableMapOf<String, MutableList<MutableMap<String, Any?>>>()

        /**
         * Returns the table named by the first path segment and a row filter implied by the rest
         * of the path. "contacts/filter/<text>" matches display names containing the text with
         * case ignored, "<table>/phones" and "<table>/emails" match on the mimetype, and any other
         * path keeps every row.
         */
        private fun rows(uri: Uri): Pair<MutableList<MutableMap<String, Any?>>, (Map<String, Any?>) -> Boolean> {
            val path = uri.pathSegments
            val table = tables.getOrPut(path[0]) { mutableListOf() }
            return table to when {
                path[0] == "contacts" && path.getOrNull(1) == "filter" ->
                    { r -> (r["display_name"] as String).contains(path[2], ignoreCase = true) }
                path.getOrNull(1) == "phones" -> { r -> r["mimetype"] == Phone.CONTENT_ITEM_TYPE }
                path.getOrNull(1) == "emails" -> { r -> r["mimetype"] == Email.CONTENT_ITEM_TYPE }
                else -> { _ -> true }
            }
        }

        private fun matching(uri: Uri, selection: String?, args: Array<String>?): List<MutableMap<String, Any?>> {
            val (table, inPath) = rows(uri)
            // Tokens are "?", parentheses, commas, "=", single-quoted literals and words that may
            // contain dots. An empty or null selection gives no tokens and so matches every row
            // left by the path filter.
            val tokens = Regex("""\?|\(|\)|,|=|'[^']*'|[\w.]+""").findAll(selection ?: "").map { it.value }.toList()
            return table.filter { row -> inPath(row) && (tokens.isEmpty() || Where(tokens, args ?: emptyArray(), row).or()) }
        }

        /**
         * Recursive-descent evaluator over the tokens for one row. Here i is the next token and
         * arg is the next "?" argument, so arguments are consumed in the order their placeholders
         * appear.
         */
        private class Where(val t: List<String>, val args: Array<String>, val row: Map<String, Any?>) {
            var i = 0
            var arg = 0
            fun next() = t[i++]
            fun value(): String = next().let { if (it == "?") args[arg++] else it.trim('\'') }
            /**
             * Writing "and() or v" calls and() before combining, so the right-hand tokens are
             * always consumed. A short-circuit "v || and()" would skip them when v is true and
             * leave i pointing mid-expression.
             */
            fun or(): Boolean { var v = and(); while (i < t.size && t[i].equals("OR", true)) { i++; v = and() or v }; return v }
            fun and(): Boolean { var v = atom(); while (i < t.size && t[i].equals("AND", true)) { i++; v = atom() and v }; return v }
            fun atom(): Boolean {
                val first = next()
                // A parenthesised group is evaluated as a full OR expression, and the closing ")"
                // is then consumed.
                if (first == "(") return or().also { next() }
                val cell = row[first]?.toString()
                // Any word other than "=", "LIKE" or "IS" is taken as IN. For "mimetype IN (?, ?)"
                // the "(" is skipped, each value up to ")" is collected and commas are stepped
                // over. "IS" consumes "NOT NULL" and tests only for a non-null cell.
                return when (next().uppercase()) {
                    "=" -> cell == value()
                    "LIKE" -> cell != null && Regex(value().replace("%", ".*"), RegexOption.IGNORE_CASE).matches(cell)
                    "IS" -> { next(); next(); cell != null }
                    else -> { next(); val set = mutableSetOf<String>(); while (t[i] != ")") { if (t[i] != ",") set += value() else i++ }; i++; cell in set }
                }
            }
        }

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            synchronized(this) {
                val found = matching(uri, selection, args).let { list ->
                    sort?.let { s -> list.sortedBy { it[s.substringBefore(' ')]?.toString() } } ?: list
                }
                // Cells are added in projection order, so a query must pass a projection.
                MatrixCursor(projection).apply { found.forEach { row -> addRow(projection!!.map { row[it] }) } }
            }

        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int =
            matching(uri, selection, args).onEach { row -> values!!.keySet().forEach { row[it] = values.get(it) } }.size

        override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int =
            matching(uri, selection, args).let { found -> rows(uri).first.removeAll { it in found }; found.size }

        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    }

    private lateinit var provider: FakeContactsProvider
    private val resolver get() = RuntimeEnvironment.getApplication().contentResolver

    /**
     * The raw contact id is the contact id times 10, matching the "_id" values in the raw_contacts
     * table set up below.
     */
    private fun data(id: Long, contact: Long, mime: String, vararg cells: Pair<String, Any?>) =
        mutableMapOf<String, Any?>("_id" to id, "contact_id" to contact, "raw_contact_id" to contact * 10,
            "mimetype" to mime, "in_visible_group" to 1, *cells)

    @Before
    fun setUp() {
        // Registering under "com.android.contacts" makes the resolver send contacts URIs to this
        // fake.
        provider = Robolectric.setupContentProvider(FakeContactsProvider::class.java, "com.android.contacts")
        provider.tables["contacts"] = listOf(1L to "Bob Stone", 2L to "Alice Brown", 3L to "Carl").map { (id, name) ->
            mutableMapOf<String, Any?>("_id" to id, "display_name" to name, "in_visible_group" to 1)
        }.toMutableList()
        // Contacts 1 and 3 have raw contacts in the "work" account, and contact 2 has one in
        // "home".
        provider.tables["raw_contacts"] = listOf(1L to "work", 2L to "home", 3L to "work").map { (id, account) ->
            mutableMapOf<String, Any?>("_id" to id * 10, "contact_id" to id, "account_type" to "t", "account_name" to account)
        }.toMutableList()
        provider.tables["data"] = mutableListOf(
            data(100, 1, Phone.CONTENT_ITEM_TYPE, "data1" to "555-1234", "data2" to Phone.TYPE_MOBILE, "is_primary" to 1),
            data(101, 1, StructuredName.CONTENT_ITEM_TYPE, "data2" to "Bob", "data3" to "Stone", "data1" to "Bob Stone"),
            data(200, 2, Phone.CONTENT_ITEM_TYPE, "data1" to "555-9999", "data2" to Phone.TYPE_WORK),
            data(201, 2, Email.CONTENT_ITEM_TYPE, "data1" to "alice@example.org", "data2" to Email.TYPE_HOME),
            data(300, 3, Phone.CONTENT_ITEM_TYPE, "data1" to "777", "data2" to Phone.TYPE_HOME),
        )
    }

    @Test
    fun findContactsFiltersByPhoneAndSortsByDisplayName() {
        // The phone filter "555" matches contacts 1 and 2 but not 3, whose number is "777".
        // Sorting by display name puts contact 2 first.
        val found = ContactsLoader.findContacts(resolver, setOf("phone", "name"), mapOf("phone" to "555"), null, null)

        assertEquals(listOf("Alice Brown", "Bob Stone"), found.map { it.displayName })
        val bob = found[1]
        // TYPE_MOBILE becomes the label "mobile", is_primary 1 becomes true, and the metadata
        // holds the data row id 100 and raw contact id 10.
        assertEquals(listOf(PhoneRow("555-1234", TypeLabel("mobile", null), true, RowMetadata("100", "10"))), bob.phones)
        assertEquals(Name(firstName = "Bob", lastName = "Stone", fullName = "Bob Stone"), bob.name)
    }

    @Test
    fun findContactsKeepsAccountContactsUpToTheLimit() {
        val work = Account("t", "work")
        // Only contacts 1 and 3 have a raw contact in "work". With a limit of 1 only the first is
        // kept, even though contact 1 has no email.
        assertEquals(listOf("1", "3"), ContactsLoader.findContacts(resolver, emptySet(), null, work, null).map { it.id })
        assertEquals(listOf("1"), ContactsLoader.findContacts(resolver, setOf("email"), null, work, 1).map { it.id })
        assertEquals(emptyList<Any>(), ContactsLoader.findContacts(resolver, setOf("phone"), mapOf("name" to "Zed"), null, null))
        // Alice has a raw contact only in "home", so loading her for "work" reads no data rows.
        assertEquals(emptyList<Any>(), ContactsLoader.loadContact(resolver, "2", setOf("phone"), work, null, false)!!.phones)
    }

    @Test
    fun updateAndDeleteOperationsChangeTheSelectedDataRows() {
        val alice = ContactsLoader.loadContact(resolver, "2", setOf("phone", "email"), null, null, false)!!
        val bob = ContactsLoader.loadContact(resolver, "1", setOf("name", "identifiers"), null, null, false)!!
        // Contact 1's single raw contact source carries the raw contact id "10" and the account
        // from raw_contacts.
        assertEquals(listOf(RawContactSource("10", null, Account("t", "work"))), bob.rawContactSources)
        val ops = arrayListOf(
            PhoneUpdateOperation(alice.phones.single().copy(number = "555-0000", typeLabel = TypeLabel("custom", "Boat"))),
            EmailDeleteOperation(alice.emails.single()),
        )
        // Together with the operations above, this leaves data rows 100, 200 and 300. The email
        // row 201 and contact 1's name row 101 are gone.
        DeleteRawContactDataAction(bob, ops, 10).invoke()
        resolver.applyBatch("com.android.contacts", ops)

        val rows = provider.tables["data"]!!.associateBy { it["_id"] }
        assertEquals(listOf(100L, 200L, 300L), rows.keys.toList())
        // A custom label is stored as TYPE_CUSTOM in data2 with the label text in data3.
        assertEquals(listOf("555-0000", Phone.TYPE_CUSTOM, "Boat"), listOf("data1", "data2", "data3").map { rows[200L]!![it] })
        // Building an update for a row whose metadata has no id throws at construction.
        assertThrows(IllegalStateException::class.java) {
            EmailUpdateOperation(EmailRow("a@b.c", TypeLabel("home", null), null, RowMetadata(null)))
        }
    }
}
