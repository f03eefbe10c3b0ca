/*
 * Moshi model of the full timeline response, with every JSON key named explicitly. Absent keys
 * fall back to an empty id, a zero duration and null for the rest.
 */
package com.privovan.trainer.lib.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TimelineFullResponse(
    @Json(name = "id") val id: String = "",
    @Json(name = "workoutId") val workoutId: String? = null,
    @Json(name = "infoVidId") val infoVidId: String? = null,
    @Json(name = "approximateDuration") val approximateDuration: Long = 0,
    @Json(name = "userId") val userId: String? = null,
    @Json(name = "audioTimings") val audioTimings: List<Timing>? = null,
    @Json(name = "videoTimings") val videoTimings: List<Timing>? = null,
    @Json(name = "mediaIds") val mediaIds: List<String>? = null,
    @Json(name = "sections") val sections: List<Section>? = null,
)
