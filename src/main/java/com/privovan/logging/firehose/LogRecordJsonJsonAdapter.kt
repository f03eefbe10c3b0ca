/*
 * Converts between a JSON log object and LogRecordJson using Moshi. fromJson walks the object's
 * keys through the options table and hands each value to an adapter shared by every field of that
 * type. It records in a bitmask which of the 17 keys it saw. When all 17 were seen it calls the
 * primary constructor; otherwise it calls a reflective constructor that receives the mask. toJson
 * writes every property back in a fixed order under the same key names, and the only state kept
 * between calls is the cached reflective constructor.
 */
package com.privovan.logging.firehose

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class LogRecordJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LogRecordJson>() {
    /**
     * The position of each name here is the index selectName returns, and fromJson clears bit 1
     * shl index for it. Reordering or inserting a name shifts both the when branches and the mask
     * bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("@timestamp",
            "source", "appName", "appVersion", "component", "deviceId", "environmentName",
            "externalIp", "localIp", "logger", "message", "severity", "thread", "username",
            "stacktrace", "pid", "elapsedRealtime")

    private val timestampAdapter: JsonAdapter<Date> =
            moshi.adapter<Date>(Date::class.java, emptySet(), "timestamp")

    /**
     * Moshi serves one adapter per value type, so all fifteen string fields share this one; the
     * trailing name only labels the lookup.
     */
    private val stringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "source")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
            "pid")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
            "elapsedRealtime")

    /**
     * Holds the reflective constructor once it has been looked up. Two threads may both find it
     * null and each store an equivalent Constructor.
     */
    @Volatile
    private var constructorRef: Constructor<LogRecordJson>? = null

    /**
     * Reads a single object; each recognised key overwrites its local variable and clears its mask
     * bit, so a repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): LogRecordJson {
        // Bits still set in mask0 mark parameters that take their default value.
        var mask0 = -1
        var timestamp: Date? = null
        var source: String? = null
        var appName: String? = null
        var appVersion: String? = null
        var component: String? = null
        var deviceId: String? = null
        var environmentName: String? = null
        var externalIp: String? = null
        var localIp: String? = null
        var logger: String? = null
        var message: String? = null
        var severity: String? = null
        var thread: String? = null
        var username: String? = null
        var stacktrace: String? = null
        // Placeholders give the primitive int and long parameters of the reflective call a value
        // even when these keys are absent; while the mask bit stays set, that value is passed
        // along marked for default handling.
        var pid: Int? = 0
        var elapsedRealtime: Long? = 0L
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Keys missing from options, including any with a different spelling or case,
                    // are skipped together with their values and leave the mask unchanged.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for @timestamp is rejected through Util.unexpectedNull, whereas
                    // an absent @timestamp only leaves bit 0 set.
                    timestamp = this.timestampAdapter.fromJson(reader)
                    if (timestamp == null) {
                        throw Util.unexpectedNull("timestamp", "@timestamp", reader)
                    }
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    // String fields accept JSON null and keep it, and their bit is cleared just as
                    // for a real value.
                    source = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    appName = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    appVersion = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }

                4 -> {
                    component = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }

                5 -> {
                    deviceId = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }

                6 -> {
                    environmentName = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }

                7 -> {
                    externalIp = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }

                8 -> {
                    localIp = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 256.inv()
                }

                9 -> {
                    logger = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 512.inv()
                }

                10 -> {
                    message = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1024.inv()
                }

                11 -> {
                    severity = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2048.inv()
                }

                12 -> {
                    thread = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4096.inv()
                }

                13 -> {
                    username = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8192.inv()
                }

                14 -> {
                    stacktrace = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 16384.inv()
                }

                15 -> {
                    pid = this.intAdapter.fromJson(reader)
                    // Unlike the string fields, pid and elapsedRealtime must not be JSON null; a
                    // null value raises Util.unexpectedNull.
                    if (pid == null) {
                        throw Util.unexpectedNull("pid", "pid", reader)
                    }
                    mask0 = mask0 and 32768.inv()
                }

                16 -> {
                    elapsedRealtime = this.longAdapter.fromJson(reader)
                    if (elapsedRealtime == null) {
                        throw Util.unexpectedNull("elapsedRealtime", "elapsedRealtime", reader)
                    }
                    mask0 = mask0 and 65536.inv()
                }
            }
        }
        reader.endObject()
        // Seventeen cleared bits turn -1 into -1 and (2^17 - 1).inv(), which is -131072. For
        // example, if only pid is missing, bit 15 stays set, the mask is -98304, and the
        // reflective path is used.
        if (mask0 == -131072) {
            // The casts hold here because every key was read and the nullable-to-non-null checks
            // above have already run.
            return LogRecordJson(
                timestamp as Date,
                source,
                appName,
                appVersion,
                component,
                deviceId,
                environmentName,
                externalIp,
                localIp,
                logger,
                message,
                severity,
                thread,
                username,
                stacktrace,
                pid as Int,
                elapsedRealtime as Long
            )
        }
        var localConstructor: Constructor<LogRecordJson>? = this.constructorRef
        if (localConstructor == null) {
            // The parameter list is the 17 property types, then an int for the mask, then the
            // constructor marker. It must stay in step with LogRecordJson's constructor, or
            // getDeclaredConstructor throws NoSuchMethodException.
            localConstructor = LogRecordJson::class.java.getDeclaredConstructor(Date::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        // The mask goes in the slot after the 17 values, and null fills the marker slot.
        return localConstructor.newInstance(
            timestamp,
            source,
            appName,
            appVersion,
            component,
            deviceId,
            environmentName,
            externalIp,
            localIp,
            logger,
            message,
            severity,
            thread,
            username,
            stacktrace,
            pid,
            elapsedRealtime,
            mask0,
            null
        )
    }

    /**
     * Writes all 17 keys in the order listed here, independent of the options order. Null strings
     * go through stringAdapter, and a null LogRecordJson is refused unless this adapter is wrapped
     * with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: LogRecordJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("@timestamp")
        this.timestampAdapter.toJson(writer, value_.timestamp)
        writer.name("source")
        this.stringAdapter.toJson(writer, value_.source)
        writer.name("appName")
        this.stringAdapter.toJson(writer, value_.appName)
        writer.name("appVersion")
        this.stringAdapter.toJson(writer, value_.appVersion)
        writer.name("component")
        this.stringAdapter.toJson(writer, value_.component)
        writer.name("deviceId")
        this.stringAdapter.toJson(writer, value_.deviceId)
        writer.name("environmentName")
        this.stringAdapter.toJson(writer, value_.environmentName)
        writer.name("externalIp")
        this.stringAdapter.toJson(writer, value_.externalIp)
        writer.name("localIp")
        this.stringAdapter.toJson(writer, value_.localIp)
        writer.name("logger")
        this.stringAdapter.toJson(writer, value_.logger)
        writer.name("message")
        this.stringAdapter.toJson(writer, value_.message)
        writer.name("severity")
        this.stringAdapter.toJson(writer, value_.severity)
        writer.name("thread")
        this.stringAdapter.toJson(writer, value_.thread)
        writer.name("username")
        this.stringAdapter.toJson(writer, value_.username)
        writer.name("stacktrace")
        this.stringAdapter.toJson(writer, value_.stacktrace)
        writer.name("pid")
        this.intAdapter.toJson(writer, value_.pid)
        writer.name("elapsedRealtime")
        this.longAdapter.toJson(writer, value_.elapsedRealtime)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 35 is the exact length of GeneratedJsonAdapter(LogRecordJson): 20
        // characters, plus one for the opening parenthesis, 13 for the class name and one for the
        // closing parenthesis.
        return StringBuilder(35).append("GeneratedJsonAdapter(").append("LogRecordJson")
                .append(')').toString()
    }
}
