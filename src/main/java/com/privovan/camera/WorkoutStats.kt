/*
 * Holds one movement's name and its volume, time under tension, total time and calories, each
 * defaulting to empty or 0 when absent from JSON.
 */
package com.privovan.camera

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WorkoutStats(
    @Json(name = "movement") val movement: String = "",
    @Json(name = "volume") val volume: Int = 0,
    @Json(name = "timeUnderTensionS") val timeUnderTensionS: Int = 0,
    @Json(name = "totalTimeS") val totalTimeS: Int = 0,
    @Json(name = "calories") val calories: Int = 0,
)
