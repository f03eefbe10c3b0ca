/*
 * Immutable routed message with string headers and an optional byte body; only route, headers and
 * hasBody are mapped to JSON, and the body travels as a separate section.
 */
package com.privovan.companion.p2pserver

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class P2PServerProtocolMessage (
    @Json(name = "r") val route: String,
    @Json(name = "h") val headers: Map<String, String> = mapOf(),
    @Transient val body: ByteArray? = null,
    @Json(name = "hb") val hasBody: Boolean = body != null && body.isNotEmpty()
) {
    /**
     * Convenience form that UTF-8 encodes a string body.
     */
    constructor(route: String, headers: Map<String, String> = mapOf(), body: String? = null) : this(
        route = route,
        headers = headers,
        body = body?.toByteArray(Charsets.UTF_8)
    )

    enum class Encoding(val raw: String) {
        Json("json"),
        Proto("proto");
    }

    /**
     * These are derived once at construction, and the copy made by addHeader recomputes them.
     */
    val originTimestampHeader: String? = headers[OriginTimestampHeaderKey]
    val timestampHeader: String? = headers[TimestampHeaderKey]

    /**
     * A missing or unrecognised encoding value falls back to Json.
     */
    val encoding: Encoding = headers[EncodingHeaderKey]
        ?.let { raw ->
            Encoding.entries.firstOrNull { it.raw == raw }
        } ?: Encoding.Json

    fun addHeader(key: String, value: String): P2PServerProtocolMessage {
        return copy(headers = headers + (key to value))
    }

    companion object {
        const val TimestampHeaderKey = "timestamp"
        const val OriginTimestampHeaderKey = "originTimestamp"
        const val TimeSyncOffsetHeaderKey = "timeSyncOffset"
        const val EncodingHeaderKey = "encoding"
    }
}
