/*
 * Holds one rep's number, its begin, mid and end timestamps in milliseconds, and its volume, read
 * from and written to JSON with Moshi.
 */
package com.privovan.camera

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WorkoutSetRepStats(
    @Json(name = "number") val number: Int,
    @Json(name = "beginTimestampMs") val beginTimestampMs: Long,
    @Json(name = "midTimestampMs") val midTimestampMs: Long,
    @Json(name = "endTimestampMs") val endTimestampMs: Long,
    @Json(name = "volume") val volume: Float,
)
