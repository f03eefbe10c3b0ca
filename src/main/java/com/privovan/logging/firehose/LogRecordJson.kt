/*
 * Defines the JSON shape of a log record and writes it with Moshi. A generated adapter plus
 * DateAdapter puts the timestamp under the key "@timestamp" as formatted text. One adapter, built
 * lazily in the companion, serves both toJson and toString.
 */
package com.privovan.logging.firehose

import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson

import okio.BufferedSink

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@JsonClass(generateAdapter = true)
data class LogRecordJson(

    @Json(name = "@timestamp")
    val timestamp: Date = Date(),

    val source: String? = null,

    val appName: String? = null,

    val appVersion: String? = null,

    val component: String? = null,

    val deviceId: String? = null,

    val environmentName: String? = null,

    val externalIp: String? = null,

    val localIp: String? = null,

    val logger: String? = null,

    val message: String? = null,

    val severity: String? = null,

    val thread: String? = null,

    val username: String? = null,

    val stacktrace: String? = null,

    val pid: Int = 0,

    val elapsedRealtime: Long = 0

) {
    /**
     * Converts dates to and from text with a pattern that includes the zone offset. It makes a
     * fresh SimpleDateFormat on each call because that class is not thread-safe, so the shared
     * adapter can run on several threads.
     */
    object DateAdapter {
        private const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"

        @FromJson
        @Throws(ParseException::class)
        fun fromJson(value: String): Date {
            val format = SimpleDateFormat(DATE_FORMAT, Locale.US)
            // Throws ParseException when the text does not match the pattern.
            return format.parse(value)!!
        }

        @ToJson
        fun toJson(value: Date): String {
            val format = SimpleDateFormat(DATE_FORMAT, Locale.US)
            val result = format.format(value)
            return result
        }
    }

    /**
     * Streams the JSON straight into the sink without building an intermediate string.
     */
    fun toJson(sink: BufferedSink) = adapter.toJson(sink, this)

    override fun toString(): String = adapter.toJson(this)

    companion object {
        // Built on first use and reused after that; lazy's default synchronized mode creates only
        // one adapter.
        val adapter: JsonAdapter<LogRecordJson> by lazy {
            Moshi.Builder().add(DateAdapter).build().adapter(LogRecordJson::class.java)
        }
    }
}
