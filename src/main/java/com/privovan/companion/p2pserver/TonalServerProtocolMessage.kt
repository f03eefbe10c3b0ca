/*
 * Wire message with short JSON keys. body is transient, so only hasBody travels, and it defaults
 * to whether body is non-blank.
 */
package com.privovan.companion.p2pserver

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class TonalServerProtocolMessage(
    @Json(name = "r") val route: String,
    @Json(name = "h") val headers: Map<String, String> = emptyMap(),
    @Transient val body: String? = null,
    @Json(name = "hb") val hasBody: Boolean = !body.isNullOrBlank(),
)
