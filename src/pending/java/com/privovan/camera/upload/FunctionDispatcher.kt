/*
 * Acts as one single-argument function whose behaviour is fixed by the integer index given at
 * construction. The indexes cover file tests over the upload folders (".upload" marker files,
 * media files left without a marker, empty or "workouts" directories), readers for SQLite
 * statements, and conversions of contact records to and from maps. Cases 21 and 25 build new
 * dispatchers with indexes 22 and 21 to convert nested values, so those case numbers must stay in
 * step.
 */
package com.privovan.camera.upload

import android.content.Intent
import com.google.android.gms.internal.measurement.e4_2
import com.privovan.companion.SharePlugin
import com.privovan.companion.mapFile
import f9.Account
import g1.Defaults
import io.sentry.Integration
import io.sentry.flutter.SentryFlutterPlugin
import java.io.File
import l7.b_2
import l7.x_2
import lw.v_2
import m9.ContactIdentifiers
import m9.ContactProperties
import m9.RawContactSource
import o8.WorkInfo
import o9.AddressRow
import o9.EmailRow
import o9.Name
import o9.OrganizationRow
import o9.WebsiteRow
import u7.SQLiteStatement

/** Single-argument function whose behaviour is selected by [caseIndex]. */
class FunctionDispatcher(@JvmField val caseIndex: Int) : Function1<Any?, Any?> {

    constructor(source: x_2) : this(17)

