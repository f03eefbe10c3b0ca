/*
 * Maps a row's type name and label to the provider's TYPE (or PROTOCOL) and LABEL column values
 * and back. An unknown or "custom" type becomes the custom constant with the label kept; a known
 * type drops the label.
 */
package app.contacts.mapping

import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Event
import android.provider.ContactsContract.CommonDataKinds.Im
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.Relation
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal
import android.provider.ContactsContract.CommonDataKinds.Website

/**
 * types holds name-to-value pairs searched in order, so the first pair wins when a name or value
 * appears twice.
 */
open class TypeMapper(private val custom: Int, private vararg val types: Pair<String, Int>) {
    /**
     * Gives the TYPE value and LABEL to write. With PhoneTypeMapper, ("mobile", "Car") gives
     * TYPE_MOBILE and a null label, ("custom", "Gym") gives TYPE_CUSTOM and "Gym", and an unlisted
     * or null name such as ("car", "Car") also gives TYPE_CUSTOM with the label kept.
     */
    fun toPair(type: String?, label: String?): Pair<Int, String?> {
        val known = types.firstOrNull { it.first == type }?.second
        // The known == custom check sends "custom" down the same branch as an unknown name, so its
        // label is not dropped.
        return if (known == null || known == custom) custom to label else known to null
    }

    /** The type name of a stored TYPE value; the custom constant and unknown values give "custom". */
    fun toName(value: Int?): String = types.firstOrNull { it.second == value }?.first ?: "custom"
}

/**
 * Each mapper below lists "custom" first with its custom constant, so toName of that constant
 * finds "custom" directly and toPair of "custom" keeps the label.
 */
object PhoneTypeMapper : TypeMapper(
    Phone.TYPE_CUSTOM, "custom" to Phone.TYPE_CUSTOM, "home" to Phone.TYPE_HOME, "mobile" to Phone.TYPE_MOBILE,
    "work" to Phone.TYPE_WORK, "faxWork" to Phone.TYPE_FAX_WORK, "faxHome" to Phone.TYPE_FAX_HOME,
    "pager" to Phone.TYPE_PAGER, "other" to Phone.TYPE_OTHER, "main" to Phone.TYPE_MAIN,
    "workMobile" to Phone.TYPE_WORK_MOBILE, "assistant" to Phone.TYPE_ASSISTANT,
)

object EmailTypeMapper : TypeMapper(
    Email.TYPE_CUSTOM, "custom" to Email.TYPE_CUSTOM, "home" to Email.TYPE_HOME, "work" to Email.TYPE_WORK,
    "other" to Email.TYPE_OTHER, "mobile" to Email.TYPE_MOBILE,
)

object AddressTypeMapper : TypeMapper(
    StructuredPostal.TYPE_CUSTOM, "custom" to StructuredPostal.TYPE_CUSTOM, "home" to StructuredPostal.TYPE_HOME,
    "work" to StructuredPostal.TYPE_WORK, "other" to StructuredPostal.TYPE_OTHER,
)

object WebsiteTypeMapper : TypeMapper(
    Website.TYPE_CUSTOM, "custom" to Website.TYPE_CUSTOM, "homepage" to Website.TYPE_HOMEPAGE,
    "blog" to Website.TYPE_BLOG, "profile" to Website.TYPE_PROFILE, "home" to Website.TYPE_HOME,
    "work" to Website.TYPE_WORK, "ftp" to Website.TYPE_FTP, "other" to Website.TYPE_OTHER,
)

object EventTypeMapper : TypeMapper(
    Event.TYPE_CUSTOM, "custom" to Event.TYPE_CUSTOM, "anniversary" to Event.TYPE_ANNIVERSARY,
    "birthday" to Event.TYPE_BIRTHDAY, "other" to Event.TYPE_OTHER,
)

/**
 * "partner" stands for TYPE_DOMESTIC_PARTNER, so a stored domestic partner reads back as
 * "partner".
 */
object RelationTypeMapper : TypeMapper(
    Relation.TYPE_CUSTOM, "custom" to Relation.TYPE_CUSTOM, "assistant" to Relation.TYPE_ASSISTANT,
    "brother" to Relation.TYPE_BROTHER, "child" to Relation.TYPE_CHILD, "partner" to Relation.TYPE_DOMESTIC_PARTNER,
    "father" to Relation.TYPE_FATHER, "friend" to Relation.TYPE_FRIEND, "manager" to Relation.TYPE_MANAGER,
    "mother" to Relation.TYPE_MOTHER, "parent" to Relation.TYPE_PARENT, "referredBy" to Relation.TYPE_REFERRED_BY,
    "relative" to Relation.TYPE_RELATIVE, "sister" to Relation.TYPE_SISTER, "spouse" to Relation.TYPE_SPOUSE,
)

/**
 * Unlike the others this maps Im PROTOCOL constants rather than TYPE constants.
 */
object SocialMediaTypeMapper : TypeMapper(
    Im.PROTOCOL_CUSTOM, "custom" to Im.PROTOCOL_CUSTOM, "aim" to Im.PROTOCOL_AIM, "msn" to Im.PROTOCOL_MSN,
    "yahoo" to Im.PROTOCOL_YAHOO, "skype" to Im.PROTOCOL_SKYPE, "qq" to Im.PROTOCOL_QQ,
    "googleTalk" to Im.PROTOCOL_GOOGLE_TALK, "icq" to Im.PROTOCOL_ICQ, "jabber" to Im.PROTOCOL_JABBER,
)
