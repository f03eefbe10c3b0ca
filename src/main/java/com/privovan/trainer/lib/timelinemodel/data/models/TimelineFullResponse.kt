/*
 * Carries a timeline response as read from JSON, with one property per key named by its @Json
 * annotation. Unlike TimelineFull, its timings are plain lists, and missing lists and optional
 * strings stay null instead of becoming empty.
 */
package com.privovan.trainer.lib.timelinemodel.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TimelineFullResponse(
    @Json(name = "id")
    val id: String = "",

    @Json(name = "workoutId")
    val workoutId: String? = null,

    @Json(name = "infoVidId")
    val infoVidId: String? = null,

    @Json(name = "approximateDuration")
    val approximateDuration: Long = 0L,

    @Json(name = "userId")
    val userId: String? = null,

    @Json(name = "audioTimings")
    val audioTimings: List<Timing>? = null,

    @Json(name = "videoTimings")
    val videoTimings: List<Timing>? = null,

    @Json(name = "mediaIds")
    val mediaIds: List<String>? = null,

    @Json(name = "sections")
    val sections: List<Section>? = null,

    @Json(name = "masterPlaylistUrl")
    val masterPlaylistUrl: String? = null
) {
    /**
     * Prints all ten properties in declaration order, including the full timing, media id and
     * section lists, so one value can produce a long string.
     */
    override fun toString(): String {
        return "TimelineFullResponse(" +
                "id=$id, " +
                "workoutId=$workoutId, " +
                "infoVidId=$infoVidId, " +
                "approximateDuration=$approximateDuration, " +
                "userId=$userId, " +
                "audioTimings=$audioTimings, " +
                "videoTimings=$videoTimings, " +
                "mediaIds=$mediaIds, " +
                "sections=$sections, " +
                "masterPlaylistUrl=$masterPlaylistUrl" +
                ")"
    }
}