    /**
     * Each case casts p1 to the type it expects, so a wrong argument type throws
     * ClassCastException. Case 20 is the exception: its safe cast returns null instead. Any index
     * outside 0..28, negatives included, reaches the else branch and expects a WebsiteRow.
     */
    override fun invoke(p1: Any?): Any? {
        return when (caseIndex) {
            0 -> { p1 as WorkInfo; p1.id.toString() }
            1 -> { val f = p1 as File; f.isFile && f.extension == "upload" }
            // A non-upload file matches only when no sibling with the same base name and a
            // ".upload" extension exists. For example, "a.mp4" matches when "a.upload" is missing
            // from the same folder. The last extension, or the last two, are dropped, so
            // "clip.csv.gz" looks for "clip.csv.upload" and "clip.upload".
            2 -> { val f = p1 as File; f.isFile && f.extension != "upload" && !File(f.parentFile, f.nameWithoutExtension + ".upload").exists()
                && !File(f.parentFile, File(f.nameWithoutExtension).nameWithoutExtension + ".upload").exists() }
            3 -> { val f = p1 as File; f.isFile && f.extension == "upload" }
            4 -> { val f = p1 as File; f.isDirectory && f.name == "workouts" }
            // listFiles returns null when the directory cannot be listed, and null is not equal to
            // 0. So only readable directories with no entries match.
            5 -> { val f = p1 as File; f.isDirectory && f.listFiles()?.size == 0 }
            6 -> (p1 as File).extension == "upload"
            7 -> mapFile(p1 as File)
            8 -> SharePlugin.readIntent(p1 as Intent)
            9 -> { p1 as Void?; Defaults.VALUE }
            10 -> SentryFlutterPlugin.e(p1 as Integration)
            11 -> { p1 as Sequence<*>; p1.iterator() }
            12 -> p1
            13 -> p1 == null
            // Is true once every hundred counts. For p1 = 99, (99 + 1) % 100 == 0 gives true; for
            // p1 = 100, 101 % 100 gives false.
            14 -> ((p1 as Int) + 1) % 100 == 0
            15 -> { p1 as Long; "?" }
            16 -> { p1 as String; "?" }
            17 -> { p1 as b_2; throw NotImplementedError() }
            18 -> { val c = p1 as SQLiteStatement; c.step() }
            // Steps through every row and narrows column 0 from Long to Int, so values outside the
            // Int range wrap. Collecting into a set collapses duplicate ids, and the statement is
            // fully consumed.
            19 -> { val c = p1 as SQLiteStatement; buildSet<Int> { while (c.step()) add(c.getLong(0).toInt()) } }
            20 -> p1 as? v_2
            // A null lookupKey is omitted rather than stored as null. The rawContacts list is
            // passed together with a case-22 dispatcher, which converts one RawContactSource.
            21 -> { val c = p1 as ContactIdentifiers; buildMap<String, Any?> { c.lookupKey?.let { put("lookupKey", it) }; e4_2.k(this, "rawContacts", c.rawContacts, FunctionDispatcher(22)) } }
            22 -> { val s = p1 as RawContactSource; buildMap<String, Any?> { s.rawContactId?.let { put("rawContactId", it) }; s.sourceId?.let { put("sourceId", it) }; s.account?.let { put("account", it.toMap()) } } }
            23 -> {
                val map = p1 as Map<*, *>
                val accountMap = map["account"] as? Map<*, *>
                val account = if (accountMap != null) {
                    val name = accountMap["name"] as? String
                    val type = accountMap["type"] as? String
                    // An account is built only when both name and type are non-empty strings. Note
                    // that Account takes type first; for {"name":"x","type":""} the account is
                    // null.
                    if (!name.isNullOrEmpty() && !type.isNullOrEmpty()) Account(type, name) else null
                } else {
                    null
                }
                // The safe casts turn missing or non-string ids into null instead of failing.
                RawContactSource(map["rawContactId"] as? String, map["sourceId"] as? String, account)
            }
            24 -> { val n = p1 as Name; mutableMapOf<String, Any?>().apply { n.first?.let { put("first", it) }; n.middle?.let { put("middle", it) }; n.last?.let { put("last", it) }; n.prefix?.let { put("prefix", it) }; n.suffix?.let { put("suffix", it) }; n.phoneticFirst?.let { put("phoneticFirst", it) }; n.phoneticMiddle?.let { put("phoneticMiddle", it) }; n.phoneticLast?.let { put("phoneticLast", it) }; n.nickname?.let { put("nickname", it) }; n.metadata?.let { put("metadata", it.toMap()) } } }
            // Only non-null properties become keys. Identifiers are nested through case 21, which
            // in turn nests raw contacts through case 22.
            25 -> { val p = p1 as ContactProperties; buildMap<String, Any?> { p.isFavorite?.let { put("isFavorite", it) }; p.customRingtone?.let { put("customRingtone", it) }; p.sendToVoicemail?.let { put("sendToVoicemail", it) }; p.lastUpdatedTimestamp?.let { put("lastUpdatedTimestamp", it) }; p.identifiers?.let { put("identifiers", FunctionDispatcher(21).invoke(it)) }; p.debugData?.let { put("debugData", it) } } }
            // Address and label are always written, while isPrimary and metadata appear only when
            // present.
            26 -> { val e = p1 as EmailRow; mutableMapOf<String, Any?>("address" to e.address, "label" to e.label.toMap()).apply { e.isPrimary?.let { put("isPrimary", it) }; e.metadata?.let { put("metadata", it.toMap()) } } }
            27 -> { val a = p1 as AddressRow; mutableMapOf<String, Any?>("label" to a.label.toMap()).apply { a.formatted?.let { put("formatted", it) }; a.street?.let { put("street", it) }; a.city?.let { put("city", it) }; a.state?.let { put("state", it) }; a.postalCode?.let { put("postalCode", it) }; a.country?.let { put("country", it) }; a.poBox?.let { put("poBox", it) }; a.neighborhood?.let { put("neighborhood", it) }; a.metadata?.let { put("metadata", it.toMap()) } } }
            28 -> { val o = p1 as OrganizationRow; mutableMapOf<String, Any?>().apply { o.name?.let { put("name", it) }; o.jobTitle?.let { put("jobTitle", it) }; o.departmentName?.let { put("departmentName", it) }; o.phoneticName?.let { put("phoneticName", it) }; o.jobDescription?.let { put("jobDescription", it) }; o.symbol?.let { put("symbol", it) }; o.officeLocation?.let { put("officeLocation", it) }; o.metadata?.let { put("metadata", it.toMap()) } } }
            else -> { val w = p1 as WebsiteRow; mutableMapOf<String, Any?>("url" to w.url, "label" to w.label.toMap()).apply { w.metadata?.let { put("metadata", it.toMap()) } } }
        }
    }
}
